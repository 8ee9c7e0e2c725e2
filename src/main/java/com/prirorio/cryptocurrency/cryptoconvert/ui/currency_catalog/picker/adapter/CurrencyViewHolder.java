/*
 * Holds the child views of one currency picker row, looked up once when the row is inflated.
 * CurrencyAdapter then binds data to them directly. The fields are public and set only in the
 * constructor.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.picker.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;

public class CurrencyViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row container. The adapter sets the row click listener on it, not on itemView.
     */
    public RelativeLayout rowView;
    public ImageView logoView;
    public TextView nameView;
    public TextView abbreviationView;
    public ToggleButton favoriteToggle;
    public Button staleButton;
    public TextView changeView;

    public CurrencyViewHolder(View itemView) {
        super(itemView);    // Stores view inside view holder. Crazy!

        // Init views
        logoView = itemView.findViewById(R.id.currency_picker_icon);
        nameView = itemView.findViewById(R.id.currency_name);
        abbreviationView = itemView.findViewById(R.id.currency_abbreviation);
        favoriteToggle = itemView.findViewById(R.id.favoriteToggle);
        rowView = itemView.findViewById(R.id.currency_picker_item_row);
        // Shown only for stale currencies; the adapter sets its visibility on every bind.
        staleButton = itemView.findViewById(R.id.currency_picker_is_stale);
        changeView = itemView.findViewById(R.id.currency_24_change);
    }
}
