// Stand-in for Unity's UnityPlayerActivity (the engine host is not rebuilt here, see README):
// a plain Activity that registers itself as UnityPlayer.currentActivity and shows one solid
// placeholder where the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View game = new View(this);
        game.setBackgroundColor(Color.rgb(16, 32, 64));
        setContentView(game);
    }
}
