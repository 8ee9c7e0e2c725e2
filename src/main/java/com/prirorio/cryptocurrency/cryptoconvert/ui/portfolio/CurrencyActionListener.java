package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

/**
 * Callbacks from PortfolioCurrencyAdapter rows. The position is the one captured when the row was
 * bound.
 */
public interface CurrencyActionListener {

    /*
     * Called when the edit button of the item at the given position is clicked.
     */
    void onEditClicked(int position);

    /*
     * Notifies whether the check box state has changed.
     */
    void onSelectionChanged(int position, boolean checked);
}
