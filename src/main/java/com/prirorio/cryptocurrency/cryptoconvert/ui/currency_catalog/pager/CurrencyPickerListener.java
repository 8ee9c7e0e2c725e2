package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

/**
 * Passed to every picker page to report currency selection and deselection.
 */
public interface CurrencyPickerListener {
    void onCurrencySelected(Currency currency);

    void onCurrencyDeselected(Currency currency);
}
