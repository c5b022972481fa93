/*
 * Closes the presenter's sent dialog when run, so it can be posted from other code once work
 * is done.
 */
package cn.norvavio.clip.qrcode.send;

class DismissSentDialogRunnable implements Runnable {
    final SendPresenter presenter;

    DismissSentDialogRunnable(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.dismissSentDialog();
    }
}
