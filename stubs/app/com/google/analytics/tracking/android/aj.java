/*
 * Stand-in for the analytics library's entry class (the instance that hands out trackers), with
 * the calls AnalyticsTracker makes. It sends nothing anywhere: trackers it returns drop every hit.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class aj {

	private static aj instance;

	/** Returns the one instance of the process. */
	public static synchronized aj a(Context context) {
		if (instance == null) {
			instance = new aj();
		}
		return instance;
	}

	/** Returns a tracker for the tracking id; it records nothing. */
	public bf a(String trackingId) {
		return new bf();
	}

	/** Lets go of the given tracker; it holds nothing (AnalyticsTracker closes it itself). */
	public void a(bf tracker) {
	}
}
