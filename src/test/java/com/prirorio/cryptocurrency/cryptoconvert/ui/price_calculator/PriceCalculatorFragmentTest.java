/*
 * Robolectric tests for the price calculator, the screen MainNavigationActivity shows by default
 * once both price lists are reported. setUp resets the database and settings, stores BTC at 40,000
 * and ETH at 2,000 as cryptocurrencies and EUR at 1.25 and GBP at 1.6 as fiat, and loads them into
 * the app's currency list manager. Tests then open the activity, type into slot 1, tap with a
 * clock advance, pick currencies from the picker's fiat tab and read single-mode fields,
 * multi-mode rows, the clipboard, toasts and started intents. Each expected value is the slot-1
 * price over the slot-2 price times the amount.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.MainNavigationActivity;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class PriceCalculatorFragmentTest {
    private CurrencyDbHelper db;
    private MainNavigationActivity activity;
    /**
     * The activity's root_layout, set by open(); all lookups for calculator views go through it.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        db = CurrencyDbHelper.getInstance(app);
        // Clears saved settings so each test sets its own mode and multi-mode list choice.
        db.clearSettings();
        // Counts an earlier open (the first read creates the row), so the start keeps the settings.
        db.getAppOpens();
        db.incrementAppOpens();
        Date now = new Date();
        // Pound's price is ten days older than the batch, so it is stored as stale.
        store("cryptocurrencies", currency("Bitcoin", "BTC", 40000, true, 1, now), currency("Ether", "ETH", 2000, true, 2, now));
        store("localcurrencies", currency("Euro", "EUR", 1.25, false, 0, now),
                currency("Pound", "GBP", 1.6, false, 0, new Date(now.getTime() - 10 * 86_400_000L)));
        // Loads the stored rows into the app-wide list manager before any activity starts, so the
        // first screen already has both lists.
        BaseCryptoConvertApplication.currencyListManagerOf(app).loadCurrencies(db);
    }

    @After
    public void tearDown() throws Exception {
        TestData.resetDatabase();
    }

    /**
     * Starts the app and hands it the price service's answer that both lists came back, so it
     * moves to its default screen, the calculator, taking currency 1 and 2 from the lists.
     */
    private void open() {
        // Called a second time within a test to get a fresh activity after a setting changes; the
        // earlier one is not destroyed.
        activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.onValidityReceived(true, true);
        idle();
        root = activity.findViewById(R.id.root_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps are debounced against the uptime clock, which starts near zero here. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void type(String amount) {
        ((EditText) root.findViewById(R.id.currency_1_value)).setText(amount);
        // Lets any posted update finish before values are read.
        idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads item 0 of the primary clip, the text copied last.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Lays a list out so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 480x2000 px size lays out every row of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private View multiModeRow(int position) {
        // Uses the child index as the position, which holds because the freshly laid-out list is
        // not scrolled.
        return laidOut(root.findViewById(R.id.multi_mode_list)).getChildAt(position);
    }

    /** The multi-mode rows as "ticker value". */
    private List<String> multiModeRows() {
        RecyclerView list = laidOut(root.findViewById(R.id.multi_mode_list));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.multimode_currency_abbreviation)).getText() + " "
                    + ((TextView) row.findViewById(R.id.multimode_currency_value)).getText());
        }
        return shown;
    }

    /** Opens the picker for currency 2 and taps the given ticker on the fiat tab. */
    private void pickCurrency2(String ticker) {
        tap(root.findViewById(R.id.currency_2_abbreviation_container));
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag(FragmentTags.currencyPickerTag);
        ((ViewPager2) picker.requireView().findViewById(R.id.masterViewPager)).setCurrentItem(2, false);
        idle();
        // Page 2 of the picker's pager is the fiat tab, whose page fragment is tagged f2.
        RecyclerView list = laidOut(picker.getChildFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.currency_picker_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares against the CharSequence from getText without building a
            // String.
            if (ticker.contentEquals(((TextView) row.findViewById(R.id.currency_abbreviation)).getText())) {
                tap(row.findViewById(R.id.currency_picker_item_row));
                return;
            }
        }
        // Fails the test when the ticker is not among the laid-out rows.
        throw new AssertionError(ticker + " not in the picker");
    }

    @Test
    public void typedAmountIsConvertedToCurrency2() {
        open();
        assertEquals("BTC", text(R.id.currency_1_abbreviation));
        assertEquals("ETH", text(R.id.currency_2_abbreviation));
        // 1 BTC at 40,000 over ETH at 2,000 = 20 ETH.
        assertEquals("20.00", text(R.id.currency_2_value));

        type("3");

        // 3 x 20 = 60.
        assertEquals("60.00", text(R.id.currency_2_value));
    }

    @Test
    public void swapExchangesTheCurrencies() {
        open();
        tap(root.findViewById(R.id.button_currency_swap));

        assertEquals("ETH", text(R.id.currency_1_abbreviation));
        assertEquals("Bitcoin", text(R.id.currency_2_name));
        // 1 ETH = 2,000 / 40,000 = 0.05 BTC; this small result shows eight decimals where 20
        // showed two.
        assertEquals("0.05000000", text(R.id.currency_2_value));
    }

    @Test
    public void currencyPickedForSlot2ChangesTheConversionAndClosesThePicker() {
        open();
        // Tapping a name while the picker is open opens no second one.
        tap(root.findViewById(R.id.currency_1_name_container));
        pickCurrency2("EUR");

        assertEquals("Euro", text(R.id.currency_2_name));
        // 40,000 / 1.25 = 32,000 EUR for 1 BTC.
        assertEquals("32,000.00", text(R.id.currency_2_value));
        // Picking a currency closes the picker.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FragmentTags.currencyPickerTag));
    }

    @Test
    public void stalePriceShowsItsButtonWhichOpensThePopup() {
        open();
        // ETH's price is current, so slot 2 starts without the stale button.
        assertEquals(View.GONE, root.findViewById(R.id.currency_2_is_stale).getVisibility());
        pickCurrency2("GBP");

        View stale = root.findViewById(R.id.currency_2_is_stale);
        // GBP is dated ten days (10 x 86,400,000 ms) before the batch, so its button shows.
        assertEquals(View.VISIBLE, stale.getVisibility());
        stale.performClick();
        idle();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // The popup is its own window, found as the last root view registered with
        // WindowManagerGlobal.
        View popup = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        assertEquals("Pound", ((TextView) popup.findViewById(R.id.stale_currency_name)).getText().toString());
    }

    @Test
    public void multiModeListsTheChosenListConvertedFromCurrency1() {
        // Multi mode is set to list the fiat currencies.
        db.saveMultiModeList(ListCategory.LOCALCURRENCY.toString());
        open();
        root.findViewById(R.id.mode_change_button).performClick();
        idle();

        assertEquals(View.GONE, root.findViewById(R.id.bottom_fragment_single_mode).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_fragment_multi_mode).getVisibility());
        // Each fiat row converts 1 BTC: 40,000 / 1.25 = 32,000 EUR and 40,000 / 1.6 = 25,000 GBP.
        assertEquals(Arrays.asList("EUR 32,000.00", "GBP 25,000.00"), multiModeRows());

        type("2");
        // Doubling the amount doubles every row.
        assertEquals(Arrays.asList("EUR 64,000.00", "GBP 50,000.00"), multiModeRows());
    }

    @Test
    public void copyPutsTheShownValueOnTheClipboard() {
        db.saveMultiModeList(ListCategory.LOCALCURRENCY.toString());
        open();
        root.findViewById(R.id.currency_2_value_copy).performClick();
        assertEquals("20.00", clipboard());

        root.findViewById(R.id.mode_change_button).performClick();
        idle();
        multiModeRow(0).findViewById(R.id.multimode_item_value_copy).performClick();
        // The copied value has no grouping separator, unlike the shown 32,000.00.
        assertEquals("32000.00", clipboard());
    }

    @Test
    public void cryptoRowOpensExtendedInfoWhileAFiatRowOnlyExplains() {
        db.saveMultiModeList(ListCategory.CRYPTOCURRENCY.toString());
        // Starts straight in multi mode with the crypto list, where row 1 is ETH.
        db.setSingleMode(false);
        open();
        tap(multiModeRow(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ETH", ((Currency) started.getParcelableExtra("currency")).getAbbreviation());

        db.saveMultiModeList(ListCategory.LOCALCURRENCY.toString());
        // The second activity reads the changed list; a fiat row shows a toast and starts nothing.
        open();
        tap(multiModeRow(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.extended_info_crypto_only_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnreadableAmountConvertsAsZero() {
        open();
        type("");
        assertEquals("0.00000000", text(R.id.currency_2_value));

        // Typing 3 first makes the zero below come from the unreadable text, not from a leftover
        // value.
        type("3");
        type("1.2.3");
        assertEquals("0.00000000", text(R.id.currency_2_value));
    }

    @Test
    public void emptyChosenListShowsTheEmptyMessage() {
        // Unlike the other multi-mode tests, no list choice is saved here, so multi mode has
        // nothing to show.
        db.setSingleMode(false);
        open();

        assertEquals(View.VISIBLE, root.findViewById(R.id.multi_mode_empty_message_container).getVisibility());
    }
}
