/*
 * Ties SKU id "gas" to the "inapp" type; the billing provider is handed up to RowManagingDelegate
 * for its shared toast.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class GasDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "gas";

    public GasDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
