/*
 * Time windows over which a currency's historical price change can be shown.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

public enum ChangePeriod {

    HOURLY,
    DAILY,
    WEEKLY,
    MONTHLY,
    LAST_365,
    YEAR_TO_DATE

}
