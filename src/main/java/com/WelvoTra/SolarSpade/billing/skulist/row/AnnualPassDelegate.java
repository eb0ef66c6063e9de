/*
 * Ties SKU id "sstpsbannual" to the "subs" type, so RowDelegatesFactory.getSkuList("subs") returns
 * it alongside the other subscription ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class AnnualPassDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "sstpsbannual";

    public AnnualPassDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "subs";
    }
}
