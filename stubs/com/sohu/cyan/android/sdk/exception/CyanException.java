package com.sohu.cyan.android.sdk.exception;

/** Part of the replacement for the Cyan comment service: a failed request. */
public class CyanException extends Exception {
	public CyanException(String message) {
		super(message);
	}
}
