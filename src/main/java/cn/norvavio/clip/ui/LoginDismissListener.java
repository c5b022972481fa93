/*
 * Only logs that the login progress dialog was dismissed. Unlike the cancel listener, it changes
 * no state.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

import cn.norvavio.util.Logger;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final CloudClipMain main;

    LoginDismissListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.info(CloudClipMain.TAG, "mLoginProgressDialog onDismiss");
    }
}
