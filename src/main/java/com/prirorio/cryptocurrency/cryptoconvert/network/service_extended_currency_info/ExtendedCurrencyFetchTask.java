/*
 * Runnable that fetches metadata for one currency abbreviation through the given API manager on a
 * pool thread. It passes the result straight to the listener on that same thread.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import com.prirorio.cryptocurrency.cryptoconvert.network.retrofit.NomicsRetrofitManager;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

public class ExtendedCurrencyFetchTask implements Runnable {
    NomicsRetrofitManager api;
    ExtendedCurrencyFetchListener listener;
    String abbreviation;

    public ExtendedCurrencyFetchTask(String abbreviation, NomicsRetrofitManager api, ExtendedCurrencyFetchListener listener) {
        this.abbreviation = abbreviation;
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            NomicsCurrencyMetadata metadata = api.getCurrencyMetadata(abbreviation);
            listener.onMetadataFetched(metadata);

        } catch(Exception e) {
            // Exceptions from the fetch or the listener are printed and swallowed, so a failed
            // fetch means the listener is not called at all.
            e.printStackTrace();
        }
    }
}
