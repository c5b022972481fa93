/*
 * Thread body started by pushFileInBackground. It only calls pushFile, so the file check and the
 * push run off the UI thread.
 */
package cn.norvavio.clip;

class LoadFileRunnable implements Runnable {
    final SDCardFilesActivity activity;
    final String filePath;
    LoadFileRunnable(SDCardFilesActivity a, String s) {
        activity = a;
        filePath = s;
    }

    @Override
    public void run() {
        activity.pushFile(filePath);
    }
}
