/*
 * An Android activity that connects the Play Billing client, rewarded video ads and the game's
 * native code. When the BillingManager reports setup finished, the UpdateListener starts a
 * subscription SKU-details query, chains an in-app query after it, and then queries owned
 * purchases. Each owned purchase is expanded (bundles through a native lookup, "sssp" SKUs into a
 * pair) and handed to updatePurchase. That method either sets a subscription flag or extracts a
 * transformed asset blob into the cache pickups folder before notifying native code. The manager,
 * listener, adapter and cache paths are static fields set in onCreate, and
 * patchOrValidationFailure is shared failure state that updatePurchase reads and resets for each
 * failed item.
 */
package com.WelvoTra.SolarSpade;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.WelvoTra.SolarSpade.billing.BillingManager;
import com.WelvoTra.SolarSpade.billing.BillingProvider;
import com.WelvoTra.SolarSpade.billing.skulist.SkusAdapter;
import com.WelvoTra.SolarSpade.billing.skulist.row.RowManager;
import com.WelvoTra.SolarSpade.billing.skulist.row.SkuRowData;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingNativeGameLoaderActivity extends NativeGameLoaderActivity implements
        BillingProvider, PermissionsDialogFragment.PermissionsCallbacks, RewardedVideoAdListener {

    // Fields
    private static final String TAG = "SS BNActivity";
    /**
     * onActivityResult handles only results carrying this request code; other codes pass straight
     * to super.
     */
    public static final int REQUEST_CODE = 1001;
    
    /**
     * Replaced with a new adapter on every querySkuDetails call, so rows from an earlier query are
     * not kept.
     */
    private static SkusAdapter mAdapter;
    /**
     * Set in onCreate; the static entry points dereference it, and only InitiatePurchaseQuery
     * checks it for null first.
     */
    private static BillingManager mBillingManager;
    /**
     * Created in onCreate before the BillingManager that reports to it; onCrPurchasesUpdated uses
     * it without a null check.
     */
    private static UpdateListener mUpdateListener;
    /**
     * Used by onCreate to show the permissions dialog.
     */
    private static FragmentManager fragmentManager;

    // Cache on internal storage location --
    private static final String sPickupsPath = "Prefabs/InventoryPickups/";
    /**
     * Set by patchInFile on any extraction error and by PermissionsDeclinedCallback.
     * updatePurchase uses it to leave its permission wait and to skip the native notification,
     * then clears it after warning the user.
     */
    private static boolean patchOrValidationFailure = false;
    // Game parameter file locations
    private static String sGamePackageCodePath, sGameDataDir, sGameCurrentDir,
            sGameFilesDir, sGameObbDir, sGameExternalFilesDir, sGameExternalCacheDir,
            sGameCacheDir, sGamePackageAppFolder, sGamePackageDataFolder;
    
    // Instance fields
    private boolean mAnnualSub;
    /**
     * Set only by updatePurchase. Unlike mAnnualSub, onPurchasesUpdated does not reset it, so once
     * true it stays true for this instance.
     */
    private boolean mSixMonthSub;

    /**
     * Requires onCreate to have created mBillingManager.
     */
    public static void StartBillingService(){
        mBillingManager.initService();
    }

    /**
     * skuId and billingType go unchanged to the manager, which starts the store purchase flow.
     */
    public static void InitiatePurchaseFlow(final String skuId, final String billingType) {
        mBillingManager.initiatePurchaseFlow(skuId, billingType);
    }

    public static void InitiatePurchaseQuery(){
        // Does nothing unless the manager exists and its client last reported OK. The native reset
        // is issued before queryPurchases, the same order as in onBillingManagerSetupFinished.
        if ((mBillingManager != null) && (mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK)){
            JNInativeResetCyPurchases();
            mBillingManager.queryPurchases();
        }
    }

    public UpdateListener getUpdateListener(){ return mUpdateListener;}
    @Override public boolean isAnnualSubscribed() { return mAnnualSub; }
    @Override public boolean isSixMonthsSubscribed() {
        return mSixMonthSub;
    }
    @Override public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Runs from UpdateListener.onBillingClientSetupFinished. The SKU query is asynchronous, so
     * purchase results may arrive before or after the SKU details.
     */
    void onBillingManagerSetupFinished() {
        querySkuDetails();
        JNInativeResetCyPurchases();
        mBillingManager.queryPurchases();
    }
    /**
     * Subscriptions are queried first, and the in-app query starts from its completion Runnable.
     * Both append to the same dataList, so the adapter shows the subscription section before the
     * in-app section.
     */
    private void querySkuDetails() {
        long startTime = System.currentTimeMillis();
        final List<SkuRowData> dataList = new ArrayList<>();
        mAdapter = new SkusAdapter();
        final RowManager rowManager = createRowManager(mAdapter, this);
        mAdapter.setRowManager(rowManager);
        // The RowManager's delegates factory supplies the SKU ids for each billing type.
        final List<String> subsSkuList = rowManager.getDelegatesFactory().getSkuList(BillingClient.SkuType.SUBS);
        addSkuRows(dataList, subsSkuList, BillingClient.SkuType.SUBS, new Runnable() {
            @Override
            public void run() {
                List<String> skuList = rowManager.getDelegatesFactory().getSkuList(BillingClient.SkuType.INAPP);
                addSkuRows(dataList, skuList, BillingClient.SkuType.INAPP, null);
            }
        });
    }
    /**
     * The callback adds a header row and then one row per SKU to inList, and pushes the whole
     * accumulated list to the adapter. The in-app pass therefore re-sends the subscription rows
     * with its own.
     */
    private void addSkuRows(final List<SkuRowData> inList, List<String> skus, final String billingType,
                            final Runnable executeWhenFinished) {
        getBillingManager().querySkuDetailsAsync(billingType, skus,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // A failed query adds no rows but still falls through to
                        // executeWhenFinished.
                        if (responseCode != BillingClient.BillingResponse.OK) {
                            Log.e(TAG, "Unsuccessful query for type: " + billingType + ". Error code: " +
                                    responseCode);
                        } else if ((skuDetailsList != null) && (skuDetailsList.size() > 0)){
                            // If we successfully got SkuDetails objects, add them to the
                            // appropriate section of our data
                            int headerResId = ((billingType == BillingClient.SkuType.INAPP) ?
                                    R.string.header_inapp : R.string.header_subscriptions);
                            // The header text comes from resources chosen by billing type.
                            inList.add(new SkuRowData(BillingNativeGameLoaderActivity.this.getString(headerResId)));
                            for (SkuDetails detail : skuDetailsList) {
                                inList.add(new SkuRowData(detail, SkusAdapter.TYPE_NORMAL, billingType));
                                // Only SKUs with no dot that do not start with "sstpprsb" reach
                                // native code. For example, "sstpsb.6.499" contains a dot, so it
                                // appears in the adapter but is not forwarded.
                                if ((detail.getSku().indexOf('.') < 0) && !detail.getSku().startsWith("sstpprsb")){
                                    JNInativeOnSkuDetailsQueryOK(detail.getSku(), detail.getTitle(),
                                            detail.getPrice(), detail.getDescription(), billingType);
                                }
                            }
                            if (inList.size() != 0) { // update data set
                                mAdapter.updateData(inList);
                            }
                        }
                        // Runs whatever the response code was, so the in-app query is attempted
                        // even when the subscription query failed.
                        if (executeWhenFinished != null) {
                            executeWhenFinished.run();
                        }
                }
        });
    }
    /**
     * Create the {@link RowManager} for the given adapter
     * @param adapter The Adapter containing subscription rows.
     * @param provider This BillingNativeGameLoaderActivity instance.
     */
    protected RowManager createRowManager(SkusAdapter adapter, BillingProvider provider) {
        // Protected so a subclass can supply its own RowManager.
        return new RowManager(adapter, provider);
    }
    /**
     * Callback called by Activity on successful Native Cyan Purchase. Provision for bundle
     */
    public static void onCrPurchasesUpdated(String[] cyPurchases){
        // Applies the same expansion rules as onPurchasesUpdated, but with order id "CrPurch", an
        // empty token and time 0. A null array throws before the loop.
        for (int count=0; count < cyPurchases.length; count++){
            String sku = cyPurchases[count];
            // The bundle SKU itself is never passed on; only the SKUs native code returns for it
            // are.
            if (sku.endsWith("bundle")){ // look this sku up
                String[] bnd_skus = JNInativeGetSkusForBundle(sku);
                if (bnd_skus != null){
                    Log.d(TAG, "Found " + bnd_skus.length + " items to provision from sku " + sku + " in onCrPurchasesUpdated");
                    for(String inbnd_sku : bnd_skus) {
                        mUpdateListener.updatePurchase(inbnd_sku, "CrPurch", "", 0);
                    }
                } else {
                    Log.e(TAG, "NULL Bundle sku returned for sku " + sku + " in onCrPurchasesUpdated");
                }
            } else if (sku.startsWith("sssp")){
                // separate into two purchases for single and subscription
                mUpdateListener.updatePurchase(sku, "CrPurch", "", 0);
                // substring(4) drops the four-character prefix, so "ssspgold" yields the extra SKU
                // "sspsgold".
                String subSku = "ssps" + sku.substring(4);
                mUpdateListener.updatePurchase(subSku, "CrPurch", "", 0);
            } else {
                mUpdateListener.updatePurchase(sku, "CrPurch", "", 0);
            }
        }
    }
    /**
     * Returns whatever the native side returns, unchanged.
     */
    public static byte[] getGameSgSlt(){
        return JNInativeGetGameSgSlt();
    }
    public static String getGameSgPbK(){
        return JNInativeGetGameSgPbK();
    }
    /**
     * Reads the whole asset "Assets/<partialPath><name>.ssblob", passes the bytes through the
     * native transform and writes the result over "<cache>/<partialPath><filename>". patchLevel is
     * not read.
     */
    private void patchInFile(int patchLevel, String partialPath, String filename) {
        try {
            String longFileName = sGameCacheDir + "/" + partialPath + filename;
            // The regex replaces only the last extension, so "gold.vprefab" becomes "gold.ssblob";
            // a name with no dot is left unchanged.
            String bpatchFileName = filename.replaceFirst("[.][^.]+$", ".ssblob");
            // AssetManager.open reports a missing asset by throwing IOException, which the catch
            // below turns into a failure flag.
            InputStream prefab = getAssets().open("Assets/" + partialPath + bpatchFileName);
            if (prefab == null){
                Log.e(TAG, "Patch file read error during extraction process -- Not patching "
                        + partialPath + filename);
                patchOrValidationFailure = true;
                return;
            }
            // Copies the asset in 1024-byte chunks until read returns -1, collecting the full
            // content in memory.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            while ((nRead = prefab.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, nRead);
            }
            data = bos.toByteArray();
            bos.close();
            // The transformed buffer, not the asset bytes, is what gets written.
            data = JNInativeTweakBuffer(data);
            // append=false truncates any existing file at the target path.
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream
                    (longFileName, false));
            fos.write(data);
            fos.flush();
            fos.close();
            Log.d(TAG, "Extracted owned item: Assets/" + partialPath + bpatchFileName);
            prefab.close();
        } catch(Exception e) {
            Log.e(TAG, "patchInFile: Error extracting required prefab " + partialPath + filename);
            e.printStackTrace();
            patchOrValidationFailure = true;
        }
    }
    /**
     * The BillingManager's callback sink; it turns purchase lists into per-SKU updatePurchase
     * calls.
     */
    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            BillingNativeGameLoaderActivity.this.onBillingManagerSetupFinished();
        }
        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
            Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
        }
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Cleared before each batch, so the annual flag reflects only the purchases in this
            // list.
            BillingNativeGameLoaderActivity.this.mAnnualSub = false;
            for (Purchase purchase : purchases) {
                String order_id = purchase.getOrderId();
                long tSpent = purchase.getPurchaseTime();
                String token = purchase.getPurchaseToken();
                // split sku if it is a bundle
                String sku = purchase.getSku();
                // A bundle whose native lookup returns null is logged and skipped, and none of its
                // items are provisioned.
                if (sku.endsWith("bundle")){
                    String[] bnd_skus = JNInativeGetSkusForBundle(sku);
                    if (bnd_skus != null){
                        for(String inbnd_sku : bnd_skus) {
                            updatePurchase(inbnd_sku, order_id, token, tSpent);
                        }
                    } else {
                        Log.e(TAG, "NULL Bundle sku returned for sku " + sku + " in onPurchasesUpdated");
                    }
                } else  if (sku.startsWith("sssp")){
                    updatePurchase(sku, order_id, token, tSpent);
                    String subSku = "ssps" + sku.substring(4);
                    updatePurchase(subSku, order_id, token, tSpent);
                } else {
                    updatePurchase(sku, order_id, token, tSpent);
                }
            }
        }
        /**
         * Listed subscription SKUs only set a flag and return, without notifying native code. A
         * SKU with no dot is treated as a pickup file "<sku>.vprefab" in the cache pickups folder
         * and is extracted before the native call. Any other dotted SKU goes straight to the
         * native notification.
         */
        private void updatePurchase(String sku, String order_id, String token, long tSpent){
            switch(sku){
                case "sstpsbannual":
                case "sstpsb.12.899":
                    BillingNativeGameLoaderActivity.this.mAnnualSub = true;
                    return;
                case "sstpsb.6.499":
                    BillingNativeGameLoaderActivity.this.mSixMonthSub = true;
                    return;
            }
            if (sku.indexOf('.') < 0) {
                String fName = sku + ".vprefab";
                File pickup = new File(sGameCacheDir + "/" + sPickupsPath, fName);
                String bpatchFileName = fName.replaceFirst("[.][^.]+$", ".ssblob");
                // Blocks the calling thread until both storage permissions are granted or the
                // failure flag is set, for example by PermissionsDeclinedCallback.
                while (!isPermissionGranted()) {
                    // Spinlock. When the permission is granted, this callback will wake up.
                    if (patchOrValidationFailure) {
                        break;
                    }
                }
                if (!patchOrValidationFailure) {
                    // Query first if the patching file is present
                    boolean patchPresent = true, oTargPresent = true;
                    // Existence is probed by opening and closing the asset. An IOException means
                    // absent; any other exception abandons this SKU with no native call.
                    try {
                        InputStream is = NativeGameLoaderActivity.instance.getAssets().open("Assets/" + sPickupsPath + bpatchFileName);
                        is.close();
                    } catch (IOException e) {
                        patchPresent = false;
                    } catch (Exception a){
                        Log.e(TAG, "Unexpected error validating assets blob file in updatePurchase");
                        return;
                    }
                    try {
                        InputStream is = NativeGameLoaderActivity.instance.getAssets().open("Assets/" + sPickupsPath + fName);
                        is.close();
                    } catch (IOException e) {
                        oTargPresent = false;
                    } catch (Exception a){
                        Log.e(TAG, "Unexpected error validating assets prefab file in updatePurchase");
                        return;
                    }
                    // With neither the blob nor the plain prefab in assets, the SKU is dropped
                    // without notifying native code.
                    if (!patchPresent && !oTargPresent) {
                        Log.e(TAG, "No blob nor prefab file found for owned item: " + sku);
                        return;
                    }
                    // Only a present blob triggers extraction. If only the plain prefab exists,
                    // nothing is written, but native code is still notified.
                    if (patchPresent) {
                        try {
                            // If the target file already exists, we want to update
                            if (pickup.exists()) {
                                // Removes the old extracted copy so the file is refreshed for each
                                // purchase report.
                                pickup.delete();
                            }
                            BillingNativeGameLoaderActivity.this.patchInFile(1, sPickupsPath, fName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The user is warned through a toast posted to the UI thread, because this
                // callback may arrive on another thread. The flag is then cleared so later SKUs
                // are attempted again.
                if (patchOrValidationFailure) {
                    Log.e(TAG, "Error patching sku" + sGameCacheDir + "/" + sPickupsPath + fName);
                    NativeGameLoaderActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NativeGameLoaderActivity.instance,
                                    "Patching Error extracting files.\nCheck for Notification and try restarting\nonline for required patch file downloads.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    patchOrValidationFailure = false;
                    return;
                }
            }
            // can call the native C++
            if (!patchOrValidationFailure) {
                JNInativeOnPurchaseUpdatedOK(sku, order_id, token, tSpent);
            } else {
                Log.e(TAG, "skipping native OnPurchasesUpdatedOK for Sku" + sku +
                        " because Activity found patching failure.");
            }
        }
    }
            
    /**
     * The native methods are bound at run time. Calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void JNInativeFinishApp();
    public static native void JNInativeResetCyPurchases();
    public static native void JNInativeFlagPurchasesUpdated(int response_CODE);
    public static native String[] JNInativeGetSkusForBundle(String sku);
    /**
     * Native callback handlers in C++ code
     */
    public static native void JNInativeOnSkuDetailsQueryOK(String sku, String title, String price,
                                                           String desc, String billing_type);
    public static native void JNInativeOnPurchaseUpdatedOK(String sku, String order_id, String token, long tspent);
    public static native void JNInativeValidatePurchases();
    public static native byte[] JNInativeTweakBuffer(byte[] buffer);
    public static native byte[] JNInativeGetGameSgSlt();
    public static native String JNInativeGetGameSgPbK();
    /**
     * Rewarded Video adaptor
     */
    private static RewardedVideoAd mRewardedVideoAd;
    public static native void JNInativeRewardBaseCredit();
    @Override
    public void PermissionsDeclinedCallback(){
        Log.e(TAG, "executing permissionsDeclinedCallback() - ABORTING APP!");
        // The flag is set before finishing so that any updatePurchase waiting for permissions
        // leaves its loop.
        patchOrValidationFailure = true;
        JNInativeFinishApp();

    }
    @Override
    public void PermissionsGrantedCallback(){ // do nothing. User can now re-initiate purchase.
    }
    /**
     * Both read and write external-storage permissions must be granted; one alone returns false.
     */
    private boolean isPermissionGranted(){
        return (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot leads the
     * name. For example, "gold.vprefab" gives "vprefab" and ".hidden" gives "".
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".")+1);
        else return "";
    }
    /**
     * Activity overrides
     */
    public BillingNativeGameLoaderActivity(){
        // Runs at construction and stores the manager in the static field that onCreate reads.
        fragmentManager = getFragmentManager();
    }
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // The dialog is shown but onCreate carries on without waiting; updatePurchase waits for
        // the grant itself.
        if (!isPermissionGranted()){
            // Instantiate a PermissionsDialogFragment
            PermissionsDialogFragment permissionsDialogFragment = PermissionsDialogFragment.newInstance();
            // Show the PermissionsDialogFragment
            permissionsDialogFragment.show(fragmentManager, PermissionsDialogFragment.class.getName());
        }

        sGamePackageCodePath = getPackageCodePath();
        sGameCurrentDir = getDir("data", Context.MODE_PRIVATE).getAbsolutePath();
        sGameFilesDir = getFilesDir().getAbsolutePath();
        sGameCacheDir = getCacheDir().getAbsolutePath();
        sGameObbDir = getObbDir().getAbsolutePath();
        sGameExternalFilesDir = getExternalFilesDir(null).getAbsolutePath();
        sGameExternalCacheDir = getExternalCacheDir().getAbsolutePath();
        // Populate the data folder path
        PackageManager pm = getPackageManager();
        try {
            // If the package lookup fails, both package folder fields stay null.
            sGamePackageAppFolder = pm.getPackageInfo(this.getPackageName(), 0).applicationInfo.dataDir;
            sGamePackageDataFolder = sGamePackageAppFolder + "/app_data/";
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Error Package name not found ", e);
        }

        // Stays true when the folder already exists, so only a failed mkdirs logs the warning.
        boolean mkdirs_perms = true;
        // Check if our cache sub directory exists, create it if not
        File pickupsDir = new File(sGameCacheDir + "/" + sPickupsPath);
        if (!pickupsDir.exists()) {
            Log.d(TAG, "Billing Native Activity creating prefabs cache folder");
            mkdirs_perms = pickupsDir.mkdirs(); // Optimist. Assume the mkdirs may fail on user unpredictability.
        }
        if (!mkdirs_perms){
            Log.d(TAG, "Billing Native Activity could not validate/create cache folder for inventory");
        }
        // Deletes every extracted .vprefab left from an earlier run, so pickups are present only
        // for purchases reported in this session.
        File file_list[] = pickupsDir.listFiles();
        for (File fV : file_list) {
            if (getFileExtension(fV).equals("vprefab")) {
                fV.delete();
            }
        }
        pickupsDir = new File(sGameCacheDir + "/Prefabs/SSTradingPort");
        if (!pickupsDir.exists()) {
            mkdirs_perms = pickupsDir.mkdirs();
        }
        if (!mkdirs_perms){
            Log.d(TAG, "Activity could not validate/create cache folder for store");
        }

        // The listener must exist before the manager, which reports setup completion and purchases
        // to it.
        mUpdateListener = new UpdateListener();
        mBillingManager = new BillingManager(this, mUpdateListener);
        Toast.makeText(BillingNativeGameLoaderActivity.this, "Solar Spade Initializing", Toast.LENGTH_SHORT).show();
    }
    /**
     * Admob Video ad implementation
     */
    private void loadRewardedVideoAd() {
        // Skipped on Android TV and before onStart has created the ad instance.
        if (mRewardedVideoAd != null && !IsRunningAndroidTV()) {
            mRewardedVideoAd.loadAd(getString(R.string.oranje_admob_solarspade_ad_unit_id),
                    new AdRequest.Builder().build());
        }
    }
    /**
     * Static, so it posts through the shared activity instance. It checks again inside the
     * Runnable because onDestroy may null the ad before the Runnable runs.
     */
    public static void ShowRewardedVideoAd(){
        if (mRewardedVideoAd != null && !IsRunningAndroidTV()){
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    } else {
                        if (mRewardedVideoAd == null)
                            Log.e(TAG, "Firebase Ads Failed Initialization.");
                        else
                            Log.e(TAG, "Rewarded Ad Failed Load.");
                    }
                }
            });
        }
    }
    @Override
    protected void onStart(){
        super.onStart();
        // Runs only while the static ad is null. onDestroy clears it, so the next onStart
        // initializes the SDK and loads again.
        if (mRewardedVideoAd == null && !IsRunningAndroidTV()){ // need to ensure this is called after activity has been initialized
            MobileAds.initialize(this, getString(R.string.oranje_admob_solarspade_ad_app_code));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }

    }
    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // The ad and the billing client are released before super.onDestroy.
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.destroy(this);
            mRewardedVideoAd = null;
        }
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Forwards the pause to the ad instance before the activity pauses.
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }
    @SuppressLint("InlinedApi")
    @Override
    protected void onResume(){
        // Resumes the ad first; a missing permission here is only logged.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
        super.onResume();
        if (!isPermissionGranted()){
            Log.d(TAG, "Permissions Needed in onResume");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase JSON is parsed only when resultCode is OK, and a parse error is just
        // logged. super always receives the result.
        if(requestCode == REQUEST_CODE) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject js_data = new JSONObject(purchaseData);
                    js_data.getString("productId");
                } catch (JSONException js_ex){
                    Log.e(TAG, "Failed to parse purchase data.");
                    js_ex.printStackTrace();
                }
            } else {
                Log.d(TAG, "onActivityResult encountered an error -- non OK result  = " + resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Rewarded Ads implementation
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        // unused event
    }
    @Override
    public void onRewardedVideoAdOpened() {
        // unused event
    }
    @Override
    public void onRewardedVideoStarted() {
        // unused event
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Loads a new ad after each close so a later ShowRewardedVideoAd has one ready.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, "Spades Awarded for viewing.", Toast.LENGTH_SHORT).show();
        // The reward amount in the RewardItem is ignored; native code decides the credit.
        JNInativeRewardBaseCredit(); // credit the user in native code.
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
        // unused event
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorcode) {
        // Only logs; no new load is attempted until the next close or a fresh ad instance.
        Log.d(TAG, "Solar Spade Rewarded Video Ad Failed to Load. Possibly Offline?");
    }
    @Override
    public void onRewardedVideoCompleted() {
        // unused event
    }
}
