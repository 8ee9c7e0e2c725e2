/*
 * Callback the display-choice list invokes with the tapped option.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.displaychoice;

public interface DisplayChoiceListener {

    void onDisplayChoiceClicked(DisplayChoiceOption option);
}
