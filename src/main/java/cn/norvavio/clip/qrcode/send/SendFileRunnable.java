/*
 * Carries the path of one file and, run on the worker thread that sendFile starts, has the
 * presenter build the file clip and push it.
 */
package cn.norvavio.clip.qrcode.send;

class SendFileRunnable implements Runnable {
    /**
     * Captured at construction, so later edits to the source do not change what is sent.
     */
    final String path;
    final SendPresenter presenter;

    SendFileRunnable(SendPresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void run() {
        presenter.createFilePayload(path);
    }
}
