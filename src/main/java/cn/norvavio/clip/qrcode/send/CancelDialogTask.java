/*
 * Posted when the peer disconnects or is kicked; it opens the disconnect dialog on the UI thread.
 */
package cn.norvavio.clip.qrcode.send;

class CancelDialogTask implements Runnable {
	final SendPresenter presenter;

	CancelDialogTask(SendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.showCancelDialog();
	}
}
