/*
 * Drives the settings screen opened from the drawer and checks it against the database helper and
 * the in-memory currency lists. setUp resets the database and stores Bitcoin and Ether before it
 * builds the activity, so the lists manager holds those two. Each test then writes its own state
 * through the helper before calling show, so the screen reads that state when it is built. The
 * tests cover the shown defaults, a row's tooltip dialog, clearing favorites, resetting settings,
 * and the upgrade offer that pro rows give instead of edits.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.MainNavigationActivity;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class SettingsFragmentTest {

    /**
     * All three are set afresh in setUp for each test. lists is the manager taken from the
     * activity, so changes made through it are the ones the screen works with.
     */
    private MainNavigationActivity activity;
    private CurrencyDbHelper db;
    private CurrencyListManager lists;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        db = CurrencyDbHelper.getInstance(RuntimeEnvironment.getApplication());
        Date now = new Date();
        // The currencies must be stored before the activity is built, which is when the lists are
        // filled. As the assertions below expect, index 0 is Bitcoin and index 1 is Ether.
        store("cryptocurrencies", currency("Bitcoin", "BTC", 40000, true, 1, now), currency("Ether", "ETH", 2000, true, 2, now));
        activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        lists = BaseCryptoConvertApplication.currencyListManagerOf(activity);
    }

    @After
    public void tearDown() throws Exception {
        TestData.resetDatabase();
    }

    /** Opens settings from the drawer. */
    private View show() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The clear and reset links ignore a click within 400 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tests look up each settings row by id inside this container.
        return activity.findViewById(R.id.settings_pro_default_container);
    }

    /**
     * Every row has a view with the id settings_pro_value, so the search starts at the row's own
     * view to reach the right one.
     */
    private static String value(View root, int rowId) {
        return ((TextView) root.findViewById(rowId).findViewById(R.id.settings_pro_value)).getText().toString();
    }

    @Test
    public void showsTheStoredDefaults() {
        db.saveSelectedCurrency(lists.getCryptoCurrencies().get(1));
        db.saveAppMode(Screen.PORTFOLIO);
        // Stored before show so the screen reads them when it builds: Ether, Portfolio, and false
        // shown as Multi mode.
        db.setSingleMode(false);

        View root = show();
        assertEquals("Ether (ETH)", value(root, R.id.settings_pro_currency1));
        assertEquals("Portfolio", value(root, R.id.settings_pro_default_app_mode));
        assertEquals("Multi mode", value(root, R.id.settings_pro_calculator_mode));
        // This test sets neither the sort nor the multi-mode list, so these two lines check the
        // values shown when nothing is stored for them.
        assertEquals("Market cap, descending", value(root, R.id.settings_pro_list_sort));
        assertEquals("Favorites", value(root, R.id.settings_pro_multimode_list));
    }

    @Test
    public void aTooltipExplainsItsRow() {
        // The info tooltip inside the calculator mode row opens a dialog. ShadowDialog returns the
        // latest dialog so that its message can be read.
        show().findViewById(R.id.settings_pro_calculator_mode).findViewById(R.id.settings_pro_info_tooltip).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Single mode converts"));
    }

    @Test
    public void clearFavoritesEmptiesTheDatabaseAndTheListsInMemory() {
        // Adds a favorite before the screen opens, so clearing must empty both the database and
        // the in-memory lists.
        lists.addFavorite(activity, lists.getCryptoCurrencies().get(0));
        show();

        // This click counts only because show has already moved the looper clock past the link's
        // guard period.
        activity.findViewById(R.id.settings_pro_cta_clear_favorites).performClick();
        assertTrue(db.getCurrenciesByType("favorites").isEmpty());
        assertTrue(lists.getFavorites().isEmpty());
        assertEquals("Favorites cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRestoresTheDefaultsOnScreen() {
        // A non-default mode gives the reset a visible change: Movers & Shakers before it and
        // Price Calculator after it.
        db.saveAppMode(Screen.MOVERS_AND_SHAKERS);
        View root = show();
        assertEquals("Movers & Shakers", value(root, R.id.settings_pro_default_app_mode));

        // Reset writes CALCULATOR back and refreshes the same root view, so value(root, ...) sees
        // the new text without another call to show.
        activity.findViewById(R.id.settings_pro_cta_reset_settings).performClick();
        assertEquals(Screen.CALCULATOR, db.getAppMode());
        assertEquals("Price Calculator", value(root, R.id.settings_pro_default_app_mode));
        assertEquals("Settings reset to their defaults", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProRowOnlyOffersTheUpgrade() {
        db.saveSelectedCurrency(lists.getCryptoCurrencies().get(1));
        View root = show();

        // Taps on the pro rows, currency and sort, change nothing: both stay at Ether and the
        // market cap order, and a snackbar offers the upgrade instead.
        root.findViewById(R.id.settings_pro_currency1).findViewById(R.id.settings_pro_parent_container).performClick();
        root.findViewById(R.id.settings_pro_list_sort).findViewById(R.id.settings_pro_parent_container).performClick();
        // Lets the snackbar posted by the taps appear before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.settings_upsell_description), snackbar.getText().toString());
        assertEquals("ETH", db.getSelectedCurrency().getAbbreviation());
        assertEquals("Ether (ETH)", value(root, R.id.settings_pro_currency1));
        assertEquals("Market cap, descending", value(root, R.id.settings_pro_list_sort));

        // The snackbar's action opens the same pro URL as the upgrade button on the upsell screen.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(activity.getString(R.string.cryptoconvert_pro_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
