/*
 * A plain mutable record for one portfolio row, pairing a Currency with how much of it is held,
 * its average purchase price, a stored value and a selection flag. PortfolioCurrencyAdapter reads
 * it to fill each row. It also flips the selected flag when the row or its check box is tapped in
 * selection mode, and clears the flag on every row when selection mode ends. No getter computes
 * anything; each one returns what its setter last stored.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public class PortfolioCurrency {

    private double amountOwned;
    private double valueOwned;
    private double averagePurchasePrice;
    private Currency currency;
    /**
     * Shared with the row's check box. The adapter sets the box from this flag on bind and writes
     * the flag back on each toggle.
     */
    private boolean selected;

    public double getAmountOwned() {
        return amountOwned;
    }
    public double getAveragePurchasePrice() { return averagePurchasePrice; }

    public void setValueOwned(double valueOwned) {
        this.valueOwned = valueOwned;
    }
    public double getValueOwned() {
        return valueOwned;
    }
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public String toString() {
        return "PortfolioCurrency{" +
                "amountOwned=" + amountOwned +
                ", valueOwned=" + valueOwned +
                ", averagePurchasePrice=" + averagePurchasePrice +
                ", currency=" + currency +
                ", selected=" + selected +
                '}';
    }

    public void setAmountOwned(double amountOwned) {
        this.amountOwned = amountOwned;
    }
    public void setAveragePurchasePrice(double averagePurchasePrice) {
        this.averagePurchasePrice = averagePurchasePrice;
    }
    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
