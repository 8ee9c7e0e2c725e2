/*
 * A single string check; a string of only whitespace counts as not empty.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

public class StringUtils {
    /**
     * Null and empty strings both return false.
     */
    public static boolean isNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }
}
