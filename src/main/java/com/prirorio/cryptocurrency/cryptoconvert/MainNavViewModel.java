/*
 * Holds the list sort order and a flag telling whether the service-finished receiver is
 * registered. MainNavController checks the flag before registering and clears it after
 * unregistering.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import androidx.lifecycle.ViewModel;

import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;

/**
 * Holds the state of the Main activity so that it is preserved through configuration changes.
 */
public class MainNavViewModel extends ViewModel {

    /**
     * Null until setSortOrder is first called.
     */
    private SortOrder sortOrder;
    private boolean receiverRegistered;

    public MainNavViewModel() {
        // Starts false, so the first registerBroadcastReceiver call registers.
        receiverRegistered = false;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public void setReceiverRegistered(boolean receiverRegistered) {
        this.receiverRegistered = receiverRegistered;
    }
}
