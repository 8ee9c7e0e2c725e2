/*
 * Keeps the multi-mode list category, which MultiModeFragment loads from the database and uses to
 * pick its currencies.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.multimode;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;

public class MultiModeViewModel extends ViewModel {

    private ListCategory listMode;

    public void setListMode(ListCategory listMode) {
        this.listMode = listMode;
    }

    public ListCategory getListMode() {
        return listMode;
    }

}
