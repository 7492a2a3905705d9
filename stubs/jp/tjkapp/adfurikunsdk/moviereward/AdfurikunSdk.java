// Stand-in for the Adfurikun SDK's AdfurikunSdk: holds the load-failure switch, no real SDK (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunSdk {
    /** Tests set this to make every Adfurikun load report its failure callback. */
    public static boolean failLoads = false;

    private AdfurikunSdk() {
    }

    public static void initLocal(Activity activity) {
    }

    public static String getVersion() {
        return "0.0.0-stand-in";
    }
}
