/*
 * Stand-in for the analytics library's tracker, with the calls AnalyticsTracker makes. Every call
 * does nothing: no event leaves the device.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	Tracker() {
	}

	/** Sample rate in percent; ignored. */
	public void setSampleRate(double sampleRate) {
	}

	/** An event (category, action, label, value); dropped. */
	public void sendEvent(String category, String action, String label, Long value) {
	}

	/** Closes the tracker; nothing to release. */
	public void close() {
	}
}
