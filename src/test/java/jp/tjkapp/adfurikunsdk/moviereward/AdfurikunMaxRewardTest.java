/*
 * Checks the rewarded adapter against the mediation contract: initialize, load, show and onDestroy
 * are called as AppLovin MAX calls them, and the recorded callback strings are compared with the
 * expected sequence. Each test builds a fresh activity and adapter. Callbacks posted to the main
 * looper appear only after idle(). SDK failures are forced through the static
 * AdfurikunSdk.failLoads flag, which @After resets so that later tests load normally.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elmeria.GXPActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test plays AppLovin MAX's part: it calls the adapter as MAX does and records the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AdfurikunMaxRewardTest {
    private Activity game;
    private AdfurikunMaxReward adapter;

    @Before
    public void start() {
        game = Robolectric.buildActivity(GXPActivity.class).setup().get();
        adapter = new AdfurikunMaxReward(AppLovinSdk.getInstance(game));
    }

    @After
    public void loadsServeAgain() {
        AdfurikunSdk.failLoads = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaxAdapterResponseParameters placement(String id) {
        return new MaxAdapterResponseParameters() {
            public String getThirdPartyAdPlacementId() { return id; }
            // Null local extras are passed on every call, so each test runs the adapter without
            // them.
            public Map<String, Object> getLocalExtraParameters() { return null; }
        };
    }

    /**
     * Records each callback as a string in call order, with errors rendered by their toString, so
     * a whole sequence is checked with one assertEquals.
     */
    private static class Events extends ArrayList<String> implements MaxRewardedAdapterListener {
        public void onRewardedAdLoaded() { add("loaded"); }
        public void onRewardedAdLoadFailed(MaxAdapterError error) { add("load failed " + error); }
        public void onRewardedAdDisplayed() { add("displayed"); }
        public void onRewardedAdDisplayFailed(MaxAdapterError error) { add("display failed " + error); }
        public void onRewardedAdVideoStarted() { add("started"); }
        public void onRewardedAdVideoCompleted() { add("completed"); }
        public void onUserRewarded(MaxReward reward) { add("rewarded"); }
        public void onRewardedAdHidden() { add("hidden"); }
    }

    @Test
    public void initializesLoadsAndShowsWithMaxCallbacksInOrder() {
        List<String> init = new ArrayList<>();
        adapter.initialize(null, game, (status, message) -> init.add(status + " " + message));
        // Initialization reports success with a null message before any idle.
        assertEquals(asList("INITIALIZED_SUCCESS null"), init);

        Events events = new Events();
        // A show before any load fails with AD_NOT_READY.
        adapter.showRewardedAd(placement("placement-id"), game, events);
        adapter.loadRewardedAd(placement("placement-id"), game, events);
        // A show after the load request but before idle also fails, because the load has not
        // completed; that is why "loaded" comes after two failures.
        adapter.showRewardedAd(placement("placement-id"), game, events);
        idle();
        // Now ready, a single show yields started, displayed, completed, rewarded and hidden, in
        // that order, once the looper runs.
        adapter.showRewardedAd(placement("placement-id"), game, events);
        idle();
        assertEquals(asList("display failed AD_NOT_READY", "display failed AD_NOT_READY", "loaded",
                "started", "displayed", "completed", "rewarded", "hidden"), events);
    }

    @Test
    public void blankPlacementFailsWithBadRequestAndAFailedPrepareWithInternalError() {
        Events events = new Events();
        // A whitespace-only or a null placement id is reported as BAD_REQUEST, while a prepare
        // failure inside the SDK comes back as INTERNAL_ERROR.
        adapter.loadRewardedAd(placement(" "), game, events);
        adapter.loadRewardedAd(placement(null), game, events);
        AdfurikunSdk.failLoads = true;
        adapter.loadRewardedAd(placement("placement-id"), game, events);
        idle();
        assertEquals(asList("load failed BAD_REQUEST", "load failed BAD_REQUEST", "load failed INTERNAL_ERROR"), events);
    }

    @Test
    public void destroyDropsTheListenerAndTheNextLoadStartsAfresh() {
        Events first = new Events();
        adapter.loadRewardedAd(placement("placement-id"), game, first);
        // Destroying before idle means the first load's callback never reaches first; the later
        // load with another id reports to second alone.
        adapter.onDestroy();
        Events second = new Events();
        adapter.loadRewardedAd(placement("other-id"), game, second);
        idle();
        assertEquals(asList(), first);
        assertEquals(asList("loaded"), second);
    }
}
