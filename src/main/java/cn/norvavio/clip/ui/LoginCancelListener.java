/*
 * When the login progress dialog is cancelled, it sets connectCancelled, drops the pending task
 * through dismissPendingTask and logs the event.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

import cn.norvavio.util.Logger;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final CloudClipMain main;

    LoginCancelListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        main.connectCancelled = true;
        main.dismissPendingTask();
        Logger.info(CloudClipMain.TAG, "mLoginProgressDialog onCancel");
    }
}
