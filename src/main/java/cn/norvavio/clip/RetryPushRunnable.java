/*
 * Thread body started by retryUpload. It retries the last push unless the session has been
 * released in the meantime.
 */
package cn.norvavio.clip;

class RetryPushRunnable implements Runnable {
    final SDCardFilesActivity activity;
    RetryPushRunnable(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.pushSession != null)
            activity.pushSession.retryPush();
    }
}
