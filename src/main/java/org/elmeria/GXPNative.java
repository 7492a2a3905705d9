/*
 * Gives the game helpers that use Unity's current activity to check whether a package is
 * installed, open a URI, send text or an image to a named app, and return storage directory paths.
 * Each method reads UnityPlayer.currentActivity when it is called, so it needs the Unity activity
 * to exist.
 */
package org.elmeria;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GXPNative {
    private static String TAG = "GXPNative";
    
	/**
     * インストール済みアプリを調べる
     * @param packageName    //アプリのパッケージ名
     * @return  true:インストール済み false:ない
     * 
     * 即座にtrue,falseを判断する
     */
    public boolean CheckInstallApp(String packageName) {
         //インストール済みアプリ検索用
         PackageManager packageMan = UnityPlayer.currentActivity.getPackageManager();
         ApplicationInfo applicationInfo = null;
         //インストール済みアプリ検索
         try{
              // Only NameNotFoundException yields false; any lookup that succeeds returns true.
              applicationInfo = packageMan.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
         }catch(PackageManager.NameNotFoundException e){
              applicationInfo = null;
         }
         return applicationInfo != null;
    }

    /**
     * scheme+pathのURIをACTION_VIEWで開き、対応するアプリを起動する。
     * @param scheme    //URIのスキーム部分(例:「yuwu://」)
     * @param path      //スキームに続ける追加情報(例:「123」)
     */
     public void RunApp(String scheme, String path) {
    	 Log.w(TAG,"RunApp("+scheme+path+")");
    	 Intent intent = new Intent();
    	 intent.setAction(Intent.ACTION_VIEW);
    	 // The two parts are joined with no separator added, so the caller's scheme must carry its
    	 // own "://".
    	 intent.setData(Uri.parse(scheme+path));
         // When no app handles the URI, startActivity throws ActivityNotFoundException.
         UnityPlayer.currentActivity.startActivity(intent);
     }

     public void RunAppSend(String strPackage,String strText,String strImg)
     {
     	Log.w(TAG,"RunAppSend");

     	// メッセージング用Intentの生成
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Limits delivery to strPackage, so no chooser appears.
        intent.setPackage(strPackage);
        intent.putExtra(Intent.EXTRA_TEXT,strText);

        // With no image, no MIME type is set. With an image the type is image/png, and strImg is
        // parsed as a URI string, not turned into a file path as GXPShare does.
        if( strImg.length() > 0 ){
         	intent.setType("image/png");
         	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(strImg));
        }

        UnityPlayer.currentActivity.startActivity(intent);
    }

    public String GetLocalDataPath()
    {
        // ローカルデータを利用するときは内部ストレージに保存
        return UnityPlayer.currentActivity.getFilesDir().getPath();
    }

    public String GetExternalLocalStoragePath()
    {
 	   // 外部ストレージのパスを取得
 	   return Environment.getExternalStorageDirectory().getPath();
    }

    public String GetExternalFilesPath()
    {
        // 外部ストレージのアプリ専用ディレクトリのパスを取得
        return UnityPlayer.currentActivity.getExternalFilesDir(null).getPath();
    }

    public String GetExternalLocalStoragePublicPath()
    {
		// Any state other than MEDIA_MOUNTED, read-only included, returns an empty string, so
		// callers must test for an empty path.
		String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			// 外部ストレージがマウントされてない
 		   return "";
		}
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// 外部ストレージは読み込み専用
  		   return "";
		}

		// ピクチャディレクトリで保存できるパスを取得する
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    //ダイアログ
    public ExitDlgButtonCallBack m_ExitCallOk;
    public ExitDlgButtonCallBack m_ExitCallCan;
    public AlertDialog.Builder m_ExitDlg;
}
