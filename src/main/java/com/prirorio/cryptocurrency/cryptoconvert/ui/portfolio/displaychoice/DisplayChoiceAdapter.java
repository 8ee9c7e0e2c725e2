/*
 * Feeds a list of DisplayChoiceOption items into a RecyclerView for the display-choice bottom
 * sheet. Each row shows the option's localized label and shows a selection icon only when the
 * option's selected flag is set. A tap hands the option to DisplayChoiceListener. The adapter
 * never changes selection flags itself, so any change to which option is marked comes from whoever
 * owns the options list.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import java.util.ArrayList;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

/**
 * Rows come straight from the options list, in the order DisplayChoiceOption.buildChoices produced
 * it.
 */
public class DisplayChoiceAdapter extends RecyclerView.Adapter<DisplayChoiceAdapter.DisplayChoiceViewHolder> {

    private Context context;
    private ArrayList<DisplayChoiceOption> options;
    private DisplayChoiceListener listener;

    public DisplayChoiceAdapter(Context context, ArrayList<DisplayChoiceOption> choiceOptions, DisplayChoiceListener listener) {
        this.context = context;
        this.options = choiceOptions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayChoiceViewHolder holder, final int position) {

        final DisplayChoiceOption option = this.options.get(position);

        // The label is looked up through the stored context's resources, so the context must stay
        // valid while rows are bound.
        holder.label.setText(option.getLabel(this.context.getResources()));

        // Showing and hiding the icon on every bind keeps a recycled row from keeping the previous
        // option's icon state.
        if(option.isSelected()) {
            ViewUtils.show(holder.selectionIcon);
        } else {
            ViewUtils.hide(holder.selectionIcon);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option is fetched again at click time using the position captured when the
                // row was bound.
                listener.onDisplayChoiceClicked(options.get(position));
            }
        });
    }

    @NonNull
    @Override
    public DisplayChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used for inflation, while labels are resolved with the context
        // passed to the constructor.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_portfolio_display_choice, parent, false);
        return new DisplayChoiceViewHolder(view);
    }


    /**
     * View holder for individual item
     */
    public class DisplayChoiceViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView label;
        ImageView selectionIcon;

        public DisplayChoiceViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.portfolio_display_choice_item_container);
            label = view.findViewById(R.id.portfolio_display_choice_item_label);
            selectionIcon = view.findViewById(R.id.portfolio_display_choice_item_selection);
        }
    }
}
