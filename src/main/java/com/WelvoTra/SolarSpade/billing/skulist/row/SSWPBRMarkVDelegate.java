/*
 * Ties SKU id "sswpbrmarkv" to the "inapp" type, so RowDelegatesFactory.getSkuList("inapp")
 * returns this id alongside the other in-app ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSWPBRMarkVDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "sswpbrmarkv";

    public SSWPBRMarkVDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
