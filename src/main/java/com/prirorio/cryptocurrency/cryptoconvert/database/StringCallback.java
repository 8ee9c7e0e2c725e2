/*
 * Callback interface whose single method receives one String result.
 */
package com.prirorio.cryptocurrency.cryptoconvert.database;

public interface StringCallback {
    void onResult(String result);
}
