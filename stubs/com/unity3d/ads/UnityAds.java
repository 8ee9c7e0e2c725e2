/*
 * Stand-in for the Unity Ads SDK, which no package registry reached here serves. It has only the
 * member the app calls, and initializing does nothing: no ads are fetched or shown.
 */
package com.unity3d.ads;

import android.content.Context;

public final class UnityAds {
    private UnityAds() {
    }

    /**
     * Empty in this stub, unlike the Unity Ads SDK, whose initialize starts setting up the SDK for
     * the given game ID.
     */
    public static void initialize(Context context, String gameId) {
    }
}
