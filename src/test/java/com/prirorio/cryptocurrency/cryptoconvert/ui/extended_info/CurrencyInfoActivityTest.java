/*
 * Checks CurrencyInfoActivity for a coin from the stored list: its header values, the links it
 * shows, the request it makes for missing links and the holding panel for an owned coin. setUp
 * stores Bitcoin and Ether and loads the application's own CurrencyListManager from the database,
 * so the tests pass in the same Currency objects the activity writes back to. open starts the
 * activity with the coin as a parcelable extra and idles the main looper, and hold writes a
 * PortfolioCurrency to the database.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.change;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.network.PriceApiStandIn;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info.NomicsExtendedCurrencyInfoService;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class CurrencyInfoActivityTest {
    private BaseCryptoConvertApplication app;
    private CurrencyDbHelper db;
    private CurrencyListManager lists;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        app = (BaseCryptoConvertApplication) RuntimeEnvironment.getApplication();
        db = CurrencyDbHelper.getInstance(app);
        Date now = new Date();
        Currency bitcoin = currency("Bitcoin", "BTC", 40000, true, 1, now);
        bitcoin.setHistorical1D(change(5));
        store("cryptocurrencies", bitcoin, currency("Ether", "ETH", 2000, true, 2, now));
        // The application's own list manager is loaded here, so the last check of the first test
        // sees what the activity writes back into memory.
        lists = BaseCryptoConvertApplication.currencyListManagerOf(app);
        lists.loadCurrencies(db);
    }

    @After
    public void tearDown() throws Exception {
        TestData.resetDatabase();
    }

    private CurrencyInfoActivity open(Currency currency) {
        Intent intent = new Intent(app, CurrencyInfoActivity.class).putExtra("currency", currency);
        CurrencyInfoActivity activity = Robolectric.buildActivity(CurrencyInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void hold(Currency currency, double amount, double averagePrice) {
        PortfolioCurrency holding = new PortfolioCurrency();
        holding.setCurrency(currency);
        holding.setAmountOwned(amount);
        holding.setAveragePurchasePrice(averagePrice);
        db.savePortfolioItem(holding);
    }

    private static String text(CurrencyInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> links(CurrencyInfoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.resource_links_list);
        // Laid out by hand because nothing draws in the test; 2000 by 200 pixels is enough for all
        // four link rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.link_label)).getText().toString());
        }
        return labels;
    }

    @Test
    public void aCoinWithoutLinksFetchesThemFromTheApiAndShowsAndSavesThem() throws Exception {
        CurrencyInfoActivity activity = open(lists.getCryptoCurrencies().get(0));
        assertEquals("Bitcoin", text(activity, R.id.currency_name));
        assertEquals("$40,000.00 USD", text(activity, R.id.value_amount));
        assertEquals("#1", text(activity, R.id.rank_value));
        // The activity shows the day change with three decimals, here 5 as "+5.000%".
        assertEquals("+5.000%", text(activity, R.id.percent_change_1d));
        // Bitcoin is not held yet, so the holding panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.portfolio_info_container).getVisibility());
        assertEquals(Arrays.asList(), links(activity));

        // Robolectric records started services without running them, so the request is read back
        // and replayed against a local server instead of the application's API address.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(NomicsExtendedCurrencyInfoService.class.getName(), request.getComponent().getClassName());
        assertEquals(app.getApiUrl(), request.getStringExtra("base_url"));
        assertEquals("BTC", request.getStringExtra("abbreviation"));

        try (PriceApiStandIn api = new PriceApiStandIn(null)) {
            request.putExtra("base_url", api.getBaseUrl());
            // startCommand goes through the service's normal start path rather than
            // onHandleIntent, so the work runs on the service's own threads and the loop below
            // must poll.
            Robolectric.buildService(NomicsExtendedCurrencyInfoService.class, request).create().startCommand(0, 1);
            // the service works on threads of its own; its broadcast arrives through the main looper
            for (int i = 0; i < 500 && links(activity).isEmpty(); i++) {
                // Polls at most 500 times, about five seconds, and stops as soon as a link row
                // shows.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        assertEquals(Arrays.asList("Website", "Github", "Reddit", "Whitepaper"), links(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.currency_description).getVisibility());
        // The fetched website is written both to the database row and to the Currency in the
        // loaded list.
        assertEquals("https://bitcoin.org", db.getCurrenciesByType("cryptocurrencies").get(0).getWebsiteUrl());
        assertEquals("https://bitcoin.org", lists.getCryptoCurrencies().get(0).getWebsiteUrl());
    }

    @Test
    public void anOwnedCoinWithLinksShowsItsHoldingAndFetchesNothing() {
        Currency bitcoin = lists.getCryptoCurrencies().get(0);
        // Worked holding: 2 BTC at 40,000 is worth 80,000 and 20 ETH at 2,000 is worth 40,000, so
        // BTC's share is 80,000 / 120,000 = 66.67%.
        hold(bitcoin, 2, 30000);
        hold(lists.getCryptoCurrencies().get(1), 20, 0);
        // Giving the coin a website before opening means it already has links, so the activity
        // starts no fetch.
        bitcoin.setWebsiteUrl("https://example.com/btc");

        CurrencyInfoActivity activity = open(bitcoin);

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("Website"), links(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portfolio_info_container).getVisibility());
        assertEquals("2.00 BTC", text(activity, R.id.portfolio_amount_owned_value));
        assertEquals("$80,000.00", text(activity, R.id.portfolio_market_value_value));
        assertEquals("66.67%", text(activity, R.id.portfolio_portfolio_diversity_value));
        assertEquals("$30,000.00", text(activity, R.id.portfolio_average_cost_value));
        // The return is 80,000 minus the cost of 2 × 30,000 = 60,000, which gives +20,000, and
        // 20,000 / 60,000 = 33.33%.
        assertEquals("+$20,000.00 (33.33%)", text(activity, R.id.portfolio_total_return_value));
    }
}
