/*
 * Wraps two ad providers, AdMob (type 2) and Adfurikun (type 3), behind one set of banner,
 * interstitial, video and native calls, and prefers AdMob whenever both report an ad ready. The
 * host forwards activity lifecycle events, stores IDs through the setters, then calls Create,
 * which builds and configures the providers on the UI thread. Banner display runs as a small state
 * machine that advances only when the host polls Update. The show calls for video and interstitial
 * ads record which provider was picked, and the later busy, playing and reward queries are routed
 * to that provider.
 */
package org.elmeria.ad;

import android.app.Activity;
import android.util.Log;

import org.elmeria.GXPDebug;

public class GXPAd {

    private static String TAG = "GXPAd";
    Activity m_Activity;
    /**
     * Either provider may stay null if construction fails, so every use outside the
     * type-dispatched branches checks for null first.
     */
    GXPAdAdfurikun m_Adfuri = null;
    GXPAdAdMob m_AdMob = null;

    /**
     * Banner state: 0 means no banner is on screen, and 10 means one provider's banner has been
     * shown. It is only read and written inside Runnables posted to the UI thread.
     */
    int m_BannerSeq = 0;
    /**
     * Requested banner visibility, set by Show and Hide; Update compares it with m_BannerSeq to
     * decide whether to act.
     */
    boolean m_BannerShow = false;
    int m_GameScreenWidth = 0;
    int m_GameScreenHeight = 0;

    /**
     * IDs and debug flags are cached here because the providers do not exist until Create's
     * Runnable runs, and that Runnable copies these values into them.
     */
    String m_AdMobAppID = "";
    boolean m_AdMobDebug = false;
    String m_AdMobUnitIDBanner = "";
    String m_AdMobUnitIDInterstitial = "";
    String m_AdMobUnitIDMovie = "";
    String m_AdMobUnitIDNative = "";
    boolean m_AdfurikunDebug = false;
    String m_AdfurikunIDBanner = "";
    String m_AdfurikunIDInterstitial = "";
    String m_AdfurikunIDMovie = "";
    String m_AdfurikunIDNative = "";

//------------------------------------------------------------------------------------------
// Activity events
//------------------------------------------------------------------------------------------
    public void OnCreate(Activity act) {
        m_Activity = act;
        GXPDebug.LogFW(TAG, "OnCreate", true);
        // The null check keeps a repeated OnCreate from replacing an Adfurikun instance that
        // already exists.
        if (m_Adfuri == null) {
            m_Adfuri = new GXPAdAdfurikun();
            m_Adfuri.OnCreate(act);
        }
    }

    /**
     * Each lifecycle call is passed to whichever providers exist; AdMob is absent until Create has
     * run.
     */
    public void OnStart() {
        if (m_Adfuri != null) {
            m_Adfuri.OnStart();
        }
        if (m_AdMob != null) {
            m_AdMob.OnStart();
        }
    }

    public void OnStop() {
        if (m_Adfuri != null) {
            m_Adfuri.OnStop();
        }
        if (m_AdMob != null) {
            m_AdMob.OnStop();
        }
    }

    public void OnResume() {
        if (m_Adfuri != null) {
            m_Adfuri.OnResume();
        }
        if (m_AdMob != null) {
            m_AdMob.OnResume();
        }
    }

    public void OnPause() {
        if (m_Adfuri != null) {
            m_Adfuri.OnPause();
        }
        if (m_AdMob != null) {
            m_AdMob.OnPause();
        }
    }

    public void OnDestroy() {
        if (m_Adfuri != null) {
            m_Adfuri.OnDestroy();
        }
        if (m_AdMob != null) {
            m_AdMob.OnDestroy();
        }
    }

//------------------------------------------------------------------------------------------
// Update
//------------------------------------------------------------------------------------------
    public void Update() {
        // Meant to be polled; each call posts one step of the banner state machine to the UI
        // thread, where view changes must happen.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (m_BannerSeq) {
                case 0:
                    if (m_BannerShow) {
                        boolean ok = false;
                        // AdMob is tried first. If neither banner has loaded yet, the state stays
                        // 0 and the next Update tries again, so Show takes effect once a banner is
                        // available.
                        if (m_AdMob != null && m_AdMob.IsBannerLoad()) {
                            m_AdMob.BannerShow();
                            ok = true;
                        } else if (m_Adfuri != null && m_Adfuri.IsBannerLoad()) {
                            m_Adfuri.Show();
                            ok = true;
                        }
                        if (ok) {
                            // The state only moves to 10 when a banner was actually shown, so a
                            // failed attempt is retried on later polls.
                            m_BannerSeq = 10;
                        }
                    }
                    break;
                case 10:
                    // Both providers are told to hide, because the state does not record which one
                    // was shown; AdMob is only hidden when it reports its banner visible.
                    if (!m_BannerShow) {
                        if (m_AdMob != null) {
                            if (m_AdMob.IsBannerShow()) {
                                m_AdMob.BannerHide();
                            }
                        }
                        if (m_Adfuri != null) {
                            m_Adfuri.Hide();
                        }
                        // Returning to 0 lets a later Show display a banner again.
                        m_BannerSeq = 0;
                    }
                    break;
                }
            }
        });
    }
//-----------------------------------------------------------------------------------------------
// Init
//-----------------------------------------------------------------------------------------------
    // ゲーム画面のサイズ設定
    public void SetGameScreenSize(int w, int h) {
        // Must be called before Create, because the size is passed to the AdMob constructor only
        // when that object is first built.
        m_GameScreenWidth = w;
        m_GameScreenHeight = h;
    }
    public void SetAppIDAdMob(String id, boolean debug) {
        m_AdMobAppID = id;
        m_AdMobDebug = debug;
    }
    public void SetUnitIDAdMobBanner(String id) {
        m_AdMobUnitIDBanner = id;
    }
    public void SetUnitIDAdMobInterstitial(String id) {
        m_AdMobUnitIDInterstitial = id;
    }
    public void SetUnitIDAdMobMovie(String id) {
        m_AdMobUnitIDMovie = id;
    }
    public void SetUnitIDAdMobNative(String id) {
        m_AdMobUnitIDNative = id;
    }
    // Adfurikun
    public void SetAdfurikunDebugMode(boolean debug) {
        m_AdfurikunDebug = debug;
    }
    public void SetIDAdfurikunBanner(String s) {
        m_AdfurikunIDBanner = s;
    }
    public void SetIDAdfurikunInterstitial(String s) {
        m_AdfurikunIDInterstitial = s;
    }
    public void SetIDAdfurikunMovie(String s) {
        m_AdfurikunIDMovie = s;
    }
    public void SetIDAdfurikunNative(String s) {
        m_AdfurikunIDNative = s;
    }

//-----------------------------------------------------------------------------------------------
// 初期化
//-----------------------------------------------------------------------------------------------
    // 開始
    public void Create() {
        GXPDebug.LogFW(TAG, "Create", true);

        // Resets the recorded provider choices so that queries made before a new show call return
        // their default values.
        m_InterType = 0;
        m_MovieType = 0;
        m_NativeType = 0;

        // Setters called after Create but before this Runnable runs still take effect, because the
        // fields are read when it runs, not when it is posted.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_Adfuri == null) {
                    m_Adfuri = new GXPAdAdfurikun();
                }
                // Configuration happens only while Adfurikun is uninitialized, so a second Create
                // leaves a working instance alone.
                if (!m_Adfuri.IsInitialized()) {
                    try {
                        // A fresh instance replaces the one from OnCreate before the IDs are
                        // applied and Initialize is called.
                        m_Adfuri = new GXPAdAdfurikun();
                        m_Adfuri.SetBannerID(m_AdfurikunIDBanner);
                        m_Adfuri.SetInterstitialID(m_AdfurikunIDInterstitial);
                        m_Adfuri.SetMovieID(m_AdfurikunIDMovie);
                        m_Adfuri.SetNativeID(m_AdfurikunIDNative);
                        m_Adfuri.Initialize(m_Activity, m_AdfurikunDebug);
                    } catch (Exception e) {
                        // Catching NoClassDefFoundError as well lets the app keep running without
                        // a provider's SDK classes; if construction fails the field stays null and
                        // later calls skip that provider.
                        Log.e(TAG, "[ERROR]Adfurikun exception:" + e.getMessage());
                    } catch (NoClassDefFoundError e) {
                        Log.e(TAG, "[ERROR]Adfurikun NoClassDefFoundError:" + e.getMessage());
                    }
                }

                if (m_AdMob == null) {
                    try {
                        // AdMob is only built once, so IDs changed after the first Create are
                        // never applied to it.
                        m_AdMob = new GXPAdAdMob(m_GameScreenWidth, m_GameScreenHeight);
                        m_AdMob.SetAppID(m_AdMobAppID, m_AdMobDebug);
                        m_AdMob.SetUnitIDBanner(m_AdMobUnitIDBanner);
                        m_AdMob.SetUnitIDInterstitial(m_AdMobUnitIDInterstitial);
                        m_AdMob.SetUnitIDMovie(m_AdMobUnitIDMovie);
                        m_AdMob.SetUnitIDNative(m_AdMobUnitIDNative);
                        m_AdMob.Initialize(m_Activity);
                    } catch (Exception e) {
                        Log.e(TAG, "[ERROR]AdMob exception:" + e.getMessage());
                    } catch (NoClassDefFoundError e) {
                        Log.e(TAG, "[ERROR]AdMob NoClassDefFoundError:" + e.getMessage());
                    }
                }
            }
        });
    }

//-----------------------------------------------------------------------------------------------
// バナー広告
//-----------------------------------------------------------------------------------------------
    // バナー表示
    public void Show() {
        // Only records the request; the banner appears on a later Update once one has loaded.
        m_BannerShow = true;
    }
    // バナー非表示
    public void Hide() {
        // Unlike Show, hiding is done at once; the next Update in state 10 then also sees the flag
        // cleared and resets the state to 0.
        m_BannerShow = false;
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_AdMob != null) {
                    m_AdMob.BannerHide();
                }
                if (m_Adfuri != null) {
                    m_Adfuri.Hide();
                }
            }
        });
    }

//-----------------------------------------------------------------------------------------------
// 動画広告
//-----------------------------------------------------------------------------------------------
    int m_MovieType = 0;
    // 再生できる動画広告の種類 (2:AdMob 3:Adfurikun 0:なし)
    public int VideoAdType() {
        // Returns 2 for AdMob, 3 for Adfurikun or 0 for none; with both ready, AdMob's 2 wins.
        if (m_AdMob != null && m_AdMob.VideoAdOk()) {
            return 2;
        }
        if (m_Adfuri != null && m_Adfuri.VideoAdOk()) {
            return 3;
        }
        return 0;
    }
    // 動画広告再生
    public void ShowVideoAd() {
        // Runs on the calling thread, unlike the interstitial path, and the chosen type governs
        // the later VideoAdPlaying, VideoAdBusy and VideoAdReward calls.
        m_MovieType = VideoAdType();
        if (m_MovieType == 2) {
            m_AdMob.ShowVideoAd();
        } else if (m_MovieType == 3) {
            m_Adfuri.ShowVideoAd();
        } else {
            // With no video ready, both providers are asked to load one, so a later call can find
            // one and play it.
            if (m_AdMob != null) {
                m_AdMob.LoadVideoAd();
            }
            if (m_Adfuri != null) {
                m_Adfuri.LoadVideoAd();
            }
        }
    }
    public int VideoAdPlaying() {
        // Type 0 means no video was started, so 0 is returned without asking either provider.
        if (m_MovieType == 2) {
            return m_AdMob.VideoAdPlaying();
        } else if (m_MovieType == 3) {
            return m_Adfuri.VideoAdPlaying();
        }
        return 0;
    }
    public boolean VideoAdBusy() {
        if (m_MovieType == 2) {
            return m_AdMob.VideoAdBusy();
        } else if (m_MovieType == 3) {
            return m_Adfuri.VideoAdBusy();
        }
        return false;
    }
    public int VideoAdReward() {
        if (m_MovieType == 2) {
            return m_AdMob.VideoAdReward();
        } else if (m_MovieType == 3) {
            return m_Adfuri.VideoAdReward();
        }
        return 0;
    }

//-----------------------------------------------------------------------------------------------
// インタースティシャル広告
//-----------------------------------------------------------------------------------------------
    // インタースティシャル広告の種類を取得
    int m_InterType = 0;
    /**
     * Uses the same 2/3/0 coding and AdMob-first order as VideoAdType.
     */
    public int InterstitialAdType() {
        if (m_AdMob != null && m_AdMob.InterstitialAdOk()) {
            return 2;
        }
        if (m_Adfuri != null && m_Adfuri.InterstitialAdOk()) {
            return 3;
        }
        return 0;
    }
    // インタースティシャル広告
    public void ShowInterstitialAd() {
        // The provider is picked on the calling thread, while the show or load runs later on the
        // UI thread.
        m_InterType = InterstitialAdType();
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_InterType == 2) {
                    m_AdMob.ShowInterstitialAd();
                } else if (m_InterType == 3) {
                    m_Adfuri.ShowInterstitialAd();
                } else {
                    // With nothing ready, both providers start loading, so a later
                    // ShowInterstitialAd can succeed.
                    if (m_AdMob != null) {
                        m_AdMob.LoadInterstitialAd();
                    }
                    if (m_Adfuri != null) {
                        m_Adfuri.LoadInterstitialAd();
                    }
                }
            }
        });
    }
    public boolean InterstitialAdBusy() {
        // Returns false when the last attempt found no ad, so the caller does not wait on a load
        // it triggered.
        if (m_InterType == 2) {
            return m_AdMob.InterstitialAdBusy();
        } else if (m_InterType == 3) {
            return m_Adfuri.InterstitialAdBusy();
        }
        return false;
    }

//-----------------------------------------------------------------------------------------------
// ネイティブ広告
//-----------------------------------------------------------------------------------------------
    int m_NativeType = 0;
    public void NativeAdLoad() {
        // Before any provider has reported a ready ad, both load; after that, only the provider
        // last found ready loads again.
        if (m_NativeType == 0) {
            if (m_AdMob != null) {
                m_AdMob.NativeAdLoad();
            }
            if (m_Adfuri != null) {
                m_Adfuri.NativeAdLoad();
            }
        } else {
            if (m_NativeType == 2) {
                m_AdMob.NativeAdLoad();
            }
            if (m_NativeType == 3) {
                m_Adfuri.NativeAdLoad();
            }
        }
    }
    public boolean NativeAdLoadBusy() {
        // Busy if either provider is still loading, regardless of m_NativeType.
        if (m_AdMob != null && m_AdMob.NativeAdLoadBusy()) {
            return true;
        }
        if (m_Adfuri != null && m_Adfuri.NativeAdLoadBusy()) {
            return true;
        }
        return false;
    }
    public boolean NativeAdOk() {
        // Re-selects the provider on every call and stores it, which also decides the target of
        // NativeAdLoad and NativeSetDispRect.
        m_NativeType = NativeAdCurrentType();
        if (m_NativeType == 2) {
            if (m_AdMob.NativeAdOk()) {
                return true;
            }
            // If the provider's answer has changed since NativeAdCurrentType asked, the type drops
            // back to 0, so the next NativeAdLoad asks both providers again.
            m_NativeType = 0;
        }
        if (m_NativeType == 3) {
            if (m_Adfuri.NativeAdOk()) {
                return true;
            }
            m_NativeType = 0;
        }
        return false;
    }
    public int NativeAdCurrentType() {
        // Example: AdMob not ready and Adfurikun ready gives 3; both ready gives 2.
        if (m_AdMob != null && m_AdMob.NativeAdOk()) {
            return 2;
        }
        if (m_Adfuri != null && m_Adfuri.NativeAdOk()) {
            return 3;
        }
        return 0;
    }
    public void NativeSetDispRect(final int x, final int y, final int w, final int h) {
        // Only the provider picked by the last NativeAdOk receives the rectangle; with type 0 the
        // call does nothing.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_NativeType == 2 && m_AdMob != null) {
                    m_AdMob.NativeSetDispRect(x, y, w, h);
                }
                if (m_NativeType == 3 && m_Adfuri != null) {
                    m_Adfuri.NativeSetDispRect(x, y, w, h);
                }
            }
        });
    }
    public void NativeVisible(final boolean visible) {
        // Visibility goes to both providers whatever m_NativeType is, so a hide also covers a
        // provider that is no longer selected.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_Adfuri != null) {
                    m_Adfuri.NativeVisible(visible);
                }
                if (m_AdMob != null) {
                    m_AdMob.NativeVisible(visible);
                }
            }
        });
    }
    public void NativeRelease() {
        // Releases both providers but leaves m_NativeType unchanged until the next NativeAdOk.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_AdMob != null) {
                    m_AdMob.NativeRelease();
                }
                if (m_Adfuri != null) {
                    m_Adfuri.NativeRelease();
                }
            }
        });
    }

}
