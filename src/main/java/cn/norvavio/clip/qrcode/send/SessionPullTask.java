/*
 * Worker-thread task started by pull; it asks the session to retry pushing and skips when no
 * session exists.
 */
package cn.norvavio.clip.qrcode.send;

class SessionPullTask implements Runnable {
	final SendPresenter presenter;

	SessionPullTask(SendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.session != null)
			presenter.session.retryPush();
	}
}
