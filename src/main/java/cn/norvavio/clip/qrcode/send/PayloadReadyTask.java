/*
 * Runs on the UI thread after an upload. It closes the sending spinner, shows the remaining quota
 * for 2000 ms, then refreshes the current page; the payload must not be null.
 */
package cn.norvavio.clip.qrcode.send;

import cn.norvavio.clipsdk.file.QuotaInfo;

class PayloadReadyTask implements Runnable {
	final SendPresenter presenter;
	final QuotaInfo payload;

	PayloadReadyTask(SendPresenter presenter, QuotaInfo payload) {
		this.presenter = presenter;
		this.payload = payload;
	}

	@Override
	public void run() {
		presenter.dismissSendingDialog();
		presenter.showSentDialogFor(
				payload.getAllAvailableCount(), 2000);
		presenter.refreshCurrentPage();
	}
}
