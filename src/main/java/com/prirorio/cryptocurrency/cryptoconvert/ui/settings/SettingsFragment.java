/*
 * Settings screen that seeds SettingsViewModel from CurrencyDbHelper and hands layout binding to
 * SettingsController. As a CurrencyPickerListener, it receives picks from the currency catalog,
 * logs them and forwards them to the controller. A pick becomes default currency 1 in single mode
 * and currency 2 otherwise, and the catalog is closed if it is still open. Pausing the fragment
 * also closes any open catalog.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;

public class SettingsFragment extends Fragment implements CurrencyPickerListener {

    private SettingsViewModel viewModel;
    private SettingsController presenter;
    private View rootView;

    public SettingsFragment() {
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Every view model field is filled from the database before the controller is built, so
        // bindViews sees the stored values on each view creation.
        CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(getContext());

        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        viewModel.setFirstCurrency(dbHelper.getSelectedCurrency());
        viewModel.setSecondCurrency(dbHelper.getDefaultCurrency());
        viewModel.setAppMode(dbHelper.getAppMode());
        viewModel.setSingleMode(dbHelper.isSingleMode());
        viewModel.setViewMode(dbHelper.getListSort());
        viewModel.setMultiMode(dbHelper.getMultiModeList());

        // Created after the view model is filled. onCurrencyListItemClick and onPause use it, so
        // they assume onCreateView has already run.
        presenter = new SettingsController(this, rootView, viewModel);
        presenter.bindViews();
        return rootView;
    }

    @Override
    public void onCurrencyListItemFavoriteClicked(Currency currency) {
    }

    @Override
    public void onCurrencyListItemClick(Currency currency) {
        Log.d(TAG, "onCurrencyListItemClick() clicked - currency: " + currency);
        int currencyIndex;
        String event;
        // The controller index and the event name both follow the mode at click time; for example,
        // with single mode on, a pick becomes currency 1.
        if (viewModel.getSingleMode()) {
            event = "fragment_settings_default_1";
            currencyIndex = 1;
        } else {
            event = "fragment_settings_default_currency_2";
            currencyIndex = 2;
        }
        AnalyticsUtils.logCurrencyEvent(event, getContext(), currency);
        presenter.setCurrency(currencyIndex, currency);
        // Removal is guarded, so it is skipped when the catalog is no longer showing.
        if (presenter.isCurrencyCatalogShowing()) {
            presenter.removeFragment();
        }
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onPause() {
        Log.d(TAG, "onPause() called.");
        super.onPause();
        // Closes an open catalog so that it is not left showing while the screen is paused.
        if (presenter.isCurrencyCatalogShowing()) {
            presenter.removeFragment();
        }
    }

    @Override public void onStop() {
        Log.d(TAG, "onStop() called.");
        super.onStop();
    }

    @Override public void onResume() {
        Log.d(TAG, "onResume() called.");
        super.onResume();
    }

    private static final String TAG = "SettingsFragment";
}
