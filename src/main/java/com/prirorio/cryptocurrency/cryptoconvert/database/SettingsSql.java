/*
 * Supplies the upgrade statement that adds settings.appMode with its default from
 * AppModeNavigation.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import com.prirorio.cryptocurrency.cryptoconvert.ui.settings.AppModeNavigation;

public class SettingsSql {

    public static final String SQL_ADD_APP_MODE_COLUMN = "alter table settings add column appMode text default " +
            AppModeNavigation.defaultAppMode;
}
