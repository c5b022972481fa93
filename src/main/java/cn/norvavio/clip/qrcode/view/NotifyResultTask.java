/*
 * Posted to the UI thread after a query. Treats a non-null resultText as success and shows the
 * error panel on failure, then hides the loading dialog and reports the outcome to the listener.
 */
package cn.norvavio.clip.qrcode.view;

class NotifyResultTask implements Runnable {
    final QueryTask queryTask;

    NotifyResultTask(QueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void run() {
        boolean success = false;
        if (queryTask.joinView.resultText != null) {
            success = true;
        } else {
            // show the error layout on failure
            queryTask.joinView.showInvalidLayout(false);
        }

        queryTask.joinView.hideLoading();
        queryTask.joinView.notifyScanFinished(success, queryTask.joinView.resultText);
    }
}
