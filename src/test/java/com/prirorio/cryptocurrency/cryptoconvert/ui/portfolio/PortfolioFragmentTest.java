/*
 * Robolectric tests for the portfolio screen, run through MainNavigationActivity with six coins
 * stored in setUp, Bitcoin at 40,000 with a 1-day change of 1000 down to Dogecoin at 0.1. Each
 * test calls open() to start the activity and reach Portfolio from the drawer, then drives the
 * add/edit panel, the currency picker, confirmation dialogs and the display bottom sheet through
 * small helpers that click, idle the main looper and lay out RecyclerViews so their rows exist.
 * Assertions check both the rendered text and the holdings read back from CurrencyDbHelper, so a
 * change must reach storage as well as the screen. tearDown destroys the activity and resets the
 * database.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.change;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class PortfolioFragmentTest {
    private BaseCryptoConvertApplication app;
    /**
     * The helper instance for the application, read by stored() so tests check what the screen
     * actually saved.
     */
    private CurrencyDbHelper db;
    /**
     * Set only by open(); every test calls open() first because tearDown pauses the controller
     * unconditionally.
     */
    private ActivityController<MainNavigationActivity> controller;
    private MainNavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset before storing so holdings from earlier tests are gone.
        TestData.resetDatabase();
        app = (BaseCryptoConvertApplication) RuntimeEnvironment.getApplication();
        db = CurrencyDbHelper.getInstance(app);
        Date now = new Date();
        Currency bitcoin = currency("Bitcoin", "BTC", 40000, true, 1, now);
        // Only Bitcoin has a 1-day change, so the portfolio's today figure comes from Bitcoin
        // alone.
        bitcoin.setHistorical1D(change(1000));
        // Ranks run 1 to 6 in the order listed; the tests expect successive adds to take BTC, ETH,
        // LTC, XRP and ADA in turn.
        store("cryptocurrencies", bitcoin, currency("Ether", "ETH", 2000, true, 2, now),
                currency("Litecoin", "LTC", 90, true, 3, now), currency("Ripple", "XRP", 1, true, 4, now),
                currency("Cardano", "ADA", 0.5, true, 5, now), currency("Dogecoin", "DOGE", 0.1, true, 6, now));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        TestData.resetDatabase();
    }

    /** Starts the app, hands it the prices' arrival and opens Portfolio from the drawer. */
    private void open() {
        controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        activity = controller.get();
        activity.onValidityReceived(true, true);
        idle();
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_portfolio, 0);
        idle();
        // Fails early if the drawer did not reach the Portfolio destination, before any step
        // relies on its views.
        assertEquals(R.id.nav_portfolio, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    private static void idle() {
        // Runs only tasks that are due now, without moving the clock; where a delayed post must
        // run, the tests call idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        // Searches the whole activity window, so an id used both in the list and in the panel
        // resolves to the first match; addBitcoinAgain works around this.
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment byTag(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A closed panel stays known to the fragment manager through the back stack, but not added. */
    private boolean panelOpen() {
        Fragment panel = byTag(FragmentTags.portfolioAddEditPopupTag);
        return panel != null && panel.isAdded();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Fills the open panel and saves; a null buy price leaves its box unticked. */
    private void save(String amount, String buyPrice) {
        ((EditText) view(R.id.portfolio_currency_amount_owned_value)).setText(amount);
        if (buyPrice != null) {
            // The box is clicked, not set, so each call with a buy price toggles it; the tests
            // pass a price at most once per open panel.
            click(R.id.portfolio_enable_avg_price);
            ((EditText) view(R.id.portfolio_currency_average_price_value)).setText(buyPrice);
        }
        click(R.id.button_portfolio_currency_save);
    }

    private void add(String amount, String buyPrice) {
        // The panel opens with a coin already chosen, so add() never visits the picker.
        click(R.id.portfolio_add_new);
        save(amount, buyPrice);
    }

    /** Opens the panel, taps the top coin (Bitcoin) on the shared picker's crypto tab and saves. */
    private void addBitcoinAgain(String amount, String buyPrice) {
        click(R.id.portfolio_add_new);
        // Rows carry the same id, so the panel's own currency button is looked up in the panel.
        byTag(FragmentTags.portfolioAddEditPopupTag).requireView().findViewById(R.id.portfolio_currency_container).performClick();
        idle();
        Fragment picker = byTag(FragmentTags.currencyPickerTag);
        ((ViewPager2) picker.requireView().findViewById(R.id.masterViewPager)).setCurrentItem(1, false);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 is the top-ranked coin, Bitcoin.
        row(picker.getChildFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.currency_picker_list), 0).performClick();
        idle();
        // Picking closes the picker and writes the choice back into the panel.
        assertNull(byTag(FragmentTags.currencyPickerTag));
        assertEquals("BTC", text(R.id.portfolio_currency_code));
        save(amount, buyPrice);
    }

    /**
     * Clicks a button of the newest AlertDialog; the tests pass BUTTON_NEGATIVE or BUTTON_POSITIVE
     * to answer the merge and delete prompts.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Forces a 480x2000 px measure and layout so the list creates a holder for every row;
        // without this pass the holder lookup can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position) {
        return row(view(R.id.portfolio_currencies_list), position);
    }

    private List<String> rowValues() {
        List<String> values = new ArrayList<>();
        // One value per adapter item; row() lays the list out again on each call, so every holder
        // stays present.
        for (int i = 0; i < ((RecyclerView) view(R.id.portfolio_currencies_list)).getAdapter().getItemCount(); i++) {
            values.add(((TextView) row(i).findViewById(R.id.portfolio_currency_value)).getText().toString());
        }
        return values;
    }

    private List<PortfolioCurrency> stored() {
        return db.getPortfolioItems();
    }

    @Test
    public void addingTwoHoldingsShowsThemWithTotals() {
        open();
        // No holdings yet, so the empty message shows.
        assertEquals(View.VISIBLE, view(R.id.portfolio_empty_list_message).getVisibility());

        // The panel starts on the largest coin not held yet: Bitcoin, then Ether.
        add("2", "30000");
        assertFalse(panelOpen());
        add("10", null);

        assertEquals(View.GONE, view(R.id.portfolio_empty_list_message).getVisibility());
        // BTC 2 x 40,000 = 80,000 and ETH 10 x 2,000 = 20,000, in that order.
        assertEquals(Arrays.asList("$80,000.00", "$20,000.00"), rowValues());
        assertEquals("$100,000.00", text(R.id.portfolio_total_value));
        // Today: 2 BTC x 1000 = +2,000, which as a share of yesterday's 98,000 (100,000 - 2,000)
        // is 2.04%.
        assertEquals("+ $2,000.00 (2.04%) today", text(R.id.portfolio_24h_change));
        // All time counts only holdings with a buy price: BTC now 80,000 minus 2 x 30,000 =
        // +20,000, which is 25% of 60,000; ETH was saved without one.
        assertEquals("+ $20,000.00 (25.00%) all time", text(R.id.portfolio_all_change));
        assertEquals(2, stored().size());

        // The all-time tooltip opens a dialog.
        click(R.id.portfolio_all_change_tooltip);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A crypto row opens the extended info screen for its coin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("BTC", ((Currency) info.getParcelableExtra("currency")).getAbbreviation());
    }

    @Test
    public void aHeldCurrencyIsAddedToAtTheWeightedCostOrReplaced() {
        open();
        add("2", "30000");

        // BTC is held already, so saving it again asks whether to add to the holding or replace
        // it.
        addBitcoinAgain("1", "45000");
        // Negative adds: 2 + 1 = 3 coins at (2 x 30,000 + 1 x 45,000) / 3 = 35,000, and the total
        // becomes 3 x 40,000.
        answer(DialogInterface.BUTTON_NEGATIVE);
        PortfolioCurrency bitcoin = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals(3, bitcoin.getAmountOwned(), 1e-9);
        assertEquals(35000, bitcoin.getAveragePurchasePrice(), 1e-9);
        assertEquals("$120,000.00", text(R.id.portfolio_total_value));

        addBitcoinAgain("5", "41000");
        // Positive replaces: the holding becomes exactly 5 at 41,000, worth 5 x 40,000 = 200,000.
        answer(DialogInterface.BUTTON_POSITIVE);
        bitcoin = stored().get(0);
        assertEquals(5, bitcoin.getAmountOwned(), 1e-9);
        assertEquals(41000, bitcoin.getAveragePurchasePrice(), 1e-9);
        assertEquals(Arrays.asList("$200,000.00"), rowValues());
    }

    @Test
    public void editModeDeletesTheSelectedHoldingAfterConfirming() {
        open();
        add("2", null);
        add("10", null);

        // Edit mode renames the button to Done and shows the trash button.
        click(R.id.portfolio_edit);
        assertEquals("Done", text(R.id.portfolio_edit));
        // With nothing selected, trash only shows a toast.
        click(R.id.portfolio_trash);
        assertEquals("Select the holdings to delete first.", ShadowToast.getTextOfLatestToast());

        // A tap on a row's body selects it too, and the choice outlasts a rebind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(1).performClick();
        ((RecyclerView) view(R.id.portfolio_currencies_list)).getAdapter().notifyDataSetChanged();
        // The rebind forced just above proves the checked state is kept outside the row views.
        assertTrue(((CheckBox) row(1).findViewById(R.id.portfolio_currency_checkbox)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap on the body deselects ETH again.
        row(1).performClick();

        // Selecting BTC by its checkbox leaves exactly one item selected.
        row(0).findViewById(R.id.portfolio_currency_checkbox).performClick();
        assertEquals("(1) selected", text(R.id.portfolio_selected_count));
        click(R.id.portfolio_trash);
        // Confirming deletes BTC and leaves edit mode, so the button reads Edit and trash is
        // hidden.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, stored().size());
        assertEquals("ETH", stored().get(0).getCurrency().getAbbreviation());
        assertEquals(Arrays.asList("$20,000.00"), rowValues());
        assertEquals("Edit", text(R.id.portfolio_edit));
        assertEquals(View.GONE, view(R.id.portfolio_trash).getVisibility());
    }

    @Test
    public void editingAHoldingChangesItsAmount() {
        open();
        add("2", null);
        click(R.id.portfolio_edit);
        // The row's edit button, reached in edit mode, reopens the panel filled with the stored
        // amount.
        row(0).findViewById(R.id.portfolio_currency_edit).performClick();
        idle();
        assertEquals("Edit holding", text(R.id.portfolio_currency_title));
        assertEquals("2.00", text(R.id.portfolio_currency_amount_owned_value));

        save("0.5", null);
        // 0.5 x 40,000 = 20,000.
        assertEquals(0.5, stored().get(0).getAmountOwned(), 1e-9);
        assertEquals("$20,000.00", text(R.id.portfolio_total_value));
    }

    @Test
    public void theSixthHoldingIsRefusedWithTheUpsell() {
        open();
        // Five adds take the five largest coins in turn and fill the free limit.
        for (int i = 0; i < 5; i++) {
            add("1", null);
        }
        click(R.id.portfolio_add_new);

        assertFalse(panelOpen());
        assertEquals(5, stored().size());
        // The snackbar's text and action views carry Material's own ids, not the app's.
        View bar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("The free version tracks up to 5 holdings. Upgrade to Pro for more.", ((TextView) bar).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent pro = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        // The action opens the Pro URL from resources with ACTION_VIEW, started through the
        // application.
        assertEquals(app.getString(R.string.cryptoconvert_pro_url), pro.getDataString());
    }

    @Test
    public void aDisplayChoiceChangesWhatEachRowShows() {
        open();
        add("2", "30000");
        add("10", null);

        click(R.id.portfolio_holdings_menu);
        Fragment sheet = byTag(FragmentTags.portfolioDisplayControlBottomSheetTag);
        // Item 4 of the sheet's choice list is Total gain/loss; the label check guards against the
        // order changing.
        View totalGainLoss = row(sheet.requireView().findViewById(R.id.portfolio_bottom_sheet_choice_list), 4);
        assertEquals("Total gain/loss", ((TextView) totalGainLoss.findViewById(R.id.portfolio_display_choice_item_label)).getText().toString());
        totalGainLoss.performClick();
        idle();

        assertNull(byTag(FragmentTags.portfolioDisplayControlBottomSheetTag));
        // Picking a choice also closes the sheet. BTC gain 80,000 - 60,000 = +20,000; ETH has no
        // buy price, so N/A.
        assertEquals(Arrays.asList("+$20,000.00", "N/A"), rowValues());
        TextView gain = row(0).findViewById(R.id.portfolio_currency_value);
        assertEquals(app.getResources().getColor(R.color.percent_change_positive), gain.getCurrentTextColor());
    }

    @Test
    public void withNoCryptoListThePanelOpensAndSavesNothingUntilACurrencyIsPicked() {
        open();
        // Empties the in-memory crypto list, so the panel opens with no currency chosen.
        BaseCryptoConvertApplication.currencyListManagerOf(app).getCryptoCurrencies().clear();
        click(R.id.portfolio_add_new);
        save("1", null);

        assertTrue(panelOpen());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void anOpenPanelOrSheetClosesWhenTheScreenIsRebuilt() {
        open();
        click(R.id.portfolio_add_new);
        // A recreated activity must not restore the panel, and adding must still work on the new
        // instance.
        controller.recreate();
        activity = controller.get();
        idle();
        assertFalse(panelOpen());
        add("2", null);
        assertEquals(1, stored().size());

        click(R.id.portfolio_holdings_menu);
        controller.recreate();
        activity = controller.get();
        idle();
        assertNull(byTag(FragmentTags.portfolioDisplayControlBottomSheetTag));
    }

    @Test
    public void anEmptyAmountShowsTheErrorAndSavesNothing() {
        open();
        click(R.id.portfolio_add_new);
        save("", null);

        // An empty amount shows its error and keeps the panel open.
        assertEquals(View.VISIBLE, view(R.id.portfolio_error_amount_owned).getVisibility());
        assertTrue(panelOpen());
        assertTrue(stored().isEmpty());

        // A ticked buy price box needs a price too.
        save("1", "");
        assertEquals(View.GONE, view(R.id.portfolio_error_amount_owned).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.portfolio_error_average_price).getVisibility());
        assertTrue(stored().isEmpty());
    }
}
