/*
 * Offers a sleep that callers can use without handling InterruptedException.
 */
package com.selnevo.app59.util;

public class Utils {

	/** Sleeps the calling thread; an interrupt ends the sleep early. */
	public static void RealSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
