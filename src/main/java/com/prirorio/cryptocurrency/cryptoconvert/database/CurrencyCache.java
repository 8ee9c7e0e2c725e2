/*
 * Holds a list of currencies together with a date through plain getters and setters; the setters
 * store whatever list and date they are given without any checks.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import java.util.ArrayList;
import java.util.Date;

public class CurrencyCache {
    private ArrayList<Currency> currencies;
    private Date date;

    public void setCurrencies(ArrayList<Currency> currencies) {
        this.currencies = currencies;
    }

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
