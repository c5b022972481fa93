/*
 * Applies pull progress on the UI thread. Counts of zero or less are dropped, and remote chooses
 * the transfer dialog's bar over the main controller.
 */
package cn.norvavio.clip.qrcode.send;

class FileProgressTask implements Runnable {
	final SendPresenter presenter;
	final int count;
	final boolean remote;

	FileProgressTask(SendPresenter presenter, int count, boolean remote) {
		this.presenter = presenter;
		this.count = count;
		this.remote = remote;
	}

	@Override
	public void run() {
		if (count > 0) {
			if (remote) {
				presenter.setTransferProgress(count);
			} else {
				presenter.mainController.setProgress(count);
			}
		}
	}
}
