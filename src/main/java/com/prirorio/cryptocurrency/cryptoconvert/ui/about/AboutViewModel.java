package com.prirorio.cryptocurrency.cryptoconvert.ui.about;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r;

public class AboutViewModel extends ViewModel {

    private r<String> message;

    /**
     * Holds one fixed message, set once when the view model is built.
     */
    public AboutViewModel() {
        message = new r<>();
        message.b("This is about fragment");
    }

}
