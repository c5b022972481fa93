/*
 * Posted through runOnUiThread from onSyncResult, so the disconnect dialog is built on the UI
 * thread.
 */
package cn.norvavio.clip;

class ShowDisconnectRunnable implements Runnable {
    final SDCardFilesActivity activity;
    ShowDisconnectRunnable(SDCardFilesActivity a){
        this.activity = a;
    }

    @Override
    public void run() {
        activity.showDisconnectDialog();
    }
}
