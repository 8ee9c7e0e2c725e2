/*
 * BroadcastReceiver that reads the crypto and local validity flags from a finished broadcast and
 * forwards them to the callback, at most once for each process id it has seen.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;

public class CurrencyServiceFinishedReceiver extends BroadcastReceiver {

    private CurrencyServiceCallback listener;
    /**
     * Ids already handled, which grows with every new broadcast and is never cleared.
     */
    private HashSet<String> processIds;

    public CurrencyServiceFinishedReceiver(CurrencyServiceCallback listener) {
        Log.d("CurrencyServiceReceiver", "NomicsCurrencyServiceFinishedReceiver() created.");

        this.listener = listener;
        processIds = new HashSet<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CurrencyServiceReceiver", "onReceive() called from NomicsCurrencyServiceFinishedReceiver");

        Bundle extras = intent.getExtras();

        // we only need to work with the bundle once
        if (extras != null) {

            // Broadcasts without extras are ignored entirely.
            String processId = extras.getString("process_id");

            // A missing id reads as null and is stored like any other value, so only the first
            // broadcast without an id gets through.
            if (processIds != null && processIds.contains(processId)) {
                Log.d("CurrencyServiceReceiver", "onReceive already called for process: " + processId + ". No need to continue.");
                // does nothing for repeat broadcast signals.
            } else if (processIds != null) {
                // getBoolean yields false when a flag is absent from the bundle.
                boolean isCryptoValid = extras.getBoolean("is_crypto_valid");
                boolean isLocalValid = extras.getBoolean("is_local_valid");
                // The id is recorded before the callback, so it counts as handled even if the
                // callback throws.
                processIds.add(processId);
                listener.onValidityReceived(isCryptoValid, isLocalValid);
            }
        }
    }
}
