package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public interface PortfolioCallbacks {

    // open the currency fragment picker.
    void openCurrencyPicker();

    void addOrUpdateHolding(Currency currency, double amount, double buyPrice);

    /**
     * position indexes the portfolio holdings; a null currency keeps the held currency.
     */
    void editHolding(Currency currency, double amount, int position, double buyPrice);

    // close the add/edit panel.
    void closeAddEditPanel();
}
