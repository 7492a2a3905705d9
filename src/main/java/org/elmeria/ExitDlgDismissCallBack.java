/*
 * Sets m_Push whenever the dialog is dismissed by any means, including the back key; nothing here
 * clears it.
 */
package org.elmeria;

import android.content.DialogInterface;

//終了確認ダイアログが閉じられた時
public class ExitDlgDismissCallBack implements DialogInterface.OnDismissListener {
    public boolean m_Push = false; //ダイアログ終了フラグ

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        m_Push = true;
    }
}
