// Stand-in for Unity's UnityPlayer (the engine host is not rebuilt here, see README):
// only the activity that the game runs in, which GXPNative reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
