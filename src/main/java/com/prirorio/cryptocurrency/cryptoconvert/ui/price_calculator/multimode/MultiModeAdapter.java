/*
 * Binds a list of currencies to multi-mode rows. Each row shows the name, abbreviation, icon, a
 * stale marker and the conversion value already stored on the Currency. Tapping a row opens
 * CurrencyInfoActivity for crypto currencies and shows a toast for others. The copy icon puts the
 * row's name and shown amount on the clipboard. MultiModeFragment supplies the list, edits it
 * through getCurrencies or replaceCurrencies, and calls notifyDataSetChanged itself.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.multimode;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ClipboardUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.StalePopup;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;

import java.util.ArrayList;

public class MultiModeAdapter extends RecyclerView.Adapter<MultiModeAdapter.CurrencyViewHolder> {
    private Activity activity;
    private ArrayList<Currency> currencies;
    /**
     * The item view most recently created by a CurrencyViewHolder. Binding takes its Context from
     * here. It is set before any bind, because RecyclerView creates a holder before binding it.
     */
    private View lastItemView;

    public MultiModeAdapter(Activity activity, ArrayList<Currency> currencies) {
        this.activity = activity;
        this.currencies = currencies;
    }

    /**
     * Returns the adapter's own list, so edits made by the caller show up after a notify.
     */
    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multimode_currency, parent, false);
        return new CurrencyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, int position) {
        // Listeners are set on every bind because holders are recycled. Each listener captures the
        // currency at this position.
        final Currency currency = currencies.get(position);

        holder.row.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                if (currency.getIsCrypto()) {
                    CurrencyDbHelper.getInstance(lastItemView.getContext()).incrementAppActions();


                    AnalyticsUtils.logExtendedInfoOpened("extended_info_source_multimode", activity, currency);

                    Intent intent = new Intent(v.getContext(), CurrencyInfoActivity.class);
                    intent.putExtra("currency", currency);
                    v.getContext().startActivity(intent);
                } else {
                    Toast.makeText(lastItemView.getContext(), R.string.extended_info_crypto_only_message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Name size follows the name's character count, and value size follows the formatted
        // amount's length, so long texts get a smaller size.
        int scaledTextSize = NumberFormatter.getScaledTextSize(currency.getName().length(), lastItemView.getContext());
        holder.nameView.setText(currency.getName());
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledTextSize);
        holder.abbreviationView.setText(currency.getAbbreviation());


        holder.staleButton.setVisibility(
                currency.getIsStale()
                        ? View.VISIBLE
                        : View.GONE
        );
        holder.staleButton.setOnClickListener(
                StalePopup.createOnClickListener(activity, currency)
        );

        // Passes the currency's bundled image id and the app's round icon as fallbacks for when
        // the logo URL gives no image.
        GlideImageLoader.loadImageOrPlaceholder(lastItemView.getContext(),
                currency.getLogoUrl(),
                CurrencyResIds.getCurrencyResId(currency),
                R.mipmap.ic_round,
                holder.iconView);

        final String name = currency.getName();
        // Formatted once and used both for display and for the clipboard, so the copied amount
        // matches what the row shows.
        final String amount = NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), currency.getConversionValue());
        int textSize = NumberFormatter.getTextSizeByCount(amount.length());
        holder.valueView.setText(amount);
        holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // The copy icon is looked up on each bind instead of being held by the view holder.
        ImageView copy = holder.itemView.findViewById(R.id.multimode_item_value_copy);

        copy.setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(name, amount, lastItemView.getContext());
            AnalyticsUtils.logCurrencyEvent("fragment_calculator_copy_multi_mode", lastItemView.getContext(), currency);
        });
    }

    /**
     * Replaces the adapter's list with the given currencies.
     *
     * @param currencies - an updated ArrayList with the latest data
     */
    public void replaceCurrencies(ArrayList<Currency> currencies) {
        // A null or empty list is replaced by a new one. Otherwise the existing list is cleared
        // and refilled in place, so a reference taken from getCurrencies keeps tracking it. The
        // caller must notify afterwards.
        if (!CollectionUtils.isNotEmpty(this.currencies)) {
            this.currencies = new ArrayList<>();
        } else {
            this.currencies.clear();
        }
        this.currencies.addAll(currencies);
    }

    /**
     * Looks up a row's views once, when the item view is created, and records that view as
     * lastItemView.
     */
    public class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout row;
        public TextView nameView;
        public TextView abbreviationView;
        public Button staleButton;
        public TextView valueView;
        public ImageView iconView;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            lastItemView = itemView;

            row = itemView.findViewById(R.id.multimode_currency_row);
            nameView = itemView.findViewById(R.id.multimode_currency_name);
            abbreviationView = itemView.findViewById(R.id.multimode_currency_abbreviation);
            staleButton = itemView.findViewById(R.id.multimode_is_stale);
            valueView = itemView.findViewById(R.id.multimode_currency_value);
            iconView = itemView.findViewById(R.id.multimode_currency_icon);
        }
    }
}
