/*
 * Six ways PortfolioCurrencyAdapter can fill each portfolio row's value column.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice;

public enum  DisplayChoice {
    DISPLAY_LAST_PRICE,
    DISPLAY_EQUITY,
    DISPLAY_PORTFOLIO_VALUE_CHANGE_24H,
    DISPLAY_PERCENT_CHANGE_24H,
    DISPLAY_PERCENT_CHANGE_TOTAL,
    DISPLAY_TOTAL_GAIN_LOSS
}
