// Stand-in for the Google Mobile Ads SDK's MobileAds: no network, init always completes (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Test switch: when true, every load reports onAdFailedToLoad instead of serving a blank ad. */
    public static boolean failLoads = false;

    /** Test switch: when true, every full-screen show reports onAdFailedToShowFullScreenContent. */
    public static boolean failShows = false;

    private MobileAds() {
    }

    /** A load fails, as the ad service refuses it, when the switch is set or no ad unit is named. */
    public static boolean refuses(String unitId) {
        return failLoads || unitId == null || unitId.isEmpty();
    }

    /** When failShows is set, reports the failed show to the ad's callback and returns true. */
    public static boolean failsToShow(FullScreenContentCallback callback) {
        if (failShows && callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdError("show failed (MobileAds.failShows is set)"));
        }
        return failShows;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
