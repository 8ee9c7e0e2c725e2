/*
 * Shows details for one currency, which arrives in the launching intent under the key "currency".
 * The currency is stored in a CurrencyInfoViewModel, and a CurrencyInfoController built from this
 * activity and that ViewModel sets up each part of the screen. The activity is also the callback
 * for extended metadata and hands any non-null result to the controller. It unregisters the
 * controller's broadcast receiver on stop and destroys the banner ad on destroy.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.ads.AdsManager;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info.ExtendedCurrencyResultCallback;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;

public class CurrencyInfoActivity extends AppCompatActivity implements ExtendedCurrencyResultCallback {
    private static final String DEBUG_TAG = "CurrencyInfoActivity";

    private CurrencyInfoController presenter;
    private CurrencyInfoViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_info);

        // Create the ViewModel.
        viewModel = new ViewModelProvider(this).get(CurrencyInfoViewModel.class);

        // Pass the selected currency to the ViewModel.
        Currency currency = getIntent().getParcelableExtra("currency");
        // Runs on every onCreate, so after a configuration change the ViewModel's currency is set
        // again from the intent extra.
        viewModel.setCurrency(currency);

        // Create and initialize presenter, activity
        presenter = new CurrencyInfoController(this, viewModel);
        presenter.initStaleButton();
        presenter.initFavoriteToggle();
        presenter.initPortfolioInfo();
        presenter.initNomicsAttribution();
        presenter.updateAds();

        presenter.initCurrency();
    }

    @Override
    public void onStop() {
        Log.d(DEBUG_TAG, "onStop() called.");
        super.onStop();
        // Called on every stop, not only when the activity finishes.
        presenter.unRegisterBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(DEBUG_TAG, "onDestroy() called.");
        AdsManager.destroyBanner(this, R.id.mopub_extended_currency_adview);
    }

    @Override
    public void onMetadataReceived(NomicsCurrencyMetadata nomicsCurrencyMetadata) {
        Log.d(DEBUG_TAG, "serviceFinishedEvent() - Extended Currency Information serviceFinishedEvent");
        if (nomicsCurrencyMetadata != null) {
            Log.d(DEBUG_TAG, "serviceFinishedEvent() - metaNomicsCurrencyMetadata != null");
            // The currency is updated with the metadata before the link list is built; a null
            // result leaves the screen unchanged.
            presenter.updateCurrencyWithMetadata(nomicsCurrencyMetadata);
            presenter.initLinkRecyclerView();
        }
    }

}
