/*
 * Tracks two counters in the user table, app opens and app actions. The getters read the first row
 * and return 0 when nothing can be read. getUserAppOpens also inserts a zeroed row in that case.
 * That matters because the increment and reset methods issue UPDATE statements with no WHERE
 * clause: they change every existing row and do nothing while the table is empty. Calling
 * getUserAppOpens before the first increment is therefore what gives the counters a row to work
 * on.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserTable {

    /**
     * Returns 0 on an empty table or an error and, unlike getUserAppOpens, never creates the
     * missing row.
     */
    public static int getUserAppActions(SQLiteDatabase db) {
        Log.d("DBHelperTableUser", "getUserAppActions() called.");

        Cursor res = null;
        try {
            String selectQuery = "SELECT appActions FROM user";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                int appActions = res.getInt(res.getColumnIndex("appActions"));
                Log.d("DBHelperTableUser", "getUserAppActions() - returning: " + appActions);
                return appActions;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return 0;
    }

    public static int getUserAppOpens(SQLiteDatabase db) {
        Cursor res = null;
        try {
            String selectQuery = "SELECT appOpens FROM user";
            res = db.rawQuery(selectQuery, null);
            res.moveToFirst();
            if (res.getCount() > 0) {
                return res.getInt(res.getColumnIndex("appOpens"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }

        // no user row could be read, so a fresh one is created
        ContentValues values = new ContentValues();
        // Both counters start at zero, so the 0 returned below matches the new row.
        values.put("appOpens", 0);
        values.put("appActions", 0);
        db.insert("user", null, values);

        return 0;
    }

    public static void incrementUserAppActions(SQLiteDatabase db) {
        Log.d("DBHelperTableUser", "incrementUserAppActions() called.");
        // The increment is done inside SQL, so no value is read back first and no separate write
        // step is needed.
        db.execSQL("UPDATE user SET appActions = appActions + 1");
    }

    public static void incrementUserAppOpens(SQLiteDatabase db) {
        db.execSQL("UPDATE user SET appOpens = appOpens + 1");
    }

    public static void resetUserInterstitialActions(SQLiteDatabase db) {
        Log.d("DBHelperTableUser", "resetUserInterstitialActions() called.");
        // Only the action counter is cleared; the app-open count is kept.
        db.execSQL("UPDATE user SET appActions=0");
    }
}
