/*
 * Holds app-wide state for the process. That state is the API base URL given to the price service
 * and one lazily created CurrencyListManager, which activities reach through
 * currencyListManagerOf. Subclasses replace getApiUrl to point at another server.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;

public class BaseCryptoConvertApplication extends Application {

    private CurrencyListManager currencyListManager;

    public String getApiUrl() {
        Log.d("BaseCryptoConvertApp", "getApiUrl() called - http://localhost:8080");
        return "http://localhost:8080";
    }

    /**
     * Returns the CurrencyListManager shared across the application, creating it on first use.
     * @return the shared CurrencyListManager
     */
    public CurrencyListManager getCurrencyListManager() {
        if (currencyListManager == null) {
            currencyListManager = new CurrencyListManager();
        }
        return currencyListManager;
    }

    /**
     * Casts the application context, so it throws ClassCastException unless the running
     * Application is this class or a subclass of it.
     */
    public static CurrencyListManager currencyListManagerOf(Context context) {
        BaseCryptoConvertApplication app = (BaseCryptoConvertApplication) context.getApplicationContext();
        return app.getCurrencyListManager();
    }

}
