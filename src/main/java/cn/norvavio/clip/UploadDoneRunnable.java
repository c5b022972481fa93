/*
 * Runs on the UI thread after an upload finishes. It closes the transfer dialog, then shows the
 * remaining available count for two seconds.
 */
package cn.norvavio.clip;

import cn.norvavio.clipsdk.file.QuotaInfo;

class UploadDoneRunnable implements Runnable {
    final SDCardFilesActivity activity;
    final QuotaInfo result;

    UploadDoneRunnable(SDCardFilesActivity a, QuotaInfo quota) {
        activity = a;
        result = quota;
    }

    @Override
    public void run() {
        activity.dismissTransferDialog();
        activity.showProgressAndHide(result.getAllAvailableCount(), 2000);
    }

}
