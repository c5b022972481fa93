/*
 * Thread body started by cancelUpload. It retries the last push unless the session has been
 * released in the meantime.
 */
package cn.norvavio.clip;

class ReleaseSessionRunnable implements Runnable {
    final SDCardFilesActivity activity;
    ReleaseSessionRunnable(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.pushSession != null)
            activity.pushSession.retryPush();
    }
}
