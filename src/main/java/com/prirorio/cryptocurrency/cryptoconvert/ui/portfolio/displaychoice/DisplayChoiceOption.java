/*
 * Wraps one DisplayChoice with a selected flag and a localized label for the display-choice list.
 * buildChoices creates one option per DisplayChoice constant and marks the one matching the
 * current choice. DisplayChoiceAdapter reads each option's label and flag to draw its row.
 * DEFAULT_DISPLAY_CHOICE names equity as the fallback choice.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice;

import android.content.res.Resources;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import java.util.ArrayList;

public class DisplayChoiceOption {

    public static final DisplayChoice DEFAULT_DISPLAY_CHOICE = DisplayChoice.DISPLAY_EQUITY;

    private DisplayChoice choice;
    private boolean selected;

    /**
     * Every option starts unselected. buildChoices is what marks the current one.
     */
    public DisplayChoiceOption(DisplayChoice choice) {
        this.choice = choice;
        this.selected = false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public DisplayChoice getChoice() {
        return this.choice;
    }

    public String getLabel(Resources res) {
        // Each of the six constants has its own string resource. A null choice throws
        // NullPointerException here rather than reaching the default.
        switch(this.choice) {
            case DISPLAY_LAST_PRICE:
                return res.getString(R.string.portfolio_display_choice_latest_price);
            case DISPLAY_EQUITY:
                return res.getString(R.string.portfolio_display_choice_equity);
            case DISPLAY_PORTFOLIO_VALUE_CHANGE_24H:
                return res.getString(R.string.portfolio_display_choice_portfolio_value_change_24);
            case DISPLAY_PERCENT_CHANGE_24H:
                return res.getString(R.string.portfolio_display_choice_percent_change_24);
            case DISPLAY_PERCENT_CHANGE_TOTAL:
                return res.getString(R.string.portfolio_display_choice_percent_change_total);
            case DISPLAY_TOTAL_GAIN_LOSS:
                return res.getString(R.string.portfolio_display_choice_total_gain_loss);
            default:
                // error
                break;
        }

        // Returned only when the switch falls through to its default branch.
        return "";
    }

    public static ArrayList<DisplayChoiceOption> buildChoices(DisplayChoice currentSelected) {
        ArrayList<DisplayChoiceOption> choices = new ArrayList<>();

        // The list order here differs from the enum's declaration order, with equity first and
        // total percent change last. The sheet shows rows in this order.
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_EQUITY));
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_LAST_PRICE));
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_PORTFOLIO_VALUE_CHANGE_24H));
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_PERCENT_CHANGE_24H));
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_TOTAL_GAIN_LOSS));
        choices.add(new DisplayChoiceOption(DisplayChoice.DISPLAY_PERCENT_CHANGE_TOTAL));

        for (DisplayChoiceOption option : choices) {
            // Enum constants compare safely with ==. Each constant is added once, so at most one
            // option is marked, and none when currentSelected is null.
            if (option.choice == currentSelected) {
                option.setSelected(true);
            }
        }

        return choices;
    }
}
