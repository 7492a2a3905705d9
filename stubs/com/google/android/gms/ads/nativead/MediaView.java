// Stand-in for the Google Mobile Ads SDK's MediaView: a plain blue placeholder, nothing fetched (see README).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(0xFF4080C0);
    }

    public void setMediaContent(MediaContent content) {
    }
}
