/*
 * Runs NomicsExtendedCurrencyInfoService for one coin against a local PriceApiStandIn and checks
 * what ExtendedCurrencyFinishedReceiver passes on from its broadcast. The receiver is registered
 * with LocalBroadcastManager before the service runs. The service's onHandleIntent is then called
 * directly on the test thread, and the main looper is idled so the queued broadcast reaches the
 * receiver.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirorio.cryptocurrency.cryptoconvert.network.PriceApiStandIn;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NomicsExtendedCurrencyInfoServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the service for one coin against the stand-in and returns what the receiver passed on.
     */
    private List<NomicsCurrencyMetadata> fetchMetadata(String abbreviation) throws Exception {
        List<NomicsCurrencyMetadata> received = new ArrayList<>();
        // Registering before the service runs is needed, since a local broadcast sent with no
        // receiver registered is not kept for later.
        LocalBroadcastManager.getInstance(app).registerReceiver(new ExtendedCurrencyFinishedReceiver(received::add),
                new IntentFilter("com.prirorio.broadcast.EXTENDED_CURRENCY_FINISHED"));
        try (PriceApiStandIn api = new PriceApiStandIn(null)) {
            Intent intent = new Intent(app, NomicsExtendedCurrencyInfoService.class)
                    .putExtra("base_url", api.getBaseUrl()).putExtra("abbreviation", abbreviation);
            // Calling onHandleIntent directly makes the request finish before the server is closed
            // at the end of the try block.
            Robolectric.buildService(NomicsExtendedCurrencyInfoService.class, intent).create().get().onHandleIntent(intent);
        }
        // The server can already be gone here, because only delivery of the broadcast through the
        // main looper is left.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void broadcastsTheCoinsLinks() throws Exception {
        List<NomicsCurrencyMetadata> received = fetchMetadata("ETH");

        assertEquals(1, received.size());
        assertEquals("Ethereum", received.get(0).getName());
        assertEquals("https://ethereum.org", received.get(0).getWebsiteUrl());
        assertEquals("https://github.com/ethereum", received.get(0).getGithubUrl());
    }

    @Test
    public void unknownCoinBroadcastsNoMetadata() throws Exception {
        List<NomicsCurrencyMetadata> received = fetchMetadata("NOPE");

        // An unknown coin still yields exactly one broadcast, and the receiver passes null for it
        // rather than staying silent.
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }
}
