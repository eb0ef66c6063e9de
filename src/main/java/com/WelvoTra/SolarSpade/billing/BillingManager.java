package com.WelvoTra.SolarSpade.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.WelvoTra.SolarSpade.BillingNativeGameLoaderActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all the interactions with the Play Store (via the Billing client) and hands the results
 * on to its listener and to the native game library.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "SS BillingManager";

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, @BillingResponse int result);
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    /** Setup's last answer: SERVICE_DISCONNECTED until setup has answered. */
    private int mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
    }

    /** Starts the connection; a successful setup is handed on to the listener. */
    public void initService() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                mBillingClientResponseCode = billingResponseCode;
                if (billingResponseCode == BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    /** Handles the purchases updated by the billing flow: the game is told the response code. */
    @Override
    public void onPurchasesUpdated(@BillingResponse int resultCode, List<Purchase> purchases) {
        BillingNativeGameLoaderActivity.JNInativeFlagPurchasesUpdated(resultCode);
        if (resultCode == BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            Log.w(TAG, "Purchase flow ended with response code: " + resultCode);
        }
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSku(skuId).setType(billingType).build();
        mBillingClient.launchBillingFlow(mActivity, purchaseParams);
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList,
                                     SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    /** Hands every owned in-app and subscription purchase on, then has the game validate them. */
    public void queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String type : new String[] {BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(type);
            if (result.getResponseCode() == BillingResponse.OK) {
                purchases.addAll(result.getPurchasesList());
            } else {
                Log.w(TAG, "queryPurchases() for " + type + " got an error response code: "
                        + result.getResponseCode());
            }
        }
        mBillingUpdatesListener.onPurchasesUpdated(purchases);
        BillingNativeGameLoaderActivity.JNInativeValidatePurchases();
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public Context getContext() {
        return mActivity;
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
