package com.prirorio.cryptocurrency.cryptoconvert.ads;

/**
 * InterstitialController only ever returns INTERSTITIAL_MOPUB or INTERSTITIAL_NORD_VPN.
 */
public enum InterstitialType {
    INTERSTITIAL_MOPUB, //regular interstitial shown by MoPub SDK
    INTERSTITIAL_NORD_VPN,
    INTERSTITIAL_PRO_UPSELL,
    INTERSTITIAL_PRO_PRICE_INCREASE
}
