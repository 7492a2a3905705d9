// Stand-in for the Adfurikun SDK's AdfurikunNativeAdInfo: a fixed title and description, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunNativeAdInfo {
    private final String title;
    private final String description;

    AdfurikunNativeAdInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
