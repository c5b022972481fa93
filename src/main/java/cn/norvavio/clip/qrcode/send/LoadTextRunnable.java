/*
 * Carries the path of one file and, run on the worker thread that sendFile starts, has the
 * presenter build the file clip and push it.
 */
package cn.norvavio.clip.qrcode.send;

class LoadTextRunnable implements Runnable {
    /**
     * Captured at construction, so later edits to the source do not change what is sent.
     */
    final String text;
    final SendPresenter controller;

    LoadTextRunnable(SendPresenter controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    @Override
    public void run() {
        controller.createFilePayload(text);
    }
}
