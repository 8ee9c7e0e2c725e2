/*
 * Binds a list of currencies into ranked rows showing name, symbol, logo, current USD price and
 * the price change over one period fixed at construction. The period decides which historical
 * price record of each currency is read during binding, and rows without that record show no
 * change. Tapping a crypto row counts an app action, logs an analytics event and opens the
 * extended info screen with the currency in the intent.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;

import java.util.ArrayList;

public class MoversShakersAdapter extends RecyclerView.Adapter<MoversShakersAdapter.CurrencyViewHolder> {

    /**
     * Used to inflate rows, load logos and read colors, and by the click handler for its database
     * and analytics calls.
     */
    private Context context;
    /**
     * Fixed for the adapter's lifetime, because nothing here changes it after construction.
     */
    private ChangePeriod period;
    private ArrayList<Currency> currencies;

    public MoversShakersAdapter(Context context, ChangePeriod period, ArrayList<Currency> currencies) {
        this.context = context;
        this.period = period;
        this.currencies = currencies;
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, int position) {
        final Currency currency = currencies.get(position);
        double currentPrice = currency.getPrice();

        // Rank comes from list position, so the list's order is the ranking: position 0 shows
        // "#1".
        holder.rank.setText("#" + String.valueOf(position + 1));
        holder.name.setText(currency.getName());
        holder.abbreviation.setText(currency.getAbbreviation());

        // Print current price
        String currentPriceFormatted = (currentPrice >= 1.0)
                ? NumberFormatter.formatCurrencyAmount(currentPrice)
                : NumberFormatter.formatFiveDecimals(currentPrice);
        // Prices of 1.0 and above use the currency format, and smaller ones use five decimals, so
        // a price of 0.5 keeps its small digits.
        holder.value.setText("$" + currentPriceFormatted);
        GlideImageLoader.loadImageOrPlaceholder(
                context,
                currency.getLogoUrl(),
                CurrencyResIds.getCurrencyResId(currency),
                R.mipmap.ic_round,
                holder.logo);

        // Pick the historical price for the selected period
        HistoricalPrice historicalPrice = null;
        // Each enum value has a case here. historicalPrice therefore stays null only when the
        // currency has no record for that period.
        switch (period) {
            case HOURLY:
                historicalPrice = currency.getHistorical1H();
                break;
            case DAILY:
                historicalPrice = currency.getHistorical1D();
                break;
            case WEEKLY:
                historicalPrice = currency.getHistorical7D();
                break;
            case MONTHLY:
                historicalPrice = currency.getHistorical30D();
                break;
            case YEAR_TO_DATE:
                historicalPrice = currency.getHistoricalYTD();
                break;
            case LAST_365:
                historicalPrice = currency.getHistorical365D();
                break;
        }

        // When there is no history, the change views are cleared.
        if (historicalPrice != null) {
            Resources resources;
            int colorResource;
            String percentString;
            String priceString;
            double percentChange;
            double priceChangeAbsoluteUsd;

            resources = context.getResources();
            // The stored change is a fraction, so 0.0234 becomes 2.34 here.
            percentChange = historicalPrice.getPriceChangePercent() * 100.0;
            // Only positive changes get a sign. The magnitude is printed through Math.abs, so a
            // drop of -5 appears with no minus and is told apart only by the negative color.
            percentString = (percentChange > 0.0) ? "+" : "";
            percentString += NumberFormatter.formatThreeDecimals(Math.abs(percentChange)) + "%";
            holder.percentChange.setText(percentString);
            // A change of exactly 0.0 counts as negative here and takes the negative color.
            colorResource = (percentChange > 0.0) ? R.color.percent_change_positive : R.color.percent_change_negative;
            holder.percentChange.setTextColor(resources.getColor(colorResource));

            // The price change is printed unsigned and takes its sign from percentChange, so a 0.0
            // percent change yields "(-$...)".
            priceChangeAbsoluteUsd = Math.abs(historicalPrice.getPriceChange());
            // NOTE: Price change should always follow percent change
            priceString = "(" + ((percentChange > 0.0) ? "+" : "-") + "$";
            // Unlike the current price, this threshold is strict, so a change of exactly 1.0 is
            // printed with five decimals.
            priceString += (priceChangeAbsoluteUsd > 1.0)
                    ? NumberFormatter.formatCurrencyAmount(priceChangeAbsoluteUsd)
                    : NumberFormatter.formatFiveDecimals(priceChangeAbsoluteUsd);
            priceString += ")";
            holder.amountChange.setText(priceString);
        } else {
            // Clearing is needed because holders are recycled and would otherwise keep an earlier
            // row's change text.
            holder.percentChange.setText("");
            holder.amountChange.setText("");
        }

        holder.container.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                // Taps on non-crypto rows do nothing.
                if (currency.getIsCrypto()) {
                    // The action count is bumped before the analytics event is logged and the
                    // activity is launched.
                    CurrencyDbHelper.getInstance(context).incrementAppActions();
                    AnalyticsUtils.logExtendedInfoOpened(
                            "extended_info_source_movers_shakers", context, currency);
                    Intent intent = new Intent(view.getContext(), CurrencyInfoActivity.class);
                    // The whole Currency object goes into the intent under the "currency" key for
                    // the info screen to read.
                    intent.putExtra("currency", currency);
                    view.getContext().startActivity(intent);
                }
            }

        });
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_movers_shakers_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding only has to set values.
     */
    public class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView rank;
        public TextView percentChange;
        public TextView amountChange;
        public TextView name;
        public TextView abbreviation;
        public ImageView logo;
        public TextView value;

        public CurrencyViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.mover_item_container);
            this.rank = view.findViewById(R.id.mover_rank);
            this.percentChange = view.findViewById(R.id.mover_percent_change);
            this.amountChange = view.findViewById(R.id.mover_amount_change);
            this.name = view.findViewById(R.id.mover_name);
            this.abbreviation = view.findViewById(R.id.mover_abbreviation);
            this.logo = view.findViewById(R.id.mover_icon);
            this.value = view.findViewById(R.id.mover_value);
        }
    }
}
