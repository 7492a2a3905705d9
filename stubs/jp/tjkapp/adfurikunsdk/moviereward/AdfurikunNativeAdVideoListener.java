// Stand-in for the Adfurikun SDK's AdfurikunNativeAdVideoListener: native play callbacks, never sent by the stand-in (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdVideoListener {
    void onNativeAdViewPlayStart(String appId);

    void onNativeAdViewPlayFinish(String appId, boolean isFinished);

    void onNativeAdViewPlayFail(String appId, AdfurikunMovieError error);

    void onNativeAdViewClicked(String appId);
}
