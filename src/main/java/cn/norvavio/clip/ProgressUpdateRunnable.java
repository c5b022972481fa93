/*
 * Carries one upload percentage onto the UI thread and applies it to the transfer dialog's
 * progress bar.
 */
package cn.norvavio.clip;

class ProgressUpdateRunnable implements Runnable {
    final SDCardFilesActivity activity;
    final int progress;
    ProgressUpdateRunnable(SDCardFilesActivity a, int p) {
        activity = a;
        progress = p;
    }

    @Override
    public void run() {
        activity.updateProgress(progress);
    }
}
