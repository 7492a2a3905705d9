// Stand-in for the Google Mobile Ads SDK's NativeAdView: a plain container, no real ads (see README).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
    }

    public void setBodyView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
    }
}
