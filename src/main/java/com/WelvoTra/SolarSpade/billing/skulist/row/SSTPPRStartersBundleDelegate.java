/*
 * Ties SKU id "sstpprstartersbundle" to the "inapp" type, so
 * RowDelegatesFactory.getSkuList("inapp") returns this id alongside the other registered in-app
 * ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSTPPRStartersBundleDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "sstpprstartersbundle";

    public SSTPPRStartersBundleDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
