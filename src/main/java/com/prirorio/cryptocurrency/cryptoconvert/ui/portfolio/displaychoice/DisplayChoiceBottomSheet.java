/*
 * A bottom sheet that lists every DisplayChoice as a tappable option and marks the current one.
 * onCreateView inflates the sheet layout and builds the options with
 * DisplayChoiceOption.buildChoices from the stored choice. It then puts them in a vertical
 * RecyclerView through DisplayChoiceAdapter, which passes taps to the stored listener. Choice and
 * listener arrive only through the two-argument constructor.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prirorio.cryptocurrency.cryptoconvert.R;

import java.util.ArrayList;

public class DisplayChoiceBottomSheet extends BottomSheetDialogFragment {

    private View sheetView;
    private DisplayChoice choice;
    private DisplayChoiceListener listener;

    /**
     * The system rebuilds a shown sheet with this constructor; having no listener, it closes.
     */
    public DisplayChoiceBottomSheet() {
    }

    public DisplayChoiceBottomSheet(DisplayChoice choice, DisplayChoiceListener listener) {
        this.choice = choice;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.sheetView = inflater.inflate(R.layout.bottom_sheet_portfolio_display_choices, container, false);
        // Without a listener a tap would have nowhere to go, so the sheet asks to close. The view
        // is still built and returned because onCreateView must return it.
        if (this.listener == null) {
            dismiss();
        }

        // A null choice, as left by the no-argument constructor, matches no option, so nothing is
        // marked.
        ArrayList<DisplayChoiceOption> options = DisplayChoiceOption.buildChoices(this.choice);
        DisplayChoiceAdapter adapter = new DisplayChoiceAdapter(this.getContext(), options, this.listener);

        RecyclerView choiceList = this.sheetView.findViewById(R.id.portfolio_bottom_sheet_choice_list);
        choiceList.setLayoutManager(new LinearLayoutManager(this.sheetView.getContext()));
        choiceList.setAdapter(adapter);

        return this.sheetView;
    }
}
