/*
 * Cancelling the file-transfer dialog stops the in-progress push through
 * SDCardFilesActivity.stopPush, which cancels the session.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class SendCancelListener implements DialogInterface.OnCancelListener {
    final SDCardFilesActivity activity;
    SendCancelListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.stopPush();
    }
}
