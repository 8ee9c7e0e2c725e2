/*
 * Callback through which a price fetch task reports its cache and fetch type.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyCache;

public interface CurrencyFetchListener {
    void onFetchFinished(CurrencyCache cache, int fetchType);
}
