/*
 * Stand-in for the native game library (libSolarSpade), second part: the billing, reward and
 * signing calls of BillingNativeGameLoaderActivity. Each call is logged under the tag "SolarSpade"
 * with its arguments. It knows no bundle's contents unless a test's own call sets them, hands a
 * buffer back unchanged, and makes no signing key.
 */
package com.WelvoTra.host;

import com.WelvoTra.SolarSpade.BillingNativeGameLoaderActivity;
import com.android.billingclient.api.BillingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@Implements(BillingNativeGameLoaderActivity.class)
public class ShadowBillingNativeGameLoaderActivity extends ShadowNativeGameLoaderActivity {
    private static final Map<String, String[]> bundles = new HashMap<>();

    /** Test call: the skus that a bundle sku holds (null: the library finds none). */
    public static void setSkusForBundle(String bundleSku, String[] skus) {
        bundles.put(bundleSku, skus);
    }

    /** Test call: a new process and an empty store; the activity's static ad and failure flag start anew too. */
    public static void reset() {
        bundles.clear();
        BillingClient.reset();
        ReflectionHelpers.setStaticField(BillingNativeGameLoaderActivity.class, "mRewardedVideoAd", null);
        ReflectionHelpers.setStaticField(BillingNativeGameLoaderActivity.class, "patchOrValidationFailure", false);
    }

    @Implementation
    protected static void JNInativeFinishApp() {
        call("JNInativeFinishApp");
    }

    @Implementation
    protected static void JNInativeResetCyPurchases() {
        call("JNInativeResetCyPurchases");
    }

    @Implementation
    protected static void JNInativeFlagPurchasesUpdated(int responseCode) {
        call("JNInativeFlagPurchasesUpdated", responseCode);
    }

    @Implementation
    protected static String[] JNInativeGetSkusForBundle(String sku) {
        call("JNInativeGetSkusForBundle", sku);
        return bundles.containsKey(sku) ? bundles.get(sku) : new String[0];
    }

    @Implementation
    protected static void JNInativeOnSkuDetailsQueryOK(String sku, String title, String price, String desc, String billingType) {
        call("JNInativeOnSkuDetailsQueryOK", sku, title, price, desc, billingType);
    }

    @Implementation
    protected static void JNInativeOnPurchaseUpdatedOK(String sku, String orderId, String token, long tspent) {
        call("JNInativeOnPurchaseUpdatedOK", sku, orderId, token, tspent);
    }

    @Implementation
    protected static void JNInativeValidatePurchases() {
        call("JNInativeValidatePurchases");
    }

    @Implementation
    protected static byte[] JNInativeTweakBuffer(byte[] buffer) {
        call("JNInativeTweakBuffer", buffer.length + " bytes");
        return buffer;
    }

    @Implementation
    protected static byte[] JNInativeGetGameSgSlt() {
        call("JNInativeGetGameSgSlt");
        return null;
    }

    @Implementation
    protected static String JNInativeGetGameSgPbK() {
        call("JNInativeGetGameSgPbK");
        return null;
    }

    @Implementation
    protected static void JNInativeRewardBaseCredit() {
        call("JNInativeRewardBaseCredit");
    }
}
