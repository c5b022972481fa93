/*
 * Posted to the UI thread when the scanned code matches the session that is already connected;
 * hides the loading dialog and reports success with the scanned text.
 */
package cn.norvavio.clip.qrcode.view;

class NotifySuccessTask implements Runnable {
    final QueryTask queryTask;

    NotifySuccessTask(QueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void run() {
        queryTask.joinView.hideLoading();
        queryTask.joinView.notifyScanFinished(true, queryTask.joinView.resultText);
    }
}
