/*
 * Reads and writes the currencies table in SQLite and turns its rows into Currency objects. The
 * read methods build their SQL with buildQueryByType or buildQueryByTypeAndMinimum, turn each row
 * into a Currency with readCurrency, and close the cursor in finally. insertCurrencies merges a
 * fresh CurrencyCache into the table. It loads the stored rows of that list type through
 * getCurrencyMap and sorts the incoming currencies into matched, new and stored-only groups. Three
 * background tasks then write these groups while the caller waits. Every method is static and
 * holds no state, so the caller supplies the database handle each time.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.storage.sync.ContentValuesUtils;
import com.prirorio.cryptocurrency.cryptoconvert.storage.sync.ExistingCurrencyNoNewUpdateTask;
import com.prirorio.cryptocurrency.cryptoconvert.storage.sync.ExistingCurrencyUpsertTask;
import com.prirorio.cryptocurrency.cryptoconvert.storage.sync.NewCurrencyInsertTask;
import com.prirorio.cryptocurrency.cryptoconvert.core.system.ExecutorFactory;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.ChangePeriod;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.MoverType;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DateUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ExecutionTimer;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class CurrencyTable {

    private static final String TAG = "DBHelperTableCurrency";

    private static final String TABLE_NAME = "currencies";

    /**
     * readCurrency looks up every column by these names with getColumnIndex, so each constant has
     * to match the table's real column name exactly or that row cannot be read.
     */
    private static final String COL_ID = "id";
    private static final String COL_NAME = "name";
    private static final String COL_ABBREVIATION = "abbreviation";
    private static final String COL_PRICE = "price";
    private static final String COL_TYPE = "type";
    private static final String COL_IS_FAVORITE = "is_favorite";
    private static final String COL_PRICE_TIMESTAMP = "price_timestamp";
    private static final String COL_CIRCULATING_SUPPLY = "circulating_supply";
    private static final String COL_MAX_SUPPLY = "max_supply";
    private static final String COL_LOGO_URL = "logo_url";
    private static final String COL_MARKET_CAP = "market_cap";
    private static final String COL_RANK = "rank";
    private static final String COL_HIGH_VALUE = "high_value";
    private static final String COL_HIGH_TIMESTAMP = "high_timestamp";

    /**
     * These columns hold blobs that readCurrency turns back into HistoricalPrice objects through
     * ContentValuesUtils.deserializeHistoricalPrice, one blob per change period.
     */
    private static final String COL_HISTORICAL_1H = "historical_1h";
    private static final String COL_HISTORICAL_1D = "historical_1d";
    private static final String COL_HISTORICAL_7D = "historical_7d";
    private static final String COL_HISTORICAL_30D = "historical_30d";
    private static final String COL_HISTORICAL_365D = "historical_365d";
    private static final String COL_HISTORICAL_YTD = "historical_ytd";

    /**
     * toMetadataContentValues writes the link and description columns as one group, and
     * readCurrency reads them back.
     */
    private static final String COL_WEBSITE_URL = "website_url";
    private static final String COL_BLOG_URL = "blog_url";
    private static final String COL_DISCORD_URL = "discord_url";
    private static final String COL_FACEBOOK_URL = "facebook_url";
    private static final String COL_GITHUB_URL = "github_url";
    private static final String COL_MEDIUM_URL = "medium_url";
    private static final String COL_REDDIT_URL = "reddit_url";
    private static final String COL_TELEGRAM_URL = "telegram_url";
    private static final String COL_TWITTER_URL = "twitter_url";
    private static final String COL_WHITEPAPER_URL = "whitepaper_url";
    private static final String COL_YOUTUBE_URL = "youtube_url";

    private static final String COL_DESCRIPTION = "description";
    /**
     * Stored as 1 or 0; buildQueryByTypeAndMinimum leaves out rows whose value is '1', so stale
     * currencies never reach the movers list.
     */
    private static final String COL_IS_STALE = "is_stale";

    // Abbreviation and name are bound as arguments, in that order.
    private static String buildWhereClause(Currency currency) {
        // The clause carries its own leading where keyword, so callers add it after a space and
        // must bind abbreviation and name in the args array.
        return "where " + COL_ABBREVIATION + "=?" + " and " + COL_NAME + "=?";
    }

    /**
     * Sets is_favorite to 1 or 0 from the Currency's flag on every row with the same abbreviation
     * and name, whatever its type. That flag is written into the SQL text while the two
     * identifying values are bound; any error is logged and dropped, so the caller is not told of
     * a failure.
     */
    public static void updateFavoriteStatus(Currency favorite, SQLiteDatabase db) {
        try {
            Log.d(TAG, "updateFavoriteStatus() called on currency: " + favorite);
            db.execSQL("update " + TABLE_NAME + " set " + COL_IS_FAVORITE + "=" + (favorite.getIsFavorite() ? 1 : 0) + " " + buildWhereClause(favorite),
                    new Object[]{favorite.getAbbreviation(), favorite.getName()});
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Turns off the favorite flag on every row that has it. Errors are logged and dropped, as in
     * updateFavoriteStatus.
     */
    public static void clearFavorites(SQLiteDatabase db) {
        try {
            db.execSQL("update " + TABLE_NAME + " set " + COL_IS_FAVORITE + "=0" + " where " + COL_IS_FAVORITE + "=1");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Merges the cache's currencies into the rows of one list type and blocks until the three
     * write tasks end. It returns false without touching the table when the cache date is null,
     * the list is empty or listType is empty. In both cases the callback gets listType. listType
     * must be non-null, because it is compared before the validity check runs.
     */
    public static boolean insertCurrencies(SQLiteDatabase db, String listType, CurrencyCache nomicsCurrencyCache, StringCallback callback) {
        Date currentLatestTimestamp = nomicsCurrencyCache.getDate();
        ArrayList<Currency> currencyList = nomicsCurrencyCache.getCurrencies();
        // True only for "cryptocurrencies", case ignored; each of the three tasks receives it.
        boolean isNewCryptoList = listType.equalsIgnoreCase("cryptocurrencies");
        if (currentLatestTimestamp != null && CollectionUtils.isNotEmpty(currencyList) && StringUtils.isNotEmpty(listType)) {
            Log.d(TAG, "insertNomicsCurrencies() called on currencyType: " + listType + " incomingCurrencyList to insert: " + currencyList.size());
            ExecutionTimer.startTimer();
            // Stored rows of this list type, keyed by Currency.hashCode, so a stored row counts as
            // the same currency as an incoming one only when their hash codes are equal.
            HashMap<Integer, Currency> dbListAsHashMap = getCurrencyMap(db, listType);
            ArrayList<Currency> cachedOldCurrenciesNoChanges = new ArrayList<>();
            ArrayList<Currency> newCurrencies = new ArrayList<>();
            HashMap<Currency, Currency> updatedCurrencies = new HashMap<>();
            for (Currency nomicsCurrency : currencyList) {
                int nomicsHashCode = nomicsCurrency.hashCode();
                // Staleness is set on each incoming currency before it is grouped, by comparing
                // its own price timestamp with the cache's latest date, so the tasks that write it
                // get the new flag.
                nomicsCurrency.setIsStale(Currency.isCurrencyStale(nomicsCurrency.getPriceTimestamp(), currentLatestTimestamp));
                if (dbListAsHashMap.containsKey(nomicsHashCode)) {
                    Currency originalNomicsCurrency = dbListAsHashMap.get(nomicsHashCode);
                    // Removing each match means that after the loop the map holds only stored rows
                    // the feed did not include. Example: feed [A, B] against stored {A, C} gives
                    // updated {A→stored A}, new [B] and unchanged [C].
                    dbListAsHashMap.remove(nomicsHashCode);
                    // Keyed by the incoming currency, with the stored row as the value, so the
                    // upsert task can see the old and the new data side by side.
                    updatedCurrencies.put(nomicsCurrency, originalNomicsCurrency);
                } else {
                    newCurrencies.add(nomicsCurrency);
                }
            }
            cachedOldCurrenciesNoChanges.addAll(dbListAsHashMap.values());
            // The three tasks share one database handle on a pool, so nothing sets which of them
            // writes first.
            ExecutorService executorService = ExecutorFactory.newThreadPool();
            executorService.execute(new ExistingCurrencyUpsertTask(db, updatedCurrencies, isNewCryptoList));
            executorService.execute(new ExistingCurrencyNoNewUpdateTask(db, cachedOldCurrenciesNoChanges, currentLatestTimestamp, isNewCryptoList));
            executorService.execute(new NewCurrencyInsertTask(db, newCurrencies, isNewCryptoList));
            // shutdown lets the queued tasks finish but takes no new ones. The wait after it
            // blocks the calling thread until all three end, or until 30000 seconds (about 8.3
            // hours) have passed.
            executorService.shutdown();
            try {
                executorService.awaitTermination(30000, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "insertNomicsCurrencies() - MAX WAIT TIME for thread pool encountered... shutdownNow()");
                executorService.shutdownNow();
                e.printStackTrace();
            }
            ExecutionTimer.endTimer("Nomics database insertion finished for currency type: " + listType);
            Log.d(TAG, "insertNomicsCurrencies() - All Database UPSERT threads for currency type: " + listType + " have shut down. Proceeding.");
            Log.d(TAG, "insertNomicsCurrencies() finished inserting currencies. Latest timestamp out of the full list of: " + currencyList.size() + " currencies is: " + currentLatestTimestamp);
            // The callback runs only after the wait, so a caller that reloads the list from it
            // sees the merged rows.
            callback.onResult(listType);
            return true;
        } else {
            Log.e(TAG, "insertNomicsCurrencies() failed because either the currentLatestTimestamp, currencyList, or currencyType is invalid.");
            // The callback is sent even on invalid input, so a caller waiting on it is never left
            // hanging.
            callback.onResult(listType);
            return false;
        }
    }

    /**
     * "favorites" selects every flagged row of either type, "cryptocurrencies" selects type 1, and
     * any other string, including a misspelling, selects type 0.
     */
    private static String buildQueryByType(String cryptoOrFiat) {
        return cryptoOrFiat.equalsIgnoreCase("favorites")
                ? "select * from " + TABLE_NAME +
                " where " + COL_IS_FAVORITE + "=1"
                : "select * from " + TABLE_NAME +
                " where " + COL_TYPE + "='" + (cryptoOrFiat.equalsIgnoreCase("cryptocurrencies") ? 1 : 0) + "'";
    }

    /**
     * Favorites ignore the minimum price, staleness and rank filters. For other types,
     * ("cryptocurrencies", 0.5) selects type 1 rows with price at least 0.5 that are not stale and
     * have a rank above 0.
     */
    private static String buildQueryByTypeAndMinimum(String cryptoOrFiat, double minimumValue) {
        return cryptoOrFiat.equalsIgnoreCase("favorites")
                ? "select * from " + TABLE_NAME +
                " where " + COL_IS_FAVORITE + "=1"
                : "select * from " + TABLE_NAME +
                " where " + COL_TYPE + "='" + (cryptoOrFiat.equalsIgnoreCase("cryptocurrencies") ? 1 : 0) + "'" +
                " and " + COL_PRICE + " >= '" + minimumValue + "'" +
                " and " + COL_IS_STALE + " != '1'" +
                " and " + COL_RANK + " > '0'";
    }

    /**
     * Returns the matching rows in the order the database gives, with no sorting. If a read
     * throws, the rows gathered so far are returned, so the result may be partial but is never
     * null.
     */
    public static ArrayList<Currency> getAllCurrenciesByTypeAndMinimum(SQLiteDatabase db,
                                                                       String cryptoOrFiat,
                                                                       double minimumValue) {
        Log.d(TAG, "getAllCurrenciesByType() called, getting: " + cryptoOrFiat + " minimumValue: " + minimumValue);
        ArrayList<Currency> toReturn = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = buildQueryByTypeAndMinimum(cryptoOrFiat, minimumValue);
            Log.d(TAG, "getAllCurrenciesByType() query:\n" + query);
            cursor = db.rawQuery(query, null);
            // On an empty result moveToFirst leaves isAfterLast true, so the loop never runs and
            // an empty list is returned.
            cursor.moveToFirst();
            Log.d(TAG, "res count: " + cursor.getCount());
            while (!cursor.isAfterLast()) {
                Currency newCurrency = readCurrency(cursor);
                // readCurrency returns null for a row it could not read; that row is skipped and
                // the loop goes on.
                if (newCurrency != null) {
                    toReturn.add(newCurrency);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return toReturn;
    }

    /**
     * Picks the snapshot held for the chosen period. Any value with no case here gives null, and
     * getMoversShakersList then skips that currency.
     */
    private static HistoricalPrice getHistoricalPrice(Currency currency, ChangePeriod chosenChangePeriod) {
        switch (chosenChangePeriod) {
            case HOURLY:
                return currency.getHistorical1H();
            case DAILY:
                return currency.getHistorical1D();
            case WEEKLY:
                return currency.getHistorical7D();
            case MONTHLY:
                return currency.getHistorical30D();
            case YEAR_TO_DATE:
                return currency.getHistoricalYTD();
            case LAST_365:
                return currency.getHistorical365D();
        }
        return null;
    }

    /**
     * Loads the ranked, non-stale cryptocurrencies priced at or above minimumPrice and sorts them
     * with SortManager's change comparator. It then keeps the first ten whose percent change has
     * the right sign. The sign test uses the percent even when byPercent is false. A change of
     * exactly zero counts as both a winner and a loser. Example: WINNERS over sorted percents [12,
     * 5, 0, -3] keeps 12, 5 and 0.
     */
    public static ArrayList<Currency> getMoversShakersList(SQLiteDatabase db,
                                                            ChangePeriod chosenChangePeriod,
                                                            double minimumPrice,
                                                            boolean byPercent,
                                                            MoverType typeOfMover) {
        Log.d(TAG, "getMoversShakersList() called, getting: " + typeOfMover + " and chosen time period: " + chosenChangePeriod);
        ArrayList<Currency> allCryptocurrenciesByPrice = getAllCurrenciesByTypeAndMinimum(db, "cryptocurrencies", minimumPrice);
        ArrayList<Currency> toReturn = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(allCryptocurrenciesByPrice)) {
            Collections.sort(allCryptocurrenciesByPrice, SortManager.createChangeComparator(chosenChangePeriod, byPercent, typeOfMover));
            // Only need 10 top winners/losers.
            for (int i = 0; toReturn.size() < 10 && i < allCryptocurrenciesByPrice.size(); i++) {
                Currency currency = allCryptocurrenciesByPrice.get(i);
                HistoricalPrice historicalPrice = getHistoricalPrice(currency, chosenChangePeriod);
                if (historicalPrice != null) {
                    double percentChange = historicalPrice.getPriceChangePercent();
                    // A typeOfMover other than WINNERS or LOSERS matches neither branch and adds
                    // nothing.
                    if ((typeOfMover == MoverType.WINNERS) && percentChange >= 0.00d) {
                        toReturn.add(currency);
                    } else if ((typeOfMover == MoverType.LOSERS) && percentChange <= 0.00d) {
                        toReturn.add(currency);
                    }
                }
            }
        }
        return toReturn;
    }

    /**
     * Writes the link and description columns of the row whose id matches, inside a transaction.
     * If the update throws, setTransactionSuccessful is skipped, so endTransaction in finally
     * rolls the change back.
     */
    public static void updateCurrencyMetaInformation(SQLiteDatabase database,
                                                      Currency currencyToUpdate) {
        Log.d(TAG, "updateCurrencyMetaInformation() called");
        try {
            ContentValues values = toMetadataContentValues(currencyToUpdate);
            database.beginTransaction();
            if (values.size() > 0) {
                // The id is written straight into the where clause. If no row has that id, nothing
                // changes and no error is raised.
                database.update(TABLE_NAME, values, COL_ID + " = " + currencyToUpdate.getId(), null);
            }
            database.setTransactionSuccessful();
            Log.d(TAG, "updateCurrencyMetaInformation() transaction successful. Finishing.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Puts all twelve metadata columns, each with whatever the getter returns. A null getter value
     * stores NULL and clears the stored column. If a getter throws partway, only the values
     * gathered so far are returned, so only those columns get updated.
     */
    private static ContentValues toMetadataContentValues(Currency nomicsCurrency) {
        Log.d(TAG, "getContentValuesForNomicsMetadataFetchUpdate() called. Currency: " + nomicsCurrency.toString());
        ContentValues contentValues = new ContentValues();

        try {
            contentValues.put(COL_WEBSITE_URL, nomicsCurrency.getWebsiteUrl());
            contentValues.put(COL_BLOG_URL, nomicsCurrency.getBlogUrl());
            contentValues.put(COL_DISCORD_URL, nomicsCurrency.getDiscordUrl());
            contentValues.put(COL_FACEBOOK_URL, nomicsCurrency.getFacebookUrl());
            contentValues.put(COL_GITHUB_URL, nomicsCurrency.getGithubUrl());
            contentValues.put(COL_MEDIUM_URL, nomicsCurrency.getMediumUrl());
            contentValues.put(COL_REDDIT_URL, nomicsCurrency.getRedditUrl());
            contentValues.put(COL_TELEGRAM_URL, nomicsCurrency.getTelegramUrl());
            contentValues.put(COL_TWITTER_URL, nomicsCurrency.getTwitterUrl());
            contentValues.put(COL_WHITEPAPER_URL, nomicsCurrency.getWhitepaperUrl());
            contentValues.put(COL_YOUTUBE_URL, nomicsCurrency.getYoutubeUrl());
            contentValues.put(COL_DESCRIPTION, nomicsCurrency.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        return contentValues;
    }

    /**
     * Builds a Currency from the row under the cursor without moving it, so the caller must
     * advance the cursor. It returns null when the cursor has no rows or when any column read or
     * parse throws. Type 1 means crypto; the stale and favorite flags are true only for 1.
     */
    private static Currency readCurrency(Cursor cursor) {
        try {
            if (cursor.getCount() > 0) {
                int id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
                String abbreviation = cursor.getString(cursor.getColumnIndex(COL_ABBREVIATION));
                double price = cursor.getDouble(cursor.getColumnIndex(COL_PRICE));
                boolean isCrypto = cursor.getInt(cursor.getColumnIndex(COL_TYPE)) == 1;
                String nomicsTimestamp = cursor.getString(cursor.getColumnIndex(COL_PRICE_TIMESTAMP));
                double circulatingSupply = cursor.getDouble(cursor.getColumnIndex(COL_CIRCULATING_SUPPLY));
                double maxSupply = cursor.getDouble(cursor.getColumnIndex(COL_MAX_SUPPLY));
                String logoUrl = cursor.getString(cursor.getColumnIndex(COL_LOGO_URL));
                double marketCap = cursor.getDouble(cursor.getColumnIndex(COL_MARKET_CAP));
                int rank = cursor.getInt(cursor.getColumnIndex(COL_RANK));
                double highValue = cursor.getDouble(cursor.getColumnIndex(COL_HIGH_VALUE));
                String highTimestamp = cursor.getString(cursor.getColumnIndex(COL_HIGH_TIMESTAMP));

                // Each period's blob is decoded on its own, so one period's snapshot can be
                // present while another is missing.
                HistoricalPrice historical1H = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_1H)));
                HistoricalPrice historical1D = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_1D)));
                HistoricalPrice historical7D = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_7D)));
                HistoricalPrice historical30D = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_30D)));
                HistoricalPrice historical365D = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_365D)));
                HistoricalPrice historicalYTD = ContentValuesUtils.deserializeHistoricalPrice(cursor.getBlob(cursor.getColumnIndex(COL_HISTORICAL_YTD)));

                String websiteUrl = cursor.getString(cursor.getColumnIndex(COL_WEBSITE_URL));
                String blogUrl = cursor.getString(cursor.getColumnIndex(COL_BLOG_URL));
                String discordUrl = cursor.getString(cursor.getColumnIndex(COL_DISCORD_URL));
                String facebookUrl = cursor.getString(cursor.getColumnIndex(COL_FACEBOOK_URL));
                String githubUrl = cursor.getString(cursor.getColumnIndex(COL_GITHUB_URL));
                String mediumUrl = cursor.getString(cursor.getColumnIndex(COL_MEDIUM_URL));
                String redditUrl = cursor.getString(cursor.getColumnIndex(COL_REDDIT_URL));
                String telegramUrl = cursor.getString(cursor.getColumnIndex(COL_TELEGRAM_URL));
                String twitterUrl = cursor.getString(cursor.getColumnIndex(COL_TWITTER_URL));
                String whitepaperUrl = cursor.getString(cursor.getColumnIndex(COL_WHITEPAPER_URL));
                String youtubeUrl = cursor.getString(cursor.getColumnIndex(COL_YOUTUBE_URL));
                String description = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION));
                boolean isStale = cursor.getInt(cursor.getColumnIndex(COL_IS_STALE)) == 1;
                boolean isFavorite = cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) == 1;

                Currency toReturn = new Currency();
                toReturn.setId(id);
                toReturn.setName(name);
                toReturn.setAbbreviation(abbreviation);
                toReturn.setPrice(price);
                toReturn.setIsCrypto(isCrypto);
                // Both timestamps are stored as text and turned back into dates by
                // DateUtils.parseTimestamp.
                toReturn.setPriceTimestamp(DateUtils.parseTimestamp(nomicsTimestamp));
                toReturn.setCirculatingSupply(circulatingSupply);
                toReturn.setMaxSupply(maxSupply);
                toReturn.setLogoUrl(logoUrl);
                toReturn.setMarketCap(marketCap);
                toReturn.setRank(rank);
                toReturn.setHighPrice(highValue);
                toReturn.setHighPriceTimestamp(DateUtils.parseTimestamp(highTimestamp));

                toReturn.setHistorical1H(historical1H);
                toReturn.setHistorical1D(historical1D);
                toReturn.setHistorical7D(historical7D);
                toReturn.setHistorical30D(historical30D);
                toReturn.setHistorical365D(historical365D);
                toReturn.setHistoricalYTD(historicalYTD);

                toReturn.setWebsiteUrl(websiteUrl);
                toReturn.setBlogUrl(blogUrl);
                toReturn.setDiscordUrl(discordUrl);
                toReturn.setFacebookUrl(facebookUrl);
                toReturn.setGithubUrl(githubUrl);
                toReturn.setMediumUrl(mediumUrl);
                toReturn.setRedditUrl(redditUrl);
                toReturn.setTelegramUrl(telegramUrl);
                toReturn.setTwitterUrl(twitterUrl);
                toReturn.setWhitepaperUrl(whitepaperUrl);
                toReturn.setYoutubeUrl(youtubeUrl);
                toReturn.setDescription(description);
                toReturn.setIsStale(isStale);
                toReturn.setIsFavorite(isFavorite);

                return toReturn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same read loop as getAllCurrenciesByTypeAndMinimum, then sorts with the comparator
     * for the list sort stored by SettingsTable. A failure in the read or the sort is printed, and
     * the rows gathered so far are returned.
     */
    public static ArrayList<Currency> getAllCurrenciesByType(SQLiteDatabase db,
                                                              String cryptoOrFiat) {
        Log.d(TAG, "getAllCurrenciesByType() called, getting: " + cryptoOrFiat);
        ArrayList<Currency> toReturn = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = buildQueryByType(cryptoOrFiat);
            Log.d(TAG, "getAllCurrenciesByType() query:\n" + query);
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            Log.d(TAG, "res count: " + cursor.getCount());
            while (!cursor.isAfterLast()) {
                Currency newCurrency = readCurrency(cursor);
                if (newCurrency != null) {
                    toReturn.add(newCurrency);
                }
                cursor.moveToNext();
            }
            Log.d(TAG, "getAllCurrenciesByType() done processing cursor res.");
            Collections.sort(toReturn, SortManager.createComparator(SettingsTable.getListSort(db)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty result is swapped for a new empty list and logged as an error, so callers
        // always get a list and never null.
        if (CollectionUtils.isNotEmpty(toReturn)) {
            Log.d(TAG, "db.getAllCurrenciesByType() for table: " + cryptoOrFiat + " size: " + toReturn.size());
        } else {
            Log.e(TAG, "db.getAllCurrenciesByType() for table: " + cryptoOrFiat + " == null or the size is 0 in db fetch.");
            toReturn = new ArrayList<>();
        }
        return toReturn;
    }

    /**
     * Returns the rows of one list type keyed by hash code, unsorted; insertCurrencies uses it for
     * matching. Two rows with the same hash code share one key, so the one read later replaces the
     * first.
     */
    public static HashMap<Integer, Currency> getCurrencyMap(SQLiteDatabase db, String cryptoOrFiat) {
        Log.d(TAG, "getCurrencyListAsHashMap() called");
        HashMap<Integer, Currency> toReturn = new HashMap<>();
        String query = buildQueryByType(cryptoOrFiat);
        Log.d(TAG, "getCurrencyListAsHashMap() query:\n" + query);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            Log.d(TAG, "res count: " + cursor.getCount());
            while (!cursor.isAfterLast()) {
                Currency newCurrency = readCurrency(cursor);
                if (newCurrency != null) {
                    int currencyHashCode = newCurrency.hashCode();
                    toReturn.put(currencyHashCode, newCurrency);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "db.getCurrencyListAsHashMap() for listType: " +
                cryptoOrFiat + " size: " + toReturn.size());
        return toReturn;
    }

    /**
     * A negative id returns null without a query. Otherwise it returns the row with that id, or
     * null when no row matches, because readCurrency sees an empty cursor.
     */
    public static Currency getCurrency(SQLiteDatabase db, int currencyId) {
        Log.d(TAG, "getCurrency() called. Attempting to fetch by ID: " + currencyId);
        Currency toReturn = null;
        if (currencyId >= 0) {
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_ID + " = " + currencyId;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(query, null);
                cursor.moveToFirst();
                toReturn = readCurrency(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return toReturn;
    }

}
