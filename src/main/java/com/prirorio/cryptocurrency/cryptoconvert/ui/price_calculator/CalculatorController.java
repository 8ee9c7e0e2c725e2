/*
 * Drives the price calculator screen. It keeps the first currency, its amount, the second currency
 * and the mode in a CalculatorViewModel, and pushes changes to two child fragments: a single-mode
 * one showing one conversion and a multi-mode one listing many. Input comes from the amount field,
 * the mode toggle and taps on the first currency's name. A tap opens a currency picker over the
 * activity, and the picker reports back through onCurrencyPicked. Each change writes the view
 * model first and then triggers a recompute that reads the values back, so view model updates must
 * come before the recompute. recomputeConversions skips a fragment that verifyFragments has not
 * yet created.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.multimode.MultiModeFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode.SingleModeFragment;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.StalePopup;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

public class CalculatorController {
    /**
     * Holds the currencies, amount, mode and list category that every method here reads, so both
     * bottom fragments are fed the same values.
     */
    private CalculatorViewModel viewModel;
    private PriceCalculatorFragment fragment;
    /**
     * Calculator layout in which the top currency views and the two bottom fragment containers are
     * looked up.
     */
    private View rootView;
    /**
     * Set by openCurrencyPicker and read by onCurrencyPicked to decide which slot the picked
     * currency fills.
     */
    private boolean isPickingFirstCurrency;

    public CalculatorController(PriceCalculatorFragment fragment, CalculatorViewModel viewModel, View rootView){
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.rootView = rootView;
    }

    /**
     * Only a CurrencyPickerFragment in R.id.fragment_container counts, which is where
     * openCurrencyPicker places it.
     */
    private boolean isCurrencyPickerShown(){
        Log.d("CalculatorController", "checkForCurrencyPicker() called.");
        // -------------------------------------------------------------
        // ----- Check to see if the currency picker is open.       ----
        // -------------------------------------------------------------
        Fragment currentFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return currentFragment instanceof CurrencyPickerFragment;
    }

    /**
     * Looks the picker up by FragmentTags.currencyPickerTag, the tag openCurrencyPicker adds it
     * under, and does nothing when none is found. The animations match the ones used on opening.
     */
    private void closeCurrencyPicker(){

        Log.d("CalculatorController", "closeCurrencyPicker() called.");
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();

        Fragment currentFragment = fm.findFragmentByTag(FragmentTags.currencyPickerTag);
        if (currentFragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            transaction.remove(currentFragment);
            // commitNow removes the picker before this method returns, so the removal has already
            // taken effect when onCurrencyPicked finishes.
            transaction.commitNow();
        }
    }

    /**
     * Both bottom fragments stay attached. Only their containers switch between VISIBLE and GONE
     * by the view model's single-mode flag, so switching modes keeps each fragment's state.
     */
    public void updateModeVisibility() {
        if (viewModel.isSingleMode()) {
            rootView.findViewById(R.id.bottom_fragment_single_mode).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bottom_fragment_multi_mode).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bottom_fragment_single_mode).setVisibility(View.GONE);
            rootView.findViewById(R.id.bottom_fragment_multi_mode).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created by verifyFragments and then kept. Until then they are null, which
     * recomputeConversions and refreshMultiModeList check for.
     */
    private SingleModeFragment singleModeFragment;
    private MultiModeFragment multiModeFragment;

    /**
     * Creates the single-mode fragment only once. The multi-mode one is created when it is missing
     * or when needsRecreate asks for it, which MultiModeFragment answers with false. Each gets
     * arguments built from the current view model, so the values at creation time seed its first
     * display.
     */
    public void verifyFragments() {
        Log.d("CalculatorController", "verifyFragments() called.");

        if (singleModeFragment == null) {

            Log.d("CalculatorController", "verifyFragments() - singleModeFragment is null, creating a new instance.");

            singleModeFragment = new SingleModeFragment();
            // Single mode also needs the second currency, so its arguments carry currency_2.
            singleModeFragment.setArguments(createFragmentArguments(true));
            inflateBottomFragment(singleModeFragment, FragmentTags.singleModeTag, R.id.bottom_fragment_single_mode);
        }

        if ((multiModeFragment == null) || (multiModeFragment.needsRecreate())) {

            Log.d("CalculatorController", "verifyFragments() - multiModeFragment is null, creating a new instance.");

            multiModeFragment = new MultiModeFragment();
            // Multi mode reads only currency_1 and currency_1_amount, so currency_2 is left out.
            multiModeFragment.setArguments(createFragmentArguments(false));
            inflateBottomFragment(multiModeFragment, FragmentTags.multiModeTag, R.id.bottom_fragment_multi_mode);
        }
    }

    /**
     * Sends the current first currency and amount to both fragments. The single-mode one also gets
     * the second currency as its target, passed ahead of the first. A fragment that
     * verifyFragments has not created yet is skipped.
     */
    public void recomputeConversions() {
        Log.d("CalculatorController", "recomputeConversions() called.");

        // This gets the first currency from the view model
        Currency currency1 = viewModel.getCurrency1();
        double currency1Amount = viewModel.getCurrency1Amount();

        if (singleModeFragment != null) {
            singleModeFragment.recomputeConversion(viewModel.getCurrency2(), viewModel.getCurrency1(), viewModel.getCurrency1Amount());
        }
        if (multiModeFragment != null) {
            multiModeFragment.recomputeConversionsAndNotify(currency1, currency1Amount);
        }
    }

    /**
     * A null currency is ignored. The controller's view model is set first because
     * recomputeConversion is passed values read back from it. The single-mode fragment's own view
     * model is also set so updateCurrencyViews shows the new currency.
     */
    public void updateSecondCurrency(Currency currency2) {
        if (currency2 != null) {
            Log.d("CalculatorController", "updateCurrency2()");

            viewModel.setCurrency2(currency2);
            if (singleModeFragment != null) {
                singleModeFragment.getViewModel().setCurrency(currency2);
                singleModeFragment.updateCurrencyViews();
                singleModeFragment.recomputeConversion(viewModel.getCurrency2(), viewModel.getCurrency1(), viewModel.getCurrency1Amount());
            }
        }
    }

    /**
     * The keys currency_1, currency_1_amount and currency_2 are the names the child fragments read
     * back from getArguments.
     */
    private Bundle createFragmentArguments(boolean includeCurrency2) {

        Bundle args = new Bundle();
        args.putParcelable("currency_1", viewModel.getCurrency1());
        args.putDouble("currency_1_amount", viewModel.getCurrency1Amount());
        if (includeCurrency2) {
            args.putParcelable("currency_2", viewModel.getCurrency2());
        }
        return args;
    }

    /**
     * Uses the calculator fragment's child fragment manager, so the bottom fragments are tied to
     * its lifecycle. replace drops anything already in the container, which keeps a recreated
     * fragment from stacking on an old one. commit runs asynchronously. FragmentTransaction throws
     * IllegalStateException when a commit comes after state is saved; that exception is logged
     * here, and the fragment is then not shown.
     */
    private void inflateBottomFragment(Fragment fragment, String tag, int viewId) {
        Log.d("CalculatorController", "inflateBottomFragment() called on Tag: "
                + tag + " Current ViewModel Values - Currency2: "
                + viewModel.getCurrency2() + " and multimode list type: " + viewModel.getListMode());

        try {
            FragmentTransaction transaction = this.fragment.getChildFragmentManager().beginTransaction();
            transaction.replace(viewId, fragment, tag);
            transaction.commit();

        } catch (IllegalStateException eX) {
            Log.e("CalculatorController", eX.getMessage());
            eX.printStackTrace();
        }
    }

    /**
     * The old first currency is saved before showFirstCurrency overwrites it. The new first
     * currency is set before updateSecondCurrency, so that call's single-mode recompute reads the
     * swapped pair. The multi-mode list is recomputed last, against the new first currency. Each
     * of the two calls ignores a null currency on its own.
     */
    public void swapCurrencies() {
        Log.d("CalculatorController", "swapCurrencies() called.");
        Currency oldCurrency1 = viewModel.getCurrency1();
        showFirstCurrency(viewModel.getCurrency2());
        updateSecondCurrency(oldCurrency1);
        multiModeFragment.recomputeConversionsAndNotify(viewModel.getCurrency1(), viewModel.getCurrency1Amount());
    }

    /**
     * Stores the currency as the first one and fills the top views: the name, the abbreviation
     * sized by its character count, the icon from the logo URL with a bundled fallback and a
     * placeholder, and the stale button. A null currency changes nothing. It does not recompute
     * conversions; callers do that.
     */
    public void showFirstCurrency(Currency currency) {
        if (currency != null) {
            viewModel.setCurrency1(currency);
            TextView currencyName = rootView.findViewById(R.id.currency_1_name);
            TextView currencyAbbreviation = rootView.findViewById(R.id.currency_1_abbreviation);

            ViewUtils.setText(currencyName, currency.getName());
            ViewUtils.setText(currencyAbbreviation, currency.getAbbreviation());
            currencyAbbreviation.setTextSize(NumberFormatter.getSpacingByCount(currency.getAbbreviation().length()));

            ImageView currencyIconImageView = rootView.findViewById(R.id.currency_1_icon);
            GlideImageLoader.loadImageOrPlaceholder(fragment.requireContext(),
                    currency.getLogoUrl(),
                    CurrencyResIds.getCurrencyResId(currency),
                    R.drawable.missing_currency_outlined,
                    currencyIconImageView);

            // The listener is set again each time a stale currency is shown, so the popup
            // describes the current currency. For a currency that is not stale, the button is
            // hidden.
            Button staleButton = rootView.findViewById(R.id.currency_1_is_stale);
            if (currency.getIsStale()) {

                staleButton.setOnClickListener(
                        StalePopup.createOnClickListener(fragment.getActivity(), currency)
                );

                ViewUtils.show(staleButton);
            } else {
                ViewUtils.hide(staleButton);
            }
        }
    }

    /**
     * Called when user taps either the top or bottom currency name in the calculator screen
     *
     * @param currencyNumber - "1" for Currency 1, "2" for Currency 2
     */
    public void openCurrencyPicker(int currencyNumber) {
        Log.d("CalculatorController", "openCurrencyPicker() called.");

        // The target slot is recorded even when a picker is already open, so the last tap decides
        // where the pick goes.
        isPickingFirstCurrency = currencyNumber == 1;
        if (!isCurrencyPickerShown()) {
            // add rather than replace keeps the calculator under the picker. The tag is the one
            // closeCurrencyPicker looks it up by.
            CurrencyPickerFragment currencyPickerFragment = new CurrencyPickerFragment(fragment);
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            transaction.add(R.id.fragment_container, currencyPickerFragment, FragmentTags.currencyPickerTag);
            transaction.commit();
        }
    }

    /**
     * The view model is updated before recomputeConversions, which reads from it. The picker is
     * closed last.
     */
    public void onCurrencyPicked(Currency currency) {
        // The analytics event id records which slot the pick was for.
        String eventId = isPickingFirstCurrency
                ? "fragment_calculator_currency_picker_1"
                : "fragment_calculator_currency_picker_2";

        if (isPickingFirstCurrency) {
            showFirstCurrency(currency);
        } else {
            updateSecondCurrency(currency);
        }
        AnalyticsUtils.logCurrencyEvent(eventId, fragment.requireContext(), currency);

        // updateSecondCurrency already refreshes single mode. This call is still needed so the
        // multi-mode list follows a new first currency.
        recomputeConversions();

        closeCurrencyPicker();
    }

    /**
     * Views are looked up in the rootView parameter, which shadows the field of the same name. The
     * amount field gets its size and text before the watcher is added, so this initial setText
     * does not trigger a recompute.
     */
    public void setupInputViews(final View rootView) {
        final EditText currency1Value = rootView.findViewById(R.id.currency_1_value);
        String val = NumberFormatter.formatMinimalDecimals(viewModel.getCurrency1Amount());
        currency1Value.setTextSize(TypedValue.COMPLEX_UNIT_SP, NumberFormatter.getCodeTextSize(val));
        currency1Value.setText(val);
        currency1Value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newVal = s.toString();
                // Text that numerically matches the stored amount leaves everything unchanged, so
                // no recompute runs. Otherwise the text size follows the new text, and the amount
                // is stored before recomputeConversions reads it.
                if (!NumberFormatter.isNumericallyEqual(newVal, "" + viewModel.getCurrency1Amount())) {
                    currency1Value.setTextSize(TypedValue.COMPLEX_UNIT_SP, NumberFormatter.getCodeTextSize(s.toString()));

                    // Empty text, a lone "0" or a lone "." count as zero. Typing "12.5" stores
                    // 12.5, while text that Double.parseDouble rejects stores 0.
                    if (s.length() == 0 || s.toString().equals("0") || s.toString().equals(".")) {
                        viewModel.setCurrency1Amount(0.0);
                    } else {
                        try {
                            viewModel.setCurrency1Amount(Double.parseDouble(newVal));
                        } catch (NumberFormatException eX) {
                            eX.printStackTrace();
                            viewModel.setCurrency1Amount(0);
                        }
                    }
                    recomputeConversions();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // This container always opens the picker for slot 1.
        RelativeLayout currency1NameContainer = rootView.findViewById(R.id.currency_1_name_container);
        currency1NameContainer.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                openCurrencyPicker(1);
            }
        });

        final ToggleButton toggleButton = rootView.findViewById(R.id.mode_change_button);
        // Checked means multi mode. The listener is attached after setChecked, so this initial
        // state does not call toggleSingleMode.
        toggleButton.setChecked(!viewModel.isSingleMode());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each mode switch is counted as an app action in the database before the fragment
                // switches mode and the event is logged.
                CurrencyDbHelper.getInstance(fragment.requireContext()).incrementAppActions();

                fragment.toggleSingleMode();

                AnalyticsUtils.logSimpleEvent("fragment_calculator_swap_modes", fragment.requireContext());
            }
        });

    }

    /**
     * Refreshes the list only while the favorites category is shown and the multi-mode fragment
     * exists. The list is recomputed against the current first currency and amount.
     */
    public void refreshMultiModeList() {
        if (multiModeFragment != null
                && viewModel.getListMode() == ListCategory.FAVORITES) {
            multiModeFragment.recomputeConversionsAndNotify(viewModel.getCurrency1(),
                    viewModel.getCurrency1Amount());
        }
    }

    /**
     * Walks the view tree from the given view and gives each view that is not an EditText a touch
     * listener. The listener moves focus to R.id.root_layout and hides the keyboard. Returning
     * false leaves the touch to the view's normal handling, so taps on buttons and lists still
     * work. An EditText gets no listener. Any exception stops the walk without being reported.
     */
    public void hideKeyboardOnTouch(View view) {
        try {
            // Set up touch listener for non-text box views to hide keyboard.
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        rootView.findViewById(R.id.root_layout).requestFocus();
                        hideKeyboard(fragment.getActivity());
                        return false;
                    }
                });

                // If a layout container, iterate over children and seed recursion.
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        View innerView = ((ViewGroup) view).getChildAt(i);
                        hideKeyboardOnTouch(innerView);
                    }
                }
            }
        } catch (Exception eX) {

        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view.
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught and logged, and nothing else happens.
     */
    private static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException eX) {
            Log.e("CalculatorController", eX.getMessage());
            eX.printStackTrace();
        }
    }
}
