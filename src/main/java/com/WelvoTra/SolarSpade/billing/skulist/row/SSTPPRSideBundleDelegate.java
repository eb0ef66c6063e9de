/*
 * Ties SKU id "sstpprsidebundle" to the "inapp" type, so RowDelegatesFactory.getSkuList("inapp")
 * returns this id alongside the other in-app ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSTPPRSideBundleDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "sstpprsidebundle";

    public SSTPPRSideBundleDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
