/*
 * Follows the subscription round trip: the board's left menu lists subscribed topics, its edit
 * button opens RssActivity, ticking a topic and refreshing stores the flag in the database, and
 * the result sent back on Back makes the board reload its menu, from 2 entries to 3.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.RssActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RssTest extends AppTest {

	@Test
	public void subscribeRefreshAndTheBoardsMenuFollows() throws Exception {
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
		board.findViewById(R.id.title_btn_left).performClick();
		ListView menu = (ListView) board.findViewById(R.id.left_list);
		waitFor(() -> menu.getCount() == 2);
		board.findViewById(R.id.left_edit).performClick();
		Intent edit = shadowOf(board).getNextStartedActivity();

		RssActivity rss = Robolectric.buildActivity(RssActivity.class, edit).setup().get();
		ListView topics = (ListView) rss.findViewById(R.id.rss_list);
		assertEquals(3, topics.getCount());
		((CheckBox) topics.getAdapter().getView(1, null, topics).findViewById(R.id.item_check)).setChecked(true);
		rss.findViewById(R.id.title_btn_right).performClick();
		waitFor(() -> MoFangApplication.application.getString(R.string.refurbish_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, topics.getCount());
		assertEquals("true", MoFangApplication.application.manager.queryTopicByTypeid("1").get(1).getRss());
		// Back is sent straight to onKeyDown, and the screen answers RESULT_OK.
		rss.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(rss).getResultCode());

		// The board reloads its menu on that result.
		shadowOf(board).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals(3, menu.getCount());
	}
}
