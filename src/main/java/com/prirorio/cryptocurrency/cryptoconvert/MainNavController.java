package com.prirorio.cryptocurrency.cryptoconvert;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.CurrencyServiceFinishedReceiver;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.NomicsCurrencyService;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.core.system.NetworkStatusChecker;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.RatingManager;

import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import java.util.Comparator;

/**
 * Controller manages the business logic for MainNavigationActivity.
 */
public class MainNavController {

    /**
     * Tag shared by every log call in this controller.
     */
    private static final String TAG = "MainNavController";

//region VARIABLES
    private MainNavigationActivity activity;
    /**
     * Sorted in place by sortCurrencyLists and read by the offline check in fetchAllCurrencies.
     */
    private CurrencyListManager currencyListManager;
    private MainNavViewModel state;
    /**
     * Set only when registerBroadcastReceiver actually registers. The same instance is the one
     * passed to unregisterReceiver.
     */
    private CurrencyServiceFinishedReceiver receiver;
//endregion

//region LIFECYCLE / SETUP
    public MainNavController(MainNavigationActivity activity, MainNavViewModel state, CurrencyListManager currencyListManager) {
        this.activity = activity;
        this.state = state;
        this.currencyListManager = currencyListManager;

        // Runs before logDatabaseData, so the logged app-open count already includes this open.
        setUpAppOpens();
        logDatabaseData();
        RatingManager.initRating(activity);
    }

    /**
     * Logs for debugging purposes.
     */
    private void logDatabaseData() {
        CurrencyDbHelper database = CurrencyDbHelper.getInstance(activity);

        Log.d(TAG, "logDatabaseData() User App Opens: " + database.getAppOpens());
        Log.d(TAG, "logDatabaseData() Default Currency 1 Value: " + database.getCurrencyValue());
        Log.d(TAG, "logDatabaseData() Default Display Mode: " + database.isSingleMode());
        Log.d(TAG, "logDatabaseData() Default List Sort: " + database.getListSort());
        Log.d(TAG, "logDatabaseData() Default Multi Mode List: " + database.getMultiModeList());
        Log.d(TAG, "logDatabaseData() Default Currency1: " + database.getSelectedCurrency());
        Log.d(TAG, "logDatabaseData() Default Currency2: " + database.getDefaultCurrency());
    }
    //endregion

//region GENERAL
    /**
     * Fetches all the currencies when a network is available, otherwise shows a connection notice.
     */
    public void fetchAllCurrencies() {
        Log.w(TAG, "fetchAllCurrencies() called!");
        // The drawer is locked in both branches below, and this method never unlocks it.
        activity.setDrawerLock(true);

        boolean hasNetwork = new NetworkStatusChecker().checkForNetwork(activity);

        if (hasNetwork) {
            Log.w(TAG, "fetchAllCurrencies() isConnected == true. Calling fetch task.");
            // Clears an earlier connection notice before a new fetch starts.
            ViewUtils.hide(activity.findViewById(R.id.notification_container));
            activity.fetchCurrenciesFromNomics();
        } else {
            Log.e(TAG, "fetchAllCurrencies() isConnected == false");
            // Without a network, an empty crypto list next to loaded local currencies gets the first-time message.
            if (!CollectionUtils.isNotEmpty(currencyListManager.getCryptoCurrencies())
                    && CollectionUtils.isNotEmpty(currencyListManager.getLocalCurrencies())) {
                activity.showNotification(activity.getResources().getString(R.string.problem_network_connection_first));
            } else {
                activity.showNotification(activity.getResources().getString(R.string.problem_network_connection));
            }
        }
    }

    /**
     * Launches a share intent for user to share this app's link.
     */
    public void shareApp() {
        AnalyticsUtils.logSimpleEvent("navigation_destination_share", activity);
        Resources res = activity.getResources();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, res.getString(R.string.app_play_url));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_share_short_description));
        activity.startActivity(Intent.createChooser(shareIntent, res.getString(R.string.menu_share)));
    }

    /**
     * Registers the receiver with the Local Broadcast Manager, unless one is already registered.
     * This is how the service communicates that it's finished.
     */
    public void registerBroadcastReceiver() {
        Log.d(TAG, "registerBroadcastReceiver() called.");
        // The flag lives in the view model rather than here. It guards against registering a
        // second receiver while that view model lives.
        if (!state.isReceiverRegistered()) {
            Log.d(TAG, "registerBroadcastReceiver() - response receiver was not already registered. Registering one now.");
            IntentFilter filter = new IntentFilter();
            // This action string is the only link to the sender. If it differs from the action the
            // service broadcasts, the receiver never fires.
            filter.addAction("com.prirorio.broadcast.NOMICS_FINISHED");
            receiver = new CurrencyServiceFinishedReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);

            // Set only after registerReceiver returns.
            state.setReceiverRegistered(true);
        }
    }

    /**
     * Set up user opens to the app.
     */
    public void setUpAppOpens() {
        Log.d(TAG, "setUpAppOpens() called.");
        CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(activity);

        // A count of 0 marks the first open. Settings are cleared before the count is raised, so
        // the first open goes from 0 to 1 with empty settings.
        if (dbHelper.getAppOpens() == 0) {
            dbHelper.clearSettings();
        }

        // Runs on every open, including the first.
        dbHelper.incrementAppOpens();
    }

    /**
     * Method creates and displays the dialog that prompts the user if they are sure they want to exit the app.
     */
    public void showExitDialog() {
        Resources res = activity.getResources();
        String title = res.getString(R.string.app_exit_title);
        String message = res.getString(R.string.app_exit_prompt);
        String okText = res.getString(R.string.popup_ok);
        String cancelText = res.getString(R.string.popup_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(cancelText, null);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
                // System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sorts the currency lists with the comparator for the current sort order.
     */
    public void sortCurrencyLists() {
        Log.d(TAG, "sortCurrencyLists() called.");
        // The comparator is rebuilt from the view model's sort order on every call, so a changed
        // order takes effect on the next sort.
        Comparator<Currency> comparator = SortManager.createComparator(state.getSortOrder());
        currencyListManager.sortAllLists(comparator);
    }

    /**
     * Unregisters the local broadcast receiver and stops the Nomics service.
     */
    public void unRegisterBroadcastReceiver() {
        Log.d(TAG, "unRegisterBroadcastReceiver() called.");
        // Any exception is logged and swallowed, so the service below is still stopped. The flag
        // is cleared only when unregistering does not throw.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            state.setReceiverRegistered(false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        // Stop the Nomics service.
        Intent nomicsService = new Intent(activity, NomicsCurrencyService.class);
        // Runs whether or not unregistering succeeded.
        activity.stopService(nomicsService);
    }
//endregion
}
