/*
 * Covers the Play Games calls on GXPActivity: connecting and its result codes, silent re-sign-in,
 * the leaderboard and achievement screens with their busy flags, and score and unlock submission.
 * The test answers each screen the activity opens for a result through receiveResult, acting as
 * the user. Stored state is read back from the activity's shared preferences file, and signing out
 * is simulated by removing the account key from that file.
 */
package org.elmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, leaderboards and achievements through GXPActivity, its screens answered by the test. */
@RunWith(RobolectricTestRunner.class)
public class GXPPlayGameTest {
    private GXPActivity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(GXPActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextScreen() {
        // Dereferences the started-for-result record, so call it only when a screen is expected to
        // be open.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent screen, int result, Intent data) {
        shadowOf(game).receiveResult(screen, result, data);
    }

    /**
     * Interactive connect, one frame for the picker to open, then OK with an account name; used
     * wherever a test needs to be signed in first.
     */
    private void signIn() {
        game.GXPPlayGameConnect(false);
        idle();
        answer(nextScreen(), Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
    }

    /** What the stand-in keeps on the device. */
    private SharedPreferences kept() {
        return game.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }

    @Test
    public void connectShowsTheSignInScreenOnceThenSignsInSilently() {
        assertFalse(game.GXPPlayGameIsSignIn());
        game.GXPPlayGameConnect(false);
        idle();
        // 1 while the picker awaits an answer; the answer is handled at once, giving 0 and signed
        // in straight after.
        assertEquals(1, game.GXPPlayGameConnectResult());
        answer(nextScreen(), Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        assertEquals(0, game.GXPPlayGameConnectResult());
        assertTrue(game.GXPPlayGameIsSignIn());

        // With the account now kept, connect(true) stays pending until the next frame, then
        // succeeds without starting any screen.
        game.GXPPlayGameConnect(true);
        assertEquals(1, game.GXPPlayGameConnectResult());
        idle();
        assertEquals(0, game.GXPPlayGameConnectResult());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInFails() {
        game.GXPPlayGameConnect(false);
        idle();
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        // A cancelled picker gives -1 and leaves the player signed out.
        assertEquals(-1, game.GXPPlayGameConnectResult());
        assertFalse(game.GXPPlayGameIsSignIn());
    }

    @Test
    public void leaderboardsAreBusyUntilTheirScreenReturnsAndKeepTheBestScore() {
        // While signed out, opening the screen leaves busy false, and a submit stores nothing.
        game.GXPPlayGameOpenLeaderboardsUI("");
        assertFalse(game.GXPPlayGameLeaderboardsUIBusy());
        game.GXPPlayGameLeaderboardsSubmit("high-score", 100);
        assertFalse(kept().contains("score:high-score"));

        signIn();
        game.GXPPlayGameOpenLeaderboardsUI("");
        // Busy turns true at the call and turns false only when the screen's result arrives,
        // whether OK or cancelled.
        assertTrue(game.GXPPlayGameLeaderboardsUIBusy());
        idle();
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertFalse(game.GXPPlayGameLeaderboardsUIBusy());
        game.GXPPlayGameOpenLeaderboardsUI("high-score");
        idle();
        Intent board = nextScreen();
        // A non-empty board id reaches the screen as the leaderboard_id extra.
        assertEquals("high-score", board.getStringExtra("leaderboard_id"));
        assertTrue(game.GXPPlayGameLeaderboardsUIBusy());
        answer(board, Activity.RESULT_OK, null);
        assertFalse(game.GXPPlayGameLeaderboardsUIBusy());

        game.GXPPlayGameLeaderboardsSubmit("high-score", 1200);
        game.GXPPlayGameLeaderboardsSubmit("high-score", 800);
        // Only the higher score is kept: 1200 then 800 leaves 1200.
        assertEquals(1200, kept().getLong("score:high-score", 0));

        // Signed out meanwhile: the screen can't be had, and busy ends.
        kept().edit().remove("account").commit();
        game.GXPPlayGameOpenLeaderboardsUI("high-score");
        // Busy is raised at once, and the next frame finds no account and clears it.
        assertTrue(game.GXPPlayGameLeaderboardsUIBusy());
        idle();
        assertFalse(game.GXPPlayGameLeaderboardsUIBusy());
    }

    @Test
    public void achievementsAreBusyUntilTheirScreenReturnsAndKeepUnlocks() {
        // While signed out, opening achievements leaves busy false, and an unlock stores nothing.
        game.GXPPlayGameOpenAchievementUI();
        assertFalse(game.GXPPlayGameAchievementUIBusy());
        game.GXPPlayGameAchievementUnlock("first-clear");
        assertFalse(kept().contains("achievement:first-clear"));

        signIn();
        game.GXPPlayGameOpenAchievementUI();
        assertTrue(game.GXPPlayGameAchievementUIBusy());
        idle();
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertFalse(game.GXPPlayGameAchievementUIBusy());
        game.GXPPlayGameAchievementUnlock("first-clear");
        // An unlock is kept as true under "achievement:" followed by the id.
        assertTrue(kept().getBoolean("achievement:first-clear", false));

        // Removing the kept account signs out without the activity knowing; busy rises at the
        // call, then drops on the next frame.
        kept().edit().remove("account").commit();
        game.GXPPlayGameOpenAchievementUI();
        assertTrue(game.GXPPlayGameAchievementUIBusy());
        idle();
        assertFalse(game.GXPPlayGameAchievementUIBusy());
    }
}
