/*
 * Binder built from a SingleModeViewModel; its constructor keeps no reference to it.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode;

public class SingleModeBinder {

    public SingleModeBinder(SingleModeViewModel viewModel) {
    }
}
