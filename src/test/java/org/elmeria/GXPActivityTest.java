/*
 * Exercises GXPActivity through the calls the game scripts make: launch wiring and lifecycle with
 * both ad networks configured, the exit dialog's OK and cancel flags, the held back-key flag, the
 * storage permission status codes, and the share chooser. Each test gets a freshly set-up activity
 * from a controller, which is kept so the lifecycle test can step through pause, stop, restart and
 * destroy. Dialog dismissals arrive through the main looper, so the tests idle it before reading
 * the flags.
 */
package org.elmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GXPActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private ActivityController<GXPActivity> controller;
    private GXPActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GXPActivity.class).setup();
        game = controller.get();
    }

    @Test
    public void startsAsTheGameActivityAndHandsTheLifecycleToBothAdNetworks() {
        assertEquals("jp.org.talderia.cookie", game.getPackageName());
        Intent launcher = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        assertEquals(GXPActivity.class.getName(), launcher.getComponent().getClassName());
        // Both static references are set during setup and must name this instance, since other
        // code looks the activity up through them.
        assertSame(game, UnityPlayer.currentActivity);
        assertSame(game, GXPActivity.m_Activity);

        game.GXPAdSetUnitIDAdMobBanner("admob-banner");
        game.GXPAdSetUnitIDAdMobNative("admob-native");
        game.GXPAdSetIDAdfurikunBanner("adfurikun-banner");
        game.GXPAdSetIDAdfurikunMovie("adfurikun-movie");
        game.GXPAdSetIDAdfurikunInterstitial("adfurikun-inter");
        game.GXPAdSetIDAdfurikunNative("adfurikun-native");
        // With ids for both networks set, the full lifecycle pass checks that forwarding each
        // event throws nothing and that the activity reaches destroyed.
        game.GXPAdCreate();
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(game.isDestroyed());
    }

    @Test
    public void exitDialogReportsTheButtonPushed() {
        game.GXPExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Neither answer is set while the dialog is still up.
        assertFalse(game.GXPExitDialogPushOk());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal after the click is delivered through the looper, so idle before checking
        // that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(game.GXPExitDialogPushOk());
        // The dialog was dismissed, which alone counts as cancel for the back key below, yet after
        // OK it must not report cancel.
        assertFalse(game.GXPExitDialogPushCancel());

        // Showing it again clears the last answer.
        game.GXPExitDialog();
        assertFalse(game.GXPExitDialogPushOk());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.GXPExitDialogPushCancel());
        // OK stays false because showing the dialog again cleared it.
        assertFalse(game.GXPExitDialogPushOk());

        // The back key closes the dialog on screen, and that counts as cancel.
        game.GXPExitDialog();
        // Showing the dialog again also clears the cancel flag left by the previous round.
        assertFalse(game.GXPExitDialogPushCancel());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(game.GXPExitDialogPushCancel());
        assertFalse(game.GXPExitDialogPushOk());
    }

    @Test
    public void backKeyIsHeldFromDownToUp() {
        // GXPBackKeyPush is true from the back key's down event until its up event; other keys in
        // between leave it unchanged.
        assertFalse(game.GXPBackKeyPush());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.GXPBackKeyPush());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(game.GXPBackKeyPush());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.GXPBackKeyPush());
    }

    @Test
    public void storagePermissionStatusFollowsTheAnswer() {
        // The storage permission starts ungranted here.
        assertFalse(game.GXPCheckPermission());
        game.GXPRequestPermission();
        // Status 1 while the request is pending; the answers below map to 0, -1, -2 and -3.
        assertEquals(1, game.GXPGetPermissionStatus());
        // Reads back the request code the activity chose, so that the answers sent below match it.
        int request = shadowOf(game).getLastRequestedPermission().requestCode;
        assertEquals(STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // Granting here as well lets GXPCheckPermission, checked next, see the permission.
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        game.onRequestPermissionsResult(request, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, game.GXPGetPermissionStatus());
        assertTrue(game.GXPCheckPermission());

        // Denied with a rationale to show: -1; denied for good: -2; an empty answer is a denial.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        game.onRequestPermissionsResult(request, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-1, game.GXPGetPermissionStatus());
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        // An empty result array with no rationale gives -2, the same as a permanent denial.
        game.onRequestPermissionsResult(request, new String[]{STORAGE}, new int[0]);
        assertEquals(-2, game.GXPGetPermissionStatus());
        // Another request's answer.
        game.onRequestPermissionsResult(request + 1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // An answer carrying a different request code still overwrites the status, here with -3.
        assertEquals(-3, game.GXPGetPermissionStatus());
    }

    @Test
    public void shareSendsTheImageOnlyWhenItsFileExists() throws Exception {
        File image = new File(game.getCacheDir(), "shot.png");
        // Creates an empty file; only its existence matters for attaching it.
        new FileOutputStream(image).close();
        game.GXPShare("my score", image.getPath());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser has a fixed title, and the send intent travels inside it as EXTRA_INTENT.
        assertEquals("Choose Send App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        // The stream is a file Uri built from the given path.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));

        game.GXPShare("text only", new File(game.getCacheDir(), "missing.png").getPath());
        send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A missing file falls back to text/plain with no stream, and an empty path does the same.
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        game.GXPShare("no image", "");
        send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("no image", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }
}
