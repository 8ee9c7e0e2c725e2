/*
 * Builds SQLite ContentValues from a new and an old field value, adding a column only when the
 * value changed and passes a basic check. It also converts HistoricalPrice to and from byte arrays
 * with Java serialization. Failures in those conversions are printed and returned as null instead
 * of thrown.
 */
package com.prirorio.cryptocurrency.cryptoconvert.storage.sync;

import android.content.ContentValues;

import com.prirorio.cryptocurrency.cryptoconvert.util.DateUtils;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;

public class ContentValuesUtils {

    public static void putBooleanIfChanged(boolean newValue, boolean oldValue, ContentValues values, String column) {
        if (oldValue != newValue) {
            // Booleans are stored as 1 or 0.
            values.put(column, (newValue ? 1 : 0));
        }
    }

    public static void putIntIfChanged(int newValue, int oldValue, ContentValues values, String column) {
        // A negative new value is never written; for example, a rank of -1 against a stored 5 adds
        // nothing.
        if (oldValue != newValue && newValue >= 0) {
            values.put(column, newValue);
        }
    }

    public static void putDoubleIfChanged(double newValue, double oldValue, ContentValues values, String column) {
        // NaN fails the >= 0 test, so it is never written either.
        if (oldValue != newValue && newValue >= 0) {
            values.put(column, newValue);
        }
    }

    public static void putStringIfChanged(String newValue, String oldValue, ContentValues values, String column) {
        // A null or empty new string is skipped. A null old string makes equalsIgnoreCase false,
        // so the new one is written, while "ABC" against "abc" writes nothing.
        if (StringUtils.isNotEmpty(newValue) && !newValue.equalsIgnoreCase(oldValue)) {
            values.put(column, newValue);
        }
    }

    public static void putDateIfChanged(Date newValue, Date oldValue, ContentValues values, String column) {
        // A null new date writes nothing, so a stored date is never cleared here.
        if (newValue != null) {
            // Dates are compared by instant, so an equal time writes nothing.
            if (oldValue == null || newValue.compareTo(oldValue) != 0) {
                values.put(column, DateUtils.formatTimestamp(newValue));
            }
        }
    }

    public static byte[] serializeHistoricalPrice(HistoricalPrice historicalPrice) {
        if (historicalPrice != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // HistoricalPrice must be serializable; otherwise writeObject throws an
                // IOException and null is returned.
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(historicalPrice);
                return baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static HistoricalPrice deserializeHistoricalPrice(byte[] valueAsByteArray) {
        if (valueAsByteArray != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(valueAsByteArray);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // Bytes that writeObject did not produce fail here with an IOException and give
                // null.
                return (HistoricalPrice) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
