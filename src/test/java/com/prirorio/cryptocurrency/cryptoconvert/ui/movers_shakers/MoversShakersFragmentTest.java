/*
 * Robolectric tests for the movers and shakers screen, driven through the real activity. setUp
 * resets the database, stores six coins with known 30-day and 1-day changes, starts
 * MainNavigationActivity, reports both price lists as received and opens the screen from the
 * drawer menu. Each test then finds a tab page's list through helpers that resolve ViewPager2
 * pages by tag and collect tickers from laid-out rows. The tests assert ordering, filtering by
 * period and by minimum price, the expanding control panel and the locked metric options. The
 * database is reset again after each test so stored coins never carry over.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.change;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.MainNavigationActivity;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every row to be laid out.
@Config(application = BaseCryptoConvertApplication.class, qualifiers = "h800dp")
public class MoversShakersFragmentTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainNavigationActivity> controller;
    private MainNavigationActivity activity;
    /**
     * The screen's fragment, found as the nav host's primary navigation fragment; its child
     * fragment manager holds the tab pages.
     */
    private MoversShakersFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Cleared first so the coins stored below are the only ones the screen can load.
        TestData.resetDatabase();
        // 30D changes: C0..C4 priced 10..14, C5 cheap; C0 and C2 also moved over 1D.
        double[] monthly = {5, -3, 12, -8, 1, 20};
        ArrayList<Currency> coins = new ArrayList<>();
        for (int i = 0; i < monthly.length; i++) {
            // Coin i gets ticker Ci, rank i + 1 and price 10 + i (C0 = 10 up to C4 = 14), except
            // C5 at 0.5. C5's +20 over 30 days would lead the winners whenever the price floor
            // lets it in, so its absence from the default list shows the floor at work.
            Currency coin = currency("Coin" + i, "C" + i, i == 5 ? 0.5 : 10 + i, true, i + 1, new Date());
            coin.setHistorical30D(change(monthly[i]));
            if (i == 0 || i == 2) {
                // Only C0 (-2) and C2 (+3) get a 1-day change, so the daily winners list holds C2
                // alone and no coin has an hourly change.
                coin.setHistorical1D(change(i == 0 ? -2 : 3));
            }
            coins.add(coin);
        }
        // Stored before the activity is built so the screen's first load sees these coins.
        store("cryptocurrencies", coins.toArray(new Currency[0]));

        // Opened from the drawer once the start has both price lists.
        controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        activity = controller.get();
        activity.onValidityReceived(true, true);
        // Each step is followed by idle() so the posted navigation and fragment transactions
        // finish before the next one starts.
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_movers_shakers, 0);
        idle();
        // The cast fails at once if the drawer action did not land on this screen.
        fragment = (MoversShakersFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        TestData.resetDatabase();
    }

    private void idle() {
        // Runs the main looper with its clock moved on one second, so delayed posts run as well as
        // immediate ones before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View tab(int position) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, by
        // default the position; 0 is Winners and 1 is Losers, and a page not yet created gives
        // null and fails at getView.
        Fragment tab = fragment.getChildFragmentManager().findFragmentByTag("f" + position);
        return tab.getView();
    }

    private List<String> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.movers_list);
        List<String> tickers = new ArrayList<>();
        // A hidden list, the empty-message case, counts as no rows instead of reading old holders.
        if (list.getVisibility() != View.VISIBLE) {
            return tickers;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Needs every row laid out, because findViewHolderForAdapterPosition returns null for
            // rows that were not; the h800dp qualifier on the class makes the screen tall enough.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            tickers.add(((TextView) row.findViewById(R.id.mover_abbreviation)).getText().toString());
        }
        return tickers;
    }

    private void click(View tab, int id) {
        // Idles after the click so any reload it starts has rendered before rows() is read.
        tab.findViewById(id).performClick();
        idle();
    }

    @Test
    public void winnersListRisingCoinsFirstAndLosersFallingOnes() {
        View winners = tab(0);
        // Winners sorted by 30-day change, highest first: C2 (+12), C0 (+5), C4 (+1); C5 at 0.5
        // stays below the default price floor.
        assertEquals(Arrays.asList("C2", "C0", "C4"), rows(winners));
        RecyclerView list = winners.findViewById(R.id.movers_list);
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#1", ((TextView) top.findViewById(R.id.mover_rank)).getText().toString());
        assertEquals("+12.000%", ((TextView) top.findViewById(R.id.mover_percent_change)).getText().toString());
        assertEquals("(+$12.00)", ((TextView) top.findViewById(R.id.mover_amount_change)).getText().toString());

        TabLayout tabs = fragment.getView().findViewById(R.id.tab_layout);
        assertEquals("Losers", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        // Losers are ordered by the largest fall: C3 (-8) before C1 (-3).
        assertEquals(Arrays.asList("C3", "C1"), rows(tab(1)));
    }

    @Test
    public void rowOpensTheInfoScreenForThatCoin() {
        RecyclerView list = tab(0).findViewById(R.id.movers_list);
        // C2 is the top winner, so its row must launch the info screen with C2 parcelled as the
        // "currency" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("C2", ((Currency) opened.getParcelableExtra("currency")).getAbbreviation());
    }

    @Test
    public void anotherPeriodReloadsTheListOrShowsTheEmptyMessage() {
        View winners = tab(0);
        click(winners, R.id.movers_time_daily);
        // Over one day only C2 (+3) rose; C0 fell by 2 and belongs on the losers tab.
        assertEquals(Arrays.asList("C2"), rows(winners));

        click(winners, R.id.movers_time_hourly);
        assertTrue(rows(winners).isEmpty());
        // No coin has an hourly change, so the list is hidden and the empty message shows.
        assertEquals(View.VISIBLE, winners.findViewById(R.id.movers_empty_list_message).getVisibility());

        click(winners, R.id.movers_time_monthly);
        // Going back to monthly must bring the list back and hide the message again.
        assertEquals(Arrays.asList("C2", "C0", "C4"), rows(winners));
        assertEquals(View.GONE, winners.findViewById(R.id.movers_empty_list_message).getVisibility());
    }

    @Test
    public void minimumPriceFromTheSliderDropsCheaperCoinsOnTheNextLoad() {
        View winners = tab(0);
        // The title container toggles the control panel: the first click expands it, the second
        // collapses it.
        click(winners, R.id.movers_shakers_control_title_container);
        assertEquals(View.VISIBLE, winners.findViewById(R.id.movers_shakers_control_content_container).getVisibility());
        click(winners, R.id.movers_shakers_control_title_container);
        assertEquals(View.GONE, winners.findViewById(R.id.movers_shakers_control_content_container).getVisibility());

        ((Slider) winners.findViewById(R.id.movers_shakers_minimum_price_slider)).setValue(0);
        // The slider value is only applied when a period button reloads the list; setting it alone
        // changes nothing shown.
        click(winners, R.id.movers_time_monthly);
        // With a floor of 0, C5 (+20) comes first: C5, C2, C0, C4.
        assertEquals(Arrays.asList("C5", "C2", "C0", "C4"), rows(winners));

        ((Slider) winners.findViewById(R.id.movers_shakers_minimum_price_slider)).setValue(12);
        // The value label follows the slider at once, with two decimals.
        assertEquals("12.00", ((TextView) winners.findViewById(R.id.movers_shakers_minimum_price_value)).getText().toString());
        click(winners, R.id.movers_time_monthly);
        // A floor of 12 keeps C2 (12), C3 (13) and C4 (14), so the floor is inclusive; C3 fell,
        // which leaves C2 then C4.
        assertEquals(Arrays.asList("C2", "C4"), rows(winners));
    }

    @Test
    public void metricChoiceIsLockedAndItsApplyButtonShowsTheUpsell() {
        View winners = tab(0);
        // Percent change is the fixed metric: checked, both radio buttons disabled and the live
        // apply button hidden.
        assertTrue(((RadioButton) winners.findViewById(R.id.movers_shakers_metric_change_percent)).isChecked());
        assertFalse(winners.findViewById(R.id.movers_shakers_metric_change_percent).isEnabled());
        assertFalse(winners.findViewById(R.id.movers_shakers_metric_change_value).isEnabled());
        assertEquals(View.GONE, winners.findViewById(R.id.movers_shakers_apply_controls_button).getVisibility());

        // Clicking the disabled-style apply button shows the upsell description in a snackbar.
        click(winners, R.id.movers_shakers_apply_controls_disabled_button);
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.settings_upsell_description), snackbar.getText().toString());
    }
}
