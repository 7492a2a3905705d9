/*
 * Drives GXPActivity's ad calls under Robolectric, with only Adfurikun IDs set or with AdMob unit
 * IDs added as well. It checks banners, rewarded video, interstitials and native ads by counting
 * the views added to the activity's content frame and by reading the activity's status getters.
 * Each test gets a fresh activity from start() with all four Adfurikun IDs set, then calls
 * GXPAdCreate and idle() before it asserts anything. The static failLoads switches on MobileAds
 * and AdfurikunSdk make loads fail, and loadsServeAgain clears both after every test.
 */
package org.elmeria.ad;

import static org.elmeria.ad.GXPAdAdMobTest.assertOnScreenAt;
import static org.elmeria.ad.GXPAdAdMobTest.find;
import static org.elmeria.ad.GXPAdAdMobTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

import org.elmeria.GXPActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adfurikun's formats through GXPActivity, alone and behind AdMob. */
@RunWith(RobolectricTestRunner.class)
public class GXPAdAdfurikunTest {
    private GXPActivity game;
    private ViewGroup content;

    @Before
    public void start() {
        game = Robolectric.buildActivity(GXPActivity.class).setup().get();
        // Tests count this frame's children before and after a call, so a change of one means
        // exactly one container was added or removed.
        content = game.findViewById(android.R.id.content);
        game.GXPAdSetIDAdfurikunBanner("adfurikun-banner");
        game.GXPAdSetIDAdfurikunMovie("adfurikun-movie");
        game.GXPAdSetIDAdfurikunInterstitial("adfurikun-inter");
        game.GXPAdSetIDAdfurikunNative("adfurikun-native");
    }

    @After
    public void loadsServeAgain() {
        // These switches are static, so without this reset a test that sets them would make loads
        // fail in the tests run after it.
        MobileAds.failLoads = false;
        AdfurikunSdk.failLoads = false;
    }

    /**
     * Names AdMob units for banner, movie and native only, then creates, so these tests can see
     * which network serves each format when both have IDs.
     */
    private void createWithAdMob() {
        game.GXPAdSetUnitIDAdMobBanner("admob-banner");
        game.GXPAdSetUnitIDAdMobMovie("admob-movie");
        game.GXPAdSetUnitIDAdMobNative("admob-native");
        game.GXPAdCreate();
        idle();
    }

    @Test
    public void bannerShowsOnUpdateAndHides() {
        game.GXPAdCreate();
        idle();
        // The count is taken after idle() so that only the banner container added by GXPAdUpdate
        // is counted, not views made during creation.
        int views = content.getChildCount();
        game.GXPAdBannerShow();
        // The show request takes effect on GXPAdUpdate; the next check expects one new child of
        // content, a container that holds one view.
        game.GXPAdUpdate();
        assertEquals(views + 1, content.getChildCount());
        ViewGroup banner = (ViewGroup) content.getChildAt(views);
        assertEquals(1, banner.getChildCount());
        game.GXPAdBannerHide();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void rewardedVideoRewardsAFinishedPlay() {
        game.GXPAdCreate();
        idle();
        game.GXPAdMobVideoAdShow();
        // Right after the show the video reads as playing and busy; its end comes on a later
        // looper turn, so busy clears and the reward reads 1 only after idle().
        assertEquals(1, game.GXPAdMobVideoAdPlaying());
        assertTrue(game.GXPAdMobVideoAdBusy());
        idle();
        assertFalse(game.GXPAdMobVideoAdBusy());
        assertEquals(1, game.GXPAdMobVideoAdReward());
    }

    @Test
    public void interstitialIsBusyUntilClosed() {
        game.GXPAdCreate();
        idle();
        // The interstitial stays busy until its close is delivered on a later looper turn, which
        // idle() lets run.
        game.GXPAdMobInterstitialAdShow();
        assertTrue(game.GXPAdMobInterstitialAdBusy());
        idle();
        assertFalse(game.GXPAdMobInterstitialAdBusy());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nativeAdIsTypeThreePlacedShownHiddenAndReleased() {
        game.GXPAdCreate();
        idle();
        assertTrue(game.GXPAdMobNativeAdOk());
        // 3 is the type read when Adfurikun serves the native ad; adMobGoesFirstWhenBothHaveAds
        // reads 2 when AdMob serves it.
        assertEquals(3, game.GXPAdMobNativeAdType());
        int views = content.getChildCount();
        game.GXPAdNativeSetDispRect(540, 400, 600, 300);
        assertEquals(views + 1, content.getChildCount());
        // The ad view is the first child of the container added to content; visibility changes
        // apply to it, and the release removes the whole container.
        View base = ((ViewGroup) content.getChildAt(views)).getChildAt(0);
        assertOnScreenAt(game, base, 540, 400, 600, 300);
        game.GXPAdNativeVisible(false);
        assertEquals(View.GONE, base.getVisibility());
        game.GXPAdNativeVisible(true);
        assertEquals(View.VISIBLE, base.getVisibility());
        game.GXPAdMobNativeRelease();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void adMobGoesFirstWhenBothHaveAds() {
        createWithAdMob();
        int views = content.getChildCount();
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
        // AdMob's banner loaded, so its AdView is visible and no Adfurikun container is added; the
        // native type is AdMob's 2.
        assertEquals(View.VISIBLE, find(content, AdView.class).getVisibility());
        assertEquals(views, content.getChildCount());
        assertEquals(2, game.GXPAdMobNativeAdType());
    }

    @Test
    public void adfurikunServesWhenAdMobHasNone() {
        // Set before creation so every AdMob load is refused; the AdView stays GONE and
        // Adfurikun's banner container and native ad (type 3) take over.
        MobileAds.failLoads = true;
        createWithAdMob();
        int views = content.getChildCount();
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
        assertEquals(View.GONE, find(content, AdView.class).getVisibility());
        assertEquals(views + 1, content.getChildCount());
        assertEquals(3, game.GXPAdMobNativeAdType());
    }

    @Test
    public void failedLoadsLeaveNothingToShow() {
        // With every Adfurikun load failing, the shows below start nothing, the native ad is
        // neither loading nor ready, and the banner adds no view.
        AdfurikunSdk.failLoads = true;
        game.GXPAdCreate();
        idle();
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());
        assertFalse(game.GXPAdMobNativeAdLoadBusy());
        assertFalse(game.GXPAdMobNativeAdOk());
        int views = content.getChildCount();
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
        assertEquals(views, content.getChildCount());

        // A separate instance given only a movie ID; once its load has failed and idle() has run,
        // its reward status reads -1.
        GXPAdAdfurikun video = new GXPAdAdfurikun();
        video.SetMovieID("adfurikun-movie");
        video.Initialize(game, false);
        idle();
        assertEquals(-1, video.VideoAdRewardStatus());
    }
}
