// Stand-in for the Adfurikun SDK's MovieRewardData: only the app ID of the playing ad (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData {
    public final String adfurikunAppId;

    MovieRewardData(String adfurikunAppId) {
        this.adfurikunAppId = adfurikunAppId;
    }
}
