/*
 * Holds the loader's subtitle in a LiveData, so observers get each new message. setValue must run
 * on the main thread, and the last value outlives configuration changes.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.loader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoaderViewModel  extends ViewModel {
    private MutableLiveData<String> message;

    public LoaderViewModel() {
        this.message = new MutableLiveData<>();
    }

    public void setMessage(String message) {
        this.message.setValue(message);
    }

    public LiveData<String> getMessage() {
        return this.message;
    }
}
