package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

/**
 * Passed to every picker page to report row taps and favorite toggles.
 */
public interface CurrencyPickerListener {
    void onCurrencyListItemFavoriteClicked(Currency currency);

    void onCurrencyListItemClick(Currency currency);
}
