/*
 * Ties SKU id "sstpsb.6.499" to the "subs" type, so RowDelegatesFactory.getSkuList("subs") returns
 * this id alongside the other subscription ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SixMonthSub499Delegate extends RowManagingDelegate {

    public static final String SKU_ID = "sstpsb.6.499";

    public SixMonthSub499Delegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "subs";
    }
}
