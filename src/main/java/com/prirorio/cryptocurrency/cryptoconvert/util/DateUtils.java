package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Both formatters are static and shared by all callers, on any thread, so their use is
     * synchronized.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * 'Z' is quoted, so it is written and matched as a literal character rather than as a zone
     * offset. The formatter works in UTC, the zone that 'Z' stands for.
     */
    private static final SimpleDateFormat isoFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);

    static {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Takes the provided Date and converts it into a String using yyyy-MM-dd'T'HH:mm:ss'Z' format
     */
    public static synchronized String formatTimestamp(Date timestamp) {
        // A null date formats to an empty string rather than throwing.
        return (timestamp != null) ? isoFormat.format(timestamp) : "";
    }

    /**
     * Takes the provided timestampString and converts it into a valid Date object
     */
    public static synchronized Date parseTimestamp(String timestampString) {
        // Empty input or a string not matching the pattern yields null, so callers must handle
        // null.
        if(StringUtils.isNotEmpty(timestampString)) {
            try {
                return isoFormat.parse(timestampString);
            } catch (Exception e) {
                Log.e("DateUtils", "There was an error converting the incoming timestampString to a valid Date object: " + timestampString);
                e.printStackTrace();
            }
        }
        return null;
    }
}
