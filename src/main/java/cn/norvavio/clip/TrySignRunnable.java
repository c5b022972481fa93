/*
 * Runnable that calls CloudClipActivity.trySign when it runs.
 */
package cn.norvavio.clip;

class RefreshRunnable implements Runnable {
    final CloudClipActivity activity;
    RefreshRunnable(CloudClipActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.trySign();
    }
}
