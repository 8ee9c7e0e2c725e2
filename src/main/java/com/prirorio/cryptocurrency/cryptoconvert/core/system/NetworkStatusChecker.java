/*
 * Asks the system connectivity service for the active network and reports whether it is connected;
 * a missing service and the absence of an active network both count as offline.
 */
package com.prirorio.cryptocurrency.cryptoconvert.core.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusChecker {

    /**
     * True when the device has a connected network.
     */
    public boolean checkForNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
