package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.pixplicity.generate.Rate;

import java.util.concurrent.TimeUnit;

/**
 * Manager Class for keeping track of and/or requesting
 * Google Play Store ratings for Crypto Converter
 */
public class RatingManager {
    private static Rate rate;

    //======================================================
    //          Public Methods
    //======================================================
    public static void initRating(Context context) {
        Resources resources = context.getResources();

        // Initialize a Rate builder
        Rate.Builder builder = new Rate.Builder(context);

        rate = builder.setTriggerCount(5)
                .setMinimumInstallTime((int)TimeUnit.DAYS.toMillis(3))
                .setMessage(resources.getString(R.string.review_message))
                .setFeedbackAction(Uri.parse(resources.getString(R.string.email_feedback)))
                .build();

        rate.count();
        Log.d("RatingManager", "RatingManager() initialized. Remaining Count: " + rate.getRemainingCount());
    }

    /**
     * Triggers a rate request event, initializing the rating manager first if needed
     */
    public static void triggerRateRequest(Context context){
        Log.d("RatingManager", "triggerRateRequestEvent() called.");
        // Initializes on first use, so this works even if initRating was never called.
        if(rate == null) {
            initRating(context);
        }
        rate.showRequest();
    }
}
