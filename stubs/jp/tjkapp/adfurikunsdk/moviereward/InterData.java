// Stand-in for the Adfurikun SDK's InterData: an empty placeholder, no real ads (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public class InterData {
    InterData() {
    }
}
