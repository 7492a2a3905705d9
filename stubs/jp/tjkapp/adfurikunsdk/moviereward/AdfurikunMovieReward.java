// Stand-in for the Adfurikun SDK's AdfurikunMovieReward: a blank rewarded video, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdfurikunMovieReward {
    private final String appId;
    private final boolean manualMode;
    private AdfurikunMovieRewardListener listener;
    private boolean prepared;

    public AdfurikunMovieReward(String appId, Activity activity) {
        this(appId, activity, false);
    }

    /**
     * The activity is ignored. Prepare results come only from AdfurikunSdk.failLoads, not from an
     * ad request as in the SDK.
     */
    public AdfurikunMovieReward(String appId, Activity activity, boolean manualMode) {
        this.appId = appId;
        this.manualMode = manualMode;
    }

    public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
        this.listener = listener;
    }

    /** Detaches the listener; callbacks already posted are dropped too. */
    public void removeAdfurikunMovieRewardListener() {
        listener = null;
    }

    public void load() {
        final boolean fail = AdfurikunSdk.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = !fail;
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onPrepareFailure(AdfurikunMovieError.loadFailed("rewarded"));
            } else {
                listener.onPrepareSuccess(manualMode);
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Start and finish are reported at once; the close is posted. Does nothing unless prepared. */
    public void play() {
        if (!prepared) {
            return;
        }
        prepared = false;
        final MovieRewardData data = new MovieRewardData(appId);
        if (listener != null) {
            listener.onStartPlaying(data);
            listener.onFinishedPlaying(data);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClose(data);
            }
        });
    }

    public void play(Map<String, Object> customParams) {
        play();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
