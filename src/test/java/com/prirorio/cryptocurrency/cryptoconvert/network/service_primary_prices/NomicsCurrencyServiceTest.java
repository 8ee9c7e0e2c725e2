/*
 * Drives NomicsCurrencyService against a local PriceApiStandIn and checks what it writes to the
 * database and the two validity flags its broadcast carries. fetchPrices registers a
 * CurrencyServiceFinishedReceiver that appends each crypto and local flag pair to the shared flags
 * list. It then runs the service's onHandleIntent on the test thread and idles the main looper so
 * the broadcast is delivered. The tests read flags afterwards and reload the lists through
 * CurrencyListManager. The database is reset after every test so stored rows don't carry over.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirorio.cryptocurrency.cryptoconvert.TestData;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.network.PriceApiStandIn;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NomicsCurrencyServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is {crypto valid, local valid} from one delivered broadcast, so exactly one entry
     * per fetch means the service broadcast once.
     */
    private final List<boolean[]> flags = new ArrayList<>();

    @After
    public void forgetDatabase() throws Exception {
        TestData.resetDatabase();
    }

    /**
     * Runs the service's work for one intent and returns once its broadcast has been delivered.
     */
    private void fetchPrices(String baseUrl) {
        LocalBroadcastManager.getInstance(app).registerReceiver(
                new CurrencyServiceFinishedReceiver((crypto, local) -> flags.add(new boolean[]{crypto, local})),
                new IntentFilter("com.prirorio.broadcast.NOMICS_FINISHED"));
        Intent intent = new Intent(app, NomicsCurrencyService.class).putExtra("base_url", baseUrl);
        Robolectric.buildService(NomicsCurrencyService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear search by exact ticker that returns null when no currency has it, so a missing code
     * surfaces as a NullPointerException in the caller's assertions.
     */
    private static Currency find(List<Currency> currencies, String abbreviation) {
        for (Currency currency : currencies) {
            if (currency.getAbbreviation().equals(abbreviation)) {
                return currency;
            }
        }
        return null;
    }

    @Test
    public void storesCryptoAndFiatPricesAndBroadcastsBothValid() throws Exception {
        try (PriceApiStandIn api = new PriceApiStandIn(null)) {
            fetchPrices(api.getBaseUrl());
        }

        assertEquals(1, flags.size());
        assertTrue(flags.get(0)[0]);
        assertTrue(flags.get(0)[1]);

        // A fresh CurrencyListManager reading from the database proves the prices were stored, not
        // only held in memory.
        CurrencyListManager lists = new CurrencyListManager();
        lists.loadCurrencies(CurrencyDbHelper.getInstance(app));
        assertEquals(15, lists.getCryptoCurrencies().size());
        Currency btc = find(lists.getCryptoCurrencies(), "BTC");
        assertEquals("Bitcoin", btc.getName());
        assertTrue(btc.getIsCrypto());
        assertEquals(1, btc.getRank());
        assertEquals(43250.12, btc.getPrice(), 1e-9);
        assertNotNull(btc.getHistoricalYTD());
        // its price is 9 days older than the newest one
        assertTrue(find(lists.getCryptoCurrencies(), "XMR").getIsStale());

        Currency euro = find(lists.getLocalCurrencies(), "EUR");
        assertEquals("Euro", euro.getName());
        assertFalse(euro.getIsCrypto());
        // The euro is expected at 1 / 0.92, about 1.0870, and is compared to within 1e-6 because
        // of the division.
        assertEquals(1 / 0.92, euro.getPrice(), 1e-6);
    }

    @Test
    public void emptyAnswersBroadcastBothInvalid() throws Exception {
        // A data file with no coins, an empty fiat map and empty metadata leaves both lists empty,
        // and the broadcast then reports both as invalid.
        File empty = folder.newFile("empty.json");
        Files.write(empty.toPath(), "{\"cryptos\": [], \"fiat_per_usd\": {}, \"metadata\": {}}".getBytes());
        try (PriceApiStandIn api = new PriceApiStandIn(empty)) {
            fetchPrices(api.getBaseUrl());
        }

        assertEquals(1, flags.size());
        assertFalse(flags.get(0)[0]);
        assertFalse(flags.get(0)[1]);
    }

    @Test
    public void failingAnswersBroadcastBothInvalid() throws Exception {
        try (PriceApiStandIn api = new PriceApiStandIn(null)) {
            // no such path on the server: every call is answered 404
            fetchPrices(api.getBaseUrl() + "v0/");
        }

        assertEquals(1, flags.size());
        assertFalse(flags.get(0)[0]);
        assertFalse(flags.get(0)[1]);
    }

    @Test
    public void receiverPassesEachProcessIdOnOnce() {
        // The receiver is called directly, without a broadcast, to test its duplicate filtering on
        // its own.
        CurrencyServiceFinishedReceiver receiver = new CurrencyServiceFinishedReceiver((crypto, local) -> flags.add(new boolean[]{crypto, local}));
        Intent first = new Intent().putExtra("process_id", "7").putExtra("is_crypto_valid", true).putExtra("is_local_valid", false);

        receiver.onReceive(app, first);
        receiver.onReceive(app, first);
        // A different process id passes through even with no validity extras, giving the second
        // entry; only the first entry's values are checked.
        receiver.onReceive(app, new Intent().putExtra("process_id", "8"));

        assertEquals(2, flags.size());
        assertTrue(flags.get(0)[0]);
        assertFalse(flags.get(0)[1]);
    }
}
