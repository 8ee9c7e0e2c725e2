/*
 * Fragment showing a form to add a new portfolio holding or edit an existing one. It restores or
 * picks a currency, fills the amount and optional average-price fields, checks them on save and
 * hands the result to the PortfolioCallbacks listener. The chosen currency lives in a field that
 * setCurrency can replace after the picker returns, while amount and price are re-read from the
 * EditTexts at save time. All wiring happens in onCreateView, which relies on the fields that
 * newInstance sets; without a listener the fragment removes itself instead. The average-price
 * input is enabled only for crypto currencies.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.popup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCallbacks;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class PortfolioCurrencyPopup extends Fragment {
    /**
     * Receives picker, close and save events; it is set only by newInstance, so an instance the
     * system creates itself has it null.
     */
    private PortfolioCallbacks portfolioListener;
    private View rootView;
    /**
     * True routes saving to addOrUpdateHolding and picks the "new" title; false routes to
     * editHolding with position.
     */
    private boolean isNew;
    /**
     * Holding being edited; when it or its currency is null, the form is filled with defaults
     * instead.
     */
    private PortfolioCurrency popupState;
    /**
     * Currency that will be saved; it can be null when the default lookup finds no crypto
     * currencies, and saving is refused while it is.
     */
    private Currency currency;
    /**
     * Index passed back to editHolding; not used when isNew is true.
     */
    private int position;
    /**
     * Currencies already held, skipped when choosing a default so a new entry starts on an
     * untracked one.
     */
    private HashSet<Currency> ownedCurrencies;

    /**
     * Passes when the average price is not in use; otherwise the parsed value must be nonzero, so
     * unparsable text, which parses to 0, fails.
     */
    private boolean isAvgPriceValid(boolean isAvgPriceChecked) {
        return !isAvgPriceChecked || getAveragePrice() != 0;
    }

    /**
     * Only exactly 0 is rejected, which includes empty or unparsable text; a negative amount
     * passes.
     */
    private boolean isAmountValid() {
        return getAmountOwned() != 0;
    }

    /**
     * Empty or non-numeric text such as "1,5" makes parseDouble throw; the error is logged and 0
     * is returned, which isAmountValid then rejects.
     */
    private double getAmountOwned() {
        EditText amountEditText = rootView.findViewById(R.id.portfolio_currency_amount_owned_value);
        String amountOwnedText = amountEditText.getText().toString();

        double amount;
        try {
            amount = Double.parseDouble(amountOwnedText);

        } catch(NumberFormatException e) {
            e.printStackTrace();
            Log.e("PortfolioPopup", e.getMessage());
            amount = 0;
        }
        return amount;
    }

    /**
     * Same parsing rule as getAmountOwned, applied to the average-price field.
     */
    private double getAveragePrice() {
        EditText avgPriceEditText = rootView.findViewById(R.id.portfolio_currency_average_price_value);
        String avgPriceText = avgPriceEditText.getText().toString();

        double avgPrice;
        try {
            avgPrice = Double.parseDouble(avgPriceText);

        } catch(NumberFormatException e) {
            e.printStackTrace();
            Log.e("PortfolioPopup", e.getMessage());
            avgPrice = 0;
        }
        return avgPrice;
    }

    private Currency findDefaultCurrency() {
        // Pick the untracked crypto currency with the highest market cap
        ArrayList<Currency> list = BaseCryptoConvertApplication.currencyListManagerOf(getContext()).getCryptoCurrencies();
        // Collections.sort reorders the returned list in place, putting the largest market cap
        // first.
        Collections.sort(list, SortManager.createComparator(SortOrder.MARKET_CAP_DESC));

        Currency bestAlternative = null;
        // The first untracked entry wins; for example, if the two largest are already held, the
        // third is chosen.
        for (Currency currency : list) {
            if (!ownedCurrencies.contains(currency)) {
                bestAlternative = currency;
                break;
            }
        }

        // all currencies are being tracked
        if (bestAlternative == null && CollectionUtils.isNotEmpty(list)) {
            // The largest currency is used even though it is already held; null is returned only
            // when the list is empty.
            bestAlternative = list.get(0);
        }
        return bestAlternative;
    }


    private void setupBackgroundClick() {
        ConstraintLayout popupBackground = rootView.findViewById(R.id.portfolio_popup_background);

        // Consume click events on the background layout
        popupBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do nothing
            }
        });
    }

    private void setupCurrencyClick() {
        ConstraintLayout currencyContainer = rootView.findViewById(R.id.portfolio_currency_container);
        currencyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portfolioListener.openCurrencyPicker();
            }
        });
    }

    private void setupAvgPriceToggle() {
        CheckBox avgPriceCheckBox = rootView.findViewById(R.id.portfolio_enable_avg_price);
        avgPriceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field follows the checkbox, but its text is kept when unchecked;
                // submitPortfolio ignores it then.
                EditText avgPriceEditText = rootView.findViewById(R.id.portfolio_currency_average_price_value);
                CheckBox checkBox = (CheckBox) view;
                avgPriceEditText.setEnabled(checkBox.isChecked());

                TextView avgPriceErrorText = rootView.findViewById(R.id.portfolio_error_average_price);
                // This handler only hides the error; showing it is left to the save button.
                if (!checkBox.isChecked()) {
                    // Hide error message
                    ViewUtils.hide(avgPriceErrorText);
                }
            }
        });
    }

    private void populateFields() {
        // A stored holding with a currency means edit mode; anything else falls through to
        // defaults.
        if (popupState != null && popupState.getCurrency() != null) {
            // Restore form field values
            currency = popupState.getCurrency();
            showCurrencyInfo(popupState.getCurrency());
            setAmountOwnedText(popupState.getAmountOwned());

            CheckBox avgPriceCheckBox = rootView.findViewById(R.id.portfolio_enable_avg_price);
            EditText avgPriceEditText = rootView.findViewById(R.id.portfolio_currency_average_price_value);

            if (currency.getIsCrypto()) {
                double avgPrice = popupState.getAveragePurchasePrice();
                // A stored average of 0 means none was recorded, so the checkbox stays as inflated
                // and the field is prefilled with the current price as a suggestion.
                if (avgPrice != 0) {
                    avgPriceCheckBox.setChecked(true);
                    avgPriceEditText.setEnabled(true);
                    setAveragePriceText(avgPrice);
                } else {
                    setAveragePriceText(popupState.getCurrency().getPrice());
                }
            } else {
                // Avg Price is disabled for non-crypto currencies
                avgPriceCheckBox.setEnabled(false);
                avgPriceCheckBox.setChecked(false);
                avgPriceEditText.setEnabled(false);
            }
        } else {
            // Default path: the top untracked crypto currency, with an amount of 1 and its current
            // price.
            currency = findDefaultCurrency();
            showCurrencyInfo(currency);

            // Default to one unit at the current price; with no crypto currencies yet the user
            // picks one first.
            setAmountOwnedText(1);
            // With no currency the price field keeps its inflated text, and saving stays refused
            // until setCurrency supplies one.
            if (currency != null) {
                setAveragePriceText(currency.getPrice());
            }
        }
    }

    private void setupSaveButton() {
        Button saveButton = rootView.findViewById(R.id.button_portfolio_currency_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox avgPriceCheckBox = rootView.findViewById(R.id.portfolio_enable_avg_price);
                // A disabled box counts as unchecked, so a non-crypto currency never sends an
                // average price.
                boolean isAvgPriceChecked = avgPriceCheckBox.isEnabled() && avgPriceCheckBox.isChecked();

                boolean isAmountValid = isAmountValid();
                boolean isAvgPriceValid = isAvgPriceValid(isAvgPriceChecked);

                // A null currency blocks saving without showing any error text, because both error
                // views follow only their own checks.
                if (isAmountValid && isAvgPriceValid && currency != null) {
                    submitPortfolio(isAvgPriceChecked);
                } else {
                    // Show error messages after clicking save button
                    TextView amountOwnedErrorText = rootView.findViewById(R.id.portfolio_error_amount_owned);
                    // Each error is set from its own check, so a message left by an earlier failed
                    // save is cleared once that field is fixed.
                    if (isAmountValid) {
                        ViewUtils.hide(amountOwnedErrorText);
                    } else {
                        ViewUtils.show(amountOwnedErrorText);
                    }

                    TextView avgPriceErrorText = rootView.findViewById(R.id.portfolio_error_average_price);
                    if (isAvgPriceValid) {
                        ViewUtils.hide(avgPriceErrorText);
                    } else {
                        ViewUtils.show(avgPriceErrorText);
                    }

                }
            }
        });
    }

    private void setupCloseButton() {
        ImageView imageClose = rootView.findViewById(R.id.portfolio_popup_close);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portfolioListener.closeAddEditPanel();
            }
        });
    }

    private void setupTitle() {
        TextView popupTitle = rootView.findViewById(R.id.portfolio_currency_title);
        // The title depends only on isNew, not on whether popupState was given.
        String titleText = getContext().getResources()
                .getString(isNew ? R.string.portfolio_popup_title_new : R.string.portfolio_popup_title_edit);
        popupTitle.setText(titleText);
    }

    /**
     * Unlike populateFields, a crypto currency here only re-enables the checkbox and leaves its
     * checked state and the field's enabled state as they were.
     */
    private void updateAvgPriceEnabled(Currency currency) {
        CheckBox avgPriceCheckBox = rootView.findViewById(R.id.portfolio_enable_avg_price);
        EditText avgPriceEditText = rootView.findViewById(R.id.portfolio_currency_average_price_value);
        
        // Disable avg price for non-crypto currencies
        if (currency.getIsCrypto()) {
            avgPriceCheckBox.setEnabled(true);
        } else {
            avgPriceCheckBox.setEnabled(false);
            avgPriceCheckBox.setChecked(false);
            avgPriceEditText.setEnabled(false);
        }
    }

    /**
     * A null currency leaves the icon and labels as inflated.
     */
    private void showCurrencyInfo(Currency currency) {
        if (currency != null) {
            ImageView currencyIcon = rootView.findViewById(R.id.portfolio_currency_icon);
            int flagResource = CurrencyResIds.getCurrencyResId(currency);
            // The loader gets the logo URL, the bundled resource for this currency and a generic
            // round icon.
            GlideImageLoader.loadImageOrPlaceholder(getContext(), currency.getLogoUrl(), flagResource, R.mipmap.ic_round, currencyIcon);

            TextView currencySymbol = rootView.findViewById(R.id.portfolio_currency_code);
            currencySymbol.setText(currency.getAbbreviation());

            TextView currencyName = rootView.findViewById(R.id.portfolio_currency_name);
            currencyName.setText(currency.getName());
        }
    }

    /**
     * Needs rootView, so it only works after onCreateView, and it expects a non-null currency
     * because updateAvgPriceEnabled calls getIsCrypto on it.
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;

        updateAvgPriceEnabled(currency);
        showCurrencyInfo(currency);
    }

    /**
     * Values go into fields, not fragment arguments, so the popup has to be created through this
     * factory for onCreateView to proceed.
     */
    public static PortfolioCurrencyPopup newInstance(PortfolioCallbacks portfolioListener, boolean isNew,
                                                      PortfolioCurrency popupState, int position, HashSet<Currency> ownedCurrencies) {
        PortfolioCurrencyPopup portfolioCurrencyPopup = new PortfolioCurrencyPopup();
        portfolioCurrencyPopup.portfolioListener = portfolioListener;
        portfolioCurrencyPopup.isNew = isNew;
        portfolioCurrencyPopup.popupState = popupState;
        portfolioCurrencyPopup.position = position;
        portfolioCurrencyPopup.ownedCurrencies = ownedCurrencies;
        return portfolioCurrencyPopup;
    }

    private void submitPortfolio(boolean isAvgPriceChecked) {
        // 0 stands for no average price, the same meaning populateFields gives a stored 0.
        double averagePrice = isAvgPriceChecked ? getAveragePrice() : 0;
        // The amount is parsed again here from the current field text rather than reused from
        // validation.
        if (isNew) {
            portfolioListener.addOrUpdateHolding(currency, getAmountOwned(), averagePrice);
        } else {
            portfolioListener.editHolding(currency, getAmountOwned(), position, averagePrice);
        }
    }

    private void setAveragePriceText(double averagePrice) {
        EditText avgPriceEditText = rootView.findViewById(R.id.portfolio_currency_average_price_value);
        avgPriceEditText.setText(NumberFormatter.formatTwoDecimals(averagePrice));
    }

    private void setAmountOwnedText(double amount) {
        EditText amountOwnedEditText = rootView.findViewById(R.id.portfolio_currency_amount_owned_value);
        amountOwnedEditText.setText(NumberFormatter.formatTrimmedDecimals(amount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A popup the system rebuilds has lost its listener and holdings, so it closes.
        if (portfolioListener == null) {
            // Returning null leaves the fragment without a view while the removal is pending.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_popup_portfolio_currency, container, false);

        // Every step below looks views up in rootView, so inflation must come first;
        // populateFields also sets currency, which the save handler reads later.
        setupTitle();
        setupBackgroundClick();
        populateFields();
        setupCurrencyClick();
        setupAvgPriceToggle();
        setupSaveButton();
        setupCloseButton();

        return rootView;
    }

}
