package com.prirorio.cryptocurrency.cryptoconvert.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when the string is non-null and has at least one character. */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
