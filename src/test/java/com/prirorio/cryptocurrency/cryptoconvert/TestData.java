/*
 * Helpers that the database tests share. They build currencies with fixed values, store lists
 * through the same insert path the app uses, turn lists into ticker strings for ordered
 * assertions, and discard the database singleton so each test opens a fresh helper.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import com.google.gson.Gson;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyCache;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Shared by the tests: builds currencies and forgets the database singleton between tests. */
public class TestData {

    /**
     * Reads the private static field named instance by reflection. It closes the helper held there
     * and then clears the field, so the next getInstance builds a new helper.
     */
    public static void resetDatabase() throws Exception {
        Field instance = CurrencyDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((CurrencyDbHelper) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    /** Stores a fetched list, dated now, as the price service does. */
    public static void store(String listType, Currency... currencies) {
        CurrencyCache cache = new CurrencyCache();
        cache.setCurrencies(new ArrayList<>(Arrays.asList(currencies)));
        cache.setDate(new Date());
        // The callback is ignored, and the result of the insert is not returned to the caller.
        CurrencyDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertCurrencies(listType, cache, ignored -> { });
    }

    /**
     * The market cap is price × 1000, for example 40000 → 40,000,000, so ordering by market cap
     * matches ordering by price.
     */
    public static Currency currency(String name, String abbreviation, double price, boolean crypto, int rank, Date timestamp) {
        Currency currency = new Currency(name, abbreviation, price, crypto);
        currency.setRank(rank);
        currency.setMarketCap(price * 1000);
        currency.setPriceTimestamp(timestamp);
        return currency;
    }

    /**
     * Builds the object through Gson from JSON so the fields get their serialized names. The
     * percent is given as a change and as a fraction: 5 gives price_change 5 and price_change_pct
     * 0.05.
     */
    public static HistoricalPrice change(double percent) {
        return new Gson().fromJson("{\"price_change\":" + percent + ",\"price_change_pct\":" + percent / 100 + "}", HistoricalPrice.class);
    }

    /**
     * Keeps the list order, so an assertion on the result also checks the sort.
     */
    public static List<String> tickers(List<Currency> currencies) {
        List<String> tickers = new ArrayList<>();
        for (Currency currency : currencies) {
            tickers.add(currency.getAbbreviation());
        }
        return tickers;
    }
}
