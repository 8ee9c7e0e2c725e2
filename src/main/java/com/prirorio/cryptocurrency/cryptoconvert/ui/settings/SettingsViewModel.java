package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

/**
 * Extends the androidx ViewModel, the lifecycle class meant to hold a screen's UI state.
 * SettingsController passes it each new start screen, list category, calculator mode and currency
 * choice. getSingleMode returns the singleMode field.
 */
public class SettingsViewModel extends ViewModel {
    private boolean singleMode;

    public SettingsViewModel() {

    }

    public void setViewMode(final SortOrder sortOrder) {

    }

    public void setAppMode(final Screen appMode) {

    }

    public void setMultiMode(final ListCategory listCategory) {

    }

    public boolean getSingleMode() {
        return this.singleMode;
    }

    public void setSingleMode(boolean singleModeFlag) {

    }

    public void setFirstCurrency(final Currency currency) {

    }

    public void setSecondCurrency(final Currency currency) {

    }
}
