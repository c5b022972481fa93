/*
 * Cancel handler of the disconnect dialog. It finishes the file screen, closes its push session,
 * and launches CloudClipActivity in place of QRCodeActivity.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class CancelToCloudListener implements DialogInterface.OnCancelListener {
    final SDCardFilesActivity activity;
    CancelToCloudListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
        activity.releaseSession();
        ClipApp.getInstance().launchActivity(activity,CloudClipActivity.class);
    }
}
