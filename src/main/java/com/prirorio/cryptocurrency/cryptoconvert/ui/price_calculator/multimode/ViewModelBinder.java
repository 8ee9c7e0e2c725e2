/*
 * Receives a MultiModeViewModel in its constructor and keeps no state.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.multimode;

public class ViewModelBinder {
    public ViewModelBinder(MultiModeViewModel viewModel) {
    }
}
