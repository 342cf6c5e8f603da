package com.google.analytics.tracking.android;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: no analytics service is reached here, so it sets
 * and sends nothing. MoFangApplication.getGaTracker() creates one.
 */
public class Tracker {

	public void set(String key, String value) {
	}

	/**
	 * Drops hits; the SDK's tracker sends them.
	 */
	public void send(Map<String, String> hit) {
	}
}
