/*
 * Reads and writes the settings table, which resetAllSettings keeps to a single row holding the
 * app mode, display mode, two selected currency ids, the first currency's value, the list sort and
 * the multi-mode list category. Each getter selects one column, reads the first row and falls back
 * to a fixed default when the table is empty, the stored value is empty or unusable, or the query
 * throws; in every case its cursor is closed in finally. The setters issue UPDATE without a WHERE
 * clause, so they change whatever rows exist and have no effect until resetAllSettings has
 * inserted one.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.settings.AppModeNavigation;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;

public class SettingsTable {

    /**
     * The stored name is parsed with Screen.valueOf. An unknown name throws
     * IllegalArgumentException, which is caught, so the default app mode is returned instead.
     * Returning inside try still runs the finally that closes the cursor.
     */
    public static Screen getAppMode(SQLiteDatabase db) {

        Cursor res = null;
        try {
            String selectQuery = "SELECT appMode FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                String appMode = res.getString(res.getColumnIndex("appMode"));
                if (StringUtils.isNotEmpty(appMode)) {
                    return Screen.valueOf(appMode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return AppModeNavigation.defaultAppMode;
    }

    /**
     * Stored 0 means false and any other integer means true. With no row the answer is true, which
     * matches the 1 that resetAllSettings stores.
     */
    public static boolean isDisplayMode(SQLiteDatabase db) {
        Cursor res = null;
        try {
            String selectQuery = "SELECT displayMode FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                int value = res.getInt(res.getColumnIndex("displayMode"));
                if (value == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return true;
    }

    /**
     * A non-negative id is looked up in CurrencyTable, and a negative id means no currency is
     * chosen. A row written by resetAllSettings holds 0, so it looks up currency id 0 rather than
     * returning null.
     */
    public static Currency getCurrency1(SQLiteDatabase db) {
        Cursor res = null;
        try {
            String selectQuery = "SELECT currency_1_id FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                int currencyId = res.getInt(res.getColumnIndex("currency_1_id"));
                if (currencyId >= 0) {
                    return CurrencyTable.getCurrency(db, currencyId);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return null;
    }

    /**
     * The fallback of 1.0 is the same value that resetAllSettings stores.
     */
    public static double getCurrency1Value(SQLiteDatabase db) {
        Cursor res = null;
        try {
            String selectQuery = "SELECT currency1Value FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                return res.getDouble(res.getColumnIndex("currency1Value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return 1.0;
    }

    /**
     * Works the same way as getCurrency1, but for the second selected currency.
     */
    public static Currency getCurrency2(SQLiteDatabase db) {

        Cursor res = null;
        try {
            String selectQuery = "SELECT currency_2_id FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                int currencyId = res.getInt(res.getColumnIndex("currency_2_id"));
                if (currencyId >= 0) {
                    return CurrencyTable.getCurrency(db, currencyId);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return null;
    }

    /**
     * The empty string stored by resetAllSettings gives the default sort order, and so does any
     * text that makes parseSortOrder throw.
     */
    public static SortOrder getListSort(SQLiteDatabase db) {

        Cursor res = null;
        try {
            String selectQuery = "SELECT listSort FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                String sortOrder = res.getString(res.getColumnIndex("listSort"));
                if (StringUtils.isNotEmpty(sortOrder)) {
                    return SortManager.parseSortOrder(sortOrder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return SortManager.DEFAULT_SORT_ORDER;
    }

    /**
     * The empty string from resetAllSettings reaches the default branch and gives FAVORITES. A
     * NULL column makes the switch throw a NullPointerException, which is caught, so it also ends
     * with FAVORITES.
     */
    public static ListCategory getMultiModeList(SQLiteDatabase db) {
        Cursor res = null;
        try {
            String selectQuery = "SELECT multiModeList FROM settings";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                String category = res.getString(res.getColumnIndex("multiModeList"));
                // any other stored value falls back to favorites
                switch (category) {
                    case "LOCALCURRENCY":
                        return ListCategory.LOCALCURRENCY;
                    case "CRYPTOCURRENCY":
                        return ListCategory.CRYPTOCURRENCY;
                    default:
                        return ListCategory.FAVORITES;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return ListCategory.FAVORITES;
    }

    /**
     * Deleting before inserting keeps the table to exactly one row, which the unconditioned
     * UPDATEs below depend on. The two steps do not run in a transaction, and unlike the getters
     * this method lets exceptions propagate.
     */
    public static void resetAllSettings(SQLiteDatabase db) {
        Log.d("DBHelperTableUser", "resetAllSettings() called.");
        db.execSQL("DELETE FROM settings");
        ContentValues values = new ContentValues();
        values.put("displayMode", 1);
        values.put("appMode", AppModeNavigation.defaultAppMode.toString());
        values.put("listSort", "");
        values.put("multiModeList", "");
        values.put("currency1Value", 1.0);
        // Both currency ids start at 0, not at the negative value that getCurrency1 and
        // getCurrency2 treat as no currency.
        values.put("currency_1_id", 0);
        values.put("currency_2_id", 0);
        db.insert("settings", null, values);
    }

    /**
     * A null currency throws a NullPointerException in the log line, and it is not caught.
     */
    public static void setDefaultCurrency2(SQLiteDatabase db, Currency currency) {
        Log.d("DBHelperTableUser", "setDefaultCurrency2() called. "
                + "Currency2 ID: " + currency.getId());

        db.execSQL("UPDATE settings SET currency_2_id = " + currency.getId());
    }

    public static void setDisplayMode(SQLiteDatabase db, boolean isDisplay) {
        // Writes 1 or 0 as a quoted literal; isDisplayMode reads it back with getInt and treats
        // anything but 0 as true.
        db.execSQL("UPDATE settings SET displayMode ='" + (isDisplay ? 1 : 0) + "'");
    }

    /**
     * The enum is stored through toString and read back with Screen.valueOf, so the round trip
     * works while Screen's toString returns the constant name.
     */
    public static void setDefaultAppMode(SQLiteDatabase db, Screen appMode) {
        Log.d("DBHelperTableUser", "setDefaultAppMode() called. New default app mode: " + appMode);
        db.execSQL("UPDATE settings SET appMode = '" + appMode + "'");
    }

    public static void setDefaultCurrency1(SQLiteDatabase db, Currency currency) {
        Log.d("DBHelperTableUser", "setDefaultCurrency1() called. "
                + "Currency1 ID: " + currency.getId());

        db.execSQL("UPDATE settings SET currency_1_id = " + currency.getId());
    }

    public static void setMultiModeList(SQLiteDatabase db, String category) {
        // The value is bound as a parameter rather than concatenated. getMultiModeList recognises
        // only LOCALCURRENCY and CRYPTOCURRENCY, and any other string reads back as FAVORITES.
        db.execSQL("UPDATE settings SET multiModeList = ?", new Object[]{category});
    }

    public static void setListSort(SQLiteDatabase db, SortOrder sortOrder) {
        // A null sort order is ignored and leaves the stored value unchanged; non-null values are
        // read back through SortManager.parseSortOrder.
        if (sortOrder != null) {
            db.execSQL("UPDATE settings SET listSort ='" + sortOrder + "'");
        }
    }
}
