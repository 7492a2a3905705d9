// Stand-in for the Adfurikun SDK's AdfurikunNativeAdLoadListener: native ad load callbacks (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdLoadListener {
    void onNativeAdLoadFinish(AdfurikunNativeAdInfo adInfo, String appId);

    void onNativeAdLoadError(AdfurikunMovieError error, String appId);
}
