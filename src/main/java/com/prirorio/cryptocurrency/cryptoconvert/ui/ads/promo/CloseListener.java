/*
 * The one callback that the promo fragments invoke from their close control.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.ads.promo;

/**
 * Told when a promo popup asks to be closed.
 */
public interface CloseListener {
    void onClose();
}
