/*
 * Hosts a three-page currency picker: it fills a CurrencyListPagerAdapter with favorite, crypto
 * and local pages, binds it to a ViewPager2 with tabs, and passes add, remove and favorite changes
 * on to the matching page. The listener given at construction goes to every page the adapter
 * builds. pagerAdapter is only set in onCreateView, so both notify methods need the view to have
 * been created first.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public class CurrencyPickerFragment extends Fragment {
    private View rootView;
    /**
     * Given to the adapter in onCreateView and from there to each page; the no-argument
     * constructor leaves it null, and the pages then receive null.
     */
    private CurrencyPickerListener listener;
    private CurrencyListPagerAdapter pagerAdapter;

    // region onCreate()
    public CurrencyPickerFragment() {}

    public CurrencyPickerFragment(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // region onCreate
        rootView = inflater.inflate(R.layout.fragment_list_container, container, false);
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);

        pagerAdapter = new CurrencyListPagerAdapter(this, listener);
        // All three pages must be in the adapter's list before setAdapter, because getItemCount
        // returns the list size and createFragment reads the list by index; with an empty list the
        // pager would show no pages. Index 0 is FAVORITE, 1 is CRYPTO and 2 is LOCAL, the same
        // order setupTabs uses.
        pagerAdapter.createAndAddFragment(0);
        pagerAdapter.createAndAddFragment(1);
        pagerAdapter.createAndAddFragment(2);

        // Set up the ViewPager2 with the adapter.
        ViewPager2 masterViewPager = rootView.findViewById(R.id.masterViewPager);
        masterViewPager.setAdapter(pagerAdapter);


        // Attach the TabLayout to the ViewPager2.
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // The mediator makes one tab per adapter page and keeps tab and page selection in step;
        // its configure callback is empty because setupTabs sets the labels and icons.
        new TabLayoutMediator(tabLayout, masterViewPager, (tab, position) -> {
        }).attach();
        // Must come after attach(), since getTabAt(0), (1) and (2) only return tabs once the
        // mediator has created them.
        setupTabs(tabLayout);


        // endregion
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // endregion

    // region events

    public void notifyCurrencyStatusChanged(Currency currency, boolean added) {
        Log.d("CurrencyPickerFragment", "notifyCurrencyStatusChanged() Currency: " + currency.getName() + ", isAdded? " + added);

        // Example: a crypto currency is sent to the CRYPTO page, and any other currency to the
        // LOCAL page.
        CurrencyType typeToNotify;
        if (currency.getIsCrypto()) {
            typeToNotify = CurrencyType.CRYPTO;
        } else {
            typeToNotify = CurrencyType.LOCAL;
        }

        // The pages belong to the picker_tab class with the same simple name, hence the full name.
        // getCurrencyFragment returns null when no page has the type, and that page is then
        // skipped.
        com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment typeListFragment = pagerAdapter.getCurrencyFragment(typeToNotify);
        if (typeListFragment != null) {
            typeListFragment.notifyCurrencyAddedOrRemoved(currency, added);
        }

        // The favorites page is refreshed as a whole on both an add and a remove, rather than
        // being told about the single currency.
        com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment favoritesListFragment = pagerAdapter.getCurrencyFragment(CurrencyType.FAVORITE);
        if (favoritesListFragment != null) {
            favoritesListFragment.refreshList();
        }
    }

    public void notifyFavoritesOfChange(Currency currency, boolean added) {
        Log.d("CurrencyPickerFragment", "notifyFavoritesPageOfChange() Currency: " + currency.getName() + ", isAdded? " + added);

        // Unlike notifyCurrencyStatusChanged, only the favorites page hears of this change, and it
        // receives the currency and flag instead of a full refresh.
        com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment favoritesListFragment = pagerAdapter.getCurrencyFragment(CurrencyType.FAVORITE);
        if (favoritesListFragment != null) {
            Log.d("CurrencyPickerFragment", "notifyFavoritesPageOfChange() - favoritesListFragment fragment not null. Notifying currency added/removed.");
            favoritesListFragment.notifyCurrencyAddedOrRemoved(currency, added);
        }
    }

    // endregion

    // region helper methods

    private void setupTabs(TabLayout tabLayout) {
        // Swap tab layouts to get the icon on top
        Context context = rootView.getContext();
        // Inflated with no parent; the view joins the hierarchy only once it is set as the tab's
        // custom view.
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.currency_picker_tab, null);
        tab.setText(getResources().getString(R.string.tab_favorites));
        // The drawable goes in the top slot, which places the icon above the label.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_favorite, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tab);

        tab = (TextView) LayoutInflater.from(context).inflate(R.layout.currency_picker_tab, null);
        tab.setText(getResources().getString(R.string.tab_crypto));
        tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_crypto, 0, 0);
        // Tab 1 matches adapter page 1, the CRYPTO type.
        tabLayout.getTabAt(1).setCustomView(tab);

        tab = (TextView) LayoutInflater.from(context).inflate(R.layout.currency_picker_tab, null);
        tab.setText(getResources().getString(R.string.tab_fiat));
        tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_fiat, 0, 0);
        // Tab 2 uses the fiat label for adapter page 2, the LOCAL type.
        tabLayout.getTabAt(2).setCustomView(tab);
    }
    // endregion

}
