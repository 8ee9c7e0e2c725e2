/*
 * IntentService that refreshes both currency lists: for each intent it runs a crypto fetch and,
 * about 1.5 seconds later, a local fetch on a pool, then waits for the pool to finish. Each result
 * arrives in onFetchFinished on a pool thread, which records validity and starts a database insert
 * that reports back through onResult. Four flags track the two fetches and two inserts. Whichever
 * callback completes the set resets them and sends one local broadcast carrying both validity
 * flags and a random process id.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyCache;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.database.StringCallback;
import com.prirorio.cryptocurrency.cryptoconvert.core.system.ExecutorFactory;
import com.prirorio.cryptocurrency.cryptoconvert.network.retrofit.NomicsRetrofitManager;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;

public class NomicsCurrencyService extends IntentService implements CurrencyFetchListener, StringCallback {

    //will be used to check if both fetches and inserts have been completed
    private boolean cryptoFetched;
    private boolean cryptoDbInserted;
    private boolean localFetched;
    private boolean localDbInserted;

    /**
     * True when the latest fetch of that kind returned a non-empty list; resetFlags leaves these
     * alone, and each fetch overwrites its own flag.
     */
    private boolean cryptoValid;
    private boolean localValid;

    public NomicsCurrencyService() {
        super("NomicsCurrencyService");
        Log.d("NomicsCurrencyService", "NomicsCurrencyService() for NomicsCurrencyService started.");
    }

    /**
     * Synchronized so that only one caller at a time can see all four flags set, reset them and
     * broadcast.
     */
    private synchronized void checkIfServiceFinished() {
        Log.d("NomicsCurrencyService", "checkIfServiceFinished() called.");

        if (cryptoFetched && cryptoDbInserted && localFetched && localDbInserted) {
            Log.d("NomicsCurrencyService", "Both fetches finished, and both DB insertions complete. Calling allCurrencyFetchesFinished()");
            // Reset before sending, so a later call to this check does not broadcast the same
            // completion again.
            resetFlags();
            sendFinishedBroadcast();
        }
    }

    private String generateProcessId() {
        return "" + new Random().nextInt(100000);
    }

    private void resetFlags() {
        cryptoFetched = false;
        cryptoDbInserted = false;
        localFetched = false;
        localDbInserted = false;
    }

    @Override
    public void onFetchFinished(CurrencyCache cache, int currencyType) {
        Log.d("NomicsCurrencyService", "onNomicsFetchFinishedListener() CALLED for Currency Type: " + currencyType);

        // Type 1 is the crypto list and any other type is treated as local, matching the task's
        // own split.
        if (currencyType == 1) {
            cryptoFetched = true;
            // Valid only if the returned cache holds at least one currency; an empty list still
            // counts as fetched and is still inserted.
            cryptoValid = CollectionUtils.isNotEmpty(cache.getCurrencies());
            // The table name passed here comes back in onResult, which uses it to pick the flag to
            // set.
            CurrencyDbHelper.getInstance(this).insertCurrencies("cryptocurrencies", cache, this);
        } else {
            localFetched = true;
            localValid = CollectionUtils.isNotEmpty(cache.getCurrencies());
            CurrencyDbHelper.getInstance(this).insertCurrencies("localcurrencies", cache, this);

        }

        checkIfServiceFinished();
    }

    @Override
    public void onCreate() {
        Log.d("NomicsCurrencyService", "onCreate() for NomicsCurrencyService started.");
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("NomicsCurrencyService", "onHandleIntent() called in NomicsCurrencyService");

        String baseUrl = intent.getStringExtra("base_url");

        // Cleared per intent so that flags from an earlier run cannot combine with this run's
        // callbacks.
        resetFlags();

        NomicsRetrofitManager api = new NomicsRetrofitManager(baseUrl);

        ExecutorService executor = ExecutorFactory.newThreadPool();

        executor.execute(new NomicsCurrencyFetchTask(api, this, 1));

        // Delay the second fetch slightly
        try {
            // Blocks this worker thread for 1.5 seconds before submitting the local fetch.
            Thread.sleep(1500);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NomicsCurrencyService", e.getMessage());
        }

        executor.execute(new NomicsCurrencyFetchTask(api, this, 2));

        Log.d("NomicsCurrencyService", "All currency fetch threads started. Starting shut down phase.");
        executor.shutdown();
        try {
            // Waits for both fetch tasks to return, and an interrupt instead cancels whatever is
            // still running.
            executor.awaitTermination(20000, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d("NomicsCurrencyService", "MAX WAIT TIME for thread pool encountered... shutdownNow()");
            executor.shutdownNow();
            e.printStackTrace();
        }

        // At this point, all fetches should be done, but not necessarily all database insertions.
        Log.d("NomicsCurrencyService", "All currency fetch threads shut down. Proceeding.");
    }

    @Override
    public void onResult(String tablename) {
        Log.d("NomicsCurrencyService", "databaseInsertionFinished() for table: " + tablename);

        // Names are matched ignoring case against the two tables used in onFetchFinished; any
        // other name sets nothing but still runs the check.
        if (tablename.equalsIgnoreCase("cryptocurrencies")) {
            cryptoDbInserted = true;
        } else if (tablename.equalsIgnoreCase("localcurrencies")) {
            localDbInserted = true;
        }

        checkIfServiceFinished();
    }


    private void sendFinishedBroadcast() {
        Log.d("NomicsCurrencyService", "allCurrencyFetchesFinished()");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.prirorio.broadcast.NOMICS_FINISHED");
        // Both validity flags reflect the latest fetches, e.g. an empty local list sends
        // is_local_valid as false.
        broadcastIntent.putExtra("is_crypto_valid", cryptoValid);
        broadcastIntent.putExtra("is_local_valid", localValid);
        broadcastIntent.putExtra("process_id", generateProcessId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }
}
