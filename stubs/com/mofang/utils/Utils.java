package com.mofang.utils;

/** Stand-in for the maker's float ad library: there is no float ad service to close here. */
public class Utils {
	public static boolean floatADServiceClosed;

	public static void closeFloatADService() {
		floatADServiceClosed = true;
	}
}
