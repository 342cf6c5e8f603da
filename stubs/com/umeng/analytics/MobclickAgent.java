package com.umeng.analytics;

/** Stand-in for Umeng's MobclickAgent: page and duration tracking that reports nowhere. */
public class MobclickAgent {
	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
