/*
 * Runnable that calls CloudClipActivity.trySign when it runs.
 */
package cn.norvavio.clip;

class TrySignRunnable implements Runnable {
    final CloudClipActivity activity;
    TrySignRunnable(CloudClipActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.trySign();
    }
}
