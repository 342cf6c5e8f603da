/*
 * Drives the board screens under Robolectric against the content server. It covers push intents
 * routed through QuitActivity, pressing back twice to quit, the board's tabs, paging and left
 * topic menu, and picking a topic while page two is still loading. Lists fill from background
 * tasks, so most checks wait with AppTest.waitFor.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.NewsViewActivity;
import com.selnevo.app59.activity.PictureReadActivity;
import com.selnevo.app59.activity.QuitActivity;
import com.selnevo.app59.activity.RssActivity;
import com.selnevo.app59.activity.UpdataPackageActivity;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.reciver.DownloadReciver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class BoardTest extends AppTest {

	/**
	 * Every route expects the ids value "7" to reach the opened screen under that screen's own
	 * key.
	 */
	static Intent push(String type) {
		return new Intent().putExtra("from", QuitActivity.FROM_PUSH_STRING).putExtra("type", type)
				.putExtra("ids", "7").putExtra("classes", "c");
	}

	@Test
	public void pushOpensTheBoardThenItsScreen() {
		// Each row holds the push type, the screen it should open, and the extra that should carry
		// the ids value.
		String[][] routes = { { "1", NewsViewActivity.class.getName(), "newsID" },
				{ "2", PictureReadActivity.class.getName(), "picid" }, { "4", VideoActivity.class.getName(), "ids" },
				{ "6", PictureReadActivity.class.getName(), "partId" } };
		for (String[] route : routes) {
			QuitActivity quit = Robolectric.buildActivity(QuitActivity.class, push(route[0])).setup().get();
			// QuitActivity must start the target screen first and BoardActivity second, and the
			// order of the getNextStartedActivity calls checks this.
			Intent target = shadowOf(quit).getNextStartedActivity();
			assertEquals(route[1], target.getComponent().getClassName());
			assertEquals("7", target.getStringExtra(route[2]));
			assertEquals(BoardActivity.class.getName(), shadowOf(quit).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void quitFinishesAndUpdateScreenQuitsOnTwoBacks() {
		MoFangApplication.application.setupTime.edit().putInt("setuptime", 11).commit();
		// With "quit" true, QuitActivity must finish at once and set the float ad service flag to
		// closed.
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class, new Intent().putExtra("quit", true)).setup().get();
		assertTrue(quit.isFinishing());
		assertTrue(com.mofang.utils.Utils.floatADServiceClosed);
		for (Activity screen : new Activity[] { Robolectric.buildActivity(UpdataPackageActivity.class).setup().get(),
				Robolectric.buildActivity(BoardActivity.class).setup().get() }) {
			// The first back press only shows the click_quit toast and starts nothing. The second
			// press starts the quit intent.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			assertEquals(MoFangApplication.application.getString(R.string.click_quit), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			Intent back = shadowOf(screen).getNextStartedActivity();
			assertTrue(back.getBooleanExtra("quit", false));
			// The flags must equal CLEAR_TOP exactly, so no other flag may be set.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		}
	}

	@Test
	public void boardTabsTopicsAndPaging() throws Exception {
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
		ViewGroup bottom = (ViewGroup) board.findViewById(R.id.main_bottom);
		assertEquals(4, bottom.getChildCount());
		// The first page holds 20 rows. Selecting row 19, the last one, loads page two, which
		// brings the count to 22.
		waitFor(() -> RunApp.shownList(board, -1).getCount() == 20);
		ListView list = RunApp.shownList(board, -1);
		list.setSelection(19);
		waitFor(() -> RunApp.shownList(board, -1).getCount() == 22);
		list.getChildAt(0).performClick();
		Intent news = shadowOf(board).getNextStartedActivity();
		String id = news.getStringExtra("newsID");
		// Opening a news row must record it first in the "history" list.
		assertEquals(id, MoFangApplication.application.manager.quareMNewHistory("history").get(0).getId());

		// The third tab shows 3 rows. Its left menu then fills with 2 topic rows.
		bottom.getChildAt(2).performClick();
		waitFor(() -> RunApp.shownList(board, -1).getCount() == 3);
		board.findViewById(R.id.title_btn_left).performClick();
		waitFor(() -> ((ListView) board.findViewById(R.id.left_list)).getCount() == 2);
		ListView topics = (ListView) board.findViewById(R.id.left_list);
		// Picking row 1 must hide the left menu and filter the list to videos with ids 401 or 403
		// only.
		topics.performItemClick(null, 1, 1);
		assertEquals(View.GONE, board.findViewById(R.id.left_menu).getVisibility());
		waitFor(() -> RunApp.shownList(board, -1).getCount() == 2);
		ListView videos = RunApp.shownList(board, -1);
		for (int i = 0; i < videos.getCount(); i++) {
			assertTrue(((MBase) videos.getItemAtPosition(i)).getT(), ((MBase) videos.getItemAtPosition(i)).getId().matches("40[13]"));
		}
		board.findViewById(R.id.title_btn_left).performClick();
		board.findViewById(R.id.left_edit).performClick();
		Intent rss = shadowOf(board).getNextStartedActivity();
		assertEquals(RssActivity.class.getName(), rss.getComponent().getClassName());
		// The left menu sends the shown type under "count", and that type is "4" for this tab.
		assertEquals("4", rss.getStringExtra("count"));
		board.findViewById(R.id.title_btn_right).performClick();
		assertEquals(View.VISIBLE, board.findViewById(R.id.right_menu_frame).getVisibility());
		// The right menu must have sent a DownloadReciver broadcast as its first broadcast.
		assertEquals(DownloadReciver.ACTION, shadowOf(board).getBroadcastIntents().get(0).getAction());
		assertFalse(board.isFinishing());
	}

	/** Runs the queued background tasks; true when the shown list has the count of rows. */
	static boolean runTasks(ArrayList<Runnable> tasks, BoardActivity board, int count) {
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		return RunApp.shownList(board, -1).getCount() == count;
	}

	@Test
	public void topicPickedWhilePageTwoLoadsListsOnlyThatTopic() throws Exception {
		ArrayList<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTasks are queued instead of run, so the test decides when page one, page two and
		// the topic load finish.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
		waitFor(() -> runTasks(tasks, board, 20));
		RunApp.shownList(board, -1).setSelection(19);
		// Page two's task is queued but has not run when the topic is picked.
		waitFor(() -> !tasks.isEmpty());
		board.showTopic("11");
		// After all tasks run, only topic 11's 7 rows may be shown, so page two's late result must
		// not be added to them.
		waitFor(() -> runTasks(tasks, board, 7));
	}
}
