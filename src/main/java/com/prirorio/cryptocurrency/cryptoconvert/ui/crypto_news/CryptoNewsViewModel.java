/*
 * Holds the news text as LiveData, seeded in the constructor with a fixed placeholder string, and
 * exposes it read-only.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.crypto_news;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CryptoNewsViewModel extends ViewModel {

    private MutableLiveData<String> news;

    public CryptoNewsViewModel() {
        news = new MutableLiveData<>();
        news.setValue("This is crypto news fragment");
    }

    /**
     * Returned as LiveData so observers cannot call setValue; only this class can change the text.
     */
    public LiveData<String> getNews() {
        return news;
    }
}
