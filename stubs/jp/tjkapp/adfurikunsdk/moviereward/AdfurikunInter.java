// Stand-in for the Adfurikun SDK's AdfurikunInter: a blank interstitial, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdfurikunInter {
    private final boolean manualMode;
    private AdfurikunInterListener listener;
    private boolean prepared;

    /**
     * Only manualMode is kept. The app ID and activity are ignored here, while the Adfurikun SDK
     * uses the app ID to choose which ads to load.
     */
    public AdfurikunInter(String appId, Activity activity, boolean manualMode) {
        this.manualMode = manualMode;
    }

    public void setAdfurikunInterListener(AdfurikunInterListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fail = AdfurikunSdk.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = !fail;
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onPrepareFailure(AdfurikunMovieError.loadFailed("interstitial"));
            } else {
                listener.onPrepareSuccess(manualMode);
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** The start is reported at once; the close is posted. Does nothing unless prepared. */
    public void play() {
        if (!prepared) {
            return;
        }
        prepared = false;
        final InterData data = new InterData();
        if (listener != null) {
            listener.onStartShowing(data);
            listener.onStartPlaying(data);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClose(data);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
