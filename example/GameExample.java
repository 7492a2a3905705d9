/*
 * Drives the plug-in as the game scripts would, from one Robolectric run: it sets ad ids, creates
 * and shows ads, signs in through the account picker, posts a score, an achievement and an
 * analytics event, queries the utility class, then loads and shows a rewarded ad through the
 * mediation adapter. Results are printed rather than asserted. Ad and sign-in callbacks are posted
 * to the main looper, so values read before a frame() still show the pending state and values read
 * after it show the outcome.
 */
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.Map;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMaxReward;

import org.elmeria.GXPActivity;
import org.elmeria.GXPNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the game scripts' part (and AppLovin MAX's) against the plug-in, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Runs the tasks queued on the main looper so far, acting as one game frame; queued ad and
     * sign-in callbacks are delivered only here.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        GXPActivity game = Robolectric.buildActivity(GXPActivity.class).setup().get();

        game.GXPAdSetUnitIDAdMobBanner("banner-unit");
        game.GXPAdSetUnitIDAdMobMovie("movie-unit");
        game.GXPAdSetIDAdfurikunNative("native-id");
        // The ids are set before GXPAdCreate; a create with no ids builds no AdMob formats, as
        // GXPAdAdMobTest shows.
        game.GXPAdCreate();
        frame();
        game.GXPAdBannerShow();
        // The banner turns visible only on an update after its load has finished, so this update
        // follows the frame above.
        game.GXPAdUpdate();
        game.GXPAdMobVideoAdShow();
        // Read right after the show request, so this reports the show in progress: playing 1 and
        // busy true.
        System.out.println("video playing=" + game.GXPAdMobVideoAdPlaying() + " busy=" + game.GXPAdMobVideoAdBusy());
        frame();
        // After the frame the showing has ended, which clears busy and leaves reward at 1.
        System.out.println("video busy=" + game.GXPAdMobVideoAdBusy() + " reward=" + game.GXPAdMobVideoAdReward());
        System.out.println("native ok=" + game.GXPAdMobNativeAdOk() + " type=" + game.GXPAdMobNativeAdType());
        // The rect is centre x, centre y measured from the screen's bottom, width and height.
        game.GXPAdNativeSetDispRect(540, 400, 600, 340);

        game.GXPPlayGameConnect(false);
        frame();
        // The picker is still waiting for an answer, so this prints the pending code, 1.
        System.out.println("sign-in result while the picker is up=" + game.GXPPlayGameConnectResult());
        Intent picker = shadowOf(game).getNextStartedActivityForResult().intent;
        // Answers the picker with an account name as the user would; the answer is handled at
        // once, so result and sign-in state can be read straight after.
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        System.out.println("sign-in result=" + game.GXPPlayGameConnectResult() + " signed in=" + game.GXPPlayGameIsSignIn());
        game.GXPPlayGameLeaderboardsSubmit("high-score", 1200);
        game.GXPPlayGameAchievementUnlock("first-clear");
        game.GXPTrackEvent("stage_clear");

        GXPNative utils = new GXPNative();
        System.out.println("installed=" + utils.CheckInstallApp(game.getPackageName()) + " files=" + utils.GetLocalDataPath());

        // AppLovin MAX's part: it loads and shows a rewarded ad through the Adfurikun adapter.
        AdfurikunMaxReward adapter = new AdfurikunMaxReward(AppLovinSdk.getInstance(game));
        // Initialize gets null parameters; status is reported through the lambda.
        adapter.initialize(null, game, (status, message) -> System.out.println("MAX init " + status));
        MaxAdapterResponseParameters params = new MaxAdapterResponseParameters() {
            public String getThirdPartyAdPlacementId() { return "placement-id"; }
            public Map<String, Object> getLocalExtraParameters() { return Collections.emptyMap(); }
        };
        MaxRewardedAdapterListener listener = new MaxRewardedAdapterListener() {
            public void onRewardedAdLoaded() { System.out.println("MAX loaded"); }
            public void onRewardedAdLoadFailed(MaxAdapterError error) { System.out.println("MAX failed " + error); }
            public void onRewardedAdDisplayed() { System.out.println("MAX displayed"); }
            public void onRewardedAdDisplayFailed(MaxAdapterError error) { System.out.println("MAX display failed " + error); }
            public void onRewardedAdVideoStarted() { System.out.println("MAX started"); }
            public void onRewardedAdVideoCompleted() { System.out.println("MAX completed"); }
            public void onUserRewarded(MaxReward reward) { System.out.println("MAX rewarded"); }
            public void onRewardedAdHidden() { System.out.println("MAX hidden"); }
        };
        adapter.loadRewardedAd(params, game, listener);
        // This frame delivers onRewardedAdLoaded; a show before it would fail with AD_NOT_READY.
        frame();
        adapter.showRewardedAd(params, game, listener);
        frame();
        // onDestroy drops the listener, so nothing queued later reaches it.
        adapter.onDestroy();
    }
}
