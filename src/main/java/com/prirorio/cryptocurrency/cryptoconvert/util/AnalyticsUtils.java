/*
 * Sends Firebase Analytics events. Each event starts from a base Bundle that holds is_pro=false,
 * and string parameters for that event are added to it. Every public logging method ends in
 * logEvent, which first creates the shared static FirebaseAnalytics instance from the given
 * Context if it does not exist yet, so callers do not need to call initAnalytics beforehand.
 * Currency parameters use the currency's name and abbreviation, and navigation events turn menu
 * item ids into fixed event names.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

/**
 * Utility Class for all Firebase Analytics related Operations
 */
public class AnalyticsUtils {
    /**
     * Null until the first initAnalytics call, then reused for every event in the process.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initAnalytics(Context context){
        // The instance is created only once; later calls, even with a different Context, keep the
        // first instance.
        if(firebaseAnalytics == null) {
            // Initialize Firebase Analytics
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logExtendedInfoOpened(String parentActivity, Context context, Currency currency) {
        String eventType = "activity_extended_info_opened";

        // Build Analytics Bundle
        Bundle bundle = createBaseBundle();
        // The caller passes the name of the screen that opened the extended info, and it is sent
        // as the extended_info_parent parameter.
        bundle.putString("extended_info_parent", parentActivity);
        bundle.putString("currency_name", getCurrencyLabel(currency));

        // Log Event to Firebase
        logEvent(eventType, bundle, context);
    }

    /**
     * Sends / logs the event to Firebase for Analytics Reporting
     */
    private static void logEvent(String eventName, Bundle bundle, Context context){
        // Calling init here lets any logging method run before the app has set up analytics
        // itself.
        initAnalytics(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logSimpleEvent(String eventName, Context context){
        Bundle eventBundle = createBaseBundle();
        logEvent(eventName, eventBundle, context);
    }

    public static void logEventWithParam(String eventName, Context context, String paramName, String paramValue){
        Bundle eventBundle = createBaseBundle();
        eventBundle.putString(paramName, paramValue);
        logEvent(eventName, eventBundle, context);
    }

    public static void logCurrencyEvent(String eventName, Context context, Currency currency){
        Bundle bundle = createBaseBundle();
        bundle.putString("currency_name", getCurrencyLabel(currency));
        logEvent(eventName, bundle, context);
    }

    public static void logNavigationEvent(int navItemId, Context context) {
        String navParam;

        // Ids not listed here, such as nav_pro_upsell, fall to the default and are logged under an
        // empty event name.
        switch (navItemId) {
            case R.id.nav_portfolio:
                navParam = "navigation_destination_portfolio";
                break;

            case R.id.nav_currency_catalog:
                navParam = "navigation_destination_currency_catalog";
                break;

            case R.id.nav_crypto_news:
                navParam = "navigation_destination_crypto_news";
                break;

            case R.id.nav_movers_shakers:
                navParam = "navigation_destination_movers_shakers";
                break;

            case R.id.nav_price_calculator:
                navParam = "navigation_destination_price_calculator";
                break;

            case R.id.nav_about:
                navParam = "navigation_destination_about";
                break;

            case R.id.nav_share:
                navParam = "navigation_destination_share";
                break;

            case R.id.nav_support:
                navParam = "navigation_destination_support_the_app";
                break;

            case R.id.nav_settings:
                navParam = "navigation_destination_settings";
                break;

            default:
                navParam = "";
                break;
        }

        logSimpleEvent(navParam, context);
    }

    //======================================================
    //          Private METHODS
    //======================================================
    private static String getCurrencyLabel(Currency currency) {
        // For example, name "Bitcoin" and abbreviation "BTC" give "Bitcoin (BTC)"; a null currency
        // gives an empty label instead of throwing.
        if (currency != null) {
            return currency.getName() + " (" + currency.getAbbreviation() + ")";
        } else {
            return "";
        }
    }

    private static Bundle createBaseBundle() {
        Bundle bundle = new Bundle();
        // Every event built by this class carries is_pro set to false.
        bundle.putBoolean("is_pro", false);
        return bundle;
    }
}
