/*
 * Carries a status change and its item from onStatusChanged onto the UI thread, where run passes
 * both to handleEvent unchanged.
 */
package cn.norvavio.clip.qrcode.send;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipStatus;

class SessionEventTask implements Runnable {
	final SendPresenter presenter;
	final ClipStatus event;
	final CloudItem payload;

	SessionEventTask(SendPresenter presenter, ClipStatus event,
			CloudItem payload) {
		this.presenter = presenter;
		this.event = event;
		this.payload = payload;
	}

	@Override
	public void run() {
		presenter.handleEvent(event, payload);
	}
}
