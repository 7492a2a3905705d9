// Stand-in for the Google Mobile Ads SDK's RewardedAd: a blank ad that rewards at once (see README).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        final boolean fail = MobileAds.refuses(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.onAdFailedToLoad(new LoadAdError("rewarded load failed (no ad unit, or MobileAds.failLoads is set)"));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown, then rewarded, then dismissal posted so the ad is seen playing for one looper turn. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        final FullScreenContentCallback c = callback;
        if (MobileAds.failsToShow(c)) {
            return;
        }
        if (c != null) {
            c.onAdShowedFullScreenContent();
        }
        listener.onUserEarnedReward(new RewardItem());
        if (c != null) {
            new Handler(Looper.getMainLooper()).post(c::onAdDismissedFullScreenContent);
        }
    }
}
