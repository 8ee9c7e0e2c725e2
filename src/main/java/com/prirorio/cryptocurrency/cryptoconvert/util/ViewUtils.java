/*
 * Helpers for visibility and text that accept a null view. hide uses GONE, so the view also gives
 * up its layout space instead of only turning invisible.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    /**
     * A null view is left alone by each of these.
     */
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
