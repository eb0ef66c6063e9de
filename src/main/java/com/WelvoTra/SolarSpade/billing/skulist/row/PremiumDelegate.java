/*
 * Ties SKU id "premium" to the "inapp" type; the billing provider is handed up to
 * RowManagingDelegate for its shared toast.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class PremiumDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "premium";

    public PremiumDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
