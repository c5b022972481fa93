/*
 * Work done on the analytics thread: it initializes the shared tracker if needed, then sends the
 * event. Any exception is swallowed, so the thread ends quietly.
 */
package cn.norvavio.clip.util;

import android.content.Context;

class AnalyticsRunnable implements Runnable {
	private Context context;
	private String action = null;

	public AnalyticsRunnable(Context context, String action) {
		this.context = context;
		this.action = action;
	}

	@Override
	public void run() {
		try {
			AnalyticsTracker.initTracker(context);
			AnalyticsTracker.sendEvent(action);
		} catch (Exception e) {
			;
		}
	}
}
