/*
 * Opens web links by firing an ACTION_VIEW intent; the resource overload resolves the string and
 * then delegates.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.StringRes;

public class BrowserUtils {
    /**
     * Opens the url in the user's browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, @StringRes int urlResId) {
        openUrl(context, context.getString(urlResId));
    }
}
