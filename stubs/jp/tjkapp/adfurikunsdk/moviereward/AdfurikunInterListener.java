// Stand-in for the Adfurikun SDK's AdfurikunInterListener: interstitial callbacks (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunInterListener {
    void onPrepareSuccess(boolean isManualMode);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartShowing(InterData data);

    void onStartPlaying(InterData data);

    /**
     * Never called by this AdfurikunInter stub, unlike the SDK.
     */
    void onClick(InterData data);

    void onFinishedPlaying(InterData data);

    void onFailedPlaying(InterData data, AdfurikunMovieError error);

    void onAdClose(InterData data);
}
