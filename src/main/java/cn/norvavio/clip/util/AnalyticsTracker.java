/*
 * Sends click events to Google Analytics on a background thread, but only when the user has agreed
 * to data collection and Wi-Fi is connected. The tracker and its owning instance are static:
 * initTracker creates them, sendEvent uses them and release clears them. All three methods
 * synchronize on the class, so a release cannot interleave with creation or sending.
 */
package cn.norvavio.clip.util;

import android.content.Context;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsTracker {
	private static Tracker tracker;
	private static GoogleAnalytics analyticsInstance;

	synchronized static public void release() {
		// Does nothing if no tracker exists; otherwise both fields are cleared, so the next event
		// builds a fresh tracker.
		if (tracker != null) {
			analyticsInstance.closeTracker(tracker);
			tracker.close();
			tracker = null;
			analyticsInstance = null;
		}
	}

	static public void sendClickEvent(final Context context, String action) {
		// Each qualifying call starts a new thread named "GoogleAnalytics"; when either check
		// fails, nothing is sent.
		if (ClipApp.getInstance().getSettings().isCollectionAgreed() && NetworkUtil.isWifiConnected(context)) {
			new Thread(new AnalyticsRunnable(context, action), "GoogleAnalytics").start();
		} 
	}
	
	synchronized static void initTracker(Context context) {
		// The tracker id comes from the app_google_analytics string resource, and 100.0 is passed
		// to tracker.setSampleRate right after creation.
		if (tracker == null) {
			analyticsInstance = GoogleAnalytics.getInstance(context);
			tracker = analyticsInstance.getTracker(context.getString(R.string.app_google_analytics));
			tracker.setSampleRate(100.0);
		}
	}
	
	// category "KingsoftClip", the given action, label "clicked", value 77
	synchronized static void sendEvent(String action) {
		// After release, this is a no-op until initTracker runs again.
		if (tracker != null) 
			tracker.sendEvent("KingsoftClip", action, "clicked", 77L);
	}
}
