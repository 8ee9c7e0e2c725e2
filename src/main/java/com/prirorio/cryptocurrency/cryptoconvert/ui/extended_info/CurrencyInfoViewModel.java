package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

/**
 * Holds the shown currency and a receiver flag. ViewModelProvider keeps them across configuration
 * changes.
 */
public class CurrencyInfoViewModel extends ViewModel {
    private Currency currency;
    private boolean receiverRegistered = false;

    // region getters and setters
    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public void setReceiverRegistered(boolean receiverRegistered) {
        this.receiverRegistered = receiverRegistered;
    }

    // endregion getters and setters
}
