/*
 * Adapts a list of SkuRowData for position-based display: it reports the row count, each row's
 * type and, through RowDataProvider, each row's data. Before updateData supplies a list, the count
 * is 0, data is null and the type falls back to TYPE_HEADER.
 */
package com.WelvoTra.SolarSpade.billing.skulist;

import com.WelvoTra.SolarSpade.billing.skulist.row.RowDataProvider;
import com.WelvoTra.SolarSpade.billing.skulist.row.RowManager;
import com.WelvoTra.SolarSpade.billing.skulist.row.SkuRowData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SkusAdapter implements RowDataProvider {

    private List<SkuRowData> mListData;
    private RowManager mRowManager;

    public void setRowManager(RowManager manager) {
        mRowManager = manager;
    }

    /**
     * Stores the caller's list itself rather than a copy, so positions index straight into it.
     */
    public void updateData(List<SkuRowData> data) {
        mListData = data;
    }

    public int getItemViewType(int position) {
        return mListData == null ? TYPE_HEADER : mListData.get(position).getRowType();
    }

    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public SkuRowData getData(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RowTypeDef {}

    public static final int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
}
