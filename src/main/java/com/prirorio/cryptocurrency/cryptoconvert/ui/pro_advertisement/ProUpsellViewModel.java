/*
 * Lifecycle ViewModel for the upsell screen whose LiveData message is given a fixed text on
 * construction.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ProUpsellViewModel extends ViewModel {

    private MutableLiveData<String> message = new MutableLiveData<>();

    public ProUpsellViewModel() {
        // Set View Model Message.
        message.setValue("This is settings FREE fragment");
    }
}
