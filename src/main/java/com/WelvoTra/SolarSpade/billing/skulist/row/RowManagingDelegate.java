/*
 * Base for per-SKU delegates: each subclass names its product type through getType, which
 * RowDelegatesFactory filters on.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import android.widget.Toast;

import com.WelvoTra.SolarSpade.R;
import com.WelvoTra.SolarSpade.billing.BillingProvider;

public abstract class RowManagingDelegate {

    protected final BillingProvider mBillingProvider;

    public RowManagingDelegate(BillingProvider billingProvider) {
        mBillingProvider = billingProvider;
    }

    abstract public String getType();

    /**
     * Needs a BillingProvider whose billing manager returns a usable context; the
     * already-purchased string is shown briefly.
     */
    protected void showAlreadyPurchasedToast() {
        Toast.makeText(mBillingProvider.getBillingManager().getContext(),
                R.string.alert_already_purchased, Toast.LENGTH_SHORT).show();
    }

}
