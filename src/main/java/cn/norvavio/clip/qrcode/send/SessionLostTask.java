/*
 * Posted when a push finds the session no longer connected: closes the sending dialogs and shows
 * the disconnect dialog on the UI thread.
 */
package cn.norvavio.clip.qrcode.send;

class SessionLostTask implements Runnable {
	final SendPresenter presenter;

	SessionLostTask(SendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.showSessionLost();
	}
}
