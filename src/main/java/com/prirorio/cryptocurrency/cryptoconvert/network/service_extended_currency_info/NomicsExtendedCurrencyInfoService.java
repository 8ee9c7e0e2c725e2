/*
 * IntentService that, for each start intent, builds an API manager from the intent's base URL and
 * fetches metadata for the given abbreviation on a pool thread. The fetch task calls back into
 * onMetadataFetched on that pool thread, which stores the metadata, raises the ready flag and
 * sends a local broadcast from there. onHandleIntent blocks until the pool drains, so intents are
 * handled one after another.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirorio.cryptocurrency.cryptoconvert.core.system.ExecutorFactory;
import com.prirorio.cryptocurrency.cryptoconvert.network.retrofit.NomicsRetrofitManager;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class NomicsExtendedCurrencyInfoService extends IntentService implements ExtendedCurrencyFetchListener {

    /**
     * Last fetched metadata, written on the pool thread in onMetadataFetched and read by
     * sendFinishedBroadcast right after.
     */
    private NomicsCurrencyMetadata currencyMetadata;

    // set once the metadata has been fetched, so the finished broadcast may be sent
    private boolean metadataReady;

    public NomicsExtendedCurrencyInfoService() {
        super("ExtendedInfoService");
        Log.d("ExtendedInfoService", "NomicsExtendedCurrencyInfoService() started.");
    }

    private void sendFinishedBroadcast() {
        // Sends only once a fetch has completed in the current intent, because resetMetadataReady
        // clears the flag at the start of each intent.
        if(metadataReady) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.prirorio.broadcast.EXTENDED_CURRENCY_FINISHED");
            broadcastIntent.putExtra("currency_meta_info", currencyMetadata);
            // A fresh random id per broadcast lets receivers drop repeated deliveries of the same
            // one.
            broadcastIntent.putExtra("process_id", generateProcessId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        }
    }

    private String generateProcessId() {
        // Decimal string of a random int from 0 to 99999, e.g. nextInt returning 4217 gives
        // "4217".
        return "" + new Random().nextInt(100000);
    }

    private void resetMetadataReady() {
        metadataReady = false;
    }

    @Override
    public void onCreate() {
        Log.d("ExtendedInfoService", "onCreate() for NomicsExtendedCurrencyInfoService started.");
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ExtendedInfoService", "onHandleIntent() called in NomicsExtendedCurrencyInfoService");

        resetMetadataReady();

        final String baseUrl = intent.getStringExtra("base_url");
        String abbrev = intent.getStringExtra("abbreviation");

        NomicsRetrofitManager api = new NomicsRetrofitManager(baseUrl);

        ExecutorService executor = ExecutorFactory.newThreadPool();

        executor.execute(new ExtendedCurrencyFetchTask(abbrev, api, this));
        Log.d("ExtendedInfoService", "All currency fetch threads started. Starting shut down phase.");

        executor.shutdown();
        try {
            // Blocks this worker thread until the single fetch task ends, and an interrupt while
            // waiting cancels the pool instead.
            executor.awaitTermination(20000, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d("ExtendedInfoService", "MAX WAIT TIME for thread pool encountered... shutdownNow()");
            executor.shutdownNow();
            e.printStackTrace();
        }

        Log.d("ExtendedInfoService", "All currency fetch threads shut down. Proceeding.");
    }


    @Override
    public void onMetadataFetched(NomicsCurrencyMetadata metadata) {
        this.currencyMetadata = metadata;
        metadataReady = true;
        sendFinishedBroadcast();
    }
}
