/*
 * Holds the calculator's state: the first and second currency, the first currency's amount,
 * whether single mode is on, and the multi-mode list category. It does no computing.
 * CalculatorController reads and writes these values and then asks the fragments to recompute.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public class CalculatorViewModel extends ViewModel {
    private Currency currency1;
    private Currency currency2;
    private ListCategory listMode;
    /**
     * Starts at 1.0, so a fresh calculator converts one unit of the first currency.
     */
    private double currency1Amount = 1.0;
    /**
     * Set once in the constructor; this class has no getter for it.
     */
    private MutableLiveData<String> statusText = new MutableLiveData<>();
    /**
     * Single mode is the starting mode. The mode toggle's checked state is set to its inverse.
     */
    private boolean singleMode = true;


    public CalculatorViewModel() {
        statusText.setValue("This is price calculator fragment");
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setListMode(ListCategory listMode) {
        this.listMode = listMode;
    }

    public Currency getCurrency1() {
        return currency1;
    }

    public double getCurrency1Amount() {
        return currency1Amount;
    }

    public Currency getCurrency2() {
        return currency2;
    }

    public ListCategory getListMode() {
        return listMode;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public void setCurrency1Amount(double currency1Amount) {
        this.currency1Amount = currency1Amount;
    }

    public void setCurrency2(Currency currency2) {
        this.currency2 = currency2;
    }

    public void setCurrency1(Currency currency1) {
        this.currency1 = currency1;
    }

    public void onSourceChanged(SortOrder source) {

    }

    public void onModeChanged(ListCategory mode) {

    }
}
