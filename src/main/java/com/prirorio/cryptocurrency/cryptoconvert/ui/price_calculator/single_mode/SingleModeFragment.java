/*
 * Shows one target currency in the price calculator's single mode: its name, abbreviation, icon,
 * stale marker, and the value that an amount of a source currency converts to. onCreateView reads
 * both currencies and the amount from the fragment arguments and stores the target in
 * SingleModeViewModel. It then inflates the layout, fills the labels and runs the first
 * conversion. Swap and picker taps go to the parent PriceCalculatorFragment's controller, and the
 * public updateCurrencyViews and recomputeConversion let other code refresh the display. Every
 * view update is skipped while rootView is null, which is the case before inflation and after
 * onDestroy.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.PriceCalculatorFragment;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ClipboardUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.StalePopup;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;

public class SingleModeFragment extends Fragment {

    /**
     * Created in onCreateView through a ViewModelProvider scoped to this fragment, so the same
     * instance survives configuration changes; it is null until then.
     */
    private SingleModeViewModel viewModel;
    /**
     * Inflated layout, which is null before onCreateView and after onDestroy; every view update
     * checks it first.
     */
    private View rootView;

    public SingleModeFragment() {
    }

    @Nullable @Override
    public View onCreateView(@NonNull  LayoutInflater inflater,
                             @Nullable  ViewGroup container,
                             @Nullable  Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView() called.");
        // Arguments are optional: without a bundle, both currencies stay null and the amount stays
        // at 1.
        Bundle args = getArguments();
        Currency currency1 = null;
        Currency currency2 = null;
        double currency1Amount = 1;
        if (args != null) {
            currency1 = args.getParcelable("currency_1");
            currency2 = args.getParcelable("currency_2");
            // Bundle.getDouble returns 0.0 when the key is absent, and recomputeConversion then
            // shows 0; the default of 1 applies only when there is no bundle at all.
            currency1Amount = args.getDouble("currency_1_amount");
        }
        Log.d(TAG, "onCreateView() currency1: "+ currency1);
        Log.d(TAG, "onCreateView() currency2: "+ currency2);
        Log.d(TAG, "onCreateView() currency1Amount: "+ currency1Amount);

        viewModel = new ViewModelProvider(this).get(SingleModeViewModel.class);
        SingleModeBinder binder = new SingleModeBinder(viewModel);
        // Inflation must come before updateCurrencyViews and recomputeConversion, because both do
        // nothing while rootView is null.
        rootView = inflater.inflate(R.layout.fragment_single_mode, container, false);
        // The second currency is the displayed target. updateCurrencyViews and setupCopyButton
        // read it back from the view model and call methods on it, so the arguments are expected
        // to carry currency_2.
        viewModel.setCurrency(currency2);
        updateCurrencyViews();

        // Argument order is target, then source: with currency1 priced 30000, currency2 priced 1
        // and an amount of 2, the label shows 2 * (30000 / 1) = 60000.
        recomputeConversion(currency2, currency1, currency1Amount);

        // The swap is delegated to the parent's controller and happens only when this fragment
        // sits inside a PriceCalculatorFragment; the action counter and the analytics event are
        // recorded only in that case.
        rootView.findViewById(R.id.button_currency_swap).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Log.d(TAG, "onSingleClick() called for currency swap");
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PriceCalculatorFragment) {
                    CurrencyDbHelper.getInstance(requireContext()).incrementAppActions();
                    AnalyticsUtils.logSimpleEvent("fragment_calculator_swap_currencies", requireContext());
                    ((PriceCalculatorFragment) parentFragment).getController().swapCurrencies();
                }
            }
        });

        // Tapping the target currency's abbreviation opens the parent's picker for slot 2, again
        // only inside a PriceCalculatorFragment.
        rootView.findViewById(R.id.currency_2_abbreviation_container).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Log.d(TAG, "onSingleClick() called for currencyPicker2");
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PriceCalculatorFragment) {
                    ((PriceCalculatorFragment) parentFragment).getController().openCurrencyPicker(2);
                }
            }
        });

        // Runs last so that the view model already holds the currency whose name labels the
        // clipboard entry.
        setupCopyButton();

        return rootView;
    }

    private void setupCopyButton() {
        // The name is captured once here, so the clip label stays the currency set at creation,
        // while the copied amount is read from the label at click time.
        final String currencyName = viewModel.getCurrency().getName();
        rootView.findViewById(R.id.currency_2_value_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView valueView = rootView.findViewById(R.id.currency_2_value);
                // Copies the formatted text as it appears on screen, not the raw double.
                final String currencyAmount = valueView.getText().toString();
                ClipboardUtils.copyToClipboard(currencyName, currencyAmount, rootView.getContext());
                AnalyticsUtils.logSimpleEvent("fragment_calculator_single_mode", rootView.getContext());
            }
        });
    }

    private void updateCurrency2ValueLabel(Currency currency) {
        Log.d(TAG, "updateCurrency2ValueLabel() for Currency: "+currency.getName()+" and type: "+currency.getIsCrypto());
        if (rootView != null) {
            TextView textView = rootView.findViewById(R.id.currency_2_value);
            // Formatting depends on whether the currency is crypto. The font size is then chosen
            // from the length of the formatted string, so longer numbers can get a different size.
            String formattedAmount = NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), currency.getConversionValue());
            int textSize = NumberFormatter.getTextSizeByCount(formattedAmount.length());
            textView.setText(formattedAmount);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Reads the currency from the view model on each call, so a new currency must be set there
     * before this is called.
     */
    public void updateCurrencyViews() {
        Currency currency = viewModel.getCurrency();
        if (rootView != null) {
            TextView nameView = rootView.findViewById(R.id.currency_2_name);
            nameView.setText(currency.getName());

            TextView abbreviationView = rootView.findViewById(R.id.currency_2_abbreviation);
            abbreviationView.setText(currency.getAbbreviation());

            ImageView imageView = rootView.findViewById(R.id.currency_2_icon);

            // Passes the logo URL, a currency-specific resource id and the app's round icon to the
            // loader, which decides what to show.
            GlideImageLoader.loadImageOrPlaceholder(rootView.getContext(),
                    currency.getLogoUrl(),
                    CurrencyResIds.getCurrencyResId(currency),
                    R.mipmap.ic_round,
                    imageView);

            Button stale = rootView.findViewById(R.id.currency_2_is_stale);
            // The stale button is shown and wired to a popup only for stale currencies; otherwise
            // it is hidden and any earlier listener stays on it.
            if (currency.getIsStale()) {
                stale.setOnClickListener(StalePopup.createOnClickListener(getActivity(), currency));
                ViewUtils.show(stale);
            } else {
                ViewUtils.hide(stale);
            }
        }
    }


    //When called, this method will re-compute the conversion value for the Currency 2, given the amount of currency 1.
    public void recomputeConversion(Currency target, Currency source, double amount) {
        // The first parameter is the currency whose value is displayed and overwritten. The result
        // is amount * (source price / target price), and same-named currencies keep
        // the amount unchanged.
        Log.w(TAG, "recomputeConversion() called.");
        // Nothing is computed or stored while the view is not inflated, including the view model
        // amount.
        if (rootView != null) {
            //Force an empty value when either currency is missing or the amount is 0.
            if (amount == 0 || source == null || target == null) {
                amount = 0;
            } else {
                //Compute the converted value.
                if (!target.getName().equals(source.getName())) {
                    //ratio: source price / target price * amount
                    amount = amount * (source.getPrice() / target.getPrice());
                }
            }
            //Then update the view.
            viewModel.setAmount(amount);
            // A null target gets no conversion value and no label update, even though the view
            // model amount was set to 0 above.
            if (target != null) {
                // The result is written into the passed-in Currency object, which
                // updateCurrency2ValueLabel then reads. A zero target price gives Infinity or NaN
                // under double division rather than an exception.
                target.setConversionValue(amount);
                updateCurrency2ValueLabel(target);
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "onCreate() called.");
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        super.onDestroy();
        // Clearing the reference turns later calls to updateCurrencyViews or recomputeConversion
        // into no-ops, so they do not touch a discarded layout.
        rootView = null;
    }

    @Override public void onResume() {
        Log.w(TAG, "onResume() called.");
        super.onResume();
    }

    @Override public void onStart() {
        Log.d(TAG, "onStart() called.");
        super.onStart();
    }

    /**
     * Returns null until onCreateView has run.
     */
    public SingleModeViewModel getViewModel() {
        return viewModel;
    }

    private static final String TAG = "SingleModeFragment";
}
