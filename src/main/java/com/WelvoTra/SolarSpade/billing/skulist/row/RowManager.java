package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

/**
 * Provides a mechanism to manage the display of rows and the different sku types.
 */
public class RowManager {

    private final RowDataProvider mRowDataProvider;
    private final RowDelegatesFactory mDelegatesFactory;

    /**
     * Each RowManager builds its own factory, so delegates are not shared between managers.
     */
    public RowManager(RowDataProvider dataProvider, BillingProvider billingProvider) {
        mRowDataProvider = dataProvider;
        mDelegatesFactory = new RowDelegatesFactory(billingProvider);
    }

    public RowDelegatesFactory getDelegatesFactory() {
        return mDelegatesFactory;
    }
}
