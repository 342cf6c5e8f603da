/*
 * Also holds shownList, which the other tests use to reach the list inside a tab screen. run
 * follows the same chain as LaunchTest, but creates DownloadService itself and builds the board
 * from the welcome screen's intent, then prints the title, each tab's label and each item's time
 * and title.
 */
package com.selnevo.app59;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.QuitActivity;
import com.selnevo.app59.activity.WelcomActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.service.DownloadService;
import com.selnevo.app59.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher does, doing the host's part (starting the screens and the
 * service it asks for), and prints what the board shows. Run by the README's start command.
 */
public class RunApp extends AppTest {

	/** The list of a tab screen's tab, -1 for the shown one. */
	static ListView shownList(android.app.Activity screen, int tab) {
		// Each child of R.id.content is one tab page with a PullToRefreshListView, whose inner
		// ListView is returned; && binds tighter than ||, so tab >= 0 picks that index and tab < 0
		// the first VISIBLE child, and null comes back when none matches, as before the tabs
		// exist.
		ViewGroup content = (ViewGroup) screen.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (i == tab || tab < 0 && content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((PullToRefreshListView) content.getChildAt(i).findViewById(R.id.content_list)).getRefreshableView();
			}
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class, launcher).setup().get();
		// The requested service is read but not run; setupService below creates DownloadService
		// directly.
		shadowOf(quit).getNextStartedService();
		Robolectric.setupService(DownloadService.class);
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class,
				shadowOf(quit).getNextStartedActivity()).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class, shadowOf(welcome).getNextStartedActivity())
				.setup().get();
		// The first tab fills in the background; printing waits until the visible list exists and
		// has rows.
		waitFor(() -> shownList(board, -1) != null && shownList(board, -1).getCount() > 0);
		System.out.println("== " + ((TextView) board.findViewById(R.id.title_text)).getText() + " ==");
		ViewGroup bottom = (ViewGroup) board.findViewById(R.id.main_bottom);
		StringBuilder tabs = new StringBuilder("tabs:");
		for (int i = 0; i < bottom.getChildCount(); i++) {
			// Each tab child holds a Button with id button whose text is the tab label.
			tabs.append(" [").append(((Button) bottom.getChildAt(i).findViewById(R.id.button)).getText()).append("]");
		}
		System.out.println(tabs);
		ListView list = shownList(board, -1);
		for (int i = 0; i < list.getCount(); i++) {
			// List items are MBase entities; each line prints the time, then the title T.
			MBase item = (MBase) list.getItemAtPosition(i);
			System.out.println("  " + item.getTime() + "  " + item.getT());
		}
	}
}
