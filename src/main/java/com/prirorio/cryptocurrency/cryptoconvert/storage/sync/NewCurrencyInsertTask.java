/*
 * Inserts each Currency of a list as a new row of the "currencies" table. Its fields are mapped to
 * columns, including serialized historical prices, link fields and the description. All inserts
 * run inside one transaction that is committed once the loop finishes without an exception.
 * isCrypto is used only in the log line.
 */
package com.prirorio.cryptocurrency.cryptoconvert.storage.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.util.DateUtils;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import java.util.ArrayList;

// INSERTS NEW CURRENCIES IN THE LOCAL DB
public class NewCurrencyInsertTask implements Runnable {

    private static final String TAG = "NewCurrencyInsertTask";

    private SQLiteDatabase db;
    /**
     * The caller's list; it is read here but not changed.
     */
    private ArrayList<Currency> currencies;
    private boolean isCrypto;

    public NewCurrencyInsertTask(SQLiteDatabase db,
                                 ArrayList<Currency> currencies,
                                 boolean isCrypto) {
        this.db = db;
        this.currencies = currencies;
        this.isCrypto = isCrypto;
    }

    /**
     * Maps every column of a new row from c. A null c, or a getter that throws, gives empty values,
     * which run() skips. HistoricalPrice fields are stored as serialized bytes, or null.
     */
    private ContentValues buildContentValues(Currency c) {
        ContentValues values = new ContentValues();
        try {
            if (c != null) {
                values.put("price_timestamp", DateUtils.formatTimestamp(c.getPriceTimestamp()));
                // Flags are stored as 1 or 0.
                values.put("is_stale", (c.getIsStale() ? 1 : 0));
                values.put("is_favorite", (c.getIsFavorite() ? 1 : 0));
                values.put("name", c.getName());
                values.put("abbreviation", c.getAbbreviation());
                // The type column holds the currency's own crypto flag, not this task's isCrypto.
                values.put("type", c.getIsCrypto());
                values.put("price", c.getPrice());
                values.put("circulating_supply", c.getCirculatingSupply());
                values.put("max_supply", c.getMaxSupply());
                values.put("logo_url", c.getLogoUrl());
                values.put("market_cap", c.getMarketCap());
                values.put("rank", c.getRank());
                values.put("high_value", c.getHighPrice());
                values.put("high_timestamp", DateUtils.formatTimestamp(c.getHighPriceTimestamp()));
                // Null historical prices and ones that fail to serialize are both stored as null.
                values.put("historical_1h", ContentValuesUtils.serializeHistoricalPrice(c.getHistorical1H()));
                values.put("historical_1d", ContentValuesUtils.serializeHistoricalPrice(c.getHistorical1D()));
                values.put("historical_7d", ContentValuesUtils.serializeHistoricalPrice(c.getHistorical7D()));
                values.put("historical_30d", ContentValuesUtils.serializeHistoricalPrice(c.getHistorical30D()));
                values.put("historical_365d", ContentValuesUtils.serializeHistoricalPrice(c.getHistorical365D()));
                values.put("historical_ytd", ContentValuesUtils.serializeHistoricalPrice(c.getHistoricalYTD()));
                values.put("website_url", c.getWebsiteUrl());
                values.put("blog_url", c.getBlogUrl());
                values.put("discord_url", c.getDiscordUrl());
                values.put("facebook_url", c.getFacebookUrl());
                values.put("github_url", c.getGithubUrl());
                values.put("medium_url", c.getMediumUrl());
                values.put("reddit_url", c.getRedditUrl());
                values.put("telegram_url", c.getTelegramUrl());
                values.put("twitter_url", c.getTwitterUrl());
                values.put("whitepaper_url", c.getWhitepaperUrl());
                values.put("youtube_url", c.getYoutubeUrl());
                values.put("description", c.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            // Clearing drops the puts already made, so a failed mapping inserts nothing instead of
            // a partial row.
            values.clear();
        }
        return values;
    }

    @Override
    public void run() {
        if (currencies != null) {
            Log.d(TAG, "New NewCurrencyInsertTask started. isCrypto? : " + isCrypto + " Size of currencies to insert: " + currencies.size());
            db.beginTransaction();
            try {
                // Null entries give empty values and are skipped.
                for (Currency currency : currencies) {
                    ContentValues values = buildContentValues(currency);
                    if (values.size() > 0) {
                        // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                        // throwing, so that row is skipped without aborting the transaction.
                        db.insert("currencies", null, values);
                    }
                }
                // Reached only if no exception escaped the loop; otherwise endTransaction rolls
                // back every insert made so far.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
}
