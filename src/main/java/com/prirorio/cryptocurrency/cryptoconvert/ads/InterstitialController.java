package com.prirorio.cryptocurrency.cryptoconvert.ads;

import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;

import java.util.Random;

public class InterstitialController {

    /**
     * Returns the InterstitialType that should be displayed, or null if none should be shown
     */
    public static InterstitialType getInterstitialTypeForDisplay(CurrencyDbHelper currencyDbHelper){
        if(AdsManager.shouldShowAds()) {
            int appActions = currencyDbHelper.getAppActions();
            Log.d("InterstitialController", "getInterstitialTypeForDisplay() - shouldShowAdBasedOnBuild == true, interstitialActionsCount = " + appActions);
            if (appActions >= 6) {
                // Yields 1 to 100 inclusive. The values 1 to 30 are 30 of those 100, giving 30%.
                int randNumber = new Random().nextInt(100) + 1;

                //30% chance will show the NordVPN ad, otherwise the MoPub interstitial
                boolean shouldShowNordVPNAd = randNumber <= 30;
                if(shouldShowNordVPNAd){
                    return InterstitialType.INTERSTITIAL_NORD_VPN;
                }else{
                    return InterstitialType.INTERSTITIAL_MOPUB;
                }
            }
        }

        return null;
    }
}
