/*
 * Extends the Unity player activity to give the game public methods for an exit dialog, a storage
 * permission, back-key state, ads, leaderboards and achievements, sharing and event tracking.
 * onCreate builds the exit dialog and creates the ad, play-game and analytics helpers, and the
 * lifecycle callbacks pass on to the ad helper. Many getters only report state that a callback set
 * earlier, so a caller starts an action and then polls, for example GXPExitDialog followed by
 * GXPExitDialogPushOk or GXPExitDialogPushCancel. The static fields m_Activity, m_BackKeyPush and
 * mPermissionStatus hold state for the whole process, not for one instance.
 */
package org.elmeria;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.elmeria.ad.GXPAd;

public class GXPActivity extends UnityPlayerActivity {
    private static String TAG = "GXPActivity";
	private static int REQUEST_PERMISSION = 10001;
	/**
	 * Last permission outcome, returned by GXPGetPermissionStatus; it starts at 0, the same code
	 * as granted, until GXPRequestPermission sets it to 1.
	 */
	private static int mPermissionStatus = 0;

    public ExitDlgDismissCallBack m_ExitCallDismiss;
    public ExitDlgButtonCallBack m_ExitCallOk;
    public ExitDlgButtonCallBack m_ExitCallCan;
    public Dialog m_Dlg;
    public AlertDialog.Builder m_ExitDlg;
    /**
     * Set to the newest instance in onCreate; the permission, dialog and share methods pass it to
     * the platform instead of this.
     */
    public static GXPActivity m_Activity;
    /**
     * Kept by dispatchKeyEvent as 1 between a back-key down and its up, and reset to 0 in
     * onCreate.
     */
    public static int m_BackKeyPush = 0; //バックキー押下フラグ

    /**
     * Null until onCreate; the lifecycle callbacks check for null, but the ad methods further down
     * call it directly, so they need onCreate to have run.
     */
    private GXPAd m_GXPAd = null;
	private GXPPlayGame m_GXPPlayGame;
	private GXPAnalytics gxpAnalytics;

	/**
	 * Probes whether an OpenGL ES context of the given major version can be created; the fraction
	 * is dropped, so 3.0 asks for version 3. Returns false only when eglCreateContext returns
	 * null or EGL_NO_CONTEXT; a context that was created is destroyed again.
	 */
	private boolean checkGLVersion(double nVer) {
		// Display 0 is EGL_DEFAULT_DISPLAY.
		EGLDisplay disp = EGL14.eglGetDisplay(0);
		int[] numConfigs = new int[8];
		// Asks for a single config that can render ES 2 contexts; only configs[0] is passed on,
		// and it stays null if nothing matched.
		final int[] configAttrs = new int[]{EGL14.EGL_RENDERABLE_TYPE,
				EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
		final EGLConfig[] configs = new EGLConfig[1];
		EGL14.eglChooseConfig(disp, configAttrs, 0, configs, 0, 1, numConfigs, 0);
		final EGLConfig config = configs[0];

		Log.w(TAG, "creating OpenGL ES "+nVer+" context");
		int[] attr = {
				EGL14.EGL_CONTEXT_CLIENT_VERSION, (int)nVer,
				EGL14.EGL_NONE
		};
		EGLContext pEGLContext = EGL14.eglCreateContext(disp, config, EGL14.EGL_NO_CONTEXT, attr, 0);
		if (pEGLContext == null || pEGLContext.equals(EGL14.EGL_NO_CONTEXT)) {
			Log.w(TAG, "No support OpenGL ES "+nVer);
			return false;
		}
		EGL14.eglDestroyContext(disp, pEGLContext);
		return true;
	}



    //シーンが生成された時
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        checkGLVersion(3.0);

		GXPDebug.LogW("test", "test");

        m_Activity = this;

 		//終了の確認ダイアログ(初期化処理)
		m_ExitCallOk = new ExitDlgButtonCallBack();
		m_ExitCallCan = new ExitDlgButtonCallBack();
		m_ExitCallDismiss = new ExitDlgDismissCallBack();
		// The builder holds the title, buttons and listeners; the m_Dlg made by create() here is
		// replaced each time GXPExitDialog shows the dialog.
		m_ExitDlg = new AlertDialog.Builder(m_Activity);
		m_Dlg = m_ExitDlg.create();
		m_ExitDlg.setTitle("EXIT");
		m_ExitDlg.setMessage("EXIT THIS GAME ?");
		m_ExitDlg.setPositiveButton("OK", m_ExitCallOk);
		m_ExitDlg.setNegativeButton("CANCEL", m_ExitCallCan);
		m_ExitDlg.setOnDismissListener(m_ExitCallDismiss);
		// Back dismisses the current m_Dlg, which fires the dismiss listener, so
		// GXPExitDialogPushCancel then reports cancel; returning true for every key means the
		// dialog consumes all keys while it is up.
		m_ExitDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					m_Dlg.dismiss();
				}
				return true;
			}
		});


		//GooglePlay リーダーボード&実績
		m_GXPPlayGame = new GXPPlayGame();
		// m_GXPPlayGame must exist before onActivityResult can pass results to it.
		m_GXPPlayGame.OnCreate(this);

        //広告初期化
        m_GXPAd = new GXPAd();
        m_GXPAd.OnCreate(this);

		gxpAnalytics = new GXPAnalytics();
		gxpAnalytics.onCreate(this);

		// Clears the static flag, which may still hold 1 from an earlier instance.
		m_BackKeyPush = 0;
    }

    //開始
    @Override
    protected void onStart()
    {
		super.onStart();
        GXPDebug.LogW(TAG,"onStart");
        if(m_GXPAd != null){ m_GXPAd.OnStart(); }
    }
    //停止
    @Override
    protected void onStop()
    {
		super.onStop();
        GXPDebug.LogW(TAG,"onStop");
        if(m_GXPAd != null){ m_GXPAd.OnStop(); }
    }
    //再開
    @Override
    protected void onRestart()
    {
		super.onRestart();
        GXPDebug.LogW(TAG,"onRestart");
    }
    //ポーズ
    @Override
    protected void onPause()
    {
		super.onPause();
        GXPDebug.LogW(TAG,"onPause");
        if(m_GXPAd != null){ m_GXPAd.OnPause(); }
    }
    //レジューム
    @Override
    protected void onResume()
    {
		super.onResume();
        GXPDebug.LogW(TAG,"onResume");
        if(m_GXPAd != null){ m_GXPAd.OnResume(); }
    }
    //シーン破棄
    @Override
    protected void onDestroy()
    {
		super.onDestroy();
        GXPDebug.LogW(TAG,"onDestroy");
        if(m_GXPAd != null){ m_GXPAd.OnDestroy(); }
    }

	//アクティビティが戻った時
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		GXPDebug.LogW(TAG,"onActivityResult");
		// Passed on with no request-code filter, so every activity result reaches the play-game
		// helper.
		m_GXPPlayGame.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.w(TAG,"onNewIntent");
	}

	//キーイベント
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Tracks the back key without consuming it, so super still gets the event. Example: a down
		// sets 1 and GXPBackKeyPush returns true until the matching up sets 0.
		int action = event.getAction();
		int keyCode = event.getKeyCode();

		switch(action)
		{
		case KeyEvent.ACTION_DOWN:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			   m_BackKeyPush = 1; //バックキーが押された
			}
			break;
		case KeyEvent.ACTION_UP:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				m_BackKeyPush = 0;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	//ストレージアクセス用パーミッションのチェック
	public boolean GXPCheckPermission()
	{
		//ストレージアクセスがパーミッションされているかのチェック
		if(ActivityCompat.checkSelfPermission(m_Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED){
			Log.w(TAG,"GXPCheckPermission Enable");
			return true;
		}
		Log.w(TAG,"GXPCheckPermission Disable");
		return false;
	}

	//ストレージアクセス用パーミッションのステータス取得
	//return -1:拒否 0:成功 1:パーミッションダイアログ中 -2:無効になった -3:パーミッションしていない
	public int GXPGetPermissionStatus()
	{
		return mPermissionStatus;
	}


	//ストレージアクセス用のパーミッション取得
	public void GXPRequestPermission()
	{
		// Set to 1 before the request, so a polling caller sees the dialog as in progress until
		// onRequestPermissionsResult replaces the value.
		mPermissionStatus = 1;
		Log.w(TAG,"GXPRequestPermission");
		ActivityCompat.requestPermissions(m_Activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults[0] is logged only when present; an empty array falls to the else branch
		// below as not granted.
		Log.w(TAG,"onRequestPermissionsResult("+requestCode+")"+(grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
		if (requestCode == REQUEST_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//パーミッションが成功
				mPermissionStatus = 0; //成功
			} else {
				// After a denial, a true rationale means the app may ask again (-1); false means
				// the system will not show the request again (-2).
				if (ActivityCompat.shouldShowRequestPermissionRationale(m_Activity,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					mPermissionStatus = -1; //パーミッション拒否された
				} else {
					//パーミッションが永久に無効になった場合(何度も表示しない)
					mPermissionStatus = -2; //その指定が無効になった
				}
			}
		}
		else {
			// Any other request code overwrites the status with -3, including results for requests
			// this class did not make.
			mPermissionStatus = -3; //パーミッションしていない
		}
	}

	//終了確認ダイアログの表示
    public void GXPExitDialog()
    {
        Log.w(TAG,"ExitDialog");
        // Both button objects get Init, and the dismiss flag is cleared, before showing, on the
        // calling thread, before the dialog can take any input.
        m_ExitCallOk.Init();
        m_ExitCallCan.Init();
        m_ExitCallDismiss.m_Push = false;
        // Showing runs on the UI thread, whatever thread calls this method.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // m_Dlg is the dialog on screen, so the back key dismisses this one.
                m_Dlg = m_ExitDlg.show();
            }
        });
    }
    //終了確認ダイアログ はい
    public boolean GXPExitDialogPushOk()
    {
    	// Reads the flag that the OK callback object holds; GXPExitDialog calls Init on it before
    	// each show.
    	return m_ExitCallOk.m_Push;
    }
    //終了確認ダイアログ キャンセル
    public boolean GXPExitDialogPushCancel()
    {
        // Dismissing the dialog without a button counts as cancel; OK dismisses it too.
        if(m_ExitCallDismiss.m_Push && !m_ExitCallOk.m_Push){
            // Example: pressing OK sets both the dismiss and OK flags, so this branch is skipped;
            // a back-key dismiss sets only the dismiss flag, so it returns true.
            Log.w(TAG,"ExitDialog-dismiss");
            return true;
        }
    	// Otherwise the cancel button's own flag decides.
    	return m_ExitCallCan.m_Push;
    }

    //バックキー押下中
    public boolean GXPBackKeyPush()
    {
        return m_BackKeyPush != 0;
    }

    //AdMobのAppIDの設定
    public void GXPAdSetAppIDAdMob(String appid, boolean use)
    {
        // From here the ad methods pass straight to m_GXPAd, with no null check and no switch of
        // thread.
        m_GXPAd.SetAppIDAdMob(appid,use);
    }
    //AdMobのUnitIDの設定
    public void GXPAdSetUnitIDAdMobBanner(String unitid)
    {
        m_GXPAd.SetUnitIDAdMobBanner(unitid);
    }
    public void GXPAdSetUnitIDAdMobInterstitial(String unitid)
    {
        m_GXPAd.SetUnitIDAdMobInterstitial(unitid);
    }
    public void GXPAdSetUnitIDAdMobMovie(String unitid)
    {
        m_GXPAd.SetUnitIDAdMobMovie(unitid);
    }
	public void GXPAdSetUnitIDAdMobNative(String unitid)
	{
		m_GXPAd.SetUnitIDAdMobNative(unitid);
	}
    //AdMob広告を現在のゲームのサイズに調整
    public void GXPAdSetGameScreenSizeAdMob(int width, int height)
    {
        m_GXPAd.SetGameScreenSize(width, height);
    }

    //あどふり君のデバグモード
    public void GXPAdSetAdfurikunDebugMode(boolean sw)
    {
        m_GXPAd.SetAdfurikunDebugMode(sw);
    }
    //あどふり君のIDの設定
    public void GXPAdSetIDAdfurikunBanner(String id)
    {
        m_GXPAd.SetIDAdfurikunBanner(id);
    }
    public void GXPAdSetIDAdfurikunInterstitial(String id)
    {
        m_GXPAd.SetIDAdfurikunInterstitial(id);
    }
    public void GXPAdSetIDAdfurikunMovie(String id)
    {
        m_GXPAd.SetIDAdfurikunMovie(id);
    }
	public void GXPAdSetIDAdfurikunNative(String id)
	{
		m_GXPAd.SetIDAdfurikunNative(id);
	}
    //広告ライブラリの初期化
    public void GXPAdCreate()
    {
        m_GXPAd.Create();
    }
    //広告ライブラリの更新
    public void GXPAdUpdate()
    {
        m_GXPAd.Update();
    }
    //広告の表示
    public void GXPAdBannerShow()
    {
        m_GXPAd.Show();
    }
    //広告の非表示
    public void GXPAdBannerHide()
    {
        m_GXPAd.Hide();
    }
    //AdMobのVideoの表示
    public void GXPAdMobVideoAdShow()
    {
        m_GXPAd.ShowVideoAd();
    }
    //AdMobのVideoを再生中判定
    public int GXPAdMobVideoAdPlaying()
    {
        return m_GXPAd.VideoAdPlaying();
    }
    //AdMobのVideo中判定
    public boolean  GXPAdMobVideoAdBusy()
    {
        return m_GXPAd.VideoAdBusy();
    }
    //AdMobのVideo報酬
    public int GXPAdMobVideoAdReward()
    {
        return m_GXPAd.VideoAdReward();
    }
    //AdMobのInterstitial広告表示
    public void GXPAdMobInterstitialAdShow()
    {
        m_GXPAd.ShowInterstitialAd();
    }
    //AdMobのInterstitial広告表示中判定
    public boolean GXPAdMobInterstitialAdBusy()
    {
        return m_GXPAd.InterstitialAdBusy();
    }
    //AdMobのNativeの種類を取得
    public int GXPAdMobNativeAdType()
    {
        return m_GXPAd.NativeAdCurrentType();
    }
    //AdMobのNativeにロード開始
    public void GXPAdMobNativeAdLoad()
    {
        m_GXPAd.NativeAdLoad();
    }
    //AdMobのNativeをロード中判定
    public boolean GXPAdMobNativeAdLoadBusy()
    {
        return m_GXPAd.NativeAdLoadBusy();
    }
    //AdMobのNativeの準備判定
    public boolean GXPAdMobNativeAdOk()
    {
        return m_GXPAd.NativeAdOk();
    }
    //AdMobのNativeの位置＆サイズを設定
    public void GXPAdNativeSetDispRect(int x,int y,int w,int h)
    {
        m_GXPAd.NativeSetDispRect(x,y,w,h);
    }
    //AdMobのNativeの表示をON/OFF
    public void GXPAdNativeVisible(boolean sw)
    {
        m_GXPAd.NativeVisible(sw);
    }
    //AdMobのNativeリソース解放
    public void GXPAdMobNativeRelease()
    {
        m_GXPAd.NativeRelease();
    }

	//GooglePlay リーダーボード＆実績準備
	public void GXPPlayGameConnect(boolean sw)
	{
		// The play-game methods likewise pass straight to m_GXPPlayGame, which exists only after
		// onCreate.
		m_GXPPlayGame.Connect(sw);
	}
	//GooglePlayのログイン結果の取得
	public int GXPPlayGameConnectResult()
	{
		return m_GXPPlayGame.ConnectResult();
	}
	//GooglePlayログイン中
	public boolean GXPPlayGameIsSignIn()
	{
		return m_GXPPlayGame.IsSignIn();
	}

	//リーダーボードの表示
	public void GXPPlayGameOpenLeaderboardsUI(String id)
	{
		m_GXPPlayGame.OpenLeaderboardsUI(id);
	}
	//リーダーボードの表示中状態
	public boolean GXPPlayGameLeaderboardsUIBusy()
	{
		return m_GXPPlayGame.LeaderboardsUIBusy();
	}
	//リーダーボードの送信
	public void GXPPlayGameLeaderboardsSubmit(String id,long val)
	{
		m_GXPPlayGame.LeaderboardsSubmit(id,val);
	}

	//実績の表示
	public void GXPPlayGameOpenAchievementUI()
	{
		m_GXPPlayGame.OpenAchievementUI();
	}
	//実績の表示中状態
	public boolean GXPPlayGameAchievementUIBusy()
	{
		return m_GXPPlayGame.AchievementUIBusy();
	}
	//実績の解除
	public void GXPPlayGameAchievementUnlock(String id)
	{
		m_GXPPlayGame.AchievementUnlock(id);
	}


    //テキスト(と画像)を共有アプリの選択画面で送る
    public void GXPShare(final String strText,final String strImg)
    {
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(m_Activity);
		builder.setChooserTitle("Choose Send App");
		builder.setText(strText);

		// An image is attached only when strImg is non-empty and names an existing file; a missing
		// file falls back to a text-only share. strImg must be non-null, because length() is
		// called on it.
		if( strImg.length() != 0){
			File file = new File(strImg);
			if( file.exists()){
				// Uri.fromFile makes a file-scheme URI from the absolute path.
				builder.setStream(Uri.fromFile(file));
				builder.setType("image/png");
			}
			else{
				builder.setType("text/plain");
			}
		}
		else{
			builder.setType("text/plain");
		}

		builder.startChooser();
    }


	public void GXPTrackEvent(String eventName)
	{
		// Returns quietly when onCreate has not yet created the analytics helper.
		if( gxpAnalytics == null ) return;
		gxpAnalytics.trackEvent(eventName);
	}
}
