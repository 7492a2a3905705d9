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

    private MobileAds() {
    }

    /** A load fails, as the ad service refuses it, when the switch is set or no ad unit is named. */
    public static boolean refuses(String unitId) {
        return failLoads || unitId == null || unitId.isEmpty();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
