package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r;

public class ProUpsellViewModel extends ViewModel {

    private r<String> message = new r<>();

    /**
     * A fixed text is passed to the message holder once, at construction.
     */
    public ProUpsellViewModel() {
        // Set View Model Message.
        message.b("This is settings FREE fragment");
    }
}
