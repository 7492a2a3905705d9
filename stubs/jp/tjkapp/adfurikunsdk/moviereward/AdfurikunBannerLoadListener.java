// Stand-in for the Adfurikun SDK's AdfurikunBannerLoadListener: banner load callbacks (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerLoadListener {
    void onBannerLoadFinish(AdfurikunBannerAdInfo bannerAdInfo, String appId);

    void onBannerLoadError(AdfurikunMovieError error, String appId);
}
