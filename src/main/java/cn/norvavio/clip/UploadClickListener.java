/*
 * Button handler of the send-failed dialog. It calls retryUpload, which may reopen the transfer
 * dialog and starts retryPush on a new thread.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class UploadClickListener implements DialogInterface.OnClickListener {
    final SDCardFilesActivity activity;
    UploadClickListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.retryUpload();
    }
}
