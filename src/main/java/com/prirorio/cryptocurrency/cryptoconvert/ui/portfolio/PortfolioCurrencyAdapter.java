/*
 * Binds a list of PortfolioCurrency rows to a RecyclerView. Each row shows name, amount held, icon
 * and one value column whose text and color depend on the current DisplayChoice. onBindViewHolder
 * computes that value from the row's Currency price, its 1-day HistoricalPrice, the amount held
 * and the average purchase price. It then wires the row's click handlers to either toggle
 * selection or open CurrencyInfoActivity. setSelectionMode and setDisplayChoice only change state
 * that the next bind reads. The caller has to rebind the rows for the change to show. Edit and
 * selection events go back to the owner through CurrencyActionListener.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.popup.SignFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice.DisplayChoice;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;

import java.util.ArrayList;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

public class PortfolioCurrencyAdapter extends RecyclerView.Adapter<PortfolioCurrencyAdapter.CurrencyViewHolder> {

    private Context context;
    /**
     * Held by reference rather than copied, so getItemCount and binding always see the owner's
     * current list contents.
     */
    private ArrayList<PortfolioCurrency> currencies;
    private CurrencyActionListener listener;
    private DisplayChoice displayChoice;
    /**
     * Starts false. While true, tapping a row toggles its check box instead of opening details,
     * and the check box and edit button are shown.
     */
    private boolean selectionMode;

    public PortfolioCurrencyAdapter(Context context, ArrayList<PortfolioCurrency> currencies, DisplayChoice displayChoice, CurrencyActionListener listener) {
        Log.d("PortfolioCurrencyAdpter", "PortfolioCurrencyAdapter() constructor called");
        this.context = context;
        this.currencies = currencies;
        this.listener = listener;
        this.displayChoice = displayChoice;
    }

    @Override
    public int getItemCount() {
        Log.d("PortfolioCurrencyAdpter", "getItemCount() - size: " + this.currencies.size());
        return this.currencies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyViewHolder holder, final int position) {
        // get the data at position
        final PortfolioCurrency portfolioCurrency = currencies.get(position);
        // Every row must carry a non-null Currency, since its name, price and logo are read
        // unconditionally below.
        final Currency currency = portfolioCurrency.getCurrency();
        holder.name.setText(currency.getName());
        // The formatter is told whether the currency is crypto, and the abbreviation is appended
        // after a space.
        String amountOwnedString = NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), portfolioCurrency.getAmountOwned());
        amountOwnedString += " " + currency.getAbbreviation();

        // Set amount owned text
        holder.amountOwnedText.setText(amountOwnedString);

        // Find display value and color
        int currencyColorId = R.color.textPrimary;
        // These two defaults stay in place whenever the chosen mode lacks data: no 1-day history,
        // or an average purchase price of zero.
        String currencyValueString = "N/A";

        HistoricalPrice historicalPrice = currency.getHistorical1D();
        boolean showColor = false;
        // The switch below throws NullPointerException if displayChoice is null, so the
        // constructor and setDisplayChoice must receive a real value.
        boolean colorIsGreen = false;

        // Color is green if new amount is positive, red if negative
        switch (this.displayChoice) {
            case DISPLAY_LAST_PRICE:
                // This value is NOT affected by amost owned, simple show current price
                currencyValueString = "$" + NumberFormatter.formatCurrencyAmount(currency.getPrice());
                break;
            case DISPLAY_EQUITY:
                // The amount owned value is affected by the amount owned
                currencyValueString = "$" + NumberFormatter.formatCurrencyAmount(currency.getPrice() * portfolioCurrency.getAmountOwned());
                break;
            case DISPLAY_PORTFOLIO_VALUE_CHANGE_24H:
                // This value is affected by amount owned
                if(historicalPrice != null) {
                    // Example: a 1-day price change of 0.5 with 4 units held gives 2.0, which is
                    // positive, so the text is colored green.
                    double portfolioChangeValue = historicalPrice.getPriceChange() * portfolioCurrency.getAmountOwned();
                    showColor = true;
                    if(portfolioChangeValue > 0) {
                        colorIsGreen = true;
                    } else if (portfolioChangeValue < 0) {
                        colorIsGreen = false;
                    } else {
                        // An exact zero change is printed but keeps the primary text color rather
                        // than green or red.
                        showColor = false;
                    }
                    // the Math.abs function takes the absolute value of the portfolioChangeValue,
                    // because we have to add the sign anyways
                    currencyValueString = SignFormatter.signOf(portfolioChangeValue) + "$" +
                            NumberFormatter.formatCurrencyAmount(Math.abs(portfolioChangeValue));
                }
                break;
            case DISPLAY_PERCENT_CHANGE_24H:
                // This value is NOT affected by the amount owned, simply calculate 24hr percent change
                if(historicalPrice != null) {
                    // The percent value is multiplied by 100 before printing. For example, 0.05
                    // becomes 5 and is shown as a 5% rise in green.
                    double percentChange = historicalPrice.getPriceChangePercent() * 100;
                    showColor = true;
                    if(percentChange > 0) {
                        colorIsGreen = true;
                    } else if (percentChange < 0) {
                        colorIsGreen = false;
                    } else {
                        showColor = false;
                    }
                    // the Math.abs function takes the absolute value of the percentChange,
                    // because we have to add the sign anyways
                    currencyValueString = SignFormatter.signOf(percentChange) + NumberFormatter.formatGroupedAmount(Math.abs(percentChange)) + "%";
                }
                break;
            case DISPLAY_PERCENT_CHANGE_TOTAL:
                // this is NOT effected by the amount owned, simple calculate is the equation below:
                // (current price - price paid) / price paid
                double pricePaid = portfolioCurrency.getAveragePurchasePrice();
                // Guards the division below. A zero purchase price, including one that was never
                // set, leaves the value at "N/A".
                if (pricePaid != 0) {
                    // Example: current price 150 and price paid 100 give (150 − 100) / 100 × 100 =
                    // 50, so the percent is positive and shown in green.
                    double percentChange = ((currency.getPrice() - pricePaid) / pricePaid) * 100;
                    showColor = true;
                    if(percentChange > 0) {
                        colorIsGreen = true;
                    } else if (percentChange < 0) {
                        colorIsGreen = false;
                    } else {
                        showColor = false;
                    }
                    // the Math.abs function takes the absolute value of the percentChange,
                    // because we have to add the sign anyways
                    currencyValueString = SignFormatter.signOf(percentChange) + NumberFormatter.formatGroupedAmount(Math.abs(percentChange)) + "%";
                }
                break;
            case DISPLAY_TOTAL_GAIN_LOSS:
                // this is affected by amount owned
                pricePaid = portfolioCurrency.getAveragePurchasePrice();
                if (pricePaid != 0) {
                    double rawDifference = currency.getPrice() - pricePaid;
                    // have to stay consitent and take into account the amount owned
                    double totalGainLoss = rawDifference * portfolioCurrency.getAmountOwned();
                    showColor = true;
                    if(totalGainLoss > 0) {
                        colorIsGreen = true;
                    } else if (totalGainLoss < 0) {
                        colorIsGreen = false;
                    } else {
                        showColor = false;
                    }
                    // the Math.abs function takes the absolute value of the totalGainLoss,
                    // because we have to add the sign anyways
                    currencyValueString = SignFormatter.signOf(totalGainLoss) + "$" +
                            NumberFormatter.formatCurrencyAmount(Math.abs(totalGainLoss));
                }
                break;
            default:
                // Unknown state, keep the defaults
                break;
        }

        // Only the four change-based modes can set showColor, so last price and equity always use
        // the primary text color.
        if (showColor) {
            if (colorIsGreen) {
                currencyColorId = R.color.percent_change_positive;
            } else {
                currencyColorId = R.color.percent_change_negative;
            }
        }

        holder.value.setText(currencyValueString);
        // The color is resolved from the adapter's own context, not the holder's view.
        holder.value.setTextColor(this.context.getResources().getColor(currencyColorId));

        // load images
        GlideImageLoader.loadImageOrPlaceholder(this.context, currency.getLogoUrl(),
                CurrencyResIds.getCurrencyResId(currency), R.mipmap.ic_round,
                holder.icon);

        // Populate onclick interceptors
        holder.container.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // In selection mode the row tap does three things the check box alone would not:
                // it flips the box, mirrors the flip into the model and reports the new state with
                // the bound position.
                if (selectionMode) {
                    boolean newCheckedValue = !holder.checkBox.isChecked();
                    holder.checkBox.setChecked(newCheckedValue);
                    portfolioCurrency.setSelected(newCheckedValue);
                    listener.onSelectionChanged(position, newCheckedValue);
                } else {

                    // Outside selection mode only crypto rows react. The app-action counter and
                    // analytics event are recorded before CurrencyInfoActivity is started with the
                    // Currency as the "currency" extra.
                    if (currency.getIsCrypto()) {
                        CurrencyDbHelper.getInstance(context).incrementAppActions();
                        AnalyticsUtils.logExtendedInfoOpened("extended_info_source_portfolio",
                                context, currency);
                        Intent intent = new Intent(v.getContext(), CurrencyInfoActivity.class);
                        intent.putExtra("currency", currency);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });

        // Background color formatting (dark theme)
        if(position %2 == 0) {
            // set the dark color state to the layout
            holder.container.setBackground(this.context.getResources()
                    .getDrawable(R.drawable.selector_portfolio_currency_dark));
        } else {
            // Even positions take the dark selector and odd ones this regular selector, so
            // adjacent rows alternate backgrounds.
            holder.container.setBackground(this.context.getResources()
                    .getDrawable(R.drawable.selector_portfolio_currency));
        }

        // Handle multi-select
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound at. The owner decides what editing
                // means.
                listener.onEditClicked(position);
            }
        });
        // The box is set from the model before its listener is attached, and setChecked does not
        // fire an OnClickListener, so binding never reports a selection change.
        holder.checkBox.setChecked(portfolioCurrency.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already flipped its own state when its click listener runs. The
                // model is flipped to match, and the view's new state is what gets reported.
                portfolioCurrency.setSelected(!portfolioCurrency.isSelected());
                listener.onSelectionChanged(position, holder.checkBox.isChecked());
            }
        });
        // Visibility follows the flag at bind time, so switching modes needs a rebind to show or
        // hide these controls.
        if (this.selectionMode) {
            ViewUtils.show(holder.checkBox);
            ViewUtils.show(holder.editButton);
        } else {
            ViewUtils.hide(holder.checkBox);
            ViewUtils.hide(holder.editButton);
        }
    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("PortfolioCurrencyAdpter", "onCreateViewHolder() called");
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing false lets RecyclerView attach the inflated row itself, while parent still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.item_portfolio_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    public void setSelectionMode(boolean selectionMode) {
        // The flag only affects later binds.
        this.selectionMode = selectionMode;
        // Set all checkbox values to false
        if (!selectionMode) {
            // Leaving selection mode clears every row's selected flag, so re-entering starts with
            // nothing checked. Entering the mode keeps existing flags.
            for (PortfolioCurrency portfolioCurrency : this.currencies) {
                portfolioCurrency.setSelected(false);
            }
        }
    }

    public void setDisplayChoice(DisplayChoice displayChoice) {
        // Read on the next bind, so rows keep their old value column until the owner rebinds them.
        this.displayChoice = displayChoice;
    }

    /**
     * Looks up each row's views once at creation so that binding only sets text, color, listeners
     * and visibility.
     */
    public class CurrencyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView amountOwnedText;
        ImageView icon;
        TextView name;
        TextView value;
        CheckBox checkBox;
        TextView editButton;

        public CurrencyViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.portfolio_currency_icon);
            name = view.findViewById(R.id.portfolio_currency_name);
            value = view.findViewById(R.id.portfolio_currency_value);
            amountOwnedText = view.findViewById(R.id.portfolio_currency_amount_owned);
            checkBox = view.findViewById(R.id.portfolio_currency_checkbox);
            editButton = view.findViewById(R.id.portfolio_currency_edit);
            container = view.findViewById(R.id.portfolio_currency_container);
        }
    }
}
