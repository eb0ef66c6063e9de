package com.WelvoTra.SolarSpade.billing.skulist.row;

/**
 * Interface for an object that can return the data for a row
 */
public interface RowDataProvider {

    /**
     * Gets the row data for the given row position
     * @param position The position
     * @return The row data
     */
    SkuRowData getData(int position);
}
