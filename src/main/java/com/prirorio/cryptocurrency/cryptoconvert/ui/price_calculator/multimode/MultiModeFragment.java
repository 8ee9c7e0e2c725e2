/*
 * Shows every currency of the stored multi-mode category, each converted from the calculator's
 * first currency and amount. onCreateView reads the category and sort source from CurrencyDbHelper
 * and the first currency and amount from its arguments. It then copies the category's list from
 * the app's CurrencyListManager, computes conversions and builds the RecyclerView. The controller
 * later calls recomputeConversionsAndNotify, which sorts, copies and converts again and swaps the
 * result into the adapter. Conversion values are written onto the Currency objects themselves, and
 * the copied lists share those objects with the list manager.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.multimode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import java.util.ArrayList;

public class MultiModeFragment
        extends Fragment
{
    private MultiModeViewModel viewModel;
    private View rootView;
    private RecyclerView recyclerView;
    private MultiModeAdapter adapter;
    /**
     * Sort source read from the database when the view is created. recomputeConversionsAndNotify
     * sorts by it.
     */
    private SortOrder listSource;

    /**
     * Called by onStop(): clears the adapter list when it holds 50 or more items.
     */
    private void trimOversizedList() {
        // list is the adapter's own list, so clearing it empties the rows. A list of 49 items is
        // kept; one of 50 is emptied until the next recompute refills it.
        if (adapter != null) {
            ArrayList<Currency> list = adapter.getCurrencies();
            if (CollectionUtils.isNotEmpty(list)) {
                if (list.size() >= 50) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asked by CalculatorController.verifyFragments whether to build a fresh instance. Returning
     * false keeps the existing one.
     */
    public boolean needsRecreate() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.d("MultiModeFragment", "onCreateView() called.");
        // Get a reference to the database helper
        CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(requireContext());

        // The view model is scoped to this fragment. It takes the category stored in the database
        // each time the view is built.
        viewModel = new ViewModelProvider(this).get(MultiModeViewModel.class);
        ListCategory listCategory = dbHelper.getMultiModeList();
        viewModel.setListMode(listCategory);
        listSource = dbHelper.getListSort();
        ViewModelBinder binder = new ViewModelBinder(viewModel);

        // Inflate the root view; a new view needs its list set up again.
        rootView = inflater.inflate(R.layout.fragment_multi_mode, container, false);
        recyclerView = null;
        adapter = null;

        ArrayList<Currency> multiModeList = new ArrayList<>();
        Bundle args = getArguments();

        Currency currency1 = null;
        // With no arguments, the list stays empty, so conversions are skipped and the empty
        // message shows. Bundle.getDouble yields 0.0 when the key is absent.
        double currency1Amount = 1.0;

        if (args != null) {

            currency1 = args.getParcelable("currency_1");
            currency1Amount = args.getDouble("currency_1_amount");

            ArrayList<Currency> categoryList = BaseCryptoConvertApplication.currencyListManagerOf(requireContext()).getCurrencyListByDisplayType(viewModel.getListMode());
            if (CollectionUtils.isNotEmpty(categoryList)) {
                multiModeList.addAll(categoryList);
            }
        }

        // Conversions are set before the adapter is built, so the first binding already shows
        // converted values.
        computeListConversions(multiModeList, currency1, currency1Amount);

        initRecyclerView(multiModeList);

        updateEmptyMessage(multiModeList);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("MultiModeFragment", "onActivityCreated() called.");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MultiModeFragment", "onCreate() called.");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.d("MultiModeFragment", "onDestroy() called");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("MultiModeFragment", "onDetach() called in MultiMode fragment.");
    }

    @Override
    public void onResume() {
        Log.d("MultiModeFragment", "onResume() called.");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d("MultiModeFragment", "onStop() called.");
        super.onStop();
        trimOversizedList();
    }

    /**
     * The RecyclerView is set up once per view. The first call hands multiModeList itself to the
     * adapter, and later calls copy its contents into the adapter's list. Nothing happens while
     * rootView is null.
     */
    public void initRecyclerView(ArrayList<Currency> multiModeList) {
        Log.d("MultiModeFragment", "initRecyclerView() called. multiModeList valid collection? " + CollectionUtils.isNotEmpty(multiModeList));
        if (rootView != null) {

            // The layout manager, divider and animator are attached only for a freshly inflated
            // view, since onCreateView resets recyclerView to null.
            if (recyclerView == null) {
                Context context = rootView.getContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                Drawable divider = ContextCompat.getDrawable(context, R.drawable.multimode_list_divider);
                DividerItemDecoration itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                itemDecorator.setDrawable(divider);

                recyclerView = rootView.findViewById(R.id.multi_mode_list);
                recyclerView.addItemDecoration(itemDecorator);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            if (adapter == null) {
                adapter = new MultiModeAdapter(getActivity(), multiModeList);
                recyclerView.setAdapter(adapter);
            } else {
                Log.d("MultiModeFragment", "initRecyclerView() called - however mAdapter is not null by now, so clear and re-sync the list");
                adapter.getCurrencies().clear();
                adapter.getCurrencies().addAll(multiModeList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the empty-list message when the list has no items, hides it otherwise.
     */
    public void updateEmptyMessage(ArrayList<Currency> multiModeList) {

        Log.d("MultiModeFragment", "checkForEmptyListMessage() called.");
        if (rootView != null) {
            if (!CollectionUtils.isNotEmpty(multiModeList)) {

                ViewUtils.show(rootView.findViewById(R.id.multi_mode_empty_message_container));
            } else {
                ViewUtils.hide(rootView.findViewById(R.id.multi_mode_empty_message_container));
            }
        }
    }

    /**
     * Rebuilds the rows against a new selected currency and amount. CalculatorController calls it
     * after input, swap, pick or favorites changes.
     */
    public void recomputeConversionsAndNotify(Currency selectedCurrency, double selectedCurrencyAmount) {
        Log.d("MultiModeFragment", "recomputeConversionsAndNotifyDataSetChanged() called.");

        // Does nothing until initRecyclerView has created the adapter. The list is sorted by
        // listSource before it is read, so row order follows the stored sort source.
        if (adapter != null) {
            ListCategory listCategory = viewModel.getListMode();
            CurrencyListManager listManager = BaseCryptoConvertApplication.currencyListManagerOf(requireContext());
            listManager.sortByDisplayType(SortManager.createComparator(listSource), listCategory);
            ArrayList<Currency> categoryList = listManager.getCurrencyListByDisplayType(listCategory);

            ArrayList<Currency> newCurrencyList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(categoryList)) {
                newCurrencyList.addAll(categoryList);
            }

            // The empty message is decided on the fresh copy. The conversions that follow do not
            // change its size.
            updateEmptyMessage(newCurrencyList);
            computeListConversions(newCurrencyList, selectedCurrency, selectedCurrencyAmount);

            // replaceCurrencies refills the adapter's existing list, and the notify then redraws
            // all rows.
            adapter.replaceCurrencies(newCurrencyList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets each currency's conversion value relative to the selected currency and amount.
     *
     * @param multiModeList - the ArrayList of the currencies
     */
    public void computeListConversions(ArrayList<Currency> multiModeList, Currency selectedCurrency, double selectedCurrencyAmount) {
        Log.d("MultiModeFragment", "computeMultiModeListConversions() called.");

        // A null selected currency, a negative amount or an empty list leaves every value
        // unchanged.
        if (CollectionUtils.isNotEmpty(multiModeList) && (selectedCurrency != null) && (selectedCurrencyAmount >= 0)) {

            for (Currency currency : multiModeList) {

                // Currencies are matched by name, so the selected one shows exactly the entered
                // amount. Any other gets the selected price divided by its own price, times the
                // amount. For example, a selected price of 200, an amount of 3 and a price of 50
                // give (200 / 50) * 3 = 12. A price of 0 gives Infinity or NaN under double
                // division.
                if (currency.getName().equals(selectedCurrency.getName())){
                    // SPECIAL CASE - This 'card' is a card that is the same as the one we're trying to convert.
                    currency.setConversionValue(selectedCurrencyAmount);
                } else {
                    // All other cards
                    currency.setConversionValue((selectedCurrency.getPrice() / currency.getPrice()) * selectedCurrencyAmount);
                }
            }
        }
    }
}
