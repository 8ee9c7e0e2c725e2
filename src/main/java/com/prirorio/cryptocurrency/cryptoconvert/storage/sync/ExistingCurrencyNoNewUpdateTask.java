/*
 * Updates existing rows of the "currencies" table when no fresh data came in. Each row gets an
 * is_stale value computed from its price timestamp and staleDate, and its six historical columns
 * are set to null. All updates run in one transaction, so they commit together, or none are kept
 * if one throws. isCrypto is used only in the log line.
 */
package com.prirorio.cryptocurrency.cryptoconvert.storage.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import java.util.ArrayList;
import java.util.Date;

// UPDATES EXISTING CURRENCIES IN THE LOCAL DB WHEN NO NEW DATA IS AVAILABLE
public class ExistingCurrencyNoNewUpdateTask implements Runnable {

    private static final String TAG = "ExistingNoNewUpdateTask";

    private SQLiteDatabase db;
    private ArrayList<Currency> currencies;
    private Date staleDate;
    private boolean isCrypto;

    public ExistingCurrencyNoNewUpdateTask(SQLiteDatabase db,
                                           ArrayList<Currency> currencies,
                                           Date staleDate,
                                           boolean isCrypto) {
        this.db = db;
        this.currencies = currencies;
        this.staleDate = staleDate;
        this.isCrypto = isCrypto;
    }

    private ContentValues buildStaleValues(Currency currency) {
        ContentValues values = new ContentValues();
        try {
            // If an exception occurs, the entries put so far are still returned; if the first put
            // throws, values is empty.
            values.put("is_stale", Currency.isCurrencyStale(currency.getPriceTimestamp(), staleDate));
            values.putNull("historical_1h");
            values.putNull("historical_1d");
            values.putNull("historical_7d");
            values.putNull("historical_30d");
            values.putNull("historical_365d");
            values.putNull("historical_ytd");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        return values;
    }

    @Override
    public void run() {
        if (currencies != null) {
            Log.d(TAG, "New PreExistingCurrencyWithoutUpdateTask started. isCrypto? " + isCrypto
                    + " Size of pre-existing currencies to update: " + currencies.size());
            db.beginTransaction();
            try {
                for (Currency curr : currencies) {
                    // Null currencies and ids of 0 or less are skipped without any update.
                    if (curr != null && curr.getId() > 0) {
                        ContentValues values = buildStaleValues(curr);
                        // values is empty only when the first put in buildStaleValues threw.
                        if (values.size() > 0) {
                            String selection = "id = " + curr.getId();
                            db.update("currencies", values, selection, null);
                        }
                    }
                }
                // Reached only if every update succeeded; otherwise endTransaction rolls the whole
                // batch back.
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
