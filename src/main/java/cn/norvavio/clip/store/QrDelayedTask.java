/*
 * Watchdog for the validated subscribe that a QrClipService makes while it is being built: after
 * the given delay it cancels the request on the session's fallbackConnection, so a validation that
 * hangs ends with an error instead of blocking the caller. A request that has already finished
 * left the holder empty, and the cancel then does nothing.
 */
package cn.norvavio.clip.store;

public class QrDelayedTask implements Runnable {
	private QrClipService owner;
	private int timeoutMs;

	public QrDelayedTask(QrClipService owner, int timeoutMs) {
		this.owner = owner;
		this.timeoutMs = timeoutMs;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(this.timeoutMs);
		} catch (InterruptedException e) {
			return;
		}
		if (this.owner.fallbackConnection != null)
			this.owner.fallbackConnection.cancel();
	}
}
