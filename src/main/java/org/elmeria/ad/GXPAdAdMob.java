/*
 * Wraps the Mobile Ads SDK for one Activity and exposes banner, rewarded video, interstitial and
 * native ads as simple calls plus flags that the caller polls. The unit ID setters and SetAppID
 * must run before Initialize, which stores the activity and the real screen size, starts the SDK
 * and creates each ad kind; a kind whose unit ID is empty is skipped. SDK callbacks write each
 * kind's loaded, busy and result fields, and the getters only read them. The rewarded and
 * interstitial kinds request a new ad after each dismissal or failed show. Native ads are drawn in
 * a full-screen overlay holding NativeBaseLayout and NativeAdMobLayout, both placed from the
 * shared mNativeRect.
 */
package org.elmeria.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.elmeria.GXPDebug;

public class GXPAdAdMob
{
	private static String	TAG	= "GXPAdAdMob";

	// 固定
	Activity                      m_Activity            = null;                                      // 動作環境
	/**
	 * Filled by Initialize with the display's full pixel size, system bars included; the native
	 * overlay uses it as its size and to flip y coordinates.
	 */
	Point                         m_RealScreenSize      = new Point();
	// 状態とユニットIDS
	String                        m_UnitIDBanner        = "";
	/**
	 * As with the banner ID, an empty value makes the matching Create method return early, so that
	 * ad kind is never loaded.
	 */
	String                        m_UnitIDInterstitial  = "";
	String                        m_UnitIDMovie         = "";
	String                        m_UnitIDNative        = "";
	/**
	 * When true, every load uses the m_UnitIDDebug IDs below in place of the IDs set by the
	 * caller.
	 */
	boolean                       m_DebugMode           = false;             														// デバック用
	String                        m_UnitIDDebugBanner   = "ca-app-pub-3940256099942544/6300978111";  // テスト用に公表されている個別ID
	String                        m_UnitIDDebugInterstitial = "ca-app-pub-3940256099942544/8691691433";   // テスト用に公表されている個別ID
	String                        m_UnitIDDebugMovie    = "ca-app-pub-3940256099942544/5224354917";  // テスト用に公表されている個別ID
	String                        m_UnitIDDebugNative   = "ca-app-pub-3940256099942544/2247696110";  // テスト用に公表されている個別ID
	// バナー用
	AdView                        m_adViewBanner         = null;
	/**
	 * Written only by the banner listener; it keeps the result of the last load until the next
	 * callback arrives.
	 */
	boolean									      m_BannerLoadOk	= false;			// 読み込み完了



	// 動画用
	RewardedAd                    mRewardedVideoAd         = null;
	/**
	 * True from a successful load until the next loadRewardedVideoAd call, which clears it before
	 * it requests.
	 */
	boolean											  mRewardedVideoOk         = false;
	/**
	 * True from a ShowVideoAd that found an ad until dismissal, a failed show or the fallback
	 * reload.
	 */
	boolean											  mRewardedVideoBusy       = false;
	/**
	 * 0 until onUserEarnedReward sets 1 during the current show; only ShowVideoAd and
	 * CreateVideoAd reset it.
	 */
	int												    mRewardedVideoRewardType = 0;
	/**
	 * 1 once the full-screen content is showing; 0 after dismissal or at the start of each
	 * ShowVideoAd.
	 */
	int												    mRewardedVideoRewardShowStatus = 0;

	// インタースティシャル／全画面
	InterstitialAd                mInterstitialAd           = null;
	/**
	 * True only between a successful load and the next loadInterstitialAd call.
	 */
	boolean												mInterstitialOk						= false;
	boolean												mInterstitialShow					= false;
	boolean												mInterstitialBusy					= false;

	// ネイティブ
	AdLoader											m_adLoader								= null;
	/**
	 * The most recent loaded native ad; NativeSetDispRect and NativeAdMobLayout read it directly.
	 */
	NativeAd                      mNativeAd                 = null;
	boolean												mNativeLoadOk             = false;
	boolean												mNativeLoadBusy           = false;
	/**
	 * Holds left, top, right and bottom derived from the centre and size passed to
	 * NativeSetDispRect; both inner layouts read it.
	 */
	Rect													mNativeRect								= new Rect();// 表示位置一時保存
	NativeBaseLayout							mNativeBase								= null;
	/**
	 * Non-null exactly while the native overlay is attached; NativeDispSet and onNativeAdLoaded
	 * test it.
	 */
	RelativeLayout								mBaseLayout								= null;

	/**
	 * Nothing is set up here; Initialize must run before any call that uses m_Activity.
	 */
	public GXPAdAdMob( int screenx, int screeny )
	{
	}

	// 動作前に呼び出されるメソッド
	public void	SetAppID( String appid , boolean debugmode )
	{
		m_DebugMode = debugmode;
	}

	/**
	 * Unit IDs must be set before Initialize, because the Create methods check them for emptiness
	 * then.
	 */
	public void	SetUnitIDBanner( String unitid )
	{
		m_UnitIDBanner = unitid;
	}
	public void SetUnitIDInterstitial( String unitid ) { m_UnitIDInterstitial = unitid; }
	public void SetUnitIDMovie( String unitid ) { m_UnitIDMovie = unitid; }
	public void SetUnitIDNative( String unitid ) { m_UnitIDNative = unitid; }

	public void	Initialize( Activity act )
	{
		m_Activity = act;
		// getRealSize reports the whole display in pixels, not just the app window, and that
		// becomes the native overlay size.
		Display display = ((WindowManager)act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getRealSize( m_RealScreenSize );

		// 各広告の共通管理の初期化、専用メソッド MobileAds.initialize
		MobileAds.initialize(m_Activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				GXPDebug.LogFW(TAG,"MobileAds.initialize complete",m_DebugMode);
			}
		});

		if( m_DebugMode )
		{
			GXPDebug.LogFW( TAG , "DebugMode" , m_DebugMode );
		}

		// Each kind is created separately, so an empty ID for one kind leaves the others working.
		CreateBannerAd();
		CreateVideoAd();
		CreateInterstitialAd();
		CreateNativeAd();
	}

	// =====================================================================
	// バナー系
	// =====================================================================

	public void	CreateBannerAd()
	{
		GXPDebug.LogW( TAG , "CreateBannerAd" );
		m_adViewBanner = null;
		m_BannerLoadOk = false;
		if( m_UnitIDBanner.length() == 0 )
		{
			// 未設定の場合は、何もしない
			return;
		}

		// バナー・ローダーの作成
		final float density = m_Activity.getResources().getDisplayMetrics().density;
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (320 * density),(int) (50 * density));
		layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
		// バナーローダー・サイズ・広告ＩＤを設定
		m_adViewBanner = new AdView( m_Activity );

		// AdSize.BANNER is the standard 320x50 size, which matches the frame above.
		m_adViewBanner.setAdSize(AdSize.BANNER);

		// 本番用と（定数値有り）とテスト用とを切替可能
		String	unitid = m_UnitIDBanner;
		if( m_DebugMode )
		{
			unitid = m_UnitIDDebugBanner;
		}
		m_adViewBanner.setAdUnitId( unitid );

		// コネクト・イベント等の受取チェック用
		m_adViewBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				GXPDebug.LogFW(TAG,"B Load Ok",m_DebugMode);
				m_BannerLoadOk = true;
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				GXPDebug.LogFW(TAG,"B Load failed("+error.toString()+")",m_DebugMode);
				m_BannerLoadOk = false;
			}
			@Override
			public void onAdClicked() {
			}
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdOpened() {
			}
		});

		// The view is attached and loads while GONE; BannerShow only makes it visible.
		m_Activity.addContentView(m_adViewBanner, layoutParams);
		m_adViewBanner.setVisibility(View.GONE);

		BannerLoadAd();
	}
	/**
	 * Requests a new banner; the outcome reaches m_BannerLoadOk through the listener set in
	 * CreateBannerAd.
	 */
	private void	BannerLoadAd()
	{
		if( m_adViewBanner == null )
		{
			return;
		}
		AdRequest adrequest = new AdRequest.Builder().build();

		m_adViewBanner.loadAd( adrequest );
	}
	/**
	 * Visibility changes whether or not a banner has loaded; a caller that needs a filled banner
	 * checks IsBannerLoad first.
	 */
	public void	BannerShow()
	{
		if( m_adViewBanner == null )
		{
			return;
		}
		GXPDebug.LogFW(TAG,"B Show",m_DebugMode);
		m_adViewBanner.setVisibility(View.VISIBLE);
	}
	/**
	 * Reports visibility only, not whether an ad has loaded.
	 */
	public boolean IsBannerShow() {
		if( m_adViewBanner == null )
		{
			return false;
		}
		return m_adViewBanner.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hiding also requests a fresh ad, so the next BannerShow can show new content; m_BannerLoadOk
	 * keeps its old value until the load callback fires.
	 */
	public void	BannerHide()
	{
		if( m_adViewBanner == null )
		{
			return;
		}
		m_adViewBanner.setVisibility(View.GONE);
		BannerLoadAd();
	}
	public boolean IsBannerLoad()
	{
		return m_BannerLoadOk;
	}

	// ================================================================================================
	public void	CreateVideoAd()
	{
		mRewardedVideoOk	= false;
		mRewardedVideoBusy	= false;
		mRewardedVideoRewardType = 0;
		mRewardedVideoRewardShowStatus = 0;
		if( m_UnitIDMovie.length() == 0 )
		{
			// 未設定の場合は、何もしない
			return;
		}
		loadRewardedVideoAd();
	}
	/**
	 * Clears the ready flag and ad on the caller's thread so VideoAdOk reads false at once, then
	 * posts the SDK load to the UI thread.
	 */
	void	loadRewardedVideoAd()
	{
		mRewardedVideoOk	= false;
		mRewardedVideoAd	= null;
		if( m_UnitIDMovie.length() == 0 )
		{
			return;
		}
		m_Activity.runOnUiThread(new Runnable(){public void run(){

			// 本番用と（定数値有り）とテスト用とを切替可能
			String	unitid = m_UnitIDMovie;
			if( m_DebugMode )
			{
				unitid = m_UnitIDDebugMovie;
			}
			AdRequest adrequest = new AdRequest.Builder().build();
			RewardedAd.load( m_Activity , unitid , adrequest ,
				new RewardedAdLoadCallback()
				{
					@Override
					public void onAdLoaded( @NonNull RewardedAd ad)
					{
						GXPDebug.LogFW(TAG,"R Load Ok",m_DebugMode);
						mRewardedVideoOk = true;
						// The shared fullScreenContentCallback is attached to each new ad, so
						// dismissing any of them triggers the next load.
						mRewardedVideoAd = ad;
						mRewardedVideoAd.setFullScreenContentCallback( fullScreenContentCallback );
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadadError) {
						GXPDebug.LogFW(TAG, "R Load Fail:" + loadadError.toString(), m_DebugMode);
						mRewardedVideoOk = false;
						mRewardedVideoAd = null;
					}
				}
			);
		}});
	}
	public void LoadVideoAd()
	{
		loadRewardedVideoAd();
	}
	public boolean VideoAdOk()
	{
		return mRewardedVideoOk;
	}
	/**
	 * Typical polling trace: VideoAdBusy turns true, VideoAdPlaying turns 1 when shown,
	 * VideoAdReward becomes 1 if earned, and VideoAdBusy turns false on dismiss.
	 */
	public  void	ShowVideoAd()
	{
		// Reward and status are reset before the null check, so a reward from an earlier show is
		// never read as this one's.
		mRewardedVideoBusy = false;
		mRewardedVideoRewardType = 0;
		mRewardedVideoRewardShowStatus = 0;
		if( mRewardedVideoAd == null )
		{
			// 準備ができていないと動作しない。
			return;
		}
		// Busy is set before posting to the UI thread, so a caller polling VideoAdBusy sees true
		// at once. It goes false only on dismiss, on a failed show or on the fallback below.
		mRewardedVideoBusy = true;
		m_Activity.runOnUiThread(new Runnable(){public void run(){
			// Checked again when the runnable runs, because a load request made in the meantime
			// sets the field to null.
			if( mRewardedVideoAd != null )
			{
				GXPDebug.LogFW(TAG,"R Show",m_DebugMode);
				mRewardedVideoAd.show( m_Activity , new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
						mRewardedVideoRewardType = 1;
						GXPDebug.LogFW(TAG,"R Reward Ok",m_DebugMode);
					}
				});
			}
			else
			{
				// With no ad to show, a load is requested and busy is cleared so the caller stops
				// waiting.
				loadRewardedVideoAd();
				mRewardedVideoBusy = false;
			}
		}});
	}
	public int	VideoAdPlaying() { return mRewardedVideoRewardShowStatus; }
	public boolean VideoAdBusy() { return mRewardedVideoBusy; }
	/**
	 * Stays 1 after dismissal, so the caller can read it once VideoAdBusy turns false, until the
	 * next ShowVideoAd.
	 */
	public int VideoAdReward()
	{
		return mRewardedVideoRewardType;
	}

	FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdShowedFullScreenContent() {
			mRewardedVideoRewardShowStatus = 1;
			GXPDebug.LogFW(TAG,"R Showed",m_DebugMode);
		}
		@Override
		public void onAdDismissedFullScreenContent() {
			// The used ad is dropped before the reload, and that reload clears mRewardedVideoOk as
			// well.
			mRewardedVideoAd = null;
			mRewardedVideoBusy = false;
			mRewardedVideoRewardShowStatus = 0;
			loadRewardedVideoAd();
			GXPDebug.LogFW(TAG,"R Dismiss",m_DebugMode);
		}
		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			// An ad that could not be shown is dropped and a new one is requested, as on dismiss.
			GXPDebug.LogFW(TAG,"R Show Fail:"+adError.toString(),m_DebugMode);
			onAdDismissedFullScreenContent();
		}
	};

	// ================================================================================================
	// インタースティシャル
	// ================================================================================================
	public void	CreateInterstitialAd()
	{
		mInterstitialOk    = false;
		mInterstitialShow  = false;
		mInterstitialBusy  = false;
		if( m_UnitIDInterstitial.length() == 0 )
		{
			// 未設定の場合は、何もしない
			return;
		}
		loadInterstitialAd();
	}
	/**
	 * Clears the ready flag and ad right away, then posts the SDK load to the UI thread like the
	 * rewarded path.
	 */
	void	loadInterstitialAd()
	{
		mInterstitialOk   = false;
		mInterstitialAd   = null;
		m_Activity.runOnUiThread(new Runnable(){public void run(){
			// 本番用と（定数値有り）とテスト用とを切替可能
			String	unitid = m_UnitIDInterstitial;
			if( m_DebugMode )
			{
				unitid = m_UnitIDDebugInterstitial;
			}
			AdRequest adrequest = new AdRequest.Builder().build();
			InterstitialAd.load(m_Activity, unitid , adrequest 
			, new InterstitialAdLoadCallback(){
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						super.onAdLoaded(interstitialAd);
						GXPDebug.LogFW(TAG,"In Load Ok",m_DebugMode);
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback( interFullScreenContentCallback );
						mInterstitialOk = true;
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						GXPDebug.LogFW(TAG,"In Load Fail:"+loadAdError.toString(),m_DebugMode);
						// mInterstitialOk stays false after a failure, since loadInterstitialAd
						// cleared it before requesting.
						mInterstitialAd = null;
					}
				}
			);
		}});
	}
	public void LoadInterstitialAd() { 
		loadInterstitialAd();
	}
	/**
	 * Returns true only when show() was called; the caller then polls InterstitialAdBusy, which
	 * turns false on dismiss or on a failed show.
	 */
	public boolean ShowInterstitialAd()
	{
		mInterstitialShow = false;
		// Busy is cleared on every early return. After show() it stays true until the dismiss or
		// show-failure callback.
		mInterstitialBusy = true;
		if( !InterstitialAdOk() )
		{
			mInterstitialBusy = false;
			return false;
		}
		if( mInterstitialAd == null )
		{
			mInterstitialBusy = false;
			return false;
		}
		if (mInterstitialAd != null ) {
			mInterstitialAd.show( m_Activity );
			return true;
		} 
		else 
		{
			Log.d("TAG", "The interstitial wasn't loaded yet.");
			loadInterstitialAd();
			mInterstitialBusy = false;
		}
		return false;
	}
	public boolean InterstitialAdOk() { return mInterstitialOk; }
	public boolean InterstitialAdBusy() { return mInterstitialBusy; }

	FullScreenContentCallback interFullScreenContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdShowedFullScreenContent() {
			GXPDebug.LogFW(TAG,"In Showed",m_DebugMode);
		}
		@Override
		public void onAdDismissedFullScreenContent() {
			// Dropping the shown ad and reloading means InterstitialAdOk reads false until the
			// next load succeeds.
			mInterstitialAd   = null;
			mInterstitialBusy = false;
			loadInterstitialAd();
			GXPDebug.LogFW(TAG,"In Dismiss",m_DebugMode);
		}
		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			// An interstitial that could not be shown is dropped and reloaded, as on dismiss.
			GXPDebug.LogFW(TAG,"In Show Fail:"+adError.toString(),m_DebugMode);
			onAdDismissedFullScreenContent();
		}
	};

	// ================================================================================================
	// ネイティブ
	// ================================================================================================
	public void	CreateNativeAd()
	{
		mNativeLoadOk             = false;
		mNativeLoadBusy           = false;
		if( m_UnitIDNative.length() == 0 )
		{
			// 未設定の場合は、何もしない
			return;
		}
		// 本番用と（定数値有り）とテスト用とを切替可能
		String	unitid = m_UnitIDNative;
		if( m_DebugMode )
		{
			unitid = m_UnitIDDebugNative;
		}
		m_adLoader = new AdLoader.Builder( m_Activity , unitid )
		.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
		{
			@Override
			public void onNativeAdLoaded(@NonNull NativeAd nativead)
			{
				// The ad it replaces is destroyed, unless the native views are up and may still show
				// it; NativeRelease destroys the one it clears.
				if( mNativeAd != null && mBaseLayout == null )
				{
					mNativeAd.destroy();
				}
				mNativeAd = nativead;
				mNativeLoadOk = true;
				mNativeLoadBusy = false;
				GXPDebug.LogFW(TAG,"N Load Ok",m_DebugMode);
			}
		})
		.withAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(LoadAdError loadadError)
			{
				super.onAdFailedToLoad(loadadError);
				// mNativeLoadOk stays false after a failure, since NativeAdLoad cleared it before
				// requesting.
				mNativeLoadBusy = false;
				GXPDebug.LogFW(TAG,"N Load Fail:"+loadadError.toString(),m_DebugMode);
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
		NativeAdLoad();
	}
	/**
	 * Each call requests one native ad; busy stays true until either the loaded listener or the
	 * failure listener runs.
	 */
	public void	NativeAdLoad()
	{
		if( m_adLoader == null )
		{
			return;
		}
		mNativeLoadOk = false;
		mNativeLoadBusy = true;
		m_adLoader.loadAd(new AdRequest.Builder().build());
	}
	public boolean NativeAdLoadBusy() { return mNativeLoadBusy; }
	public boolean NativeAdOk() { return mNativeLoadOk; }


	/**
	 * Builds the full-screen overlay once; while mBaseLayout or mNativeBase is set, further calls
	 * return at once until NativeRelease clears them.
	 */
	private void	NativeDispSet()
	{
		if( m_UnitIDNative.length() == 0 )
		{
			return;
		}
		if( mBaseLayout != null )
		{
			return;
		}
		if( mNativeBase != null )
		{
			return;
		}

		// The base is given the full real screen size and added to the content view above the
		// app's own views.
		RelativeLayout base = new RelativeLayout( m_Activity );
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( m_RealScreenSize.x , m_RealScreenSize.y );
		m_Activity.addContentView( base, lp );
		mBaseLayout = base;
		
		// 本体のセットアップ
		NativeBaseLayout nb = new NativeBaseLayout( m_Activity );
		mBaseLayout.addView( nb );
		mNativeBase = nb;
	}

	/**
	 * Takes a centre point and size: x=500, y=300, w=400, h=200 gives left 300, top 200, right
	 * 700, bottom 400; integer halving makes an odd width 401 come out as 400.
	 */
	public void	NativeSetDispRect( int x , int y , int w , int h )
	{
		if( mNativeAd == null )
		{
			return;
		}
		mNativeRect.set( x-w/2 , y-h/2 , x+w/2 , y+h/2 );
		NativeDispSet();

		// On the call that creates the overlay the constructor has already placed it, so this
		// Update returns early because the position has not changed.
		if( mNativeBase != null )
		{
			mNativeBase.Update();
		}
	}
	/**
	 * Does nothing before the overlay exists; only the inner layout is hidden, and the full-screen
	 * base stays attached.
	 */
	public void	NativeVisible( boolean disp )
	{
		if( mNativeBase != null )
		{
			if( disp )
			{
				mNativeBase.setVisibility( View.VISIBLE );
			}
			else
			{
				mNativeBase.setVisibility( View.GONE );
			}
		}
	}

	public void	NativeRelease()
	{
		// Destroying and clearing the ad makes NativeSetDispRect a no-op until onNativeAdLoaded
		// supplies another one.
		if( mNativeAd != null )
		{
			mNativeAd.destroy();
		}
		mNativeAd = null;
		if( mBaseLayout == null )
		{
			return;
		}
		if( mNativeBase != null )
		{
			mNativeBase.Release();
		}
		((ViewGroup)mBaseLayout.getParent()).removeView( mBaseLayout );
		// Clearing both lets the next NativeSetDispRect build a new overlay around the ad loaded
		// then.
		mBaseLayout = null;
		mNativeBase = null;
	}
	
	/**
	 * An inner class, so it reads the outer mNativeRect, mNativeAd and m_RealScreenSize directly.
	 */
	public class NativeBaseLayout extends RelativeLayout
	{
		RelativeLayout.LayoutParams		mLayoutParams					= null;

		int														mLeftSave					= 0;
		int														mTopSave							= 0;
		boolean												mFirst										= false;

		NativeAdMobLayout  mNativeAdMobLayout          = null;
		public NativeBaseLayout( Context context )
		{
			super( context );
			RelativeLayout.LayoutParams		rp	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams( rp );
			mLayoutParams = rp;
			
			NativeAdMobLayout	nal = new NativeAdMobLayout( m_Activity );
			addView( nal );
			mNativeAdMobLayout = nal;

			// Positions the view at once from the rect already set by NativeSetDispRect.
			Update();
		}
		/**
		 * Removes itself from mBaseLayout; NativeRelease then removes mBaseLayout from the content
		 * view.
		 */
		public void Release()
		{
			if( mNativeAdMobLayout != null )
			{
				mNativeAdMobLayout.Release();
			}
			this.removeAllViews();
			((ViewGroup)this.getParent()).removeView(this);
		}
		/**
		 * Moves only when left or top differ from the last call, so a change of size alone at the
		 * same top-left is not applied here.
		 */
		public void Update()
		{
			int l = mNativeRect.left;
			int t = mNativeRect.top;
			if( mFirst )
			{
				if( mLeftSave == l && mTopSave == t )
				{
					return;
				}
			}
			mLeftSave = l;
			mTopSave     = t;
			mFirst = true;

			int h = mNativeRect.height();

			mLayoutParams.leftMargin = l;																	// 左上座標はこれでセットする
			// Treats rect y as measured up from the screen bottom: with screen height 1920, top
			// 200 and height 200 the margin is 1520, so the view's lower edge sits 200 px above
			// the bottom.
			mLayoutParams.topMargin = m_RealScreenSize.y - t - h;
			mLayoutParams.width = mNativeRect.width();											// サイズ変更
			mLayoutParams.height = mNativeRect.height();											// サイズ変更
			setLayoutParams(mLayoutParams);

			if( mNativeAdMobLayout != null )
			{
				mNativeAdMobLayout.Update();
			}
		}
	}

	/**
	 * Builds the ad view only if mNativeAd exists at construction; otherwise it stays empty and
	 * Update does nothing because m_LayoutParams stays null.
	 */
	public class NativeAdMobLayout extends LinearLayout
	{
		LinearLayout.LayoutParams m_LayoutParams = null;
		NativeAdView m_AdView = null;

		public NativeAdMobLayout( Context context )
		{
			super( context );
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams( lp );
			setOrientation(LinearLayout.VERTICAL);
			if( mNativeAd != null )
			{

				int w = mNativeRect.width();
				int h = mNativeRect.height();
				// The rect-sized params replace the match-parent ones for the child and are kept
				// so that Update can resize the child later.
				lp = new LinearLayout.LayoutParams( w ,h );
				m_LayoutParams = lp;

				m_AdView = new NativeAdView( m_Activity );
				{
					LinearLayout baselayout = new LinearLayout( m_Activity );
					baselayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT) );

					MediaView video = new MediaView( m_Activity );
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					video.setLayoutParams( layoutParams2 );
					video.setMediaContent( mNativeAd.getMediaContent() );
					// Registering the MediaView with the NativeAdView lets the SDK render the ad's
					// image or video in it.
					m_AdView.setMediaView( video );
					baselayout.addView( video );
	
					// The body text is optional in a native ad, so a view is made only when the ad
					// supplies one.
					if( mNativeAd.getBody() != null )
					{
						TextView body = new TextView(m_Activity);
						body.setText(mNativeAd.getBody());
						m_AdView.setBodyView(body);
						baselayout.addView(body);
					}
					m_AdView.addView( baselayout );
				}
				// setNativeAd comes after the asset views are registered, so the ad is bound to
				// those views.
				m_AdView.setNativeAd( mNativeAd );
	
				VideoController vc = mNativeAd.getMediaContent().getVideoController();
				// Video lifecycle callbacks are attached only when the media holds a video.
				if( vc.hasVideoContent() )
				{
					GXPDebug.LogFW(TAG,"N hasVideoContent",m_DebugMode);
					vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
					{
						@Override
						public void onVideoEnd()
						{
							super.onVideoEnd();
						}
					} );
				}
				addView( m_AdView , lp );
			}
		}
		/**
		 * Applies the rect's current width and height to the ad view; the position comes from
		 * NativeBaseLayout.
		 */
		public void Update()
		{
			if( m_LayoutParams != null )
			{
				m_LayoutParams.width  = mNativeRect.width();
				m_LayoutParams.height = mNativeRect.height();
				if( m_AdView != null )
				{
					m_AdView.setLayoutParams( m_LayoutParams );
				}
			}
		}
		public void Release()
		{
			this.removeAllViews();
		}
	}

	// ==========================================================
	public void OnStart()
	{}
	public void OnResume()
	{}
	public void OnPause()
	{}
	public void OnStop()
	{}
	/**
	 * Lifecycle entry points; their bodies are empty, so calling them changes no state.
	 */
	public void OnDestroy()
	{}
}
