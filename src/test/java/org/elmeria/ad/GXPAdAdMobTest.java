package org.elmeria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the activity's content, or null. */
    static <T extends View> T find(View view, Class<T> type) {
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
        AdView banner = find(game.getWindow().getDecorView(), AdView.class);
        game.GXPAdBannerShow();
        game.GXPAdUpdate();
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
        idle();
        game.GXPAdMobVideoAdShow();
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
        assertFalse(game.GXPAdMobInterstitialAdBusy());
    }

    @Test
    public void nativeAdLoadsIsPlacedShownHiddenAndReleased() {
        createWithAllUnits();
        assertTrue(game.GXPAdMobNativeAdLoadBusy());
        idle();
        assertFalse(game.GXPAdMobNativeAdLoadBusy());
        assertTrue(game.GXPAdMobNativeAdOk());
        assertEquals(2, game.GXPAdMobNativeAdType());

        game.GXPAdNativeSetDispRect(540, 400, 600, 300);
        View decor = game.getWindow().getDecorView();
        NativeAdView ad = find(decor, NativeAdView.class);
        assertNotNull(find(ad, MediaView.class));
        assertNotNull(find(ad, TextView.class).getText());
        View base = (View) ad.getParent().getParent();
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) base.getLayoutParams();
        assertEquals(240, placed.leftMargin);
        assertEquals(600, placed.width);
        assertEquals(300, placed.height);

        game.GXPAdNativeVisible(false);
        assertEquals(View.GONE, base.getVisibility());
        game.GXPAdNativeVisible(true);
        assertEquals(View.VISIBLE, base.getVisibility());
        game.GXPAdMobNativeRelease();
        assertNull(find(decor, NativeAdView.class));
    }

    @Test
    public void emptyUnitIdsLeaveEveryFormatOff() {
        game.GXPAdCreate();
        idle();
        assertNull(find(game.getWindow().getDecorView(), AdView.class));
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        game.GXPAdMobInterstitialAdShow();
        assertFalse(game.GXPAdMobInterstitialAdBusy());
        assertFalse(game.GXPAdMobNativeAdOk());
        assertEquals(0, game.GXPAdMobNativeAdType());
    }

    @Test
    public void failedLoadsLeaveNothingReadyAndAShowAsksForANewLoad() {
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
        game.GXPAdMobVideoAdShow();
        assertFalse(game.GXPAdMobVideoAdBusy());
        idle();
        game.GXPAdMobVideoAdShow();
        assertTrue(game.GXPAdMobVideoAdBusy());
    }
}
