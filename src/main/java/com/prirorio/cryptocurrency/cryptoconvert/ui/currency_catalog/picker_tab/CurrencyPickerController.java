package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker_tab;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker.adapter.CurrencyAdapter;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker.adapter.CurrencyViewHolder;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortInfo;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Controls the {@link RecyclerView}, {@link SearchView}, and sort spinner
 * for a {@link CurrencyPickerFragment}.
 */
public class CurrencyPickerController {

    private static final String TAG = "CurrencyTabController";

    private CurrencyAdapter adapter;
    private RecyclerView recyclerView;
    private SearchView searchView;

    private CurrencyPickerListener catalog;
    private CurrencyPickerFragment fragment;
    private CurrencyListManager repository;
    private CurrencyPickerViewModel viewModel;

    private View rootView;

    /**
     * Creates a new instance of the {@link CurrencyPickerController}.
     *
     * @param fragment  -   the {@link CurrencyPickerFragment} being
     *                  controlled by this {@link CurrencyPickerController}.
     * @param viewModel -   a reference to the {@link CurrencyPickerViewModel}
     *                  attached to this fragment.
     *
     * @param catalog   - a reference to the {@link CurrencyPickerListener} of
     *                  the catalog.
     */
    public CurrencyPickerController(CurrencyPickerFragment fragment,
                                    CurrencyPickerViewModel viewModel,
                                    CurrencyPickerListener catalog) {

        this.fragment = fragment;
        this.viewModel = viewModel;
        this.catalog = catalog;

        // Looked up once. The same manager backs the adapter, the initial sort and
        // indexOfCurrency.
        this.repository = BaseCryptoConvertApplication.currencyListManagerOf(fragment.getContext());
    }

    /**
     * This method sets up the {@link SearchView} and saves it as an instance member variable.
     */
    private void setUpSearchView() {

        Log.d(TAG, "setUpSearchView() called");
        // Without a root view the previous searchView is kept, which may still be null, and the
        // block below then does nothing.
        if (rootView != null) {
            searchView = rootView.findViewById(R.id.search_view);
        }

        if (searchView != null) {
            View viewSearchPlate = searchView.findViewById(R.id.search_plate);
            int color = fragment.getContext().getResources().getColor(R.color.textBlack);
            // MULTIPLY tints the existing plate background with textBlack instead of replacing it.
            viewSearchPlate.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            SearchManager searchManager = (SearchManager) fragment.getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(fragment.getActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Both callbacks store the text first so it can be reapplied after a rebuild,
                    // then filter and reapply the chosen sort to the filtered rows.
                    viewModel.setSearchText(query);
                    adapter.getFilter().filter(query);
                    adapter.sortBy(viewModel.getSort());

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    viewModel.setSearchText(query);
                    adapter.getFilter().filter(query);
                    adapter.sortBy(viewModel.getSort());

                    return false;
                }
            });

            String activeSearch = viewModel.getSearchText();
            Log.d(TAG, "activeSearch for type: " + viewModel.getCurrencyType() + " is: " + activeSearch);
            // Only text StringUtils.isNotEmpty accepts is restored. The view model starts with an
            // empty string.
            if (StringUtils.isNotEmpty(activeSearch)) {

                Log.d(TAG, "activeSearch is valid, so apply it");
                searchView.setQuery(activeSearch, true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This method sets up the sort spinner at the top of the {@link RecyclerView}.
     */
    private void setUpSortSpinner() {

        SortInfo sortInfo;
        // The sort is null only until the first run. That run stores its choice at the end, so
        // later runs reuse the user's order instead of the default for this type.
        if (viewModel.getSort() != null) {
            sortInfo = SortManager.createSortInfo(viewModel.getSort());
        } else {
            sortInfo = SortManager.getDefaultSortInfoForPicker(viewModel.getCurrencyType());
        }

        final int sortIconId = sortInfo.getIconResId();
        final int sortLabelId = sortInfo.getLabelResId();
        SortOrder chosenSort = sortInfo.getSortOrder();

        ImageView imgSort = rootView.findViewById(R.id.sort_icon);
        imgSort.setBackground(fragment.getResources().getDrawable(sortIconId));

        Resources resources = fragment.getResources();
        TextView sortLabelText = rootView.findViewById(R.id.currency_picker_sort);
        sortLabelText.setText(resources.getString(sortLabelId));

        ConstraintLayout sortContainer = rootView.findViewById(R.id.sort_container);
        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(fragment.getContext(), sortContainer);

                // Check what kind of currency list this is.
                // If it's LOCAL, inflate the proper menu
                boolean threeOptions = (viewModel.getCurrencyType() == CurrencyType.LOCAL);

                // LOCAL lists get their own sort menu resource, and all other types share one.
                if (threeOptions) {
                    popup.inflate(R.menu.menu_currency_picker_sort_local);
                } else {
                    popup.inflate(R.menu.menu_currency_picker_sort);
                }

                popup.setOnMenuItemClickListener(createSortMenuListener());

                MenuPopupHelper menuPopupHelper = new MenuPopupHelper(fragment.getContext(), (MenuBuilder) popup.getMenu(), sortContainer);
                menuPopupHelper.setGravity(Gravity.START);
                // The popup is shown through MenuPopupHelper so the menu icons can be forced to
                // display.
                menuPopupHelper.setForceShowIcon(true);
                menuPopupHelper.show();
            }
        });

        Log.d(TAG, "setUpSortSpinner() - chosenSort: " + chosenSort);
        // Storing the order here fixes the first-run default. sortAllLists then reorders every
        // list held by the manager, not only this tab's, on each run.
        viewModel.setSort(chosenSort);

        // Sort now based on the new SortOrder.
        repository.sortAllLists(SortManager.createComparator(chosenSort));
    }

    /**
     * Creates the listener for the menu used to sort the currency list.
     */
    private PopupMenu.OnMenuItemClickListener createSortMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Build the toast
                String sortMessage = fragment.getResources()
                        .getString(R.string.currency_picker_sort_toast)
                        + " " + item.getTitle();
                Toast.makeText(fragment.getContext(), sortMessage, Toast.LENGTH_SHORT)
                        .show();

                SortInfo sortInfo = SortManager.createSortInfoFromMenu(item.getItemId());
                int labelID = sortInfo.getLabelResId();
                int iconID = sortInfo.getIconResId();
                SortOrder sortOrder = sortInfo.getSortOrder();

                // The view model is updated before the adapter so a later rebuild restores this
                // choice. Unlike the initial setup, this path does not call sortAllLists and
                // reorders through the adapter only.
                viewModel.setSort(sortOrder);

                ImageView imgSort = rootView.findViewById(R.id.sort_icon);
                imgSort.setBackground(fragment.getResources().getDrawable(iconID));

                Resources resources = fragment.getResources();
                TextView sortLabelText = rootView.findViewById(R.id.currency_picker_sort);
                sortLabelText.setText(resources.getString(labelID));

                // Log analytics for the sort change
                AnalyticsUtils.logEventWithParam("fragment_catalog_sort", fragment.getContext(),
                        "sort_info", sortOrder.toString());

                CurrencyDbHelper.getInstance(fragment.getContext()).incrementAppActions();

                // Update the RecyclerView list with the new sort.
                adapter.sortBy(sortOrder);

                return true;
            }
        };
    }

    /** If there are no items in the list to show, show a text message that
     * says so. Otherwise, hide the message.
     */
    private void updateEmptyMessage() {
        RelativeLayout emptyLayout = rootView.findViewById(R.id.currency_picker_empty_message_container);
        // Requires setUpRecyclerView to have run, since adapter is null until then.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the {@link CurrencyAdapter} and attach the adapter to the {@link RecyclerView}.
     */
    private void setUpRecyclerView() {

        // A new adapter replaces the previous one on every run. It receives the current searchView
        // field, and onResume calls this before setUpSearchView.
        adapter = new CurrencyAdapter(fragment, repository, viewModel.getCurrencyType(), searchView, catalog);
        recyclerView = rootView.findViewById(R.id.currency_picker_list);
        recyclerView.setAdapter(adapter);

        // Set the LayoutManager on the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * A callback method to handle behavior when the owning {@link CurrencyPickerFragment} is
     * resumed.  Specifically, we must re-initialize the {@link RecyclerView},
     * {@link SearchView}, and sort spinner.
     */
    public void onResume() {

        Log.d(TAG, "onResume() for CurrencyPickerTab");
        // Order matters. The adapter must exist before the search listener and the stored query
        // use it, and before updateEmptyMessage counts its items.
        setUpRecyclerView();
        setUpSearchView();
        setUpSortSpinner();

        updateEmptyMessage();
    }

    public void refresh() {
        // Requires onResume to have run at least once, since adapter is null until then.
        adapter.notifyDataSetChanged();
        updateEmptyMessage();
    }

    /**
     * Updates the favorite-icon, found within the {@link CurrencyViewHolder}, to fill or unfill
     * based on the parameter, isAdded.
     *
     * @param currency - the {@link Currency} which was added or removed from Favorites.
     * @param isAdded - true if added, false if removed from Favorites.
     */
    public void notifyCurrencyAddedOrRemoved(Currency currency, boolean isAdded) {
        Log.d(TAG, "notifyCurrencyAddedOrRemoved() Currency: " + currency.getName() + ", isAdded? " + isAdded);
        // Unless this is the Favorites list, find the given Currency's index in this tab's list.
        // Then, retrieve the ViewHolder at that index in the RecyclerView, if it exists.
        // Finally, modify the favorite button within that ViewHolder based on the state of isAdded.
        if (viewModel.getCurrencyType() != CurrencyType.FAVORITE) {
            int index = indexOfCurrency(currency);
            if (index > -1) {

                // The index comes from this tab's list in the manager. When no holder comes back,
                // the icon is left to the refresh below.
                CurrencyViewHolder holder = (CurrencyViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null) {

                    int favoriteBackgroundId = isAdded ? R.drawable.selector_favorite_button_filled
                            : R.drawable.selector_favorite_button_border;
                    holder.favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(rootView.getContext(), favoriteBackgroundId));
                }
            }
        }

        // If the adapter is valid, notify it that a Currency has been added to or deleted from Favorites.
        if (adapter != null) {
            // Runs even when no matching row was found, so this tab reflects the change either
            // way.
            adapter.notifyDataSetChanged();
            updateEmptyMessage();
        }
    }

    /**
     * Given a {@link Currency}, this method locates its index in the appropriate list.
     *
     * @param currency      - the {@link Currency} whose index is desired.
     *
     * @return  an int representing the index of the Currency within its list, or -1 if not found.
     */
    private int indexOfCurrency(Currency currency) {

        ArrayList<Currency> currencyList = repository.getCurrencyListByType(viewModel.getCurrencyType());

        for (int i = 0; i < currencyList.size(); ++i) {
            // Currencies match by abbreviation, not identity, and the first match wins. currency
            // must be non-null.
            if (currency.getAbbreviation()
                    .equals(currencyList.get(i).getAbbreviation())) {
                return i;
            }
        }

        return -1;
    }
}
