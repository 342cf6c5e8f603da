/*
 * Base class for the Robolectric tests. Before each test class it starts the content server on
 * port 8059. waitFor lets a test poll a condition while running the main looper's queued work.
 */
package com.selnevo.app59;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** The tests' base: the content server stand-in on loopback, and waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentServer.start(8059);
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks every 20 ms. Idling the main looper on each pass runs callbacks posted by
		// background work, so the condition can become true.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}
}
