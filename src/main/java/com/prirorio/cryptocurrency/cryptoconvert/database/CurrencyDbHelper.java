/*
 * Owns the app's single SQLite database handle and routes every read and write to the table
 * classes. getInstance lazily builds one helper bound to the application context. Each public
 * method fetches the cached writable database through getWritableDb and passes it to a static
 * method of SettingsTable, UserTable, PortfolioTable or CurrencyTable. The framework calls
 * onCreate and onUpgrade, and both first store the database they receive in the shared static
 * field so the create and alter helpers write into that handle. close releases the handle, and the
 * next call through getWritableDb opens a new one.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.ChangePeriod;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.MoverType;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;

import java.util.ArrayList;

public class CurrencyDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Currencies.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion, so
     * each new version needs its own block there.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Static so it is shared with the singleton. It is set during onCreate and onUpgrade or lazily
     * on first use, and cleared by close.
     */
    private static SQLiteDatabase database;
    private static CurrencyDbHelper instance;

    /**
     * Private so callers must go through getInstance.
     */
    private CurrencyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DBHelper", "onCreate() called.");
        // Must come first: the create helpers reach the database through getWritableDb, and
        // calling getWritableDatabase while the helper is still inside onCreate throws an
        // IllegalStateException because it is called recursively.
        setDatabase(db);

        createCurrencyTable();
        createUserAndSettingsTables();
        createPortfolioTable();

        Log.d("DBHelper", "Finished creating all tables in onCreate()");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHelper", "onUpgrade() called. oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        setDatabase(db);

        // Each step migrates from the given old version onwards, so older databases run every later step too
        if (oldVersion <= 3) {
            Log.d("DBHelper", "About drop legacy currency tables");
            // The settings table is dropped here and rebuilt by the next call, so settings stored
            // by the old schema are lost.
            dropLegacyTables();
            createUserAndSettingsTables();
            createCurrencyTable();
        }

        // Example: from version 4 this block creates portfolio and the last block adds both
        // columns. From version 3 the first block also runs and the last block is skipped. From
        // version 5 only the last block runs.
        if (oldVersion <= 4) {
            createPortfolioTable();
        }

        if (oldVersion > 3 && oldVersion <= 5) {
            // Version 6 adds appMode to settings and description to currencies. Tables rebuilt
            // above for version 3 or lower already have both columns.
            addSettingsAppModeColumn();
            // ALTER TABLE ADD COLUMN fails if the column already exists, so the version range
            // above must exclude tables that were created with it.
            addCurrencyDescriptionColumn();
        }
    }

    private void createCurrencyTable() {
        Log.d("DBHelper", "createCurrencyTableAndIndex() - About to create new currency table.");
        // Because of "if not exists" this does nothing on an existing table, so a column added to
        // this list must also be added with an ALTER in onUpgrade.
        getWritableDb().execSQL("create table if not exists currencies(id integer primary key, name text, abbreviation text, type integer, price double, price_timestamp text, circulating_supply integer, max_supply integer, logo_url text, market_cap double, rank integer, high_value double, high_timestamp text, historical_1h blob, historical_1d blob, historical_7d blob, historical_30d blob, historical_365d blob, historical_ytd blob, website_url text, blog_url text, discord_url text, facebook_url text, github_url text, medium_url text, reddit_url text, telegram_url text, twitter_url text, whitepaper_url text, youtube_url text, description text, is_stale integer, is_favorite integer)");
        // A composite index, so it speeds queries filtered on name, optionally narrowed by
        // abbreviation and then type.
        getWritableDb().execSQL("create index if not exists currency_index on currencies(name, abbreviation, type)");
    }

    private void createUserAndSettingsTables() {
        Log.d("DBHelper", "createNewUserAndSettingsTables() About to create the new User and Settings tables.");
        getWritableDb().execSQL("create table if not exists user(appOpens integer, appActions integer)");
        // Fresh installs get appMode here without a column default. Upgraded tables get it from
        // SettingsSql, which has a default.
        getWritableDb().execSQL("create table if not exists settings(displayMode integer, appMode text, listSort text, multiModeList text, currency1Value double, currency_1_id integer, currency_2_id integer)");
    }

    private void createPortfolioTable() {
        Log.d("DBHelper", "createPortfolioTable() - About to create the portfolio table");
        // There is no key or unique constraint, so the schema itself allows duplicate currency_id
        // rows.
        getWritableDb().execSQL("create table if not exists portfolio(currency_id integer, average_purchase_price double, amount_owned double)");
    }

    private void dropLegacyTables() {
        getWritableDb().execSQL("drop table if exists cryptocurrencies");
        getWritableDb().execSQL("drop table if exists localcurrencies");
        getWritableDb().execSQL("drop table if exists favorites");
        getWritableDb().execSQL("drop table if exists settings");
    }

    private void addCurrencyDescriptionColumn() {
        Log.d("DBHelper", "editCurrencyTableToIncludeDescription() called - about to edit the Currency table");
        getWritableDb().execSQL("alter table currencies add column description text");
    }

    private void addSettingsAppModeColumn() {
        Log.d("DBHelper", "editSettingsTableToIncludeAppMode() called - about to edit the Settings table");
        getWritableDb().execSQL(SettingsSql.SQL_ADD_APP_MODE_COLUMN);
    }

    // Reuses the cached database and reopens it when it is missing or closed
    private SQLiteDatabase getWritableDb() {
        if (database == null || !database.isOpen()) {
            Log.d("DBHelper", "db == null or closed. Making new writable DB.");
            // The first open can trigger onCreate or onUpgrade, and these assign the field through
            // setDatabase before this assignment runs.
            database = this.getWritableDatabase();
        }
        return database;
    }

    public static CurrencyDbHelper getInstance(Context context) {

        if (instance == null) {
            // The application context outlives any Activity, so the long-lived static instance
            // keeps no Activity reachable.
            instance = new CurrencyDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SortOrder getListSort() {
        return SettingsTable.getListSort(getWritableDb());
    }

    public ListCategory getMultiModeList() {
        return SettingsTable.getMultiModeList(getWritableDb());
    }

    public ArrayList<PortfolioCurrency> getPortfolioItems() {
        return PortfolioTable.getPortfolioCurrencies(getWritableDb());
    }

    public int getAppActions() {
        return UserTable.getUserAppActions(getWritableDb());
    }

    public int getAppOpens() {
        return UserTable.getUserAppOpens(getWritableDb());
    }

    public void incrementAppActions() {
        UserTable.incrementUserAppActions(getWritableDb());
    }

    public void incrementAppOpens() {
        UserTable.incrementUserAppOpens(getWritableDb());
    }

    public void clearSettings() {
        SettingsTable.resetAllSettings(getWritableDb());
    }

    public void resetAppActions() {
        UserTable.resetUserInterstitialActions(getWritableDb());
    }

    public PortfolioCurrency getPortfolioItem(int currencyId) {
        return PortfolioTable.getPortfolioCurrencyByCurrencyId(getWritableDb(), currencyId);
    }

    public void updatePortfolioItem(PortfolioCurrency portfolio) {
        PortfolioTable.editPortfolioCurrency(getWritableDb(), portfolio);
    }

    @Override
    public void close() {
        // super.close closes the helper's own connection. Nulling the cached field afterwards
        // makes the next getWritableDb reopen through getWritableDatabase instead of returning a
        // closed handle.
        super.close();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public Currency getSelectedCurrency() {
        return SettingsTable.getCurrency1(getWritableDb());
    }

    public ArrayList<Currency> getCurrenciesByType(String listType) {
        return CurrencyTable.getAllCurrenciesByType(getWritableDb(), listType);
    }

    public void saveMultiModeList(String category) {
        SettingsTable.setMultiModeList(getWritableDb(), category);
    }

    public double getCurrencyValue() {
        return SettingsTable.getCurrency1Value(getWritableDb());
    }

    public Currency getDefaultCurrency() {
        return SettingsTable.getCurrency2(getWritableDb());
    }

    public void deletePortfolioItem(PortfolioCurrency portfolioCurrency) {
        PortfolioTable.deletePortfolioCurrency(getWritableDb(), portfolioCurrency);
    }

    public boolean isSingleMode() {
        // Single mode is stored in the settings displayMode column.
        return SettingsTable.isDisplayMode(getWritableDb());
    }

    public void updateFavoriteStatus(Currency currency) {
        CurrencyTable.updateFavoriteStatus(currency, getWritableDb());
    }

    public Screen getAppMode() {
        return SettingsTable.getAppMode(getWritableDb());
    }

    public void saveCurrencyMetadata(Currency currency) {
        CurrencyTable.updateCurrencyMetaInformation(getWritableDb(), currency);
    }

    private void setDatabase(SQLiteDatabase db) {
        // A null argument is ignored, so the previously cached handle stays in place.
        if (db != null) {
            database = db;
        }
    }

    public void saveDefaultCurrency(Currency currency) {
        SettingsTable.setDefaultCurrency2(getWritableDb(), currency);
    }

    public void savePortfolioItem(PortfolioCurrency portfolioCurrency) {
        PortfolioTable.addPortfolioCurrency(getWritableDb(), portfolioCurrency);
    }

    public void setSingleMode(boolean isSingleMode) {
        SettingsTable.setDisplayMode(getWritableDb(), isSingleMode);
    }

    public void saveSelectedCurrency(Currency currency) {
        SettingsTable.setDefaultCurrency1(getWritableDb(), currency);
    }

    public void saveListSort(SortOrder sortOrder) {
        SettingsTable.setListSort(getWritableDb(), sortOrder);
    }

    public void saveAppMode(Screen appMode) {
        SettingsTable.setDefaultAppMode(getWritableDb(), appMode);
    }

    public ArrayList<Currency> getMoversShakers(ChangePeriod changePeriod, double minimumPrice, boolean byPercent, MoverType moverType) {
        return CurrencyTable.getMoversShakersList(getWritableDb(), changePeriod, minimumPrice, byPercent, moverType);
    }

    public boolean insertCurrencies(String listType, CurrencyCache currencyCache, StringCallback callback) {
        return CurrencyTable.insertCurrencies(getWritableDb(), listType, currencyCache, callback);
    }

    public void clearFavorites() {
        CurrencyTable.clearFavorites(getWritableDb());
    }
}
