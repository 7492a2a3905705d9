// Stand-in for the Google Mobile Ads SDK's AdView: a plain grey placeholder, no real ads (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String unitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * This stub ignores the size, unlike the SDK, which uses it to size the banner.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.refuses(unitId);
        final AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (fail) {
                l.onAdFailedToLoad(new LoadAdError("banner load failed (no ad unit, or MobileAds.failLoads is set)"));
            } else {
                l.onAdLoaded();
            }
        });
    }
}
