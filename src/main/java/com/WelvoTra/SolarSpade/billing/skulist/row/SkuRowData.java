package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.skulist.SkusAdapter;
import com.android.billingclient.api.SkuDetails;

/**
 * One row of the SKU list: a section header with its title, or a product with its details.
 */
public class SkuRowData {
    private final String title;
    private final SkuDetails skuDetails;
    private final @SkusAdapter.RowTypeDef int type;
    private final String billingType;

    public SkuRowData(SkuDetails details, @SkusAdapter.RowTypeDef int rowType, String billingType) {
        this.title = details.getTitle();
        this.skuDetails = details;
        this.type = rowType;
        this.billingType = billingType;
    }

    public SkuRowData(String title) {
        this.title = title;
        this.skuDetails = null;
        this.type = SkusAdapter.TYPE_HEADER;
        this.billingType = null;
    }

    public @SkusAdapter.RowTypeDef int getRowType() {
        return type;
    }
}
