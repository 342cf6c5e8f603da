package com.google.analytics.tracking.android;

/** Stand-in for the Google Analytics SDK's field names: only the one the app sets. */
public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
