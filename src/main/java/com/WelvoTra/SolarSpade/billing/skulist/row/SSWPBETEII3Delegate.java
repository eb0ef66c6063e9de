/*
 * Ties SKU id "sswpbeteii.3" to the "inapp" type, so RowDelegatesFactory.getSkuList("inapp")
 * returns this id alongside the other in-app ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSWPBETEII3Delegate extends RowManagingDelegate {

    public static final String SKU_ID = "sswpbeteii.3";

    public SSWPBETEII3Delegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
