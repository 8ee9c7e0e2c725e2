/*
 * Exercises the currency catalog end to end inside MainNavigationActivity. Three cryptocurrencies
 * and two fiat currencies are stored before each test, and openCatalog starts the activity,
 * reports both price lists valid and opens the catalog from the drawer. showTab moves the picker's
 * ViewPager2 to one tab and returns that page's view, and helpers then lay out the tab's
 * RecyclerView and read the tickers of its rows, so each check works on what is drawn. Every
 * started activity controller is kept and torn down after the test, and the database is reset
 * before and after.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.change;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.MainNavigationActivity;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class CurrencyCatalogFragmentTest {
    private final Date now = new Date();
    /**
     * Collected so tearDown can pause, stop and destroy every activity, including one from a
     * second openCatalog in the same test.
     */
    private final List<ActivityController<MainNavigationActivity>> started = new ArrayList<>();
    private BaseCryptoConvertApplication app;
    private MainNavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        app = (BaseCryptoConvertApplication) RuntimeEnvironment.getApplication();
        CurrencyDbHelper db = CurrencyDbHelper.getInstance(app);
        db.getAppOpens();
        Currency bitcoin = currency("Bitcoin", "BTC", 40000, true, 1, now);
        // A 1-day change of 5 and of -3 is expected to show as "+5.00%" and "-3.00%" in the crypto
        // rows.
        bitcoin.setHistorical1D(change(5));
        Currency ether = currency("Ether", "ETH", 2000, true, 2, now);
        ether.setHistorical1D(change(-3));
        // Ranks 1, 2, 3 give the expected default order BTC, ETH, LTC.
        store("cryptocurrencies", bitcoin, ether, currency("Litecoin", "LTC", 90, true, 3, now));
        store("localcurrencies", currency("Euro", "EUR", 1.1, false, 0, now), currency("Pound", "GBP", 1.3, false, 0, now));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainNavigationActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        TestData.resetDatabase();
    }

    /** Starts the app with the stored lists, as the price service's answer leaves them, and opens the catalog from the drawer. */
    private void openCatalog() {
        started.add(Robolectric.buildActivity(MainNavigationActivity.class).setup());
        activity = started.get(started.size() - 1).get();
        // Delivers the validity result directly with both flags true, the pair the price service
        // broadcasts when both lists arrive, and idles so whatever the activity posts runs before
        // the drawer is used.
        activity.onValidityReceived(true, true);
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_currency_catalog, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row taps are debounced against the uptime clock, which starts near zero here. */
    private static void tap(View view) {
        // Each tap moves the clock on one second first, so two taps in one test are not taken for
        // a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The search filter runs on its own thread and publishes through the main looper. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 200 rounds of 10 ms, about two seconds; on timeout it returns quietly and
        // the following assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private Fragment picker() {
        return activity.getSupportFragmentManager().findFragmentByTag(FragmentTags.currencyPickerTag);
    }

    /** The page fragment of tab 0 favourites, 1 crypto, 2 fiat, once the pager has shown it. */
    private View showTab(int position) {
        ((ViewPager2) picker().requireView().findViewById(R.id.masterViewPager)).setCurrentItem(position, false);
        idle();
        // ViewPager2's fragment adapter tags each page fragment "f" followed by its item id, which
        // here equals the position. The page exists only after the pager has shown it, hence the
        // idle above.
        return picker().getChildFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private static RecyclerView list(View tab) {
        RecyclerView list = tab.findViewById(R.id.currency_picker_list);
        // Measuring and laying out by hand is needed because nothing draws in the test, and a
        // 2000-pixel height is tall enough for the few rows stored.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000); // lays out every row
        return list;
    }

    private static List<String> tickers(View tab) {
        RecyclerView list = list(tab);
        List<String> tickers = new ArrayList<>();
        // Children are read in layout order, so the returned list mirrors the order shown on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            tickers.add(((TextView) list.getChildAt(i).findViewById(R.id.currency_abbreviation)).getText().toString());
        }
        return tickers;
    }

    private static View row(View tab, String ticker) {
        // indexOf gives -1 for a ticker not shown, and getChildAt then returns null instead of a
        // row.
        return list(tab).getChildAt(tickers(tab).indexOf(ticker));
    }

    private static TextView dayChange(View row) {
        return row.findViewById(R.id.currency_24_change);
    }

    /** Picks an entry of the sort popup, which MenuPopupHelper shows in a window of its own. */
    private static void pickSortEntry(String title) {
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // The newest root window is taken to be the popup, since opening it adds a window after
        // the activity's own.
        ListView entries = findListView(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by their title text, and performItemClick with a null view still
            // runs the list's item click listener.
            if (title.equals(entries.getAdapter().getItem(i).toString())) {
                entries.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the sort menu");
    }

    private static ListView findListView(View view) {
        // Depth-first search: a ListView returns itself, any other leaf view returns null, and a
        // group returns the first ListView found among its children in order.
        if (view instanceof ListView || !(view instanceof ViewGroup)) {
            return view instanceof ListView ? (ListView) view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsListTheStoredCurrenciesAndRowsOpenExtendedInfoForCryptoOnly() {
        openCatalog();

        View favorites = showTab(0);
        assertTrue(tickers(favorites).isEmpty());
        // The favourites tab starts empty, and its empty message is shown instead of rows.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.currency_picker_empty_message_container).getVisibility());
        View crypto = showTab(1);
        assertEquals(Arrays.asList("BTC", "ETH", "LTC"), tickers(crypto));
        // "Market cap, descending" is the label of the default order.
        assertEquals("Market cap, descending", ((TextView) crypto.findViewById(R.id.currency_picker_sort)).getText().toString());
        assertEquals("+5.00%", dayChange(row(crypto, "BTC")).getText().toString());
        assertEquals("-3.00%", dayChange(row(crypto, "ETH")).getText().toString());

        tap(row(crypto, "ETH"));
        // Tapping a crypto row starts CurrencyInfoActivity with the tapped Currency as a
        // parcelable "currency" extra.
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("ETH", ((Currency) info.getParcelableExtra("currency")).getAbbreviation());

        View fiat = showTab(2);
        // GBP comes before EUR here although EUR was stored first.
        assertEquals(Arrays.asList("GBP", "EUR"), tickers(fiat));
        tap(row(fiat, "EUR"));
        // A fiat row starts no activity and shows a toast instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.extended_info_crypto_only_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRebuiltCatalogHoldsOnePickerThatStillLists() {
        openCatalog();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.nav_crypto_news);
        idle();
        nav.popBackStack();
        idle();
        // Navigating away and back and then recreating the activity restores its fragments.
        // Exactly one fragment tagged as the picker must remain, and it must still list the rows.
        started.get(0).recreate();
        activity = started.get(0).get();
        idle();

        long pickers = activity.getSupportFragmentManager().getFragments().stream().filter(f -> FragmentTags.currencyPickerTag.equals(f.getTag())).count();
        assertEquals(1, pickers);
        assertEquals(Arrays.asList("BTC", "ETH", "LTC"), tickers(showTab(1)));
    }

    @Test
    public void searchNarrowsByNameOrTickerAndSortReorders() throws Exception {
        openCatalog();
        View crypto = showTab(1);
        SearchView search = crypto.findViewById(R.id.search_view);

        // "coin" matches Bitcoin and Litecoin by name.
        search.setQuery("coin", false);
        idleUntil(() -> tickers(crypto).size() == 2);
        assertEquals(Arrays.asList("BTC", "LTC"), tickers(crypto));
        // "eth" matches the ticker ETH and the name Ether, so matching ignores case.
        search.setQuery("eth", false);
        idleUntil(() -> tickers(crypto).size() == 1);
        assertEquals(Arrays.asList("ETH"), tickers(crypto));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        idleUntil(() -> tickers(crypto).size() == 3);

        crypto.findViewById(R.id.sort_container).performClick();
        idle();
        // "Name, Z to A" over Litecoin, Ether and Bitcoin gives LTC, ETH, BTC.
        pickSortEntry("Name, Z to A");
        assertEquals("Sorted by Name, Z to A", ShadowToast.getTextOfLatestToast());
        assertEquals("Name, Z to A", ((TextView) crypto.findViewById(R.id.currency_picker_sort)).getText().toString());
        assertEquals(Arrays.asList("LTC", "ETH", "BTC"), tickers(crypto));
        // a later search keeps the chosen order
        search.setQuery("coin", false);
        idleUntil(() -> tickers(crypto).size() == 2);
        assertEquals(Arrays.asList("LTC", "BTC"), tickers(crypto));
    }

    @Test
    public void favouriteShowsInTheFavouritesTabAndSurvivesAReload() throws Exception {
        openCatalog();
        View crypto = showTab(1);
        row(crypto, "ETH").findViewById(R.id.favoriteToggle).performClick();
        // Idling lets the favourite change reach the other tabs before they are read.
        idle();

        View favorites = showTab(0);
        assertEquals(Arrays.asList("ETH"), tickers(favorites));
        assertEquals(View.GONE, favorites.findViewById(R.id.currency_picker_empty_message_container).getVisibility());

        // a new start of the app, whose lists load afresh from the database
        Field lists = BaseCryptoConvertApplication.class.getDeclaredField("currencyListManager");
        lists.setAccessible(true);
        lists.set(app, null);
        openCatalog();
        assertEquals(Arrays.asList("ETH"), tickers(showTab(0)));
        assertTrue(((ToggleButton) row(showTab(1), "ETH").findViewById(R.id.favoriteToggle)).isChecked());

        // unmarking it in the favourites tab empties that tab and clears the crypto row's toggle
        row(showTab(0), "ETH").findViewById(R.id.favoriteToggle).performClick();
        idle();
        assertTrue(tickers(showTab(0)).isEmpty());
        assertEquals(false, ((ToggleButton) row(showTab(1), "ETH").findViewById(R.id.favoriteToggle)).isChecked());
    }
}
