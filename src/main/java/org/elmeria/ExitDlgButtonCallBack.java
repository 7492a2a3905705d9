/*
 * Records in m_Push that a button was clicked, ignoring which one, so a single instance cannot
 * tell OK from CANCEL; Init clears the flag before the next showing.
 */
package org.elmeria;

import android.content.DialogInterface;

//終了確認ダイアログのボタン(OK/CANCEL)
public class ExitDlgButtonCallBack implements DialogInterface.OnClickListener {
    public boolean m_Push = false; //ボタン押下フラグ

    //ダイアログ表示前に押下フラグを戻す
    public void Init()
    {
        m_Push = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        m_Push = true;
    }
}
