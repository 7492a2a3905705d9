// Stand-in for the Adfurikun SDK's AdfurikunMovieRewardListener: rewarded video callbacks (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
    void onPrepareSuccess(boolean isManualMode);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartPlaying(MovieRewardData data);

    void onFinishedPlaying(MovieRewardData data);

    void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error);

    void onAdClose(MovieRewardData data);
}
