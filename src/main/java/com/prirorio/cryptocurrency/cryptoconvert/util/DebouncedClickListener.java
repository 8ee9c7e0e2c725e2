/*
 * Forwards a click to onDebouncedClick only when more than 400 ms of uptime have passed since the
 * previous click.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The time is updated even for ignored clicks; after a tap at 1000, a tap at 1300 is
        // dropped and one at 1800 passes, because the gap is measured from 1300.
        lastClickTime = currentClickTime;
        // Ignore clicks that follow the previous one within 400 ms
        if (elapsedTime <= 400L) {
            return;
        }

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
