package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

import java.util.HashSet;

/*
    Passes the fetched currency metadata to the listener once per process id when the
    extended currency info service has finished.
*/
public class ExtendedCurrencyFinishedReceiver extends BroadcastReceiver {
    private ExtendedCurrencyResultCallback listener;
    /**
     * Ids seen by this receiver instance only; a new instance accepts every id again.
     */
    private HashSet<String> processIds;

    public ExtendedCurrencyFinishedReceiver(ExtendedCurrencyResultCallback listener) {
        Log.d("ExtCurrencyServiceRecvr", "NomicsCurrencyServiceFinishedReceiver() created.");

        this.listener = listener;
        processIds = new HashSet<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ExtCurrencyServiceRecvr", "onReceive() called from NomicsCurrencyServiceFinishedReceiver");

        // we only need to work with the bundle once
        Bundle extras = intent.getExtras();
        String processId = extras.getString("process_id");

        if(processIds != null && processIds.contains(processId)) {
            Log.d("ExtCurrencyServiceRecvr", "onReceive already called for process: " + processId + ". No need to continue.");
            // does nothing for repeat broadcast signals.
        } else {
            // Bundle.getParcelable returns null when the extra is absent, and that null is passed
            // on as is.
            NomicsCurrencyMetadata metadata = extras.getParcelable("currency_meta_info");
            // The listener runs before the id is recorded, so if it throws, a repeat of the same
            // id is accepted again.
            listener.onMetadataReceived(metadata);
            processIds.add(processId);
        }
    }
}
