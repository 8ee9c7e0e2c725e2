/*
 * Stand-in for the Rate dialog library (com.pixplicity.generate), whose only published build needs
 * the old support library. Written from the app's calls: it counts the app's starts and, once the
 * trigger count and the minimum install time are reached, asks for a rating in a dialog.
 */
package com.pixplicity.generate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Rate {

    private static final String PREFS = "rate_stand_in";

    private final Context context;
    private final SharedPreferences prefs;
    private final int triggerCount;
    private final long minimumInstallTime;
    private final String message;
    private final Uri feedbackAction;

    private Rate(Builder builder) {
        context = builder.context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        triggerCount = builder.triggerCount;
        minimumInstallTime = builder.minimumInstallTime;
        message = builder.message;
        feedbackAction = builder.feedbackAction;
        if (!prefs.contains("first_count")) {
            prefs.edit().putLong("first_count", System.currentTimeMillis()).apply();
        }
    }

    /** Counts one start of the app. */
    public void count() {
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
    }

    /** How many more starts before the request may show. */
    public int getRemainingCount() {
        return Math.max(0, triggerCount - prefs.getInt("count", 0));
    }

    /** Shows the request when it is due and the user has not answered it yet. */
    public void showRequest() {
        boolean oldEnough = System.currentTimeMillis() - prefs.getLong("first_count", 0) >= minimumInstallTime;
        if (getRemainingCount() > 0 || !oldEnough || prefs.getBoolean("answered", false)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> answer(
                        Uri.parse("market://details?id=" + context.getPackageName())))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(feedbackAction))
                .show();
    }

    private void answer(Uri uri) {
        prefs.edit().putBoolean("answered", true).apply();
        if (uri != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static class Builder {
        private final Context context;
        private int triggerCount;
        private long minimumInstallTime;
        private String message;
        private Uri feedbackAction;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTriggerCount(int count) {
            triggerCount = count;
            return this;
        }

        public Builder setMinimumInstallTime(int millis) {
            minimumInstallTime = millis;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFeedbackAction(Uri uri) {
            feedbackAction = uri;
            return this;
        }

        public Rate build() {
            return new Rate(this);
        }
    }
}
