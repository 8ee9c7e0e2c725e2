package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;

/**
 * Represents a single tab of the Currency Catalog.
 * Each instance of this tab fragment represents a different {@link CurrencyType}.
 *
 */
public class CurrencyPickerFragment extends Fragment {

    private static final String TAG = "CurrencyTabFragment";

    private CurrencyPickerController controller;
    private CurrencyPickerViewModel viewModel;
    /**
     * currencyType and catalog are set only by newInstance. An instance the system rebuilds with
     * the no-arg constructor keeps both null; its view model still holds the type.
     */
    private CurrencyType currencyType;
    private CurrencyPickerListener catalog;

    /**
     * Creates a new instance of this fragment.
     *
     * @param type      - the {@link CurrencyType} of the fragment.
     * @param listener  - the {@link CurrencyPickerListener} of the catalog.
     * @return          - a new instance of {@link CurrencyPickerFragment}.
     */
    public static CurrencyPickerFragment newInstance(CurrencyType type, CurrencyPickerListener listener) {

        CurrencyPickerFragment fragment = new CurrencyPickerFragment();
        fragment.currencyType = type;
        fragment.catalog = listener;

        return fragment;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }

    /**
     * Refreshes the {@link androidx.recyclerview.widget.RecyclerView} in
     * the {@link CurrencyPickerFragment}.
     */
    public void refreshList() {
        // Throws if called before onCreate made the controller, or before controller.onResume has
        // built the adapter.
        controller.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() called for CurrencyTabFragment: " + currencyType);
        super.onCreate(savedInstanceState);

        // Request the view model for this fragment and set it up
        viewModel = new ViewModelProvider(this).get(CurrencyPickerViewModel.class);
        // The type must be in the view model before the controller is built, because the
        // controller reads it from there rather than from this fragment. A rebuilt fragment has no
        // type of its own and keeps the one its retained view model holds.
        if (currencyType != null) {
            viewModel.setCurrencyType(currencyType);
        }

        // create the CurrencyPickerController to handle important logic
        controller = new CurrencyPickerController(this, viewModel, catalog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, currencyType + " onDestroy() for CurrencyPicker");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, currencyType + " onDestroyView() for CurrencyPicker");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, currencyType + " onPause() for CurrencyPicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, currencyType + " onResume() for CurrencyPicker");
        // Each run rebuilds the adapter, search box and sort header, so state that must outlast a
        // rebuild belongs in the view model.
        controller.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, currencyType + " onStart() for CurrencyPicker");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, currencyType + " onStop() for CurrencyPicker");
    }

    /**
     * Inflate a new view hierarchy for this {@link CurrencyPickerFragment}.
     *
     * @param inflater              - the {@link LayoutInflater} to be used to
     *                              inflate the fragment view hierarchy.
     * @param container             - the parent {@link ViewGroup}.
     * @param savedInstanceState    - existing state (not used).
     *
     * @return  - the newly inflated view hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, currencyType + " onCreateView() for CurrencyPicker");

        // attachToRoot is false because the fragment's container adds the returned view itself.
        View result = inflater.inflate(R.layout.fragment_currency_picker, container, false);
        // Relies on onCreate having created the controller. The root view must be set before
        // controller.onResume, whose setup steps look up views inside it.
        controller.setRootView(result);

        return result;
    }

    /**
     * Notifies the user at the {@link CurrencyPickerFragment} that the given
     * {@link Currency} has been added or removed from the user's Favorites.
     *
     * @param currency  - the {@link Currency} in question.
     * @param isAdded   - true if the {@link Currency} has been added to the
     *                  user's Favorites.  Otherwise, false if it was removed
     *                  from the user's favorites.
     */
    public void notifyCurrencyAddedOrRemoved(Currency currency, boolean isAdded) {
        // Calls that arrive before onCreate has run are dropped.
        if (controller != null) {
            Log.d(TAG, "notifyCurrencyAddedOrRemoved() - " + currency + " isAdded? " + isAdded);
            controller.notifyCurrencyAddedOrRemoved(currency, isAdded);
        }
    }
}
