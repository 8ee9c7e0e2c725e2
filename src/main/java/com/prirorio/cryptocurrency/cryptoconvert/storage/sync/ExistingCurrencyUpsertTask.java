/*
 * Writes the changed fields of already stored currencies to the "currencies" table. The map pairs
 * each new Currency, as the key, with its stored version, as the value. For each pair a set of
 * changed columns is built and applied to the row with the stored version's id. All updates share
 * one transaction, committed only if the loop ends without an exception. Each entry is removed
 * from the caller's map as it is handled, so the map is empty after a full run.
 */
package com.prirorio.cryptocurrency.cryptoconvert.storage.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// UPDATES EXISTING CURRENCIES IN THE LOCAL DB WITH THE VALUES THAT CHANGED
public class ExistingCurrencyUpsertTask implements Runnable {

    private static final String TAG = "ExistingCurrencyUpsert";

    private SQLiteDatabase db;
    /**
     * The key is the fresh currency and the value is the stored one; this is the caller's own map,
     * and run() empties it.
     */
    private HashMap<Currency, Currency> currencies;
    private boolean isCrypto;

    public ExistingCurrencyUpsertTask(SQLiteDatabase db,
                                      HashMap<Currency, Currency> currencies,
                                      boolean isCrypto) {
        this.db = db;
        this.currencies = currencies;
        this.isCrypto = isCrypto;
    }

    /**
     * Change checks go through ContentValuesUtils. Negative numbers, unchanged values, a null new
     * date and case-only string changes are left out.
     */
    private ContentValues buildDiffValues(Currency newValue, Currency oldValue) {
        // Any exception in a getter or put empties values, so the pair is skipped instead of
        // getting a partial update.
        ContentValues values = new ContentValues();
        try {
            // A changed stale flag is written as 1 or 0.
            ContentValuesUtils.putBooleanIfChanged(newValue.getIsStale(), oldValue.getIsStale(), values, "is_stale");
            ContentValuesUtils.putDoubleIfChanged(newValue.getPrice(), oldValue.getPrice(), values, "price");
            ContentValuesUtils.putDoubleIfChanged(newValue.getCirculatingSupply(), oldValue.getCirculatingSupply(), values, "circulating_supply");
            ContentValuesUtils.putDoubleIfChanged(newValue.getMaxSupply(), oldValue.getMaxSupply(), values, "max_supply");
            ContentValuesUtils.putDoubleIfChanged(newValue.getMarketCap(), oldValue.getMarketCap(), values, "market_cap");
            ContentValuesUtils.putDoubleIfChanged(newValue.getHighPrice(), oldValue.getHighPrice(), values, "high_value");
            // A rank below 0 is dropped by putIntIfChanged, and the stored rank stays.
            ContentValuesUtils.putIntIfChanged(newValue.getRank(), oldValue.getRank(), values, "rank");
            ContentValuesUtils.putDateIfChanged(newValue.getPriceTimestamp(), oldValue.getPriceTimestamp(), values, "price_timestamp");
            ContentValuesUtils.putDateIfChanged(newValue.getHighPriceTimestamp(), oldValue.getHighPriceTimestamp(), values, "high_timestamp");
            ContentValuesUtils.putStringIfChanged(newValue.getLogoUrl(), oldValue.getLogoUrl(), values, "logo_url");
            // The six historical columns are written every time, as null when newValue has none.
            // So values is never empty unless a put throws, and the update otherwise always runs.
            values.put("historical_1h", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistorical1H()));
            values.put("historical_1d", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistorical1D()));
            values.put("historical_7d", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistorical7D()));
            values.put("historical_30d", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistorical30D()));
            values.put("historical_365d", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistorical365D()));
            values.put("historical_ytd", ContentValuesUtils.serializeHistoricalPrice(newValue.getHistoricalYTD()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            values.clear();
        }
        return values;
    }

    @Override
    public void run() {
        if (currencies != null) {
            Log.d(TAG, "New PreExistingCurrencyUpsertTask started. isCrypto? " + isCrypto + " Size of currencies to upsert: " + currencies.size());
            db.beginTransaction();
            try {
                Iterator<Map.Entry<Currency, Currency>> iterator = currencies.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Currency, Currency> entry = iterator.next();
                    Currency newCurrency = entry.getKey();
                    Currency oldCurrency = entry.getValue();
                    // Pairs with a null side are not updated but are still removed below.
                    if (newCurrency != null && oldCurrency != null) {
                        ContentValues values = buildDiffValues(newCurrency, oldCurrency);
                        if (values.size() > 0) {
                            // The stored currency's id selects the row to update.
                            String selection = "id = " + oldCurrency.getId();
                            db.update("currencies", values, selection, null);
                        }
                    }
                    // Removal happens even for skipped pairs; if a later update throws, the
                    // entries already removed are gone from the map although the transaction is
                    // rolled back.
                    iterator.remove();
                }
                // Reached only when no update threw; otherwise endTransaction rolls every update
                // back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
}
