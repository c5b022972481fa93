/*
 * Button handler of the send-limit dialog. It asks the object returned by
 * ClipApp.getInstance to open its pay activity from this screen.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class LoginClickListener implements DialogInterface.OnClickListener {
    final SDCardFilesActivity activity;
    LoginClickListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ClipApp.getInstance().startPayActivity(activity);
    }
}
