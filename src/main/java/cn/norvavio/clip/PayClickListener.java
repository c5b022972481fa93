/*
 * Button handler of the send-limit dialog. It asks the object returned by
 * ClipApp.getInstance to open its pay activity from this screen.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class PayClickListener implements DialogInterface.OnClickListener {
    final SDCardFilesActivity activity;
    PayClickListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ClipApp.getInstance().startPayActivity(activity);
    }
}
