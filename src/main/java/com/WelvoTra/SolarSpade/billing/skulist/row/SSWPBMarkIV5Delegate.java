/*
 * Ties SKU id "sswpbmarkiv.5" to the "inapp" type, so RowDelegatesFactory.getSkuList("inapp")
 * returns this id alongside the other in-app ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSWPBMarkIV5Delegate extends RowManagingDelegate {

    public static final String SKU_ID = "sswpbmarkiv.5";

    public SSWPBMarkIV5Delegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
