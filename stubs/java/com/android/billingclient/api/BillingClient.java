/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing is not served here).
 * A store that answers unpaid: it owns no purchase and a billing flow ends USER_CANCELED; only the
 * tests' own code makes a sku paid or owned. It lists no product unless a test adds its listing.
 * Every answer is given at once, on the caller's thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final List<SkuDetails> listed = new ArrayList<>();
    private static final List<Purchase> ownedInApp = new ArrayList<>();
    private static final List<Purchase> ownedSubs = new ArrayList<>();
    private static final Set<String> paid = new HashSet<>();

    /** Test call: the store lists this product. */
    public static void addSkuDetails(SkuDetails details) {
        listed.add(details);
    }

    /** Test call: an empty store again. */
    public static void reset() {
        listed.clear();
        ownedInApp.clear();
        ownedSubs.clear();
        paid.clear();
    }

    private static List<Purchase> owned(String skuType) {
        return SkuType.SUBS.equals(skuType) ? ownedSubs : ownedInApp;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * No Play service is bound here, so setup always reports OK and the connection never drops,
     * whereas Play Billing can report a failed setup or call onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        List<SkuDetails> answer = new ArrayList<>();
        for (SkuDetails details : listed) {
            if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                answer.add(details);
            }
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, answer);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned(skuType)));
    }

    /**
     * In Play Billing the returned code only says whether the purchase screen opened, and the
     * outcome comes later through onPurchasesUpdated; this stub returns the outcome itself, so a
     * refused sku gives USER_CANCELED both here and to the listener.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected || !paid.contains(params.getSku())) {
            int code = connected ? BillingResponse.USER_CANCELED : BillingResponse.SERVICE_DISCONNECTED;
            purchasesUpdatedListener.onPurchasesUpdated(code, null);
            return code;
        }
        Purchase purchase;
        try {
            long now = System.currentTimeMillis();
            purchase = new Purchase(new JSONObject().put("orderId", "order." + now)
                    .put("productId", params.getSku()).put("purchaseTime", now)
                    .put("purchaseToken", "token." + params.getSku() + "." + now).toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned(params.getSkuType()).add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, purchases);
        return BillingResponse.OK;
    }
}
