/*
 * Binder built from a ProUpsellViewModel; its constructor keeps no reference to it.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

public class ProUpsellBinder {

    public ProUpsellBinder(ProUpsellViewModel viewModel) {
    }
}
