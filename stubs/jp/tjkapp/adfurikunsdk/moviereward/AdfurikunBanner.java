// Stand-in for the Adfurikun SDK's AdfurikunBanner: a plain placeholder, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdfurikunBanner {
    private final Activity activity;
    private final String appId;
    private final int width;
    private final int height;
    private AdfurikunBannerLoadListener loadListener;
    private View bannerView;

    public AdfurikunBanner(Activity activity, String appId, int width, int height) {
        this.activity = activity;
        this.appId = appId;
        this.width = width;
        this.height = height;
    }

    public void setAdfurikunBannerLoadListener(AdfurikunBannerLoadListener listener) {
        loadListener = listener;
    }

    /** Kept for the caller; the stand-in never plays anything, so it sends no video callbacks. */
    public void setAdfurikunBannerVideoListener(AdfurikunBannerVideoListener listener) {
    }

    public void load() {
        final boolean fail = AdfurikunSdk.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener == null) {
                return;
            }
            if (fail) {
                loadListener.onBannerLoadError(AdfurikunMovieError.loadFailed("banner"), appId);
            } else {
                loadListener.onBannerLoadFinish(new AdfurikunBannerAdInfo(), appId);
            }
        });
    }

    public void play() {
    }

    /** Always the same solid blue view, sized as given to the constructor. */
    public View getBannerView() {
        if (bannerView == null) {
            bannerView = new View(activity);
            bannerView.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return bannerView;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void remove() {
    }
}
