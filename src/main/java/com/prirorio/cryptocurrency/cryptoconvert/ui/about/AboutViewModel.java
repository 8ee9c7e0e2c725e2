/*
 * Keeps one fixed text message in a MutableLiveData for the about screen, set once when the object
 * is constructed.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.about;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class AboutViewModel extends ViewModel {

    private MutableLiveData<String> message;

    public AboutViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is about fragment");
    }

}
