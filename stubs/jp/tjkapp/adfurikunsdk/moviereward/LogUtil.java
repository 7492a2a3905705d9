// Stand-in for the Adfurikun SDK's LogUtil: forwards to android.util.Log (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
