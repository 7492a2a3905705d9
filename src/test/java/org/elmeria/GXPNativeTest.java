/*
 * Tests the utility class's install check, its app-launching intents and its storage path lookups
 * against the activity started for each test. The utility instance is built by the field
 * initializer, before @Before creates the activity, so it cannot hold that activity from
 * construction and must find it at call time.
 */
package org.elmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** GXPNative reaches the game's activity through UnityPlayer.currentActivity, set when it starts. */
@RunWith(RobolectricTestRunner.class)
public class GXPNativeTest {
    private GXPActivity game;
    private final GXPNative utils = new GXPNative();

    @Before
    public void start() {
        game = Robolectric.buildActivity(GXPActivity.class).setup().get();
    }

    @Test
    public void checkInstallAppFindsOnlyInstalledPackages() {
        // The game's own package counts as installed; an unknown name returns false without
        // throwing.
        assertTrue(utils.CheckInstallApp("jp.org.talderia.cookie"));
        assertFalse(utils.CheckInstallApp("com.example.notinstalled"));
    }

    @Test
    public void runAppViewsSchemeAndPath() {
        utils.RunApp("yuwu://", "123");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("yuwu://123"), view.getData());
    }

    @Test
    public void runAppSendGoesToOnePackageWithTheImageWhenGiven() {
        // The intent is pinned to the one package rather than sent through a chooser, and a
        // non-empty image uri sets type image/png with that uri as the stream.
        utils.RunAppSend("com.example.chat", "hello", "content://pictures/shot.png");
        Intent send = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.chat", send.getPackage());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("content://pictures/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        utils.RunAppSend("com.example.chat", "text only", "");
        send = shadowOf(game).getNextStartedActivity();
        // With an empty image string, neither type nor stream is set.
        assertNull(send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storagePathsAndNoPublicPathWhenNotMounted() {
        // Each path is the getPath string of the matching platform directory.
        assertEquals(game.getFilesDir().getPath(), utils.GetLocalDataPath());
        assertEquals(game.getExternalFilesDir(null).getPath(), utils.GetExternalFilesPath());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), utils.GetExternalLocalStoragePath());

        // The public pictures path is given only in MEDIA_MOUNTED; read-only and unmounted both
        // give an empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
                utils.GetExternalLocalStoragePublicPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals("", utils.GetExternalLocalStoragePublicPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", utils.GetExternalLocalStoragePublicPath());
    }
}
