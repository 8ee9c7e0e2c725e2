/*
 * Runnable that fetches one currency list on a pool thread and hands the cache and type to the
 * listener. It fetches cryptocurrencies when fetchType is 1 and local currencies for any other
 * value.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyCache;
import com.prirorio.cryptocurrency.cryptoconvert.network.retrofit.NomicsRetrofitManager;

public class NomicsCurrencyFetchTask implements Runnable {
    NomicsRetrofitManager api;
    CurrencyFetchListener listener;
    int fetchType;

    public NomicsCurrencyFetchTask(NomicsRetrofitManager api, CurrencyFetchListener listener, int fetchType) {
        this.api = api;
        this.listener = listener;
        this.fetchType = fetchType;
    }

    @Override
    public void run() {
        try {

            CurrencyCache cache = null;
            if (fetchType == 1) {
                cache = api.getCryptoCurrencies();
            } else {
                cache = api.getLocalCurrencies();
            }

            listener.onFetchFinished(cache, fetchType);

        } catch (Exception e) {
            // Exceptions from the fetch or the listener are printed and swallowed, leaving the
            // listener uncalled when the fetch itself fails.
            e.printStackTrace();
        }
    }
}
