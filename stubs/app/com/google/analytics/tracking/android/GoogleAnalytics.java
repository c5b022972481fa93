/*
 * Stand-in for the analytics library's entry class (the instance that hands out trackers), with
 * the calls AnalyticsTracker makes. It sends nothing anywhere: trackers it returns drop every hit.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/** Returns the one instance of the process. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Returns a tracker for the tracking id; it records nothing. */
	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}

	/** Lets go of the given tracker; it holds nothing (AnalyticsTracker closes it itself). */
	public void closeTracker(Tracker tracker) {
	}
}
