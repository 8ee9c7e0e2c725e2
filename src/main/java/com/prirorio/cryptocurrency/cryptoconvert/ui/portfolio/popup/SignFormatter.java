/*
 * Returns "+" for positive values, "-" for zero or negative.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.popup;

public class SignFormatter {
    public static String signOf(double value) {
        return value > 0 ? "+" : "-";
    }
}
