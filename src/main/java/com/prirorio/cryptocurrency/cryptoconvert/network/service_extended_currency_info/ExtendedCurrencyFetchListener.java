/*
 * Callback through which a metadata fetch task hands its fetched currency metadata to its owner.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

public interface ExtendedCurrencyFetchListener {
    void onMetadataFetched(NomicsCurrencyMetadata data);
}
