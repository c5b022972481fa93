/*
 * Worker-thread task started by pull; it asks the session to retry pushing once the session is
 * connected, and skips when it is not (see SendPresenter.awaitConnection).
 */
package cn.norvavio.clip.qrcode.send;

class SessionPullTask implements Runnable {
	final SendPresenter presenter;

	SessionPullTask(SendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.awaitConnection())
			presenter.session.retryPush();
	}
}
