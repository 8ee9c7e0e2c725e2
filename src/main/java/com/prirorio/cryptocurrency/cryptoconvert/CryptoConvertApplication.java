/*
 * Supplies the remote API base URL in place of the base class's local one.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

public class CryptoConvertApplication extends BaseCryptoConvertApplication  {

    @Override
    public String getApiUrl() {
        return "https://api.nomics.com/v1/";
    }

}
