/*
 * Shows support entries in a RecyclerView, one row per item in the list it was given.
 * onCreateViewHolder inflates the row layout, and the holder looks up its views once.
 * onBindViewHolder copies one item's icon, title, type, description and click listener into those
 * views. The holder constructor also records its row view in the adapter's itemView field, and
 * binding takes its context from that field, so a holder must be created before any bind, which
 * RecyclerView does.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.support.monetary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;

import java.util.ArrayList;

public class MonetarySupportAdapter extends RecyclerView.Adapter<MonetarySupportAdapter.MonetarySupportViewHolder> {

    private ArrayList<MonetarySupportItem> items;
    private View itemView;

    public MonetarySupportAdapter(ArrayList<MonetarySupportItem> items) {
        // Keeps the caller's list itself; later changes to it appear only after the adapter is
        // notified.
        this.items = items;
    }

    @Override
    public MonetarySupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_monetary_support, parent, false);
        return new MonetarySupportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonetarySupportViewHolder holder, int position) {
        MonetarySupportItem item = items.get(position);
        GlideImageLoader.loadResourceImage(itemView.getContext(), item.getIconResId(), holder.icon);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getType());
        holder.description.setText(item.getDescription());
        // Set on every bind, so a recycled row takes the listener of the item it now shows.
        holder.container.setOnClickListener(item.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MonetarySupportViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;

        public TextView title;
        public TextView description;
        public TextView type;

        public ImageView icon;

        public MonetarySupportViewHolder(View itemView) {
            super(itemView);
            MonetarySupportAdapter.this.itemView = itemView;

            container = itemView.findViewById(R.id.monetary_support_container);

            title = itemView.findViewById(R.id.monetary_support_title);
            description = itemView.findViewById(R.id.monetary_support_description);
            type = itemView.findViewById(R.id.monetary_support_type);

            icon = itemView.findViewById(R.id.monetary_support_icon);
        }

    }

}
