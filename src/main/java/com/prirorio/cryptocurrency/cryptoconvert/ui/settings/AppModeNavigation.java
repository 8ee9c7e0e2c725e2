/*
 * Maps each Screen value to the resource id of its navigation menu item, so that a stored start
 * screen can select the matching entry.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;

public class AppModeNavigation {
    public static final Screen defaultAppMode = Screen.CALCULATOR;

    public static int getNavigationId(final Screen screen) {
        switch(screen) {
            case CALCULATOR:
                return R.id.nav_price_calculator;
            case PORTFOLIO:
                return R.id.nav_portfolio;
            case CURRENCY_CATALOG:
                return R.id.nav_currency_catalog;
            case MOVERS_AND_SHAKERS:
                return R.id.nav_movers_shakers;
            case SETTINGS:
                return R.id.nav_settings;
            // Any Screen without its own case falls back to defaultAppMode, CALCULATOR, which
            // returns nav_price_calculator. The recursion therefore stops after one step. A null
            // screen throws NullPointerException at the switch instead of reaching this branch.
            default:
                return getNavigationId(AppModeNavigation.defaultAppMode);
        }
    }
}
