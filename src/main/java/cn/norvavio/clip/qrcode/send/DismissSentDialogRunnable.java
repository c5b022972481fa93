/*
 * Closes the presenter's sent dialog when run, so it can be posted from other code once work
 * is done.
 */
package cn.norvavio.clip.qrcode.send;

class DismissSentDialogRunnable implements Runnable {
    final SendPresenter controller;

    DismissSentDialogRunnable(SendPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismissSentDialog();
    }
}
