// Stand-in for the Adfurikun SDK's AdfurikunBannerAdInfo: an empty placeholder, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunBannerAdInfo {
    AdfurikunBannerAdInfo() {
    }
}
