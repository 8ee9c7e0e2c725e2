/*
 * Callback the finished receiver invokes with the two validity flags.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices;

public interface CurrencyServiceCallback {

    void onValidityReceived(boolean isCryptoValid, boolean isLocalValid);

}
