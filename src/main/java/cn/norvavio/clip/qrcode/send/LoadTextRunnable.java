/*
 * Carries one string and passes it to the presenter's sendFile when run, so the send can be posted
 * or delayed.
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
        controller.sendFile(text);
    }
}
