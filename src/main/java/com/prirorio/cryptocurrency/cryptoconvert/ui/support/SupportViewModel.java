/*
 * Holds one LiveData string, set to a fixed message when the view model is created.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.support;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SupportViewModel extends ViewModel {

    private MutableLiveData<String> message;

    public SupportViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is support fragment");
    }
}
