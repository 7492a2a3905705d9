// Stand-in for the Adfurikun SDK's AdfurikunNativeAd: a plain placeholder, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdfurikunNativeAd {
    private final Activity activity;
    private final String appId;
    private final int width;
    private final int height;
    private AdfurikunNativeAdLoadListener loadListener;
    private boolean prepared;
    private View nativeView;

    public AdfurikunNativeAd(Activity activity, String appId, int width, int height) {
        this.activity = activity;
        this.appId = appId;
        this.width = width;
        this.height = height;
    }

    public void setAdfurikunNativeAdLoadListener(AdfurikunNativeAdLoadListener listener) {
        loadListener = listener;
    }

    /** Kept for the caller; the stand-in never plays anything, so it sends no video callbacks. */
    public void setAdfurikunNativeAdVideoListener(AdfurikunNativeAdVideoListener listener) {
    }

    public void load() {
        final boolean fail = AdfurikunSdk.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = !fail;
            if (loadListener == null) {
                return;
            }
            if (fail) {
                loadListener.onNativeAdLoadError(AdfurikunMovieError.loadFailed("native"), appId);
            } else {
                loadListener.onNativeAdLoadFinish(
                        new AdfurikunNativeAdInfo("Stand-in native ad", "Blank placeholder, no real ad"), appId);
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Does nothing here, whereas the SDK starts the native ad's video. isPrepared stays true
     * afterwards, unlike play in this stub's interstitial and rewarded classes.
     */
    public void play() {
    }

    /** Always the same solid green view, sized as given to the constructor. */
    public View getNativeAdView() {
        if (nativeView == null) {
            nativeView = new View(activity);
            nativeView.setBackgroundColor(Color.rgb(0x33, 0x99, 0x55));
            nativeView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return nativeView;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void remove() {
    }
}
