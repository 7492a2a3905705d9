// Stand-in for the Adfurikun SDK's AdfurikunBannerVideoListener: banner play callbacks, never sent by the stand-in (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerVideoListener {
    void onBannerViewPlayStart(String appId);

    void onBannerViewPlayFinish(String appId, boolean isFinished);

    void onBannerViewPlayFail(String appId, AdfurikunMovieError error);

    void onBannerViewClicked(String appId);
}
