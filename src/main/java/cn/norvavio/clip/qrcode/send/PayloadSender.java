/*
 * Pushes one item off the UI thread: sendPayload starts it on a new Thread and run hands the item
 * to createPayload.
 */
package cn.norvavio.clip.qrcode.send;

import cn.norvavio.clipsdk.CloudItem;

class PayloadSender implements Runnable {
	final SendPresenter presenter;
	final CloudItem payload;

	PayloadSender(SendPresenter presenter, CloudItem payload) {
		this.presenter = presenter;
		this.payload = payload;
	}

	@Override
	public void run() {
		this.presenter.createPayload(payload);
	}
}
