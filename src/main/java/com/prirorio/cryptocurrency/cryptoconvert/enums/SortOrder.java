/*
 * Each criterion comes in ascending and descending form; renaming one leaves saved values without
 * a match.
 */
package com.prirorio.cryptocurrency.cryptoconvert.enums;

/**
 * The order of a currency list. Stored in the settings table by name.
 */
public enum SortOrder {
    MARKET_CAP_ASC,
    MARKET_CAP_DESC,
    VALUE_ASC,
    VALUE_DESC,
    NAME_ASC,
    NAME_DESC,
    TICKER_ASC,
    TICKER_DESC
}
