/*
 * Closes the presenter's progress dialog when run, so it can be posted from other code once work
 * is done.
 */
package cn.norvavio.clip.qrcode.send;

class RefreshRunnable implements Runnable {
    final SendPresenter controller;

    RefreshRunnable(SendPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismissProgressDialog();
    }
}
