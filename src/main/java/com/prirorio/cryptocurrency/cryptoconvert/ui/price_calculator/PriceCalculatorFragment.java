/*
 * Fragment hosting the price calculator. onCreateView inflates a data-bound layout, gets a
 * CalculatorViewModel and builds a CalculatorController, copies stored settings from
 * CurrencyDbHelper into the view model and picks the two starting currencies. When no currency is
 * stored, it falls back through the favorites, crypto and local lists. The controller then does
 * the view work, and the fragment forwards picker events and mode toggles to it. onResume
 * refreshes only after a view has been created, because controller is built in onCreateView.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.databinding.CurrencyItemBinding;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.RatingManager;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;

import java.util.ArrayList;

/**
 * A {@link Fragment} subclass.
 */
public class PriceCalculatorFragment extends Fragment implements CurrencyPickerListener {
    private static final String TAG = "CalculatorController";

    /**
     * Becomes true once onCreateView has run; it keeps onResume from using controller while it is
     * still null.
     */
    private boolean initialized = false;
    private CalculatorViewModel viewModel;
    private CalculatorController controller;

    /**
     * Order: stored selection, then the first favorite, first crypto, then first local currency;
     * if every list is empty, a blank Currency is returned, so the result is never null.
     */
    private Currency getDefaultCurrency(CurrencyDbHelper dbMan, CurrencyListManager manager) {

        Currency currency1 = dbMan.getSelectedCurrency();

        if (currency1 == null) {
            Log.d(TAG, "getInitializedCurrency1() Default Currency1 was NOT set in DB!");
            if (CollectionUtils.isNotEmpty(manager.getFavorites())) {
                currency1 = manager.getFavorites().get(0);
            } else if (CollectionUtils.isNotEmpty(manager.getCryptoCurrencies())) {
                currency1 = manager.getCryptoCurrencies().get(0);
            } else if (CollectionUtils.isNotEmpty(manager.getLocalCurrencies())) {
                currency1 = manager.getLocalCurrencies().get(0);
            } else {
                Log.e(TAG, "No currency lists had any usable currencies to use for Currency1. " +
                        "Initializing empty currency1 so the UI can at least use default Strings for the labels");
                currency1 = new Currency();
            }
        }
        return currency1;
    }

    /**
     * Same order as getDefaultCurrency but takes index 1 of each list, so a list needs at least
     * two entries; with one favorite, for example, it moves on to cryptos[1]. Index 1 keeps the
     * second currency from repeating the first when both come from the same list.
     */
    private Currency getFallbackCurrency(CurrencyDbHelper dbMan, CurrencyListManager manager) {

        Currency currency2 = dbMan.getDefaultCurrency();
        if (currency2 == null) {
            Log.d(TAG, "getInitializedCurrency2() Default Currency1 was NOT set in DB!");
            ArrayList<Currency> favorites = manager.getFavorites();
            ArrayList<Currency> cryptos = manager.getCryptoCurrencies();
            ArrayList<Currency> locals = manager.getLocalCurrencies();

            // The isNotEmpty() checks were verified when getting the initial currency, but it never hurts to double check...
            if (CollectionUtils.isNotEmpty(favorites) && favorites.size() > 1) {
                currency2 = favorites.get(1);
            } else if (CollectionUtils.isNotEmpty(cryptos) && cryptos.size() > 1) {
                currency2 = cryptos.get(1);
            } else if (CollectionUtils.isNotEmpty(locals) && locals.size() > 1) {
                currency2 = locals.get(1);
            } else {
                // A blank Currency keeps the result non-null when no list has a second entry.
                currency2 = new Currency();
                Log.e(TAG, "No currency lists had any usable currencies to use for Currency1. " +
                        "Initializing empty currency1 so the UI can at least use default Strings for the labels");
            }
        }
        return currency2;
    }

    @Override
    public void onCurrencyListItemClick(Currency currency) {
        Log.d(TAG, "onCurrencyListItemClick() clicked - currency: " + currency);
        // The pick is handed straight to the controller, which decides what it updates.
        controller.onCurrencyPicked(currency);
    }

    @Override
    public void onCurrencyListItemFavoriteClicked(Currency currency) {
        Log.d(TAG, "onCurrencyListItemFavoriteClicked() clicked - currency: " + currency);
        // A favorite toggle rebuilds only the multi-mode list; the selected currencies stay as
        // they are.
        controller.refreshMultiModeList();
    }

    /**
     * Toggles between Single and Multiple Currency modes.
     */
    public void toggleSingleMode() {
        Log.d(TAG, "swapFragmentOnClick() called.");
        // Toggle the swap mode
        viewModel.setSingleMode(!viewModel.isSingleMode());
        // Visibility is recomputed after the flag flips, so it reflects the new mode.
        controller.updateModeVisibility();

        // Trigger rate request if necessary
        RatingManager.triggerRateRequest(requireContext());
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CalculatorController getController() {
        return controller;
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach() called.");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called for PriceCalculatorFragment");
        // Binding the entire fragment layout
        CurrencyItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_price_calculator, container, false);
        View view = binding.getRoot();
        initialized = true;

        CurrencyDbHelper dbMan = CurrencyDbHelper.getInstance(requireContext());

        // The provider is scoped to this fragment, so the same view model instance is returned
        // each time the view is rebuilt while the fragment lives.
        viewModel = new ViewModelProvider(this).get(CalculatorViewModel.class);
        // A new controller is built for each view, since it holds the root view passed here.
        controller = new CalculatorController(this, viewModel, view);

        // getMultiModeList is read again further down for onModeChanged, so both calls see the
        // stored list category.
        viewModel.setListMode(dbMan.getMultiModeList());

        // The stored amount and mode go into the view model before any currency is shown.
        viewModel.setCurrency1Amount(dbMan.getCurrencyValue());
        viewModel.setSingleMode(dbMan.isSingleMode());

        // The stored list sort is passed to the view model as its source.
        viewModel.onSourceChanged(dbMan.getListSort());

        // Initialize and pass the first currency
        CurrencyListManager manager = BaseCryptoConvertApplication.currencyListManagerOf(requireContext());
        // Neither helper returns null, which the binding and logo loading below rely on.
        Currency currency1 = getDefaultCurrency(dbMan, manager);
        Currency currency2 = getFallbackCurrency(dbMan, manager);
        controller.showFirstCurrency(currency1);

        // Will be initialized from user storage or a default value pulled from the lists
        controller.updateSecondCurrency(currency2);

        ListCategory cachedType = dbMan.getMultiModeList();
        viewModel.onModeChanged(cachedType);

        // Bind the view model and the first currency to the layout
        binding.setPresenter(viewModel);
        // currency1 is bound to the layout, while its icon is loaded separately just below.
        binding.setCurrency(currency1);
        ImageView img = view.findViewById(R.id.currency_1_icon);
        int placeholder = R.drawable.missing_currency_outlined;
        int flagResId = CurrencyResIds.getCurrencyResId(currency1);
        // The outlined missing-currency drawable serves as the placeholder, which also covers a
        // blank fallback Currency.
        GlideImageLoader.loadImageOrPlaceholder(requireContext(), currency1.getLogoUrl(), flagResId, placeholder, img);

        // View Actions
        controller.setupInputViews(view);
        // These run after both currencies and the mode are set, so the controller works on the
        // restored state.
        controller.verifyFragments();
        controller.updateModeVisibility();
        controller.hideKeyboardOnTouch(view.findViewById(R.id.root_layout));

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() called.");
        // Skipped before the first onCreateView, when controller does not exist yet.
        if (initialized) {
            controller.updateModeVisibility();
            // Runs on every return to the foreground, not only the first one.
            controller.recomputeConversions();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop() called.");
        super.onStop();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach() called.");
        super.onDetach();
    }
}
