/*
 * Reads and writes rows of the portfolio table, each keyed by currency_id and holding amount_owned
 * and average_purchase_price. Reads turn every row into a PortfolioCurrency through
 * getPortfolioCurrencyFromCursor, which fetches the matching Currency from CurrencyTable and
 * derives the value owned from that currency's price instead of storing it. Updates and deletes
 * build their SQL by concatenating the entry's fields, while inserts go through toContentValues
 * inside a transaction. Every method catches and logs its own exceptions, so callers get an empty
 * list, a null or a silent no-op rather than an error.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;

import java.util.ArrayList;

public class PortfolioTable {

    /**
     * Walks all rows and keeps those that convert; a row whose conversion fails is skipped rather
     * than ending the loop. The result is never null: if the query throws, whatever was collected
     * so far, possibly nothing, is returned.
     */
    public static ArrayList<PortfolioCurrency> getPortfolioCurrencies(SQLiteDatabase db) {
        Log.d("DBHelperTablePortfolio", "getPortfolioCurrencies() called");

        ArrayList<PortfolioCurrency> portfolioCurrencies = new ArrayList<>();

        Cursor res = null;
        try {
            String selectQuery = "select * from portfolio";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            Log.d("DBHelperTablePortfolio", "res count: " + res.getCount());
            // On an empty cursor moveToFirst leaves the position after the last row, so this loop
            // does not run at all.
            while (res.isAfterLast() == false) {
                PortfolioCurrency newPortfolioCurrency = getPortfolioCurrencyFromCursor(db, res);
                if (newPortfolioCurrency != null) {
                    portfolioCurrencies.add(newPortfolioCurrency);
                }
                res.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor both after a normal pass and after an
            // exception.
            if (res != null) {
                res.close();
            }
        }
        return portfolioCurrencies;
    }

    public static void deletePortfolioCurrency(SQLiteDatabase db, PortfolioCurrency portfolioCurrency) {
        Log.d("DBHelperTablePortfolio", "deletePortfolioCurrency() called");

        try {
            // The numeric id is appended unquoted, so every row with that currency_id is removed.
            db.execSQL("delete from portfolio where currency_id="
                    + portfolioCurrency.getCurrency().getId());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBHelperTablePortfolio", e.getMessage());
        }
    }

    /**
     * Only the two stored numbers are written; the value owned is recomputed on every read from
     * the current price. An id with no row matches nothing, and no row is inserted.
     */
    public static void editPortfolioCurrency(SQLiteDatabase db, PortfolioCurrency portfolioCurrency) {
        Log.d("DBHelperTablePortfolio", "editPortfolioCurrency() called");

        try {
            db.execSQL("update portfolio set amount_owned="
                    + portfolioCurrency.getAmountOwned()
                    + ", average_purchase_price="
                    + portfolioCurrency.getAveragePurchasePrice()
                    + " where currency_id="
                    + portfolioCurrency.getCurrency().getId());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBHelperTablePortfolio", e.getMessage());
        }
    }

    /**
     * Returns the first matching row, or null when there is none, when its conversion fails or
     * when the query throws.
     */
    public static PortfolioCurrency getPortfolioCurrencyByCurrencyId(SQLiteDatabase db, int id) {
        Log.d("DBHelperTablePortfolio", "getPortfolioCurrencyByAbbreviation() called");
        String selectQuery =
                "select * from portfolio where currency_id = " + id;

        PortfolioCurrency selectPortfolioCurrency = null;

        Cursor res = null;
        try {
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            Log.d("DBHelperTablePortfolio", "res count: " + res.getCount());
            // The unconditional break makes this loop act as a single if, so at most one row is
            // converted.
            while (!res.isAfterLast()) {
                selectPortfolioCurrency = getPortfolioCurrencyFromCursor(db, res);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return selectPortfolioCurrency;
    }

    /**
     * setTransactionSuccessful is reached only if nothing before it throws, so endTransaction in
     * finally commits on success and rolls back otherwise.
     */
    public static void addPortfolioCurrency(SQLiteDatabase db, PortfolioCurrency portfolioCurrency) {
        Log.d("DBHelperTablePortfolio",
                "addPortfolioCurrency() called");

        try {
            ContentValues values = toContentValues(portfolioCurrency);
            db.beginTransaction();
            // An empty value set, as left when toContentValues fails before its first put, skips
            // the insert but still commits an empty transaction.
            if (values.size() > 0) {
                db.insert("portfolio", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBHelperTablePortfolio", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Maps the three stored columns; the value owned is not among them. If a getter throws, the
     * error is logged and the values put so far are returned.
     */
    private static ContentValues toContentValues(PortfolioCurrency portfolioCurrency) {
        Log.d("DBHelperTablePortfolio", "getContentValuesForNewPortfolioCurrency() called. "
                + "PortfolioCurrency: " + portfolioCurrency.toString());

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("amount_owned", portfolioCurrency.getAmountOwned());
            contentValues.put("currency_id", portfolioCurrency.getCurrency().getId());
            contentValues.put("average_purchase_price", portfolioCurrency.getAveragePurchasePrice());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DBHelperTablePortfolio", e.getMessage());
        }
        return contentValues;
    }

    /**
     * Converts the row the cursor currently points at, so the caller must have positioned it on a
     * row. Any exception, including one from the currency lookup, yields null.
     */
    private static PortfolioCurrency getPortfolioCurrencyFromCursor(SQLiteDatabase db,
            Cursor res) {
        Log.d("DBHelperTablePortfolio", "getPortfolioCurrencyFromCursor() called");

        PortfolioCurrency portfolioCurrency = null;
        try {
            // Guards against reading columns from a cursor that has no rows at all.
            if (res.getCount() > 0) {
                portfolioCurrency = new PortfolioCurrency();

                final int currencyId = res.getInt(res.getColumnIndex("currency_id"));
                final double portfolioAmount = res.getDouble(res.getColumnIndex("amount_owned"));
                final double averagePurchasePrice =
                        res.getDouble(res.getColumnIndex("average_purchase_price"));
                Currency currency = CurrencyTable.getCurrency(db, currencyId);

                portfolioCurrency.setCurrency(currency);
                portfolioCurrency.setAmountOwned(portfolioAmount);
                // Worked example: 2.5 units owned at a price of 40000.0 give a value owned of
                // 100000.0. If the lookup returned null, this line throws and the catch below
                // returns null.
                portfolioCurrency.setValueOwned(portfolioAmount * currency.getPrice());
                portfolioCurrency.setAveragePurchasePrice(averagePurchasePrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a partly filled entry is not returned
            portfolioCurrency = null;
        }
        return portfolioCurrency;
    }

}
