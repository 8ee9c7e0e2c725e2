package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the three currency tabs. Page order is fixed: favorites, crypto, local.
 */
public class CurrencyListPagerAdapter extends FragmentStateAdapter {

    // region attributes
    private List<Fragment> fragments = new ArrayList<>(3);
    private CurrencyPickerListener listener;
    // endregion

    /**
     * Constructor
     *
     * @param fragment
     * @param listener
     */
    public CurrencyListPagerAdapter(@NonNull Fragment fragment, CurrencyPickerListener listener) {
        super(fragment);
        this.listener = listener;
    }

    /**
     * This adapter has 3 pages: Favorites, Crypto, Local
     *
     * @param position
     * @return The fragment to be displayed in the corresponding position of the viewpager.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Pages are only built ahead of time through createAndAddFragment. This lookup expects the
        // list to already hold an entry for every position the pager asks for.
        if (fragments.get(position) == null) {
            createAndAddFragment(position);
        }
        return fragments.get(position);
    }

    /**
     * Maps position 0 to FAVORITE, 1 to CRYPTO and 2 to LOCAL. The page is inserted at that index,
     * so calls should go in ascending order.
     */
    public void createAndAddFragment(int position) {
        CurrencyPickerFragment tabPage = null;
        switch (position) {
            case 0:
                tabPage = CurrencyPickerFragment.newInstance(CurrencyType.FAVORITE, listener);
                break;
            case 1:
                tabPage = CurrencyPickerFragment.newInstance(CurrencyType.CRYPTO, listener);
                break;
            case 2:
                tabPage = CurrencyPickerFragment.newInstance(CurrencyType.LOCAL, listener);
                break;
        }
        fragments.add(position, tabPage);
    }

    @Override
    public int getItemCount() {
        // The count is the number of pages added, so the pager shows nothing until
        // createAndAddFragment has run.
        return fragments.size();
    }

    /**
     * Returns the first page whose type matches, or null when none does.
     */
    public CurrencyPickerFragment getCurrencyFragment(CurrencyType currencyType) {
        Log.d("CurrencyListPagerAdapte", "getCurrencyFragment() Called for type: " + currencyType);

        // This cast holds because createAndAddFragment is the only place that adds to the list,
        // and it adds only CurrencyPickerFragment pages.
        for (CurrencyPickerFragment fragment : (List<CurrencyPickerFragment>) (List) fragments) {
            CurrencyType fragType = fragment.getCurrencyType();
            if (fragType != null && fragType == currencyType) {
                return fragment;
            }
        }
        Log.d("CurrencyListPagerAdapte", "CurrencyFragment Not found. Returning null.");
        return null;
    }
}
