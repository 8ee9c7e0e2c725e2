/*
 * Callback that the extended-info receiver invokes with the metadata carried by a finished
 * broadcast.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

public interface ExtendedCurrencyResultCallback {

    void onMetadataReceived(NomicsCurrencyMetadata metadata);

}
