/*
 * Drives the picker list for one CurrencyType tab. The constructor loads that type's currencies
 * from CurrencyListManager, and onBindViewHolder fills each row with name, abbreviation, logo,
 * stale marker, 24-hour change and favorite toggle. The filter narrows the list with a
 * case-insensitive search on name or abbreviation. mCurrentSort is shared state: sortBy sets it
 * and sorts the current list, and publishResults applies it again after every filter pass, so a
 * search keeps the chosen order. Row taps and favorite toggles are reported to
 * CurrencyPickerListener, and favorite changes also update CurrencyListManager and the parent
 * picker fragment.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.StalePopup;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyViewHolder> implements Filterable {

    /**
     * The list shown right now. publishResults replaces it, and sortBy and publishResults sort it
     * in place. It may be null or empty; getItemCount then reports zero rows.
     */
    private List<Currency> mCurrencies;
    /**
     * The tab fragment that owns the list. It supplies the context, resources and activity, and
     * its parent fragment is told about favorite changes.
     */
    private com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment mFragment;
    private CurrencyListManager mListManager;
    private CurrencyType mCurrencyType;
    /**
     * May be null. When it has focus, a row tap hides the soft keyboard first.
     */
    private SearchView mSearchView;
    /**
     * May be null; both click handlers check for it before calling it.
     */
    private CurrencyPickerListener mListener;
    /**
     * Starts as SortManager.DEFAULT_SORT_ORDER and is applied after every filter pass.
     */
    private SortOrder mCurrentSort;

    public CurrencyAdapter(com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab.CurrencyPickerFragment fragment, CurrencyListManager listManager,
            CurrencyType currencyType, SearchView searchView,
            CurrencyPickerListener listener) {
        // The first list comes straight from the manager and is not sorted here; sortBy or a
        // filter pass applies the order.
        mCurrencies = listManager.getCurrencyListByType(currencyType);
        mFragment = fragment;
        mListManager = listManager;
        mCurrencyType = currencyType;
        mSearchView = searchView;
        mListener = listener;
        mCurrentSort = SortManager.DEFAULT_SORT_ORDER;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Android's Filter runs performFiltering on a worker
        // thread and publishResults afterwards.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null, since toString is called on it. Lower-casing the
                // query and both fields makes the match case-insensitive.
                String query = constraint.toString().toLowerCase();
                // The result is published on the UI thread, which alone replaces mCurrencies.
                List<Currency> found;
                // An empty query brings back the tab's whole list.
                if (query.isEmpty()) {
                    found = mListManager.getCurrencyListByType(mCurrencyType);
                } else {
                    // Match the query against name or abbreviation
                    List<Currency> filtered = new ArrayList<>();
                    // The loop walks a copy, not the manager's own list. For example, the query
                    // "btc" matches a currency with abbreviation "BTC" even though its name
                    // "Bitcoin" does not contain it. Name and abbreviation must both be non-null.
                    for (Currency currency : new ArrayList<>(mListManager.getCurrencyListByType(mCurrencyType))) {
                        String name = currency.getName().toLowerCase();
                        String abbreviation = currency.getAbbreviation().toLowerCase();
                        if (!name.contains(query) && !abbreviation.contains(query)) {
                            continue;
                        }
                        filtered.add(currency);
                    }
                    found = filtered;
                }
                Filter.FilterResults results = new Filter.FilterResults();
                results.values = found;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                mCurrencies = (ArrayList<Currency>) results.values;
                Log.d("CurrencyPickerRecycler", "publishResults() called. currentSort: " + String.valueOf(mCurrentSort));
                // Sorting with mCurrentSort keeps the user's chosen order after each search. An
                // empty or null result skips the sort but still refreshes the list.
                if (CollectionUtils.isNotEmpty(mCurrencies)) {
                    Log.d("CurrencyPickerRecycler",
                            "publishResults() - mCurrenciesFiltered is a valid collection. Sort it.");
                    Comparator comparator = SortManager.createComparator(mCurrentSort);
                    Collections.sort(mCurrencies, comparator);
                }
                // Rebinds every visible row, because the list was replaced as a whole.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is shown until data exists.
        if (CollectionUtils.isNotEmpty(mCurrencies)) {
            return mCurrencies.size();
        }
        return 0;
    }

    // Long crypto names are shortened to fit the row
    private String getDisplayName(Currency currency) {
        String name = currency.getName();
        // Only crypto names longer than 22 characters are cut. A 30-character name becomes its
        // first 22 characters plus "...", 25 characters in all. Fiat names are never shortened.
        if (currency.getIsCrypto() && StringUtils.isNotEmpty(name) && name.length() > 22) {
            return name.substring(0, 22) + "...";
        }
        return name;
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_currency_picker_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, int position) {
        if (CollectionUtils.isNotEmpty(mCurrencies)) {
            Currency currency = mCurrencies.get(position);
            ViewUtils.setText(holder.nameView, getDisplayName(currency));
            ViewUtils.setText(holder.abbreviationView, currency.getAbbreviation());
            GlideImageLoader.loadImageOrPlaceholder(mFragment.getContext(), currency.getLogoUrl(),
                    CurrencyResIds.getCurrencyResId(currency), R.mipmap.ic_round, holder.logoView);
            // The listener is set on every bind because holders are recycled and would otherwise
            // keep the previous currency's listener.
            holder.rowView.setOnClickListener(createRowClickListener(currency));
            Button staleButton = holder.staleButton;
            // Visibility is set both ways for the same recycling reason.
            staleButton.setVisibility(currency.getIsStale() ? View.VISIBLE : View.GONE);
            staleButton.setOnClickListener(StalePopup.createOnClickListener(mFragment.getActivity(), currency));

            // 24 Hour Change
            HistoricalPrice historical1D = currency.getHistorical1D();
            if (historical1D != null) {
                // The stored change is a fraction, so it is multiplied by 100. For example, 0.0234
                // becomes 2.34 before formatting.
                double percentChange = historical1D.getPriceChangePercent() * 100.0;
                String textStr = NumberFormatter.formatPercentString(percentChange) + "%";
                // A positive value gets a leading "+" and the positive color. A negative value
                // gets no added sign and the negative color. Exactly zero is shown as "+0.0%" in
                // the positive color.
                if (percentChange > 0.0) {
                    textStr = "+" + textStr;
                    holder.changeView.setTextColor(mFragment.getResources().getColor(R.color.percent_change_positive));
                } else if (percentChange < 0.0) {
                    holder.changeView.setTextColor(mFragment.getResources().getColor(R.color.percent_change_negative));
                } else {
                    holder.changeView.setTextColor(mFragment.getResources().getColor(R.color.percent_change_positive));
                    textStr = "+0.0%";
                }
                holder.changeView.setText(textStr);
            } else {
                // Clearing the text stops a recycled row from showing another currency's change.
                holder.changeView.setText("");
            }

            ToggleButton favoriteToggle = holder.favoriteToggle;
            favoriteToggle.setOnClickListener(createFavoriteClickListener(favoriteToggle, currency, position));
            // Both the checked state and the background are set from the manager, since the toggle
            // may come from a recycled row.
            if (mListManager.isFavorite(currency)) {
                favoriteToggle.setChecked(true);
                favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(mFragment.getContext(), R.drawable.selector_favorite_button_filled));
            } else {
                favoriteToggle.setChecked(false);
                favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(mFragment.getContext(), R.drawable.selector_favorite_button_border));
            }
        }
    }

    /**
     * Records the order even when the list is empty, so the next filter pass uses it. Only a
     * non-empty list is sorted in place and redrawn.
     */
    public void sortBy(SortOrder sortOrder) {
        setCurrentSort(sortOrder);
        if (CollectionUtils.isNotEmpty(mCurrencies)) {
            Comparator comparator = SortManager.createComparator(sortOrder);
            Collections.sort(mCurrencies, comparator);
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the soft keyboard if the search box has focus, counts an app action in the database,
     * then reports the tapped currency to the listener.
     */
    private View.OnClickListener createRowClickListener(Currency currency) {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (mSearchView != null && mSearchView.hasFocus()) {
                    ((InputMethodManager) mFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The action is counted on every debounced tap, before the listener check, so it
                // is counted even when no listener is set.
                CurrencyDbHelper.getInstance(mFragment.getContext()).incrementAppActions();
                Log.d("CurrencyPickerRecycler",
                        "New chosen currency from currency picker: " + currency.toString() + " and isCrypto: "
                        + currency.getIsCrypto());
                if (mListener != null) {
                    // Row taps report through onCurrencyListItemClick; favorite toggles use
                    // onCurrencyListItemFavoriteClicked.
                    mListener.onCurrencyListItemClick(currency);
                }
            }
        };
    }

    private View.OnClickListener createFavoriteClickListener(ToggleButton toggle, Currency currency, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the ToggleButton has already flipped its own checked
                // state, so isChecked gives the new state.
                boolean checked = ((ToggleButton) view).isChecked();
                // The Currency object is changed first, and then the change is saved through the
                // manager.
                currency.setIsFavorite(checked);
                if (checked) {
                    toggle.setBackgroundDrawable(ContextCompat.getDrawable(mFragment.getContext(), R.drawable.selector_favorite_button_filled));
                    mListManager.addFavorite(mFragment.getContext(), currency);
                } else {
                    toggle.setBackgroundDrawable(ContextCompat.getDrawable(mFragment.getContext(), R.drawable.selector_favorite_button_border));
                    mListManager.removeFavorite(mFragment.getContext(), currency);
                    // After a removal, only the favorites tab redraws, since its contents depend
                    // on favorite status; the other tabs just show the border icon.
                    if (mCurrencyType == CurrencyType.FAVORITE) {
                        notifyDataSetChanged();
                    }
                }
                // CRYPTO and LOCAL tabs notify only the favorites list; other tabs notify all
                // lists. The fragment from mFragment.getParentFragment() must be a CurrencyPickerFragment or the
                // cast throws ClassCastException.
                if (mCurrencyType != CurrencyType.CRYPTO
                        && mCurrencyType != CurrencyType.LOCAL) {
                    ((CurrencyPickerFragment) mFragment.getParentFragment()).notifyCurrencyStatusChanged(currency, checked);
                } else {
                    // The parent of mFragment receives the change in both branches, so it must be
                    // the CurrencyPickerFragment imported here.
                    Log.d("CurrencyPickerRecycler", "We are in CRYPTO || LOCAL... calling notifyFavoritesListChnaged");
                    ((CurrencyPickerFragment) mFragment.getParentFragment()).notifyFavoritesOfChange(currency, checked);
                }
                // The analytics event name follows the new checked state.
                AnalyticsUtils.logCurrencyEvent(checked ? "fragment_catalog_add_favorite" : "fragment_catalog_remove_favorite", mFragment.getContext(), currency);
                // The listener is called last, after the currency, the manager and the parent
                // fragment have all been updated.
                if (mListener != null) {
                    mListener.onCurrencyListItemFavoriteClicked(currency);
                }
            }
        };
    }

    /**
     * Only records the order. Unlike sortBy it neither sorts nor notifies, so the new order shows
     * on the next sortBy call or filter pass.
     */
    public void setCurrentSort(SortOrder sortOrder) {
        mCurrentSort = sortOrder;
    }
}
