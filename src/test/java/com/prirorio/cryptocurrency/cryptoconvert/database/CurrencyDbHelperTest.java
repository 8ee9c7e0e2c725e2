/*
 * Tests the currency database helper on a real SQLite file under Robolectric. The helper singleton
 * is discarded before and after each test, and the settings are cleared. Lists are stored through
 * insertCurrencies, and the insert callback records each list type. Some tests read lists back
 * through a new CurrencyListManager. Others check merging across fetches, favourites, settings,
 * portfolio rows, movers, counters and an upgrade from a version-3 file.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.change;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.tickers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.ChangePeriod;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.MoverType;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CurrencyDbHelperTest {

    /**
     * A fixed date keeps the stored timestamps and the six-day offset below the same on every run.
     */
    private final Date now = new Date(1_700_000_000_000L);
    private Context context;
    private CurrencyDbHelper db;
    /**
     * Collects the list type passed to each insert callback, including those from inserts that
     * store nothing.
     */
    private final List<String> stored = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        db = CurrencyDbHelper.getInstance(context);
        db.clearSettings();
    }

    @After
    public void tearDown() throws Exception {
        TestData.resetDatabase();
    }

    /**
     * Returns the helper's own result, which is false when nothing was stored.
     */
    private boolean store(String listType, Date date, Currency... currencies) {
        CurrencyCache cache = new CurrencyCache();
        cache.setCurrencies(new ArrayList<>(Arrays.asList(currencies)));
        cache.setDate(date);
        return db.insertCurrencies(listType, cache, stored::add);
    }

    /**
     * Reads from the database each time, so the assertions see what was persisted rather than
     * earlier in-memory state.
     */
    private CurrencyListManager loaded() {
        CurrencyListManager lists = new CurrencyListManager();
        lists.loadCurrencies(db);
        return lists;
    }

    @Test
    public void fetchedListsAreStoredAndLoadedBackByType() {
        // ETH is stored before BTC, so the expected order BTC, ETH (40,000,000 over 2,000,000
        // market cap) can only come from sorting.
        assertTrue(store("cryptocurrencies", now, currency("Ether", "ETH", 2000, true, 2, now), currency("Bitcoin", "BTC", 40000, true, 1, now)));
        assertTrue(store("localcurrencies", now, currency("Euro", "EUR", 1.1, false, 0, now), currency("Pound", "GBP", 1.3, false, 0, now)));

        CurrencyListManager lists = loaded();
        assertEquals(Arrays.asList("cryptocurrencies", "localcurrencies"), stored);
        // crypto by market cap, fiat by value, both descending
        assertEquals(Arrays.asList("BTC", "ETH"), tickers(lists.getCryptoCurrencies()));
        // GBP at 1.3 comes before EUR at 1.1.
        assertEquals(Arrays.asList("GBP", "EUR"), tickers(lists.getLocalCurrencies()));
        assertFalse(lists.getLocalCurrencies().get(0).getIsCrypto());
        assertTrue(lists.getFavorites().isEmpty());
    }

    @Test
    public void aLaterFetchUpdatesMatchedRowsMarksMissingOnesStaleAndInsertsNewOnes() {
        store("cryptocurrencies", now, currency("Bitcoin", "BTC", 40000, true, 1, now), currency("Ether", "ETH", 2000, true, 2, now));
        // The second fetch is dated six days after the first.
        Date later = new Date(now.getTime() + TimeUnit.DAYS.toMillis(6));
        Currency bitcoin = currency("Bitcoin", "BTC", 45000, true, 1, later);
        bitcoin.setHighPriceTimestamp(later);
        // This fetch updates BTC, leaves ETH out and adds LTC.
        store("cryptocurrencies", later, bitcoin, currency("Litecoin", "LTC", 90, true, 3, later));

        List<Currency> crypto = db.getCurrenciesByType("cryptocurrencies");
        // ETH is kept and marked stale rather than deleted, so three rows remain.
        assertEquals(3, crypto.size());
        for (Currency currency : crypto) {
            switch (currency.getAbbreviation()) {
                case "BTC":
                    assertEquals(45000, currency.getPrice(), 0);
                    // the first high date it gets is stored
                    assertEquals(later, currency.getHighPriceTimestamp());
                    assertFalse(currency.getIsStale());
                    break;
                case "ETH":
                    assertTrue(currency.getIsStale());
                    break;
                default:
                    assertEquals("LTC", currency.getAbbreviation());
            }
        }
    }

    @Test
    public void anEmptyOrUndatedCacheStoresNothingButStillCallsBack() {
        // The first insert has an empty list and the second has a null date. Both return false,
        // but both still call back, so stored holds two entries.
        assertFalse(store("cryptocurrencies", now));
        assertFalse(store("cryptocurrencies", null, currency("Bitcoin", "BTC", 1, true, 1, now)));
        assertEquals(2, stored.size());
        assertTrue(db.getCurrenciesByType("cryptocurrencies").isEmpty());
    }

    @Test
    public void favouritesAreSavedAndCleared() {
        store("cryptocurrencies", now, currency("Bitcoin", "BTC", 40000, true, 1, now), currency("Ether", "ETH", 2000, true, 2, now));
        CurrencyListManager lists = loaded();
        // Index 1 is ETH, because the list is sorted by market cap.
        lists.addFavorite(context, lists.getCryptoCurrencies().get(1));
        assertEquals(Arrays.asList("ETH"), tickers(loaded().getFavorites()));

        db.clearFavorites();
        assertTrue(loaded().getFavorites().isEmpty());
    }

    @Test
    public void settingsAreSavedReadBackAndReset() {
        store("cryptocurrencies", now, currency("Bitcoin", "BTC", 40000, true, 1, now));
        store("localcurrencies", now, currency("Euro", "EUR", 1.1, false, 0, now));
        CurrencyListManager lists = loaded();

        db.saveListSort(SortOrder.NAME_ASC);
        db.saveAppMode(Screen.PORTFOLIO);
        db.saveMultiModeList(ListCategory.LOCALCURRENCY.toString());
        db.saveSelectedCurrency(lists.getCryptoCurrencies().get(0));
        db.saveDefaultCurrency(lists.getLocalCurrencies().get(0));
        db.setSingleMode(false);

        assertEquals(SortOrder.NAME_ASC, db.getListSort());
        assertEquals(Screen.PORTFOLIO, db.getAppMode());
        assertEquals(ListCategory.LOCALCURRENCY, db.getMultiModeList());
        assertEquals("BTC", db.getSelectedCurrency().getAbbreviation());
        assertEquals("EUR", db.getDefaultCurrency().getAbbreviation());
        assertFalse(db.isSingleMode());

        db.clearSettings();
        // Clearing the settings brings back the defaults.
        assertEquals(SortManager.DEFAULT_SORT_ORDER, db.getListSort());
        assertEquals(Screen.CALCULATOR, db.getAppMode());
        assertEquals(ListCategory.FAVORITES, db.getMultiModeList());
        assertEquals(1.0, db.getCurrencyValue(), 0);
        assertTrue(db.isSingleMode());
    }

    @Test
    public void portfolioItemsAreAddedEditedAndDeleted() {
        store("cryptocurrencies", now, currency("Bitcoin", "BTC", 40000, true, 1, now));
        Currency bitcoin = loaded().getCryptoCurrencies().get(0);
        PortfolioCurrency holding = new PortfolioCurrency();
        holding.setCurrency(bitcoin);
        holding.setAmountOwned(2);
        db.savePortfolioItem(holding);
        // The value owned is 2 × 40000 = 80000.
        assertEquals(80000, db.getPortfolioItems().get(0).getValueOwned(), 0);

        holding.setAmountOwned(3);
        holding.setAveragePurchasePrice(35000);
        db.updatePortfolioItem(holding);
        // A portfolio item is looked up by its currency's id.
        PortfolioCurrency saved = db.getPortfolioItem(bitcoin.getId());
        assertEquals(3, saved.getAmountOwned(), 0);
        assertEquals(35000, saved.getAveragePurchasePrice(), 0);
        assertEquals("BTC", saved.getCurrency().getAbbreviation());

        db.deletePortfolioItem(holding);
        assertTrue(db.getPortfolioItems().isEmpty());
        assertNull(db.getPortfolioItem(bitcoin.getId()));
    }

    @Test
    public void moversAreTheTopRisingOrFallingCoinsAboveTheMinimumPrice() {
        List<Currency> coins = new ArrayList<>();
        double[] changes = {5, -3, 12, -8, 1};
        for (int i = 0; i < changes.length; i++) {
            // Coins C0 to C4 have ranks 1 to 5. Their prices are 10, 11, 12 and 13, except C4 at
            // 0.5.
            Currency coin = currency("Coin" + i, "C" + i, i == 4 ? 0.5 : 10 + i, true, i + 1, now);
            coin.setHistorical30D(change(changes[i]));
            coins.add(coin);
        }
        // UNR rises 40 %, the most of all, but has rank 0 and never appears in the results.
        Currency noRank = currency("Unranked", "UNR", 50, true, 0, now);
        noRank.setHistorical30D(change(40));
        coins.add(noRank);
        store("cryptocurrencies", now, coins.toArray(new Currency[0]));

        // The winners with a minimum price of 1 are C2 (+12) and then C0 (+5). C4 (+1) is left out
        // by its 0.5 price.
        assertEquals(Arrays.asList("C2", "C0"), tickers(db.getMoversShakers(ChangePeriod.MONTHLY, 1, true, MoverType.WINNERS)));
        assertEquals(Arrays.asList("C3", "C1"), tickers(db.getMoversShakers(ChangePeriod.MONTHLY, 1, true, MoverType.LOSERS)));
        // Lowering the minimum to 0.1 lets C4 in, in last place.
        assertEquals(Arrays.asList("C2", "C0", "C4"), tickers(db.getMoversShakers(ChangePeriod.MONTHLY, 0.1, true, MoverType.WINNERS)));
        // Only 30-day changes were set, so the daily list is empty.
        assertTrue(db.getMoversShakers(ChangePeriod.DAILY, 0.1, true, MoverType.WINNERS).isEmpty());
    }

    @Test
    public void openAndActionCountersCountSeparately() {
        assertEquals(0, db.getAppOpens());
        db.incrementAppOpens();
        db.incrementAppActions();
        db.incrementAppActions();
        assertEquals(1, db.getAppOpens());
        assertEquals(2, db.getAppActions());

        // Resetting the actions leaves the open counter at 1.
        db.resetAppActions();
        assertEquals(0, db.getAppActions());
        assertEquals(1, db.getAppOpens());
    }

    @Test
    public void aVersionThreeDatabaseUpgradesToTablesThatTakeDescriptionsAndAppMode() throws Exception {
        // The helper is released first, so the file can be deleted and rebuilt underneath it.
        TestData.resetDatabase();
        context.deleteDatabase("Currencies.db");
        // Builds a version-3 file whose tables have only one column each.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Currencies.db"), null);
        old.execSQL("create table cryptocurrencies(name text)");
        old.execSQL("create table settings(displayMode integer)");
        old.setVersion(3);
        old.close();

        // The new helper opens the version-3 file. The saves and reads below only succeed if it
        // has added the columns that the app mode and description need.
        db = CurrencyDbHelper.getInstance(context);
        db.clearSettings();
        db.saveAppMode(Screen.SETTINGS);
        assertEquals(Screen.SETTINGS, db.getAppMode());
        store("cryptocurrencies", now, currency("Bitcoin", "BTC", 40000, true, 1, now));
        Currency bitcoin = db.getCurrenciesByType("cryptocurrencies").get(0);
        bitcoin.setDescription("digital cash");
        db.saveCurrencyMetadata(bitcoin);
        assertEquals("digital cash", db.getCurrenciesByType("cryptocurrencies").get(0).getDescription());
    }
}
