/*
 * Lifecycle ViewModel holding the single-mode target currency, which the fragment stores before
 * drawing and reads back for the labels and the copy button.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public class SingleModeViewModel extends ViewModel {
    private Currency currency;

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }


    public Currency getCurrency() {
        return currency;
    }

    public void setAmount(double amount) {
    }
}
