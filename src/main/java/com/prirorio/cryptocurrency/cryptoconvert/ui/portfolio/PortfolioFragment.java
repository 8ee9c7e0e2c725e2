/*
 * Shows the user's saved holdings with their total value, day change and all-time change, and lets
 * the user add, edit, merge and delete them. Holdings are read from CurrencyDbHelper when the view
 * is created and kept in a list that the RecyclerView adapter draws. Each change is written to
 * that list and to the database, then the adapter is notified and the totals are recomputed.
 * Adding and editing go through a popup fragment in the add/edit container, which calls back
 * through PortfolioCallbacks; a currency picker fragment reports the chosen currency through
 * CurrencyPickerListener. Edit mode and the add/edit panel state live in a ViewModel, while
 * deletion selections and the display choice are kept in fields.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice.DisplayChoice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice.DisplayChoiceBottomSheet;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice.DisplayChoiceListener;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice.DisplayChoiceOption;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.popup.PortfolioCurrencyPopup;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ColorUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Serves as the listener for the picker, the add/edit popup, the adapter's row actions and the
 * display choice sheet, so each of those components is handed this fragment directly.
 */
public class PortfolioFragment extends Fragment implements CurrencyPickerListener, PortfolioCallbacks, CurrencyActionListener, DisplayChoiceListener {

    private View rootView;
    /**
     * Loaded from the database in onViewCreated and handed to the adapter. Positions reported by
     * the adapter index into this list, so every addition or removal is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PortfolioCurrency> holdings;
    /**
     * Holds the holdings ticked for deletion in edit mode; it is emptied after a delete and
     * whenever edit mode is left.
     */
    private ArrayList<PortfolioCurrency> selectedHoldings;
    /**
     * Stays null until initPortfolioList runs at the end of onViewCreated, which is why the add
     * and edit paths check it before notifying.
     */
    private PortfolioCurrencyAdapter adapter;
    /**
     * Set when the add/edit popup opens and reset to null when closeAddEditPanel removes it; a
     * currency picked in the picker reaches the popup only while this is set.
     */
    private PortfolioCurrencyPopup addEditFragment;
    /**
     * A new sheet is built on each menu tap, and this keeps the latest one so that choosing an
     * option can dismiss it.
     */
    private DisplayChoiceBottomSheet holdingsMenu;
    private DisplayChoice displayChoice;
    /**
     * Tracks edit mode and whether the add/edit panel is active. It is created in onCreateView, so
     * it exists before any listener set up in onViewCreated can read it.
     */
    private PortfolioViewModel viewModel;

    /**
     * Looks at whatever fragment fills the main container rather than searching by tag, and
     * returns true only when that fragment is a CurrencyPickerFragment. openCurrencyPicker relies
     * on this to avoid stacking a second picker on the first.
     */
    private boolean isCurrencyPickerOpen() {

        Log.d("PortfolioFragment", "checkForCurrencyPicker() called.");

        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof CurrencyPickerFragment) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the picker by its tag and removes it with the slide-down animation; when no picker is
     * present it does nothing.
     */
    private void closeCurrencyPicker() {

        Log.d("PortfolioFragment", "closeCurrencyPicker() called.");

        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentByTag(FragmentTags.currencyPickerTag);

        if (fragment != null) {

            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            fragmentTransaction.remove(fragment);
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state, but the change is then not kept in that saved state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }// closeCurrencyPicker method close.

    /**
     * The shader is the overlay shown behind the add/edit panel; setupShader makes a tap on it
     * close the panel.
     */
    private void setShaderVisible(boolean shouldShow) {

        final View shader = rootView.findViewById(R.id.portfolio_shader);

        if (shouldShow) {
            ViewUtils.show(shader);
        } else {
            ViewUtils.hide(shader);
        }
    }// setShaderVisible method end.

    /**
     * Shows the empty message exactly when holdings is empty; it runs after loading, after an add
     * and after a delete.
     */
    private void updateEmptyMessage() {

        final TextView emptyMessage = rootView.findViewById(R.id.portfolio_empty_list_message);

        if (holdings.size() > 0) {
            ViewUtils.hide(emptyMessage);
        } else {
            ViewUtils.show(emptyMessage);
        }
    }// updateEmptyMessage method end.


    private void setupHoldingsMenu() {

        ImageView holdingsMenuIcon = rootView.findViewById(R.id.portfolio_holdings_menu);

        holdingsMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet gets the current displayChoice each time, so it can mark the
                // active option, and reports the pick through onDisplayChoiceClicked.
                holdingsMenu = new DisplayChoiceBottomSheet(displayChoice, PortfolioFragment.this);
                holdingsMenu.show(getActivity().getSupportFragmentManager(), FragmentTags.portfolioDisplayControlBottomSheetTag);
            }
        });
    }// setupHoldingsMenu method end.

    private void setupAddButton() {

        final Button addButton = rootView.findViewById(R.id.portfolio_add_new);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the free version allows at most 5 holdings.
                if (holdings.size() < 5) {

                    // Adding while in edit mode first leaves edit mode, which also clears any
                    // pending selection for deletion.
                    if (viewModel.isEditMode()) {
                        toggleEditMode();
                    }

                    viewModel.setAddEditPanelActive(true);

                    setShaderVisible(true);

                    // Opens the popup in add mode with no holding and position 0, and passes the
                    // set of currencies already held.
                    addEditFragment = PortfolioCurrencyPopup.newInstance(PortfolioFragment.this, true, null, 0, collectCurrencies());

                    final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
                    fragmentTransaction.replace(R.id.add_edit_container, addEditFragment, FragmentTags.portfolioAddEditPopupTag);
                    // The transaction is put on the back stack, so a back press can reverse it.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } else {
                    // At five or more holdings no popup opens; a snackbar offers the upgrade
                    // instead.
                    showUpsellSnackbar(rootView);
                }
            }
        });
    }// setupAddButton method end.

    /**
     * Shows a long snackbar whose action opens the upgrade link, taken from a string resource,
     * through BrowserUtils; the action text uses the accent color.
     */
    private void showUpsellSnackbar(final View view) {

        final Context context = getContext();
        final Resources r = context.getResources();

        final Snackbar snackbar = Snackbar.make(view, r.getString(R.string.portfolio_upsell_description), Snackbar.LENGTH_LONG);
        snackbar.setAction(r.getString(R.string.settings_button_upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(context, R.string.cryptoconvert_pro_url);
            }
        });
        snackbar.setActionTextColor(r.getColor(R.color.colorAccent));
        snackbar.show();

    }// showUpsellSnackbar method close.

    // when the shader is clicked, the add/edit holdings view should close.
    private void setupShader() {

        final View shader = rootView.findViewById(R.id.portfolio_shader);
        shader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAddEditPanel();
            }
        });
    }// setupShader method close.

    /**
     * Called from a shader tap, from the popup and at the start of addOrUpdateHolding and
     * editHolding, so the panel is gone before any duplicate dialog opens. The keyboard, shader
     * and ViewModel flag are reset even when no popup is found.
     */
    @Override
    public void closeAddEditPanel() {

        // find and close the add/edit fragment view.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final Fragment portfolioCurrencyPopup = fm.findFragmentByTag(FragmentTags.portfolioAddEditPopupTag);

        // close keyboard.
        hideKeyboard(getActivity());

        // hide the shader.
        setShaderVisible(false);

        // de-activate the add/edit fragment panel.
        viewModel.setAddEditPanelActive(false);

        // close the add/edit fragment.
        if (portfolioCurrencyPopup != null) {

            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            fragmentTransaction.remove(portfolioCurrencyPopup);
            fragmentTransaction.commit();

            // cleanup.
            addEditFragment = null;
        }
    }// closeAddEditPanel method end.

    // ensure that the keyboard closes.
    private void hideKeyboard(Activity activity) {

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null and the token lookup throws;
            // the catch logs that, and the keyboard stays as it is.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("PortfolioFragment", e.getMessage());
            e.printStackTrace();
        }
    }// hideKeyboard method close.


    /**
     * Each tooltip button opens a dialog whose title and message come from string resources, one
     * for the day change and one for the all-time change.
     */
    private void setupTooltips() {

        final Button todayChangeTooltip = rootView.findViewById(R.id.portfolio_today_change_tooltip);
        todayChangeTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessagePopup(R.string.portfolio_tooltip_title_today, R.string.portfolio_tooltip_message_today);
            }
        });

        final Button allChangeTooltip = rootView.findViewById(R.id.portfolio_all_change_tooltip);
        allChangeTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessagePopup(R.string.portfolio_tooltip_title_all, R.string.portfolio_tooltip_message_all);
            }
        });

    }// setupTooltips method close.

    // show the configurable message popup.
    private void showMessagePopup(final int title, final int message) {

        final Context context = getContext();

        final Resources r = context.getResources();

        final String ok = r.getString(R.string.popup_ok);
        final String titleText = r.getString(title);
        final String messageText = r.getString(message);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleText);
        builder.setMessage(messageText);
        // The OK button gets a null listener, so tapping it only dismisses the dialog.
        builder.setPositiveButton(ok, null);
        builder.show();
    }// showMessagePopup method end.

    /**
     * Builds a vertical list over holdings, giving the adapter the current display choice and this
     * fragment as its action listener; holdings and displayChoice must already be set.
     */
    private void initPortfolioList() {

        Log.d("PortfolioFragment", "initPortfolioList called");

        final Context context = rootView.getContext();
        final RecyclerView portfolioList = rootView.findViewById(R.id.portfolio_currencies_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        portfolioList.setLayoutManager(layoutManager);

        adapter = new PortfolioCurrencyAdapter(context, holdings, displayChoice, this);

        // set the adapter.
        portfolioList.setAdapter(adapter);

    }// initPortfolioList method close.

    /**
     * Adds up, over crypto holdings that have a non-zero buy price, the current price minus the
     * average buy price, times the amount. For example, 2 units priced at 120 and bought at an
     * average of 100 add (120 - 100) * 2 = 40. A buy price of 0 means none was entered, so that
     * holding adds nothing rather than counting its whole value as gain. An empty list gives 0.
     */
    public double calculateAllTimeChange(ArrayList<PortfolioCurrency> holdings) {

        double allChange = 0;

        for (PortfolioCurrency portfolioCurrency: holdings) {

            Currency currency = portfolioCurrency.getCurrency();

            // skip any fiat currencies in the portfolio.
            if (!currency.getIsCrypto()) {
                continue;
            }

            double amount = portfolioCurrency.getAmountOwned();
            double cost = portfolioCurrency.getAveragePurchasePrice();

            if (cost != 0) {
                allChange += ((currency.getPrice() - cost) * amount);
            }
        }

        return allChange;
    }// calculateAllTimeChange method close.

    /**
     * Sums the stored value of every holding, fiat included. The day change comes only from crypto
     * holdings that have one-day history. Each of the three lines is then written with a sign, a
     * dollar amount, a percentage and a color.
     */
    private void updateTotals() {

        final Resources r = getResources();

        // 1 - total portfolio value.
        double totalPortfolioValue = 0.0;

        // 2 - 24 hour change.
        double dayChange = 0.0;

        // 3 - all time change.
        double allTimeChange = calculateAllTimeChange(holdings);

        for (PortfolioCurrency portfolioCurrency : holdings) {

            Log.d("PortfolioFragment", "currency: " + portfolioCurrency);

            final Currency currency = portfolioCurrency.getCurrency();
            final HistoricalPrice historical1D = currency.getHistorical1D();

            // Uses the value stored with the holding, which is set to amount times price whenever
            // the holding is added or edited.
            totalPortfolioValue += portfolioCurrency.getValueOwned();

            // set the day change value.
            if (currency.getIsCrypto() && historical1D != null) {

                final double amount = portfolioCurrency.getAmountOwned();
                // The one-day price change is multiplied by the amount owned to give this
                // holding's share of the day change.
                dayChange += (currency.getHistorical1D().getPriceChange() * amount);
            }
        }

        // 1 - total portfolio value.
        final TextView totalValueTV = rootView.findViewById(R.id.portfolio_total_value);
        totalValueTV.setText("$" + NumberFormatter.formatPrice(totalPortfolioValue));

        // 2 - 24 hour change.
        TextView todayTV = rootView.findViewById(R.id.portfolio_24h_change);

        // determine the percentage change.
        double percentChange = 100 * (dayChange / (totalPortfolioValue - dayChange));
        // The base is the value before the change: a total of 1100 with a day change of 100 gives
        // 100 * 100 / 1000 = 10 percent. With no holdings both are 0, 0 / 0 is NaN, and it shows
        // as 0.
        percentChange = Double.isNaN(percentChange) ? 0.00 : percentChange;
        final String percentage = NumberFormatter.formatPercentage(percentChange);

        // The sign is printed on its own and the amount is formatted from its absolute value, so a
        // change of -25 shows as a minus sign followed by the formatted 25.
        final String sign = dayChange >= 0 ? "+" : "-";
        final String formattedPrice = NumberFormatter.formatPrice(Math.abs(dayChange));
        final String displayValue = sign + " $" + formattedPrice +
                " (" + percentage + "%) " + r.getString(R.string.portfolio_value_change_today);

        // figure out the proper color.
        final int changeColor = ColorUtils.getPercentChangeColor(dayChange);

        todayTV.setText(displayValue);
        // getPercentChangeColor returns a color resource id, which getColor resolves here.
        todayTV.setTextColor(r.getColor(changeColor));

        // 3 - all time change.
        TextView allTimeTV = rootView.findViewById(R.id.portfolio_all_change);

        // determine the percentage change.
        percentChange = 100 * (allTimeChange / (totalPortfolioValue - allTimeChange));
        // Uses the same base as the day figure: an all-time gain of 40 on a current total of 240
        // gives 100 * 40 / 200 = 20 percent.
        percentChange = Double.isNaN(percentChange) ? 0.00 : percentChange;
        final String allTimePercentage = NumberFormatter.formatPercentage(percentChange);

        final String allTimeSign = allTimeChange >= 0 ? "+" : "-";
        final String allTimeFormattedPrice = NumberFormatter.formatPrice(Math.abs(allTimeChange));
        final String allTimeDisplayValue = allTimeSign + " $" + allTimeFormattedPrice +
                " (" + allTimePercentage + "%) " + r.getString(R.string.portfolio_value_change_all_time);

        // figure out the proper color.
        final int allTimeChangeColor = ColorUtils.getPercentChangeColor(allTimeChange);

        allTimeTV.setText(allTimeDisplayValue);
        allTimeTV.setTextColor(r.getColor(allTimeChangeColor));
    }// updateTotals method close.

    private void setupEditButton() {

        final TextView editView = rootView.findViewById(R.id.portfolio_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
    }// setupEditButton method close.

    /**
     * Flips the ViewModel flag, then sets the adapter and the header from the new value. Entering
     * edit mode changes the label to done and shows the trash icon. Leaving it restores the label,
     * clears the selections and hides the count.
     */
    private void toggleEditMode() {

        final TextView editView = rootView.findViewById(R.id.portfolio_edit);
        final ImageView trashIcon = rootView.findViewById(R.id.portfolio_trash);

        // toggle in and out of edit mode.
        viewModel.toggleEditMode();

        adapter.setSelectionMode(viewModel.isEditMode());
        // Rebinds every row so each one reflects the new selection mode.
        adapter.notifyDataSetChanged();

        if (viewModel.isEditMode()) {

            editView.setText(R.string.portfolio_done);
            ViewUtils.show(trashIcon);

        } else {

            editView.setText(R.string.portfolio_edit);

            // wipe out the selected items.
            selectedHoldings.clear();
            updateSelectedCount();

            ViewUtils.hide(trashIcon);
        }
    }// toggleEditMode method close.

    /**
     * With selections made, tapping the trash icon asks for confirmation before deleting; with
     * none, it shows a short toast.
     */
    private void setupDeleteButton() {

        final ImageView trashIcon = rootView.findViewById(R.id.portfolio_trash);

        final Context context = this.getContext();
        final Resources r = context.getResources();

        trashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedHoldings.size() > 0) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(r.getString(R.string.portfolio_delete_popup_title));
                    dialog.setMessage(r.getString(R.string.portfolio_delete_popup_message));

                    dialog.setPositiveButton(r.getString(R.string.popup_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(getContext());

                            // For each holding, the selected list is scanned for an entry with an
                            // equal currency. On a match, the holding is removed through the
                            // iterator, the selected entry is deleted from the database and the
                            // inner scan stops. Matching is by currency equality, not by object
                            // identity.
                            Iterator<PortfolioCurrency> iterator = holdings.iterator();

                            // note the use of an iterator here prevents a concurrent modification exception.
                            while (iterator.hasNext()) {

                                PortfolioCurrency portfolioCurrency = iterator.next();
                                Currency holdingCurrency = portfolioCurrency.getCurrency();

                                for (PortfolioCurrency currencyToDelete: selectedHoldings) {

                                    if (currencyToDelete.getCurrency().equals(holdingCurrency)) {
                                        iterator.remove();
                                        dbHelper.deletePortfolioItem(currencyToDelete);
                                        break;
                                    }
                                }
                            }

                            // After removal, the selections are cleared and the list, count,
                            // totals and empty message are refreshed, in that order, before edit
                            // mode is left.
                            selectedHoldings.clear();

                            // refresh the adapter.
                            adapter.notifyDataSetChanged();

                            // updated the selected currencies count.
                            updateSelectedCount();

                            // update the portfolio totals.
                            updateTotals();

                            // show the empty message if necessary.
                            updateEmptyMessage();

                            // get out of edit mode.
                            if (viewModel.isEditMode()) {
                                // Leaving edit mode here hides the trash icon and restores the
                                // edit label.
                                toggleEditMode();
                            }
                        }// onClick method close.
                    });// positive button onClick listener close.

                    // The negative button has no listener, so it only closes the dialog and the
                    // selections stay as they were.
                    dialog.setNegativeButton(android.R.string.no, null);
                    dialog.show();

                } // end of 'if' test. There are currency items to delete.

                // the user hits the trash icon without having selected any items.
                else {
                    final String message = r.getString(R.string.portfolio_delete_empty_list);
                    Toast.makeText(PortfolioFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });// setOnClickListener close.
    }// setupDeleteButton method close.

    /**
     * The label reads like "(2) selected" and is hidden when nothing is selected.
     */
    private void updateSelectedCount() {

        final int selectedCount = selectedHoldings.size();

        final TextView deleteCount = rootView.findViewById(R.id.portfolio_selected_count);
        deleteCount.setText(String.format("(%s) selected", selectedHoldings.size()));

        if (selectedCount == 0) {
            ViewUtils.hide(deleteCount);
        } else {
            ViewUtils.show(deleteCount);
        }
    }// updateSelectedCount method close.

    /**
     * Adds the picker over the main container with no back stack entry; closeCurrencyPicker
     * removes it once a currency is clicked. A call while a picker is showing does nothing.
     */
    @Override
    public void openCurrencyPicker() {

        if (!isCurrencyPickerOpen()) {

            // open the currency fragment.
            final CurrencyPickerFragment currencyPickerFragment = new CurrencyPickerFragment(this);
            final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            fragmentTransaction.add(R.id.fragment_container, currencyPickerFragment, FragmentTags.currencyPickerTag);
            fragmentTransaction.commit();
        }
    }// openCurrencyPicker method end.

    /**
     * Closes the panel, then looks for the first holding whose currency equals the new one. If one
     * is found, a dialog lets the user add to it or replace it; otherwise a new holding is
     * created.
     */
    @Override
    public void addOrUpdateHolding(Currency currency, double amount, double buyPrice) {

        closeAddEditPanel();

        boolean isDuplicate = false;
        PortfolioCurrency duplicate = null;

        for (PortfolioCurrency holding : holdings) {

            if (currency.equals(holding.getCurrency())) {
                isDuplicate = true;
                duplicate = holding;
                break;
            }
        }// for loop end.

        if (isDuplicate) {
            showDuplicateCurrencyPopup(duplicate, amount, buyPrice);

        } else {
            addHolding(currency, amount, buyPrice);
        }
    }// addOrUpdateHolding method end.

    /**
     * position must still index the holding the popup was opened for. There are three outcomes. A
     * null or unchanged currency updates the holding in place. A new currency not yet held turns
     * the holding into that currency. A currency already held opens the merge dialog for that
     * other holding and leaves the edited one unchanged.
     */
    @Override
    public void editHolding(Currency currency, double amount, int position, double buyPrice) {

        closeAddEditPanel();

        final CurrencyDbHelper currencyDb = CurrencyDbHelper.getInstance(getContext());
        final PortfolioCurrency holdingToEdit = holdings.get(position);

        // check for duplicates.
        boolean isDuplicate = false;
        PortfolioCurrency duplicate = null;

        // we don't have to check for duplicates if the selected coin is the same as the original coin.
        if (currency != null && !holdingToEdit.getCurrency().equals(currency)) {

            // iterate over the holdings and check for duplicates.
            for (PortfolioCurrency holding : holdings) {

                if (holding.getCurrency().equals(currency)) {

                    isDuplicate = true;
                    duplicate = holding;
                    break;
                }
            }

            // don't worry about potential duplicate entries.
            if (!isDuplicate) {

                // wipe the selected currency from the db.
                currencyDb.deletePortfolioItem(holdingToEdit);

                // update the updated currency to reflect the new amount and currency type.
                holdingToEdit.setAmountOwned(amount);
                holdingToEdit.setCurrency(currency);

                // update the last known value.
                holdingToEdit.setValueOwned(amount * currency.getPrice());

                // save the buy price.
                holdingToEdit.setAveragePurchasePrice(buyPrice);

                // write the updated currency to the db.
                currencyDb.savePortfolioItem(holdingToEdit);
            }

            // handle duplicate entries.
            else {

                showDuplicateCurrencyPopup(duplicate, amount, buyPrice);
            }

        } else {

            // update the updated currency to reflect the new amount.
            holdingToEdit.setAmountOwned(amount);

            // update the last known value.
            Currency holdingCurrency = holdingToEdit.getCurrency();
            // The value is recomputed from the current price of the unchanged currency: 3 units at
            // 50 store 150.
            holdingToEdit.setValueOwned(amount * holdingCurrency.getPrice());

            // save the buy price.
            holdingToEdit.setAveragePurchasePrice(buyPrice);

            // write the updated currency to the db.
            currencyDb.updatePortfolioItem(holdingToEdit);
        }

        // The duplicate path skips this refresh because applyHoldingChange refreshes the list and
        // totals itself once the user picks add or replace; cancel leaves everything untouched.
        if (!isDuplicate) {

            // notify the adapter after the user modifies a holding.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // update the totals.
            updateTotals();
        }
    }// editHolding method end.

    /**
     * Builds the holding, saves it to the database, appends it to the list, and then refreshes the
     * list, the totals and the empty message.
     */
    private void addHolding(Currency currency, double amount, double buyPrice) {

        // create the new portfolio currency object.
        PortfolioCurrency portfolioCurrency = new PortfolioCurrency();
        portfolioCurrency.setAmountOwned(amount);
        portfolioCurrency.setCurrency(currency);

        // calculate and store the user worth.
        final double holdingValue = currency.getPrice() * amount;
        // For example, 0.5 units at a price of 40000 store a value of 20000.
        portfolioCurrency.setValueOwned(holdingValue);
        portfolioCurrency.setAveragePurchasePrice(buyPrice);

        // get the db helper.
        CurrencyDbHelper db = CurrencyDbHelper.getInstance(getContext());
        db.savePortfolioItem(portfolioCurrency);

        holdings.add(portfolioCurrency);

        // display the new data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // update the total portfolio value.
        updateTotals();

        // refresh the empty list message.
        updateEmptyMessage();
    }// addHolding method end.

    /**
     * Called by the picker. The picker is closed first, then the choice goes to the open add/edit
     * popup; if no popup is open, the choice is dropped.
     */
    @Override
    public void onCurrencyListItemClick(Currency clickedCurrency) {

        Log.d("PortfolioFragment", "onCurrencyListItemClick() clicked - currency: " + clickedCurrency);

        // close the currency picker.
        closeCurrencyPicker();

        // update the portfolio panel UI accordingly (i.e the selected currency icon)
        if (addEditFragment != null) {
            addEditFragment.setCurrency(clickedCurrency);
        }
    }// onCurrencyListItemClick method end.

    @Override
    public void onCurrencyListItemFavoriteClicked(Currency favoritedCurrency) {

        // Favoriting in the picker is only logged and changes nothing in the portfolio.
        Log.d("PortfolioFragment", "onCurrencyListItemFavoriteClicked() clicked - currency: " + favoritedCurrency);
    }// onCurrencyListItemFavoriteClicked method end.

    // collect the currencies already in the portfolio.
    private HashSet<Currency> collectCurrencies() {

        // A HashSet relies on Currency's equals and hashCode, so holdings of the same currency
        // collapse into one entry.
        final HashSet<Currency> currencies = new HashSet<>();

        for (PortfolioCurrency holding: holdings) {
            currencies.add(holding.getCurrency());
        }

        return currencies;
    }// collectCurrencies method close

    /**
     * Returns without a dialog when the fragment has no context or no duplicate was passed. The
     * negative button, labelled add, merges into the existing holding. The positive button
     * replaces its amount and buy price. The neutral cancel button only closes the dialog.
     */
    private void showDuplicateCurrencyPopup(final PortfolioCurrency duplicateCurrency,
                                            final double amountToAdd,
                                            final double buyPrice) {

        Log.d("PortfolioFragment", "shouldAddReplaceCancelPopupForNewCurrency() called");

        final Context context = getContext();

        if (context == null || duplicateCurrency == null) {
            return;
        }

        final Resources r = context.getResources();

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(r.getString(R.string.portfolio_popup_duplicate_title));
        dialog.setMessage(r.getString(R.string.portfolio_popup_duplicate_message));

        dialog.setNegativeButton(r.getString(R.string.portfolio_popup_add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyHoldingChange(duplicateCurrency, amountToAdd, true, buyPrice);
            }
        });

        dialog.setNeutralButton(r.getString(R.string.popup_cancel), null);

        dialog.setPositiveButton(r.getString(R.string.portfolio_popup_replace), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyHoldingChange(duplicateCurrency, amountToAdd, false, buyPrice);
            }
        });

        dialog.show();
    }// showDuplicateCurrencyPopup method close.

    /**
     * When adding to a holding that has a buy price, the result is weighted by amount: 2 units at
     * 100 plus 1 unit at 130 gives (200 + 130) / 3 = 110. If the new price is 0, the existing 100
     * is kept. On replace, or when the existing price is 0, the new price is returned as given,
     * even if it is 0.
     */
    private double computeNewAverageCost(PortfolioCurrency existing, double newAmount, boolean isToBeAdded, double newAverageCost) {

        // on replace, or when there is no earlier buy price, the new buy price is used as is.
        if (!isToBeAdded || existing.getAveragePurchasePrice() == 0) {
            return newAverageCost;
        }

        if (existing.getAveragePurchasePrice() != 0 && newAverageCost != 0) {
            final double existingTotalCost = existing.getAveragePurchasePrice() * existing.getAmountOwned();
            final double newAmountCost = newAverageCost * newAmount;
            final double sum = existingTotalCost + newAmountCost;
            final double totalAmount = existing.getAmountOwned() + newAmount;
            return sum / totalAmount;

        } else if (existing.getAveragePurchasePrice() != 0) {

            // disregard the user input and keep the original buy price.
            return existing.getAveragePurchasePrice();

        } else if (newAverageCost != 0) {

            // user has entered a new average buy price.
            return newAverageCost;

        } else {
            return 0;
        }
    }// computeNewAverageCost method end.

    /**
     * The average is computed before the amount is overwritten, because computeNewAverageCost
     * reads the holding's current amount. Adding 1 to 2 gives 3, while replacing with 1 gives 1.
     * The value becomes price times the new amount, then the adapter, the database record and the
     * totals are updated.
     */
    private void applyHoldingChange(final PortfolioCurrency holding,
                                    final double newAmount,
                                    boolean isToBeAdded,
                                    final double newAverageCost) {

        // formula = (C * A + (V * W)) / (A + W)
        final double newCost = computeNewAverageCost(holding, newAmount, isToBeAdded, newAverageCost);
        holding.setAveragePurchasePrice(newCost);

        final double totalAmount = isToBeAdded ? holding.getAmountOwned() + newAmount : newAmount;
        holding.setAmountOwned(totalAmount);
        final Currency currency = holding.getCurrency();
        holding.setValueOwned(currency.getPrice() * totalAmount);

        adapter.notifyDataSetChanged();
        CurrencyDbHelper.getInstance(getContext()).updatePortfolioItem(holding);

        updateTotals();

    }// applyHoldingChange method end.

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container; the fragment framework
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_portfolio, container, false);

        // ViewModelProvider(this) scopes the ViewModel to this fragment, so edit mode and the
        // panel flag outlive a configuration change that recreates the view.
        viewModel = new ViewModelProvider(this).get(PortfolioViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // holdings, selectedHoldings and displayChoice must be set before the update and setup calls
        // below, which all read them.
        holdings = CurrencyDbHelper.getInstance(getContext()).getPortfolioItems();
        selectedHoldings = new ArrayList<>();
        displayChoice = DisplayChoiceOption.DEFAULT_DISPLAY_CHOICE;

        // info to display in the portfolio.
        updateEmptyMessage();
        // The totals and the empty message are drawn before the list exists; neither touches the
        // adapter.
        updateTotals();

        setupAddButton();

        // setup UI buttons.
        setupEditButton();
        setupDeleteButton();
        setupShader();
        setupTooltips();
        setupHoldingsMenu();

        // show the portfolio items.
        initPortfolioList();
    }// onViewCreated method end.

    /**
     * Opens the popup in edit mode for holdings.get(position) and passes the position so that
     * editHolding can find the same holding again.
     */
    @Override
    public void onEditClicked(int position) {

        setShaderVisible(true);

        addEditFragment = PortfolioCurrencyPopup.newInstance(this, false, holdings.get(position), position, collectCurrencies());

        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        fragmentTransaction.replace(R.id.add_edit_container, addEditFragment, FragmentTags.portfolioAddEditPopupTag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }// close onEditClicked method close.

    // handle deselections.
    @Override
    public void onSelectionChanged(int position, boolean isSelected) {

        // A deselection removes the first selected entry with an equal currency, while a selection
        // appends the holding at that position; the count label is updated either way.
        if (!isSelected) {

            final PortfolioCurrency currencyToDelete = holdings.get(position);

            for(int i = 0; i < selectedHoldings.size(); i++) {

                final PortfolioCurrency holding = selectedHoldings.get(i);

                if (holding.getCurrency().equals(currencyToDelete.getCurrency())) {

                    selectedHoldings.remove(i);
                    break;
                }
            }

        // user selects this holding to delete.
        } else {
            selectedHoldings.add(holdings.get(position));
        }

        updateSelectedCount();

    }// onSelectionChanged method close.

    /**
     * Dismisses the sheet first, then updates the adapter only when the chosen option differs from
     * the current one.
     */
    @Override
    public void onDisplayChoiceClicked(DisplayChoiceOption optionClicked) {

        // close the sort options sheet when the user clicks on one of the options.
        if (holdingsMenu != null) {
            holdingsMenu.dismiss();
        }

        final DisplayChoice newDisplayChoice = optionClicked.getChoice();

        // The comparison is by reference, so only a different choice object triggers the adapter
        // update and full rebind.
        if (displayChoice != newDisplayChoice) {

            displayChoice = newDisplayChoice;

            // update the adapter and reset the adapter.
            adapter.setDisplayChoice(displayChoice);
            adapter.notifyDataSetChanged();
        }
    }// onDisplayChoiceClicked method end.
}
