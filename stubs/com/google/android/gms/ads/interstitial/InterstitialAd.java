// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a blank ad, no real content (see README).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final boolean fail = MobileAds.refuses(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.onAdFailedToLoad(new LoadAdError("interstitial load failed (no ad unit, or MobileAds.failLoads is set)"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown at once; dismissal is posted so the ad is seen on screen for one looper turn. */
    public void show(Activity activity) {
        final FullScreenContentCallback c = callback;
        if (MobileAds.failsToShow(c)) {
            return;
        }
        if (c != null) {
            c.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(c::onAdDismissedFullScreenContent);
        }
    }
}
