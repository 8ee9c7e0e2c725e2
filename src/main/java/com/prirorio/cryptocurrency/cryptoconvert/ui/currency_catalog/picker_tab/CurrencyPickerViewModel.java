package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;

/**
 * Stores important instance state for {@link CurrencyPickerFragment} and
 * {@link CurrencyPickerController}.
 */
public class CurrencyPickerViewModel extends ViewModel {

    private CurrencyType currencyType;
    private String searchText;
    private SortOrder sort;

    /**
     * Creates a new instance of the {@link CurrencyPickerViewModel}.
     */
    public CurrencyPickerViewModel() {
        // Starts empty rather than null, so getSearchText returns a non-null value until
        // setSearchText is given null.
        searchText = "";
    }

    //**** Mutators for Instance State ****//
    public void setCurrencyType(CurrencyType type) { this.currencyType = type; }
    public void setSearchText(String searchText) { this.searchText = searchText; }

    //**** Accessors for Instance State ****//
    public String getSearchText() { return searchText; }
    /**
     * Null until the controller's sort setup stores a choice. That setup treats null as the
     * default for the currency type.
     */
    public SortOrder getSort() { return sort; }
    public CurrencyType getCurrencyType() { return currencyType; }

    /** Setter for the instance {@link SortOrder}.
     *
     * @param sort - a new, valid {@link SortOrder}.
     */
    public void setSort(SortOrder sort) { this.sort = sort; }
}
