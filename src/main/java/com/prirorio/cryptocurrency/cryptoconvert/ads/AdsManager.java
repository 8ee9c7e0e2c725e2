package com.prirorio.cryptocurrency.cryptoconvert.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.applovin.sdk.AppLovinSdk;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.DeviceUtils;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.UnityAds;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

/**
 * Helper Class for initializing and Displaying MoPub Banner Ads
 */
public class AdsManager {
    /**
     * Tag shared by every log call in this class.
     */
    private static final String TAG = "AdsManager";

    /**
     * Initializes the Banner Ads for MoPub
     */
    public static void initializeAds(final Context context, MoPubView mAdView) {
        if (shouldShowAds() && mAdView != null) {
            // The same banner unit ID serves as the SDK configuration's ad unit and as the
            // banner's ad unit.
            String bannerId = getBannerId(context);
            SdkConfiguration sdkConfiguration = buildSdkConfiguration(context, bannerId);
            SdkInitializationListener initializationListener = createSdkInitListener(context, mAdView, bannerId);

            // Initialization is asynchronous. Calling loadAd before the listener fires would run
            // against an uninitialized SDK.
            MoPub.initializeSdk(context, sdkConfiguration, initializationListener);
        }
    }

    /**
     * Call with an Activity. Both SDKs are started only while shouldShowAds() is true.
     */
    public static void initializeOtherAdSdks(Activity activity){
        if(shouldShowAds()) {
            //initialize the AppLovinSdk - used for the interstitial ads
            AppLovinSdk.initializeSdk(activity);

            //initialize Unity Ads
            UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_app_id));
        }
    }

    /**
     * Shows the Banner MoPub Ad at the bottom of the activity
     */
    public static void showBanner(Activity activity, @IdRes int bannerId) {
        Log.d(TAG, "showMopubBannerAd() called");
        MoPubView mAdView = activity.findViewById(bannerId);
        ViewUtils.show(mAdView);
    }

    /**
     * Updates the visibility of the AdView
     */
    public static void updateBannerVisibility(MoPubView mAdView){
        if(AdsManager.shouldShowAds() && mAdView != null){
            ViewUtils.show(mAdView);
        }else{
            ViewUtils.hide(mAdView);
        }
    }

    /**
     * Hides the Banner MoPub Ad at the bottom of the activity
     */
    public static void hideBanner(Activity activity, @IdRes int bannerId) {
        Log.d(TAG, "hideMopubBannerAd() called");
        MoPubView mAdView = activity.findViewById(bannerId);
        ViewUtils.hide(mAdView);
    }


    /**
     * Creates and Shows Dialog that is used for granting permission to use GPS
     * for MoPub Location Awareness Feature
     *
     * @param activity The activity in where we want to the dialog
     */
    private static void showLocationPermissionPrompt(final Activity activity) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: // Yes
                    // requestPermissions returns at once, so the MoPub location settings below are
                    // applied without waiting for the user's answer. The result arrives in
                    // onRequestPermissionsResult under request code 255.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 255);
                    MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
                    MoPub.setLocationPrecision(4);
                    break;

                case DialogInterface.BUTTON_NEGATIVE: // No
                    // Declining only closes the prompt.
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        };

        Resources resources = activity.getResources();
        String message = resources.getString(R.string.location_prompt_message);
        String ok = resources.getString(R.string.popup_ok);
        String cancel = resources.getString(R.string.location_prompt_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, listener)
                .show();
    }

    /**
     * Helper method for destroying Interstitial Ad
     */
    public static void destroyInterstitial(MoPubInterstitial moPubInterstitial) {
        // A null interstitial is ignored, so this is safe to call when none was created.
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    /**
     * Helper method for retrieving Interstitial ID
     */
    public static String getInterstitialId(Context context) {
        return context.getResources().getString(R.string.mopub_interstitial_id);
    }

    /**
     * Always true here, so every branch guarded by this method is always taken.
     */
    public static boolean shouldShowAds() {
        return true;
    }

    /**
     * Destroys the MoPubView
     */
    public static void destroyBanner(Activity activity, @IdRes int bannerId) {
        // A null activity or a banner id missing from the layout is a no-op.
        if (activity != null) {
            MoPubView mAdView = activity.findViewById(bannerId);
            if (mAdView != null) {
                mAdView.destroy();
            }
        }
    }

    /**
     * Updates the banner view based on which nav item was selected
     */
    public static void updateBannerForNavItem(Activity activity, int navItemId, @IdRes int bannerAdId) {
        // About, share, support and pro upsell hide the banner. Every other nav item shows it.
        boolean shouldHideBannerAds = (navItemId == R.id.nav_about
                || navItemId == R.id.nav_share
                || navItemId == R.id.nav_support
                || navItemId == R.id.nav_pro_upsell);
        if (shouldHideBannerAds) {
            hideBanner(activity, bannerAdId);
        } else {
            showBanner(activity, bannerAdId);
        }
    }

    /**
     * Returns the banner ID for our MoPub Banner Ad
     */
    private static String getBannerId(Context context) {
        return context.getResources().getString(R.string.mopub_banner_id);
    }

    /**
     * Requests the permission for Location if app doesn't have it
     */
    public static void requestLocationPermissionIfNeeded(Activity activity) {
        // The prompt is shown only when ads are on, coarse location is not yet granted, and at
        // least 5 app opens are stored.
        CurrencyDbHelper currencyDbHelper = CurrencyDbHelper.getInstance(activity);

        boolean checkLocationPermission = (shouldShowAds()
                && !DeviceUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                && currencyDbHelper.getAppOpens() >= 5);
        if (checkLocationPermission) {
            showLocationPermissionPrompt(activity);
        }
    }

    /**
     * Returns the Configuration for MoPub SDK Initialization
     */
    private static SdkConfiguration buildSdkConfiguration(Context context, String bannerId) {
        // The global setting and the builder flag are both set to true, so the two agree.
        MoPub.setAllowLegitimateInterest(true);

        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(bannerId)
                .withLogLevel(MoPubLog.LogLevel.INFO)
                .withLegitimateInterestAllowed(true);

        SdkConfiguration sdkConfiguration = builder.build();

        // Reports that the app has been opened to the MoPub backend.
        new MoPubConversionTracker(context).reportAppOpen();

        return sdkConfiguration;
    }

    /**
     * Helper method for creating the MoPub SDK Initialization Listener
     */
    private static SdkInitializationListener createSdkInitListener(Context context, MoPubView mAdView, String bannerId) {
        // mAdView is never null here, because initializeAds only builds this listener after a null
        // check.
        return () -> {
            Log.d(TAG, "MoPub SDK initialized.");
            final PersonalInfoManager mPersonalInfoManager = MoPub.getPersonalInformationManager();
            if (mPersonalInfoManager != null
                    && mPersonalInfoManager.shouldShowConsentDialog()) {
                // Loading the consent dialog is asynchronous. The banner setup below does not wait
                // for it or depend on its outcome.
                mPersonalInfoManager.loadConsentDialog(createConsentDialogListener(mPersonalInfoManager));
            }

            mAdView.setKeywords("cryptocurrency, cryptocurrencies, bitcoin, crypto, litecoin, ethereum, technology, finance");

            // Define the user's data, such as their age and gender.
            mAdView.setUserDataKeywords("m_age:25,m_gender:m");

            // Enables auto refresh for the banner ad.
            mAdView.setAutorefreshEnabled(true);

            // Sets the ad unit ID for the banner ad.
            mAdView.setAdUnitId(bannerId);

            // Loads the banner ad.
            mAdView.loadAd();

            // Reports that the app has been opened
            new MoPubConversionTracker(context).reportAppOpen();
        };
    }

    /**
     * The dialog is shown only once it has loaded. A load failure is just logged.
     */
    private static ConsentDialogListener createConsentDialogListener(PersonalInfoManager mPersonalInfoManager) {
        return new ConsentDialogListener() {
            @Override
            public void onConsentDialogLoaded() {
                // Show the consent dialog.
                if (mPersonalInfoManager != null) {
                    mPersonalInfoManager.showConsentDialog();
                }
            }

            @Override
            public void onConsentDialogLoadFailed(@NonNull final MoPubErrorCode moPubErrorCode) {
                Log.d(TAG, "MoPub Consent dialog failed to load. Error Code: " + moPubErrorCode.toString());
            }
        };
    }
}
