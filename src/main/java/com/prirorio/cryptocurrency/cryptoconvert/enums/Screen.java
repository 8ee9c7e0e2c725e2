/*
 * Because settings hold constant names, renaming a constant leaves older stored values without a
 * match.
 */
package com.prirorio.cryptocurrency.cryptoconvert.enums;

/**
 * The screens a user can choose to start on. Stored in the settings table by name.
 */
public enum Screen {
    CALCULATOR,
    PORTFOLIO,
    CURRENCY_CATALOG,
    MOVERS_AND_SHAKERS,
    SETTINGS
}
