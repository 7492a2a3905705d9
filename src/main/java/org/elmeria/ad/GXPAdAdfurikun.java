/*
 * Wraps the Adfurikun SDK's banner, rewarded video, interstitial and native ad objects behind one
 * class that a host activity drives through plain calls and polled flags. Initialize reads the
 * real display size, then creates each ad kind whose ID was set beforehand and starts its first
 * load. A kind with an empty ID is never created. SDK listener callbacks write busy, ok and status
 * fields, and the caller reads these back through getters such as VideoAdBusy or NativeAdOk
 * instead of receiving events. The activity must forward its lifecycle to OnStart, OnStop,
 * OnResume, OnPause and OnDestroy so each SDK object follows the screen, while banner and native
 * views are laid over the activity as extra content views and detached again by Hide and
 * NativeRelease.
 */
package org.elmeria.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.InterData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

import org.elmeria.GXPDebug;

public class GXPAdAdfurikun
{
    private static String TAG = "GXPAdAdfurikun";
    /**
     * Only the GXPDebug.LogFW calls receive this flag; the Log.d and Log.e calls in this class log
     * regardless of it.
     */
    boolean m_DebugMode = false;

    /**
     * Serves as context for every SDK object and as the host for added content views; OnCreate
     * replaces it without rebuilding ad objects already constructed with an earlier activity.
     */
    Activity m_Activity;
    boolean mIsInitialized = false;
    public boolean IsInitialized(){return mIsInitialized;}

    /**
     * Full physical display size from Display.getRealSize; the native overlay is sized to it, and
     * NativeBaseLayout measures vertical position against its height.
     */
    Point m_RealScreenSize = new Point();

    String m_BannerID = "";
    String m_InterstitialID = "";
    String m_MovieID = "";
    String m_NativeID = "";

    public void SetBannerID(String id){m_BannerID = id;}
    public void SetInterstitialID(String id){m_InterstitialID = id;}
    public void SetMovieID(String id){m_MovieID = id;}
    public void SetNativeID(String id){m_NativeID = id;}

    /**
     * The Set*ID methods must be called before this, because each Create* method returns without
     * building anything when its ID is empty. Creation runs in the order banner, video,
     * interstitial, native.
     */
    public void Initialize(Activity activity, boolean debug_mode)
    {
        m_Activity = activity;

        m_DebugMode = debug_mode;

        WindowManager windowManager = (WindowManager)m_Activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealSize(m_RealScreenSize);

        CreateBannerAd();
        CreateVideoAd();
        CreateInterstitialAd();
        CreateNativeAd();

        // Set only after all four creators return, so an exception thrown by any of them leaves it
        // false.
        mIsInitialized = true;        
    }

    public void OnCreate(Activity activity)
    {
        // Only swaps the stored activity; nothing is initialized or reloaded here.
        m_Activity = activity;
    }
    //////
    // Screen
    public void OnStart()
    {
        // Of these hooks only the video one reaches the SDK; the interstitial and native start and
        // stop hooks have empty bodies, and the banner has none.
        OnStartVideoAd();
        OnStartInterstitialAd();
        OnStartNativeAd();
    }
    public void OnStop()
    {
        OnStopVideoAd();
        OnStopInterstitialAd();
        OnStopNativeAd();
    }

    public void OnResume()
    {
        // Each forwarder skips a kind whose SDK object was never created.
        OnResumeBannerAd();
        OnResumeNativeAd();
        OnResumeVideoAd();
        OnResumeInterstitialAd();
    }

    public void OnPause()
    {
        OnPauseBannerAd();
        OnPauseNativeAd();
        OnPauseVideoAd();
        OnPauseInterstitialAd();
    }

    public void OnDestroy()
    {
        // Native and banner are released through remove(), video and interstitial through
        // onDestroy(); none of the fields are set back to null.
        OnDestroyNativeAd();
        OnDestroyBannerAd();
        OnDestroyVideoAd();
        OnDestroyInterstitialAd();
    }

    /////////////////////////////////////////////////////////////////
    //
    //
    // Banner
    //
    //
    /////////////////////////////////////////////////////////////////

    private int convertDpToPx(int dp) {
        // Multiplies by the display density and truncates. At density 2.625, 320 dp gives 840 px
        // and 50 dp gives 131.25, truncated to 131.
        final DisplayMetrics metrics = m_Activity.getApplicationContext().getResources().getDisplayMetrics();
        final float scale = metrics.density;
        return (int)(dp * scale);
    }

    /**
     * Stays null when the banner ID is empty; Show, Hide, IsBannerLoad and the lifecycle
     * forwarders treat null as no banner.
     */
    private AdfurikunBanner m_AdfuriBanner = null;
    private AdfurikunBannerAdInfo m_AdfuriBannerInfo = null;

    /**
     * Non-null exactly while the banner container is attached. Show uses it to refuse a second
     * attach, and Hide uses it to know there is something to detach.
     */
    RelativeLayout mBannerBaseLayout = null;

    /**
     * True from LoadBannerAd until the SDK reports finish or error, so a second load is not issued
     * while one is pending.
     */
    boolean m_BannerLoadBusy;
    /**
     * Result of the latest finished load, read through IsBannerLoad.
     */
    boolean m_BannerLoadOk;


    private AdfurikunBannerLoadListener m_BannerLoadListener = null;
    private AdfurikunBannerVideoListener m_BannerVideoListener = null;

    private void CreateBannerListener()
    {
        // Any exception while building the listeners is swallowed; if that leaves
        // m_BannerLoadListener null, CreateBannerAd stops before building the banner.
        try {
                m_BannerLoadListener = new AdfurikunBannerLoadListener() {
                    @Override
                    public void onBannerLoadFinish(AdfurikunBannerAdInfo bannerAdInfo, String appId) {
                        GXPDebug.LogFW(TAG, "B Load Ok", m_DebugMode);
                        // A finish with null info clears the busy flag but leaves m_BannerLoadOk at
                        // its previous value.
                        if (bannerAdInfo != null) {
                            m_AdfuriBannerInfo = bannerAdInfo;
                            m_BannerLoadOk = true;
                        }
                        m_BannerLoadBusy = false;
                    }

                    @Override
                    public void onBannerLoadError(AdfurikunMovieError error, String appId) {
                        if(null != error) {
                            String error_str = error.getErrorType().name();
                            GXPDebug.LogFW(TAG, "B Load Fail([" + error_str + "]" + error.getErrorMessage() + ")", m_DebugMode);
                        }
                        // An error after an earlier success makes IsBannerLoad report false until
                        // the next successful load.
                        m_BannerLoadOk=false;
                        m_BannerLoadBusy = false;
                    }
                };

                m_BannerVideoListener = new AdfurikunBannerVideoListener() {
                    @Override
                    public void onBannerViewPlayStart(String appId) {

                    }

                    @Override
                    public void onBannerViewPlayFinish(String appId, boolean isFinished) {

                    }

                    @Override
                    public void onBannerViewPlayFail(String appId, AdfurikunMovieError error) {
                        if(null != error){
                            String error_str = error.getErrorType().name();
                        }
                    }

                    @Override
                    public void onBannerViewClicked(String appId) {

                    }
                };

        }catch(Exception ex){

        }
    }

    public void CreateBannerAd()
    {
        // With no ID, m_AdfuriBanner stays null, so Show, Hide and IsBannerLoad return early.
        if( m_BannerID.length() == 0 ) {
            return;
        }

        // Both flags start false, so IsBannerLoad reports false until the first load finishes.
        m_BannerLoadBusy = false;
        m_BannerLoadOk = false;

        CreateBannerListener();
        if ( m_BannerLoadListener == null ) return;

        // Fixed 320x50 dp banner size, converted to pixels for the SDK; Show sizes its container
        // to the same dp values.
        int banner_width = convertDpToPx(320);
        int banner_height = convertDpToPx(50);

        m_AdfuriBanner = new AdfurikunBanner(m_Activity, m_BannerID, banner_width, banner_height);
        m_AdfuriBanner.setAdfurikunBannerLoadListener(m_BannerLoadListener);
        m_AdfuriBanner.setAdfurikunBannerVideoListener(m_BannerVideoListener);

        LoadBannerAd();
    }

    public void OnPauseBannerAd(){
        if( m_AdfuriBanner != null ){
            m_AdfuriBanner.onPause();
        }
    }

    public void OnResumeBannerAd(){
        if( m_AdfuriBanner != null ) {
            m_AdfuriBanner.onResume();
        }
    }

    public void OnDestroyBannerAd(){
        if( m_AdfuriBanner != null ){
            m_AdfuriBanner.remove();
        }
    }


    public void LoadBannerAd()
    {
        // A pending load is not restarted, because only the load listener clears the busy flag.
        // Both callers here reach this point only after m_AdfuriBanner exists.
        if ( m_BannerLoadBusy ) return;

        GXPDebug.LogFW(TAG, "B Load", m_DebugMode);
        m_BannerLoadBusy = true;
        m_AdfuriBanner.load();
    }

    /**
     * Attaches the banner at the bottom centre of the activity as a new content view and starts
     * playback; m_BannerLoadOk is not checked here.
     */
    public void Show(){
        if ( m_AdfuriBanner == null ) {
            return;
        }
        if ( mBannerBaseLayout != null ) {
            return;
        }

        GXPDebug.LogFW(TAG, "B Show", m_DebugMode);

        m_AdfuriBanner.play();

        // Uses the activity's density, whereas convertDpToPx reads it through the application
        // context; the container is 320x50 dp like the banner.
        float density = m_Activity.getResources().getDisplayMetrics().density;

        RelativeLayout base_layout = new RelativeLayout(m_Activity.getApplicationContext());
        // FrameLayout.LayoutParams are used because addContentView places the view in the
        // activity's content frame, where this gravity puts it at the bottom centre.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (320 * density), (int) (50 * density));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Color.parseColor reads eight hex digits as alpha first, so the leading 00 makes the
        // container background fully transparent.
        base_layout.setBackgroundColor(Color.parseColor("#000000FF"));
        m_Activity.addContentView(base_layout, layoutParams);

        // Stored before the banner view is added, so even when getBannerView returns null the
        // banner counts as shown and Hide must run before another Show.
        mBannerBaseLayout = base_layout;

        View banner_view = m_AdfuriBanner.getBannerView();
        if( banner_view != null ) {
            mBannerBaseLayout.addView(banner_view);
        }
    }

    public void Hide()
    {
        // Detaches the banner view from whatever parent holds it, then removes the container from
        // the content frame and clears mBannerBaseLayout so that Show can attach again.
        if( m_AdfuriBanner == null ) return;
        if( mBannerBaseLayout != null ){

            View banner_view = m_AdfuriBanner.getBannerView();
            if( banner_view != null ) {
                ((ViewGroup) banner_view.getParent()).removeView(banner_view);
            }

            ((ViewGroup)mBannerBaseLayout.getParent()).removeView(mBannerBaseLayout);
            mBannerBaseLayout = null;
        }

        // A reload is requested on every call, even when nothing was shown; LoadBannerAd ignores
        // it while an earlier load is still pending.
        LoadBannerAd();
    }

    public boolean IsBannerLoad()
    {
        // Reports false whenever no banner was created, whatever the flag holds.
        if ( m_AdfuriBanner == null ) return false;
        return m_BannerLoadOk;
    }


    /////////////////////////////////////////////////////////////////
    //
    //
    // Movie
    //
    //
    /////////////////////////////////////////////////////////////////


    private AdfurikunMovieReward mReward = null;
    /**
     * Set by onPrepareSuccess; cleared at the start of every load and on a prepare failure.
     */
    boolean mRewardedVideoOk = false;
    /**
     * True from ShowVideoAd until the ad closes, playback fails, or the UI-thread check finds
     * nothing prepared.
     */
    boolean mRewardedVideoBusy;
    /**
     * Holds 0 after a successful prepare and -1 after a failed prepare or failed playback; read by
     * VideoAdRewardStatus.
     */
    int mRewardedVideoRewardStatus;
    /**
     * Holds 0 when a show is requested, 1 once playback starts, and -1 when playback fails or
     * nothing was prepared; read by VideoAdPlaying.
     */
    int mRewardedVideoRewardShowStatus;
    /**
     * Holds 0 when a show is requested and 1 once onFinishedPlaying fires; read by VideoAdReward.
     */
    int mRewardedVideoRewardType;
    boolean mRewardedVideoShow;

    public void CreateVideoAd()
    {
        // The flags are reset before the ID check, so even with no ID VideoAdOk and VideoAdBusy
        // report false and VideoAdPlaying reports 0.
        mRewardedVideoOk = false;
        mRewardedVideoBusy = false;

        mRewardedVideoRewardShowStatus = 0;

        if( m_MovieID.length() == 0 ){
            return;
        }

        AdfurikunMovieRewardListener listener = new AdfurikunMovieRewardListener() {
            @Override
            public void onPrepareSuccess(boolean isSuccess) {
                mRewardedVideoRewardStatus = 0;
                mRewardedVideoOk = true;
                GXPDebug.LogFW(TAG, "VD Load Ok", m_DebugMode);
            }

            @Override
            public void onPrepareFailure(AdfurikunMovieError error) {
                mRewardedVideoRewardStatus = -1;
                mRewardedVideoOk = false;
                GXPDebug.LogFW( TAG, "VD Load Fail:" + error.getErrorMessage(), m_DebugMode);
            }

            @Override
            public void onStartPlaying(MovieRewardData movieRewardData) {
                mRewardedVideoRewardShowStatus = 1;
            }

            @Override
            public void onFinishedPlaying(MovieRewardData movieRewardData) {
                mRewardedVideoRewardType = 1;
            }

            @Override
            public void onFailedPlaying(MovieRewardData movieRewardData, AdfurikunMovieError error) {
                mRewardedVideoRewardStatus = -1;
                mRewardedVideoRewardShowStatus = -1;
                mRewardedVideoBusy = false;
                mRewardedVideoShow = false;
            }

            @Override
            public void onAdClose(MovieRewardData movieRewardData) {
                mRewardedVideoBusy = false;
                mRewardedVideoShow = false;
                // Each close starts loading the next video at once, which clears mRewardedVideoOk
                // until that video is prepared.
                loadRewardedVideoAd();
            }
        };

        mReward = new AdfurikunMovieReward(m_MovieID, m_Activity, true);
        if( mReward!=null ){
            mReward.setAdfurikunMovieRewardListener(listener);
        }

        mRewardedVideoBusy = false;
        mRewardedVideoRewardShowStatus = 0;

        loadRewardedVideoAd();
    }

    /**
     * Package-private; it reports the last prepare result and turns false as soon as a new load
     * starts.
     */
    boolean VideoAdOk()
    {
        return mRewardedVideoOk;
    }

    public void OnStartVideoAd()
    {
        if(mReward!=null){
            mReward.onStart();
        }
    }

    public void OnStopVideoAd()
    {
        if(mReward!=null) {
            mReward.onStop();
        }
    }

    public void OnPauseVideoAd(){
        if ( mReward != null ) {
            mReward.onPause();
        }
    }

    public void OnResumeVideoAd(){
        if( mReward != null ){
            mReward.onResume();
        }
    }

    public void OnDestroyVideoAd(){
        if ( mReward!=null ){
            mReward.onDestroy();
        }
    }

    void loadRewardedVideoAd()
    {
        // mRewardedVideoOk is cleared before the SDK load, so it means prepared since the latest
        // load. NoClassDefFoundError is caught alongside Exception, so an SDK class missing at
        // runtime is logged instead of propagating.
        if( mReward == null ) return;

        mRewardedVideoOk = false;
        try {
            mReward.load();
            GXPDebug.LogFW(TAG, "VD Load", m_DebugMode);
        }catch(Exception e){
            Log.e(TAG, "[ERROR]load exception:" + e.getMessage());
        }catch(NoClassDefFoundError ncde){
            Log.e(TAG, "[ERROR]load NoClassDefFoundError:" + ncde.getMessage());
        }
    }

    public void LoadVideoAd()
    {
        loadRewardedVideoAd();
    }

    public void ShowVideoAd()
    {
        // State is reset on the calling thread before the work is posted, so a caller polling
        // VideoAdBusy sees true at once and then waits for it to fall back to false.
        mRewardedVideoBusy = true;
        mRewardedVideoRewardType = 0;
        mRewardedVideoRewardShowStatus = 0;

        // Without a video object the busy flag drops at once and VideoAdPlaying stays 0.
        if( mReward == null ){
            mRewardedVideoBusy = false;
            return;
        }

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The prepared check and play run on the UI thread; when nothing is prepared the
                // attempt ends with busy false and VideoAdPlaying at -1, and a new load starts.
                if ( mReward.isPrepared() ) {
                    mReward.play();
                    Log.d(TAG, "VD Show");
                } else {
                    mRewardedVideoBusy = false;
                    mRewardedVideoRewardShowStatus = -1;
                    loadRewardedVideoAd();
                }
            }
        });
    }

    public int VideoAdPlaying()
    {
        // Polling example after ShowVideoAd: VideoAdBusy is true and this is 0 while waiting, then
        // 1 once playback starts; after the close busy is false, and VideoAdReward is 1 only if
        // onFinishedPlaying fired.
        return mRewardedVideoRewardShowStatus;
    }

    public boolean VideoAdBusy()
    {
        return mRewardedVideoBusy;
    }

    public int VideoAdReward()
    {
        return mRewardedVideoRewardType;
    }

    public int VideoAdRewardStatus()
    {
        return mRewardedVideoRewardStatus;
    }

    /////////////////////////////////////////////////////////////////
    //
    //
    // Interstitial
    //
    //
    /////////////////////////////////////////////////////////////////

    boolean mInterstitialBusy;

    /**
     * Built once; later CreateInterstitialAd calls reuse it and only reload.
     */
    AdfurikunInter mInter = null;
    private AdfurikunInterListener mInterListener = null;

    private void CreateInterListener()
    {
        try {
            // The prepare callbacks only log; readiness is read back from the SDK through
            // isPrepared in ShowInterstitialAd and InterstitialAdOk.
            mInterListener = new AdfurikunInterListener() {
                @Override
                public void onPrepareSuccess(boolean isSuccess) {
                    GXPDebug.LogFW(TAG, "In Load Ok", m_DebugMode);
                }

                @Override
                public void onPrepareFailure(AdfurikunMovieError error) {
                    GXPDebug.LogFW(TAG, "In Load Fail:" + error.getErrorMessage(), m_DebugMode);
                }

                @Override
                public void onStartShowing(InterData data){

                }

                @Override
                public void onStartPlaying(InterData data) {

                }

                @Override
                public void onClick(InterData data) {

                }

                @Override
                public void onFinishedPlaying(InterData data) {

                }

                @Override
                public void onFailedPlaying(InterData data, AdfurikunMovieError error) {
                    // A playback failure clears busy but, unlike a close, does not request a new
                    // load.
                    mInterstitialBusy = false;
                }

                @Override
                public void onAdClose(InterData data) {
                    mInterstitialBusy = false;

                    // Each close starts loading the next interstitial.
                    LoadInterstitialAd();
                }
            };
        }catch(Exception ex){

        }
    }

    public void OnStartInterstitialAd(){
    }

    public void CreateInterstitialAd()
    {
        if( m_InterstitialID.length() == 0 ){
            return;
        }

        if( mInter==null )
        {
            CreateInterListener();
            if ( mInterListener == null ) return;

            mInter = new AdfurikunInter(m_InterstitialID, m_Activity, true );
            if(mInter!=null) {
                mInter.setAdfurikunInterListener(mInterListener);
            }
        }

        mInterstitialBusy = false;

        LoadInterstitialAd();
    }


    public void OnResumeInterstitialAd(){
        if( mInter != null ) {
            mInter.onResume();
        }
    }

    public void OnPauseInterstitialAd(){
        if ( mInter != null ) {
            mInter.onPause();
        }
    }

    public void OnStopInterstitialAd(){

    }

    public void OnDestroyInterstitialAd(){
        if ( mInter!=null ){
            mInter.onDestroy();
        }
    }

    public void LoadInterstitialAd()
    {
        if(mInter==null) return;

        try {
            mInter.load();
            GXPDebug.LogFW(TAG, "In Load", m_DebugMode);
        } catch (Exception e) {
            Log.e(TAG, "[ERROR]load exception:" + e.getMessage());
        } catch (NoClassDefFoundError ncde) {
            Log.e(TAG, "[ERROR]load NoClassDefFoundError:" + ncde.getMessage());
        }
    }

    public void ShowInterstitialAd()
    {
        if( mInter==null )
        {
            mInterstitialBusy = false;
            return;
        }

        // Busy stays true from a successful play until onAdClose or onFailedPlaying; when nothing
        // is prepared, a load is requested and busy is back to false before this returns.
        mInterstitialBusy = true;
        if( mInter.isPrepared() )
        {
            mInter.play();
            GXPDebug.LogFW(TAG, "In Show", m_DebugMode);
        }
        else
        {
            LoadInterstitialAd();
            mInterstitialBusy = false;
        }
    }

    public boolean InterstitialAdOk()
    {
        // Asks the SDK on each call instead of keeping a flag of its own.
        if( mInter==null ) return false;
        return mInter.isPrepared();
    }

    public boolean InterstitialAdBusy()
    {
        return mInterstitialBusy;
    }

    /////////////////////////////////////////////////////////////////
    //
    //
    // Native
    //
    //
    /////////////////////////////////////////////////////////////////

    private AdfurikunNativeAd mNative = null;
    /**
     * Non-null only between a successful load and the next NativeAdLoad or NativeRelease;
     * NativeSetDispRect and the inner layouts show nothing without it.
     */
    private AdfurikunNativeAdInfo mNativeAdInfo = null;

    boolean mNativeLoadOk = false;
    boolean mNativeLoadBusy = false;

    /**
     * Display rectangle in pixels, set by NativeSetDispRect; both inner layouts read it for size,
     * and NativeBaseLayout also reads it for margins.
     */
    Rect mNativeRect = new Rect();

    /**
     * Vertical container holding the SDK's native ad view at the rectangle's size. It reads
     * mNative, mNativeRect and mNativeAdInfo from the outer class and is built only by
     * NativeBaseLayout, after NativeDispSet has confirmed that a load finished.
     */
    public class NativeAdfuriLayout extends LinearLayout {
        LayoutParams m_LayoutParams = null;

        public NativeAdfuriLayout(Context context) {
            super(context);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
            setOrientation(LinearLayout.VERTICAL);

            View native_view = mNative.getNativeAdView();
            if( native_view != null ){
                int width = mNativeRect.width();
                int height = mNativeRect.height();
                if( mNativeAdInfo != null ) {
                    m_LayoutParams = new LayoutParams(width, height);
                    addView(native_view, m_LayoutParams);
                    // Playback starts as soon as the view is added; without ad info,
                    // m_LayoutParams stays null and Update does nothing.
                    mNative.play();
                }
            }
        }

        public void Update()
        {
            if ( m_LayoutParams == null ) return;

            // Copies the current rectangle size into the shared params and reapplies them to the
            // ad view so the view's size follows it.
            m_LayoutParams.width = mNativeRect.width();
            m_LayoutParams.height = mNativeRect.height();

            if ( mNative != null ) {
                View view = mNative.getNativeAdView();
                if (view != null) {
                    view.setLayoutParams(m_LayoutParams);
                }
            }
        }

        public void Release()
        {
            removeAllViews();
        }
    }

    /**
     * Places the native content inside the full-screen overlay through its left and top margins.
     */
    public class NativeBaseLayout extends RelativeLayout {

        LayoutParams mLayoutParams = null;
        /**
         * Last applied left and top; together with mFirst they let Update skip calls whose
         * position has not changed.
         */
        int mLeftSave = 0;
        int mTopSave = 0;
        boolean mFirst = false;
        NativeAdfuriLayout mNativeAdfuriLayout = null;

        public NativeBaseLayout(Context context) {
            super(context);

            mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.setLayoutParams(mLayoutParams);

            // インスタンス生成
            mNativeAdfuriLayout = new NativeAdfuriLayout(m_Activity);
            this.addView(mNativeAdfuriLayout);

            Update();
        }

        /**
         * Also removes itself from its parent, so it must be called while attached.
         */
        public void Release() {
            if (mNativeAdfuriLayout != null) {
                mNativeAdfuriLayout.Release();
            }

            // レイアウトから自身を外す
            this.removeAllViews();
            ((ViewGroup) this.getParent()).removeView(NativeBaseLayout.this);
        }

        public void Update() {
            int l = mNativeRect.left;
            int t = mNativeRect.top;

            // Only the position is compared, so a call that changes width or height while keeping
            // left and top leaves the old size in place.
            if (mFirst && mLeftSave == l && mTopSave == t) return;

            mLeftSave = l;
            mTopSave = t;
            mFirst = true;

            int h = mNativeRect.height();

            // レイアウトパラメータの変更
            mLayoutParams.leftMargin = l;
            // Rect top is treated as the distance from the screen bottom to the view's bottom
            // edge. On a screen 1920 px tall with top 250 and height 300, the margin is
            // 1920-250-300 = 1370, so the view spans 1370 to 1670, which is 250 px above the
            // bottom.
            mLayoutParams.topMargin = (m_RealScreenSize.y - t - h);
            mLayoutParams.width = mNativeRect.width();
            mLayoutParams.height = mNativeRect.height();

            this.setLayoutParams(mLayoutParams);

            if (mNativeAdfuriLayout != null) {
                mNativeAdfuriLayout.Update();
            }
        }
    }

    public void CreateNativeAd(){

        if( m_NativeID.length() == 0 ){
            return;
        }

        mNativeLoadBusy = false;

        CreateNativeListener();
        if ( mNativeLoadListener == null ) return;

        // Fixed 320x180 dp native size, converted to pixels for the SDK.
        int width = convertDpToPx(320);
        int height= convertDpToPx(180);

        mNative = new AdfurikunNativeAd(m_Activity, m_NativeID, width, height);

        mNative.setAdfurikunNativeAdLoadListener(mNativeLoadListener);
        mNative.setAdfurikunNativeAdVideoListener(mNativeVideoListener);

        NativeAdLoad();
    }

    public void NativeAdLoad()
    {
        if( m_NativeID.length() == 0 ){
            return;
        }

        GXPDebug.LogFW(TAG, "N Load", m_DebugMode);

        // Ok and info are cleared before the busy check, so a call made while a load is pending
        // still hides the current ad until that load finishes.
        mNativeLoadOk = false;
        mNativeAdInfo = null;

        if ( mNative == null ) {
            return;
        }

        if ( mNativeLoadBusy ) return;

        mNativeLoadBusy = true;
        mNative.load();
    }

    public boolean NativeAdLoadBusy(){
        return mNativeLoadBusy;
    }

    public boolean NativeAdOk(){
        return mNativeLoadOk;
    }

    private AdfurikunNativeAdLoadListener mNativeLoadListener = null;
    private AdfurikunNativeAdVideoListener mNativeVideoListener = null;

    private void CreateNativeListener()
    {
        try {
            mNativeLoadListener = new AdfurikunNativeAdLoadListener() {
                @Override
                public void onNativeAdLoadFinish(AdfurikunNativeAdInfo adInfo, String appId) {
                    GXPDebug.LogFW(TAG, "N Load Ok", m_DebugMode);
                    // Busy is cleared even when adInfo is null; NativeAdOk then stays false, as
                    // NativeAdLoad left it.
                    mNativeLoadBusy = false;
                    if (adInfo != null) {
                        mNativeLoadOk = true;
                        mNativeAdInfo = adInfo;

                        GXPDebug.LogFW(TAG, adInfo.getTitle(), m_DebugMode);
                        GXPDebug.LogFW(TAG, adInfo.getDescription(), m_DebugMode);
                    }
                }

                @Override
                public void onNativeAdLoadError(AdfurikunMovieError error, String appId) {
                    // On error only busy changes; NativeAdOk stays false because NativeAdLoad
                    // already cleared it.
                    mNativeLoadBusy = false;
                    if(null != error){
                        String error_str = error.getErrorType().name();
                        GXPDebug.LogFW(TAG, "N LD Faile([" + error_str + "]" + error.getErrorMessage() + ")", m_DebugMode);
                    }
                }
            };

            mNativeVideoListener = new AdfurikunNativeAdVideoListener() {
                @Override
                public void onNativeAdViewPlayStart(String appId) {
                    Log.d(TAG, "N Play Start" );
                }

                @Override
                public void onNativeAdViewPlayFinish(String appId, boolean isFinished) {
                    Log.d(TAG, "N Play Finish");
                }

                @Override
                public void onNativeAdViewPlayFail(String appId, AdfurikunMovieError error) {
                    String error_str = "";
                    String error_msg = "";
                    if(null != error){
                        error_str = error.getErrorType().name();
                        error_msg = error.getErrorMessage();
                    }
                    Log.d(TAG, "N Play error([" + error_str + "]" + error_msg + ")");
                }

                @Override
                public void onNativeAdViewClicked(String appId) {
                    Log.d( TAG, "N Clicked");
                }
            };

        }catch(Exception ex){

        }
    }

    NativeBaseLayout mNativeBase = null;

    RelativeLayout mBaseLayout = null;

    private void NativeDispSet()
    {
        // Builds the overlay once. An existing overlay, missing ad info, an unprepared SDK object
        // or a missing ad view each stops it, and later calls only reposition through Update.
        if ( m_NativeID.length() == 0 ) {
            return;
        }

        if ( mBaseLayout != null ) {
            return;
        }

        if ( mNativeBase != null ) {
            return;
        }

        if ( mNativeAdInfo == null ) return;
        // mNative is non-null here, because mNativeAdInfo is only set by the listener registered
        // on mNative.
        if ( !mNative.isPrepared() ) return;

        View native_view = mNative.getNativeAdView();
        if( native_view == null ) return;

        // Transparent host layout sized to the real screen and added above the activity's own
        // content.
        RelativeLayout baseLayout = new RelativeLayout( m_Activity );

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                m_RealScreenSize.x, m_RealScreenSize.y );
        m_Activity.addContentView( baseLayout, layoutParams );

        mBaseLayout = baseLayout;

        NativeBaseLayout nativeLayout = new NativeBaseLayout(m_Activity);
        mBaseLayout.addView(nativeLayout);

        mNativeBase = nativeLayout;
    }

    public void NativeSetDispRect(int x, int y, int width, int height)
    {
        if ( mNativeAdInfo == null ) return;

        // x and y give the centre. For example, x=540, y=400, width=600, height=300 gives left
        // 240, top 250, right 840, bottom 550. Integer halving drops odd pixels, so a width of 301
        // still yields a 300 px rectangle.
        mNativeRect.set( x-(width/2), y-(height/2), x+(width/2), y+(height/2) );
        NativeDispSet();
        if( mNativeBase!=null ){
            mNativeBase.Update();
        }
    }

    public void NativeVisible( boolean visible )
    {
        if ( mNativeBase != null ) {
            if ( visible ) {
                // GONE also removes the overlay from layout; nothing happens before NativeDispSet
                // has built it.
                mNativeBase.setVisibility( View.VISIBLE );
            } else {
                mNativeBase.setVisibility( View.GONE );
            }
        }

    }

    public void NativeRelease()
    {
        if ( mNative == null ) return;

        // Cleared even when nothing is shown, so NativeSetDispRect does nothing until NativeAdLoad
        // brings a new ad; no load is started here.
        mNativeAdInfo = null;

        if (mBaseLayout == null) return;

        if ( mNativeBase != null ) {
            mNativeBase.Release();
        }

        ((ViewGroup) mBaseLayout.getParent()).removeView(mBaseLayout);
        // Clearing both references lets NativeDispSet build a fresh overlay for the next ad.
        mBaseLayout = null;

        mNativeBase = null;
    }

    public void OnStartNativeAd(){

    }

    public void OnStopNativeAd(){

    }

    public void OnPauseNativeAd(){
        if ( mNative != null ) {
            mNative.onPause();
        }
    }

    public void OnResumeNativeAd(){
        if (mNative != null) {
            mNative.onResume();
        }
    }

    public void OnDestroyNativeAd(){
        if ( mNative != null ){
            mNative.remove();
        }
    }

}
