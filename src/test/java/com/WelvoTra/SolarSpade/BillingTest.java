/*
 * Drives the billing bridge of the launched activity against a BillingClient whose listings, owned
 * purchases and paid SKUs the tests fill in. It checks the calls made into the native game (logged
 * under "SolarSpade"), the SKU adapter rows and the prefab files written under the cache. It
 * covers store listing, failed queries, unpaid and paid purchase flows, owned-purchase queries
 * with bundle expansion, purchases the game reports, purchase activity results and signing values.
 */
package com.WelvoTra.SolarSpade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.WelvoTra.SolarSpade.billing.skulist.SkusAdapter;
import com.WelvoTra.host.ShadowBillingNativeGameLoaderActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.List;
import java.util.Set;

public class BillingTest extends LaunchedApp {
    private static final String GAME = "SolarSpade";

    /**
     * Adds a listing that the store returns for queries of that type, titled "T " plus the SKU and
     * priced "$1".
     */
    private static void list(String sku, String type) throws Exception {
        BillingClient.addSkuDetails(new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                .put("title", "T " + sku).put("price", "$1").put("description", "D").toString()));
    }

    /** The store answers unpaid; the tests alone make a purchase owned, through the stand-in's private state. */
    private static void own(String sku, String type) throws Exception {
        List<Purchase> owned = ReflectionHelpers.callStaticMethod(BillingClient.class, "owned", ClassParameter.from(String.class, type));
        owned.add(new Purchase(new JSONObject().put("orderId", "o-" + sku).put("productId", sku)
                .put("purchaseTime", 7).put("purchaseToken", "t-" + sku).toString(), ""));
    }

    /**
     * The expected location of a provisioned item's prefab; tests that look for these files grant
     * storage first.
     */
    private File prefab(String sku) {
        return new File(activity.getCacheDir(), "Prefabs/InventoryPickups/" + sku + ".vprefab");
    }

    @Test
    public void storeListingFillsTheAdapterAndTellsTheGame() throws Exception {
        list("sstpsbannual", "subs");
        list("ssbmsd2018", "inapp");
        list("sswpbmarkiv.2", "inapp");
        list("gas", "inapp");

        BillingNativeGameLoaderActivity.StartBillingService();

        // Four listings give five rows: a header before each type, the one subscription, then only
        // two of the three in-app listings.
        SkusAdapter adapter = ReflectionHelpers.getStaticField(BillingNativeGameLoaderActivity.class, "mAdapter");
        assertEquals(5, adapter.getItemCount());
        assertEquals("Subscriptions", ReflectionHelpers.getField(adapter.getData(0), "title"));
        assertEquals("In-app Items", ReflectionHelpers.getField(adapter.getData(2), "title"));
        int[] types = {SkusAdapter.TYPE_HEADER, SkusAdapter.TYPE_NORMAL, SkusAdapter.TYPE_HEADER, SkusAdapter.TYPE_NORMAL, SkusAdapter.TYPE_NORMAL};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        assertTrue(logs(GAME).contains("JNInativeOnSkuDetailsQueryOK(sstpsbannual, T sstpsbannual, $1, D, subs)"));
        assertTrue(logs(GAME).contains("JNInativeOnSkuDetailsQueryOK(ssbmsd2018, T ssbmsd2018, $1, D, inapp)"));
        // This SKU is listed but must not be reported to the game.
        assertFalse(logged(GAME, "JNInativeOnSkuDetailsQueryOK(sswpbmarkiv.2"));
        // Setup also queries owned purchases, and the game's purchase state is reset before it is
        // asked to validate.
        assertTrue(logs(GAME).indexOf("JNInativeResetCyPurchases()") < logs(GAME).indexOf("JNInativeValidatePurchases()"));
    }

    @Test
    public void anUnsuccessfulListingIsLoggedAndTheNextTypeStillAsked() {
        BillingNativeGameLoaderActivity.StartBillingService();
        // Ending the connection makes both listing queries fail. Calling the setup callback again
        // then reaches the error path for each type with the disconnected code -1.
        activity.getBillingManager().destroy();

        activity.onBillingManagerSetupFinished();

        assertTrue(logged("SS BNActivity", "Unsuccessful query for type: subs. Error code: -1"));
        assertTrue(logged("SS BNActivity", "Unsuccessful query for type: inapp. Error code: -1"));
    }

    @Test
    public void anUnpaidPurchaseFlowTellsTheGameAndProvisionsNothing() {
        grantStorage();
        BillingNativeGameLoaderActivity.StartBillingService();

        BillingNativeGameLoaderActivity.InitiatePurchaseFlow("ssbmsd2018", "inapp");

        // Without the SKU in the paid set, the flow ends with response 1 (user cancelled), so only
        // the flag call reaches the game.
        assertTrue(logs(GAME).contains("JNInativeFlagPurchasesUpdated(1)"));
        assertFalse(logged(GAME, "JNInativeOnPurchaseUpdatedOK"));
        assertFalse(prefab("ssbmsd2018").exists());
    }

    @Test
    public void aPaidPurchaseFlowProvisionsTheItem() {
        grantStorage();
        // Marking the SKU paid makes the flow answer OK (0), which leads on to provisioning.
        ReflectionHelpers.<Set<String>>getStaticField(BillingClient.class, "paid").add("ssbmsd2018");
        BillingNativeGameLoaderActivity.StartBillingService();

        BillingNativeGameLoaderActivity.InitiatePurchaseFlow("ssbmsd2018", "inapp");

        assertTrue(logs(GAME).contains("JNInativeFlagPurchasesUpdated(0)"));
        assertTrue(logs(GAME).contains("JNInativeTweakBuffer(0 bytes)"));
        assertTrue(prefab("ssbmsd2018").exists());
        // Only the start is matched, because the order id is known only to begin with "order.".
        assertTrue(logged(GAME, "JNInativeOnPurchaseUpdatedOK(ssbmsd2018, order."));
    }

    @Test
    public void ownedPurchasesAreQueriedOnlyAfterSetupAndEachIsProvisioned() throws Exception {
        grantStorage();
        // Two subscriptions, two bundles and two single items are owned. Bundle contents are set
        // per SKU, and one bundle's list is null.
        own("sstpsb.12.899", "subs");
        own("sstpsb.6.499", "subs");
        own("sstpprstartersbundle", "inapp");
        own("sstpprsidebundle", "inapp");
        own("ssspf2sb", "inapp");
        own("sswpbmarkvx", "inapp");
        ShadowBillingNativeGameLoaderActivity.setSkusForBundle("sstpprstartersbundle", new String[] {"sswpbmarkiv", "sswpbmarkiv.2"});
        ShadowBillingNativeGameLoaderActivity.setSkusForBundle("sstpprsidebundle", null);

        // Before StartBillingService there is no setup, so this query must not reach the game.
        BillingNativeGameLoaderActivity.InitiatePurchaseQuery();
        assertFalse(logged(GAME, "JNInativeResetCyPurchases"));

        BillingNativeGameLoaderActivity.StartBillingService();
        // Setup already queries purchases, so the log is cleared to see only the explicit query.
        ShadowLog.clear();
        BillingNativeGameLoaderActivity.InitiatePurchaseQuery();

        // Owning both subscription SKUs is expected to set both subscription flags.
        assertTrue(activity.isAnnualSubscribed() && activity.isSixMonthsSubscribed());
        assertTrue(prefab("sswpbmarkiv").exists() && prefab("ssspf2sb").exists() && prefab("sspsf2sb").exists());
        // Each pair is an item and the purchase it came from. Bundle contents carry the bundle's
        // order id and token, and ssspf2sb also provisions sspsf2sb.
        String[][] provisionedFrom = {{"sswpbmarkiv", "sstpprstartersbundle"}, {"sswpbmarkiv.2", "sstpprstartersbundle"},
                {"ssspf2sb", "ssspf2sb"}, {"sspsf2sb", "ssspf2sb"}};
        for (String[] item : provisionedFrom) {
            assertTrue(item[0], logs(GAME).contains("JNInativeOnPurchaseUpdatedOK(" + item[0] + ", o-" + item[1] + ", t-" + item[1] + ", 7)"));
        }
        // The reset must be the first native call and validation the last, with every provisioning
        // call between them.
        assertEquals("JNInativeResetCyPurchases()", logs(GAME).get(0));
        // A null bundle list is only logged, and an owned SKU with neither blob nor prefab is
        // logged but never reported.
        assertTrue(logged("SS BNActivity", "NULL Bundle sku returned for sku sstpprsidebundle"));
        assertTrue(logged("SS BNActivity", "No blob nor prefab file found for owned item: sswpbmarkvx"));
        assertFalse(logged(GAME, "JNInativeOnPurchaseUpdatedOK(sswpbmarkvx"));
        assertEquals("JNInativeValidatePurchases()", logs(GAME).get(logs(GAME).size() - 1));
    }

    @Test
    public void purchasesTheGameMadeAreProvisionedWithItsOrderId() {
        grantStorage();
        ShadowBillingNativeGameLoaderActivity.setSkusForBundle("sstpprstartersbundle", new String[] {"ssbmsd2018"});

        // Game-reported purchases have no store record, so each item is reported with order id
        // "CrPurch", an empty token and time 0. A bundle is expanded, and ssspf3b again brings
        // sspsf3b.
        BillingNativeGameLoaderActivity.onCrPurchasesUpdated(new String[] {"sstpprstartersbundle", "ssspf3b", "sswpbmarkvi.2"});

        for (String sku : new String[] {"ssbmsd2018", "ssspf3b", "sspsf3b", "sswpbmarkvi.2"}) {
            assertTrue(sku, logs(GAME).contains("JNInativeOnPurchaseUpdatedOK(" + sku + ", CrPurch, , 0)"));
        }
        assertTrue(prefab("ssbmsd2018").exists() && prefab("sspsf3b").exists());
    }

    @Test
    public void purchaseActivityResultsAreReadAndHandedToTheGame() {
        Intent good = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ssbmsd2018\"}");
        // RESULT_OK with parseable INAPP_PURCHASE_DATA must produce no parse error.
        activity.onActivityResult(BillingNativeGameLoaderActivity.REQUEST_CODE, Activity.RESULT_OK, good);
        assertFalse(logged("SS BNActivity", "Failed to parse purchase data."));

        activity.onActivityResult(BillingNativeGameLoaderActivity.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{"));
        assertTrue(logged("SS BNActivity", "Failed to parse purchase data."));

        activity.onActivityResult(BillingNativeGameLoaderActivity.REQUEST_CODE, Activity.RESULT_CANCELED, good);
        assertTrue(logged("SS BNActivity", "onActivityResult encountered an error -- non OK result  = 0"));
        // All three results, whatever their outcome, are handed to the game with request code
        // 1001.
        assertEquals(3, logs(GAME).stream().filter(m -> m.startsWith("JNInativeOnActivityResult(" + activity + ", 1001, ")).count());
    }

    @Test
    public void signingValuesComeFromTheNativeLibrary() {
        // The test expects null values, and one native call for each getter.
        assertNull(BillingNativeGameLoaderActivity.getGameSgSlt());
        assertNull(BillingNativeGameLoaderActivity.getGameSgPbK());
        assertTrue(logs(GAME).contains("JNInativeGetGameSgSlt()") && logs(GAME).contains("JNInativeGetGameSgPbK()"));
    }
}
