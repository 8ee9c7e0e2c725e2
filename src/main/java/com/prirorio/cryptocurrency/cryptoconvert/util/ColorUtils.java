/*
 * Maps a percent change to a color resource: zero and gains are positive, losses are negative.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import com.prirorio.cryptocurrency.cryptoconvert.R;

public class ColorUtils {
    public static int getPercentChangeColor(double percentageChange){
        return (percentageChange >= 0.00) ? R.color.percent_change_positive : R.color.percent_change_negative;
    }
}
