/*
 * Follows the launch chain: QuitActivity asks for DownloadService and WelcomActivity, the welcome
 * screen then moves on to BoardActivity, and the app records a launch count and the opening day in
 * its setupTime preferences. Robolectric runs none of the requested components by itself, so the
 * test takes each intent from the shadow and builds the next screen from it.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.QuitActivity;
import com.selnevo.app59.activity.WelcomActivity;
import com.selnevo.app59.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LaunchTest extends AppTest {

	@Test
	public void launchReachesTheBoard() throws Exception {
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
		Intent service = shadowOf(quit).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		final Intent welcome = shadowOf(quit).getNextStartedActivity();
		assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());
		// Constant.AD_TYPE is static state filled during start-up; the welcome screen is built
		// only once it reads "1".
		waitFor(() -> "1".equals(Constant.AD_TYPE));
		final WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class, welcome).setup().get();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(BoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// One launch so far, so setuptime reads 1.
		assertEquals(1, MoFangApplication.application.setupTime.getInt("setuptime", 0));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's clock starts at 1970
		// A second welcome screen built under the real date must store today's date, in yyyy-MM-dd
		// form, as OpenTime.
		Robolectric.buildActivity(WelcomActivity.class).setup();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				MoFangApplication.application.setupTime.getString("OpenTime", null));
	}
}
