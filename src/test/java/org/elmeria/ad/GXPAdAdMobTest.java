/*
 * Tests AdMob's banner, rewarded video, interstitial and native ads as the game drives them, using
 * the static MobileAds.failLoads and failShows switches to force failures; @After turns both off
 * so that later tests load and show normally. Loads complete and showings end on the main looper,
 * so idle() marks those points. The helpers find ad views in the window's view tree and check
 * where a native ad was placed.
 */
package org.elmeria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.elmeria.GXPActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AdMob's formats through GXPActivity, with no Adfurikun ids set. */
@RunWith(RobolectricTestRunner.class)
public class GXPAdAdMobTest {
    private GXPActivity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(GXPActivity.class).setup().get();
    }

    @After
    public void loadsServeAgain() {
        MobileAds.failLoads = false;
        MobileAds.failShows = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the view stands on screen where the rect (centre x, centre y from the bottom, w, h) puts it. */
    static void assertOnScreenAt(GXPActivity game, View view, int x, int y, int w, int h) {
        // Idle first so that work posted by the placement call has run before positions and sizes
        // are read.
        idle();
        Point screen = new Point();
        game.getWindowManager().getDefaultDisplay().getRealSize(screen);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertEquals(x - w / 2, at[0]);
        // The rect's y runs from the screen's bottom to the view's centre: on a 1920 px tall
        // screen with y 400 and h 300, the bottom edge is 400-150=250 px up and the top is at
        // 1920-250-300=1370; likewise x 540 with w 600 gives left 240.
        assertEquals(screen.y - (y - h / 2) - h, at[1]);
        assertEquals(w, view.getWidth());
        assertEquals(h, view.getHeight());
    }

    /** The first view of the type in the activity's content, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, with children in index order, so the match returned is the earliest in that
        // walk.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void createWithAllUnits() {
        game.GXPAdSetUnitIDAdMobBanner("admob-banner");
        game.GXPAdSetUnitIDAdMobMovie("admob-movie");
        game.GXPAdSetUnitIDAdMobInterstitial("admob-inter");
        game.GXPAdSetUnitIDAdMobNative("admob-native");
        game.GXPAdCreate();
    }

    @Test
    public void bannerShowsOnTheUpdateAfterItHasLoadedAndHides() {
        createWithAllUnits();
        // The banner view exists right after create, even before it has loaded.
        AdView banner = find(game.getWindow().getDecorView(), AdView.class);
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
        // Show only requests display: the banner stays gone until its load has completed and a
        // later GXPAdUpdate applies the request.
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        game.GXPAdUpdate();
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.GXPAdBannerHide();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rewardedVideoPlaysBusyAndRewardsAfterAFullShowing() {
        createWithAllUnits();
        // Idle lets the rewarded ad finish loading before the show.
        idle();
        game.GXPAdMobVideoAdShow();
        // Playing is 1 and busy is true from the show call until the showing ends on the next
        // frame, which also leaves reward at 1.
        assertEquals(1, game.GXPAdMobVideoAdPlaying());
        assertTrue(game.GXPAdMobVideoAdBusy());
        idle();
        assertFalse(game.GXPAdMobVideoAdBusy());
        assertEquals(0, game.GXPAdMobVideoAdPlaying());
        assertEquals(1, game.GXPAdMobVideoAdReward());
    }

    @Test
    public void interstitialIsBusyUntilDismissed() {
        createWithAllUnits();
        idle();
        game.GXPAdMobInterstitialAdShow();
        assertTrue(game.GXPAdMobInterstitialAdBusy());
        idle();
        // Busy ends when the dismissal runs on the looper.
        assertFalse(game.GXPAdMobInterstitialAdBusy());
    }

    @Test
    public void failedShowsEndBusyAndTheNextAdsShow() {
        createWithAllUnits();
        idle();
        MobileAds.failShows = true;
        // A failed show clears busy at once, without waiting for a frame.
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());

        MobileAds.failShows = false;
        // After the failed shows and a frame, both formats can show again.
        idle();
        game.GXPAdMobVideoAdShow();
        assertTrue(game.GXPAdMobVideoAdBusy());
        game.GXPAdMobInterstitialAdShow();
        assertTrue(game.GXPAdMobInterstitialAdBusy());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nativeAdLoadsIsPlacedShownHiddenAndReleased() {
        createWithAllUnits();
        // The native load starts at create and reports busy until it completes on idle.
        assertTrue(game.GXPAdMobNativeAdLoadBusy());
        idle();
        assertFalse(game.GXPAdMobNativeAdLoadBusy());
        assertTrue(game.GXPAdMobNativeAdOk());
        // This load gives type 2; with no ad the type is 0, as the empty-ids test shows.
        assertEquals(2, game.GXPAdMobNativeAdType());

        game.GXPAdNativeSetDispRect(540, 400, 600, 300);
        View decor = game.getWindow().getDecorView();
        NativeAdView ad = find(decor, NativeAdView.class);
        assertNotNull(find(ad, MediaView.class));
        assertNotNull(find(ad, TextView.class).getText());
        // The placed base view is the ad view's grandparent; position and visibility are applied
        // to it rather than to the ad view.
        View base = (View) ad.getParent().getParent();
        assertOnScreenAt(game, base, 540, 400, 600, 300);

        game.GXPAdNativeVisible(false);
        assertEquals(View.GONE, base.getVisibility());
        game.GXPAdNativeVisible(true);
        assertEquals(View.VISIBLE, base.getVisibility());
        // Release takes the ad view out of the window altogether.
        game.GXPAdMobNativeRelease();
        assertNull(find(decor, NativeAdView.class));
    }

    @Test
    public void emptyUnitIdsLeaveEveryFormatOff() {
        // With no unit ids set, nothing is built: there is no banner view, shows do nothing, and
        // the native ad reports not ok and type 0.
        game.GXPAdCreate();
        idle();
        assertNull(find(game.getWindow().getDecorView(), AdView.class));
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());
        idle();
        // Even after a frame the interstitial stays off, so this is not a matter of load timing.
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());
        assertFalse(game.GXPAdMobNativeAdOk());
        assertEquals(0, game.GXPAdMobNativeAdType());
    }

    @Test
    public void failedLoadsLeaveNothingReadyAndAShowAsksForANewLoad() {
        // Loads fail from create on, so nothing becomes ready: the banner stays gone, the native
        // load ends without an ad, and a show does nothing.
        MobileAds.failLoads = true;
        createWithAllUnits();
        idle();
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
        assertEquals(View.GONE, find(game.getWindow().getDecorView(), AdView.class).getVisibility());
        assertFalse(game.GXPAdMobNativeAdLoadBusy());
        assertFalse(game.GXPAdMobNativeAdOk());
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());

        MobileAds.failLoads = false;
        // A show with nothing ready is not busy but starts a new load; once a frame lets that load
        // finish, the next show plays.
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        idle();
        game.GXPAdMobVideoAdShow();
        assertTrue(game.GXPAdMobVideoAdBusy());
    }
}
