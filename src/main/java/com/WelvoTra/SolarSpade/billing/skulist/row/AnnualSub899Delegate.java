/*
 * Ties SKU id "sstpsb.12.899" to the "subs" type, so RowDelegatesFactory.getSkuList("subs")
 * returns this id alongside the other subscription ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class AnnualSub899Delegate extends RowManagingDelegate {

    public static final String SKU_ID = "sstpsb.12.899";

    public AnnualSub899Delegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "subs";
    }
}
