/*
 * Ties SKU id "ssspf2sb" to the "inapp" type, so RowDelegatesFactory.getSkuList("inapp") returns
 * it alongside the other in-app ids.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

public class SSSPF2SBDelegate extends RowManagingDelegate {

    public static final String SKU_ID = "ssspf2sb";

    public SSSPF2SBDelegate(BillingProvider billingProvider) {
        super(billingProvider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
