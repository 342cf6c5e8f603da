/*
 * Exercises DBManager, the app's shared database helper, on three kinds of rows: reading history
 * and favourites kept per item type and per list name ("history" or "favrate"), download rows that
 * count finished segments, and topics whose subscription flags must survive a refresh from the
 * server. Items come from MBase.parse on a tiny JSON object, so only Id and T are set.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnevo.app59.db.DBManager;
import com.selnevo.app59.entity.MNew;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MVideo;
import com.selnevo.app59.entity.Topic;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ManagerTest extends AppTest {
	DBManager manager = MoFangApplication.application.manager;

	static <T extends MBase> T item(String id, Class<T> type) {
		// For id "1" the JSON is {"Id":"1","T":"t1"}, which is why titles read t followed by the
		// id.
		return MBase.parse("{\"Id\":\"" + id + "\",\"T\":\"t" + id + "\"}", type);
	}

	@Test
	public void historyAndFavouritesPerTypeAndId() {
		MNew a = item("1", MNew.class), b = item("2", MNew.class);
		manager.addMNewHistory(a, "history");
		manager.addMNewHistory(b, "history");
		// Adding a again does not duplicate it: the list still holds two rows and a comes first.
		manager.addMNewHistory(a, "history");
		ArrayList<MNew> history = manager.quareMNewHistory("history");
		assertEquals(2, history.size());
		assertEquals("1", history.get(0).getId());
		assertEquals("t1", manager.quareMNewHistoryById("1", "history").getT());
		// The same id is not found under another list name or in the video table.
		assertNull(manager.quareMNewHistoryById("1", "favrate"));
		assertNull(manager.quareMVideoHistoryById("1", "history"));
		manager.delMNewHistory(a, "history");
		assertNull(manager.quareMNewHistoryById("1", "history"));
		manager.addMVideoHistory(item("1", MVideo.class), "favrate");
		// Type "4" empties the video favourites, while the news history keeps its one row.
		manager.delAllHistory("4", "favrate");
		assertTrue(manager.quareMVideoHistory("favrate").isEmpty());
		assertEquals(1, manager.quareMNewHistory("history").size());
	}

	@Test
	public void downloadRowCountsItsSegmentsToComplete() {
		assertFalse(manager.queryCanDownVideo("9"));
		// A row for video 9 with 2 segments; from here on queryCanDownVideo answers true, and it
		// still does once the video has moved to the local table.
		assertTrue(manager.addDownLoadVideo("9", "v", 2, 0, "url", "p", 1, "pic", 0));
		assertTrue(manager.queryCanDownVideo("9"));
		// Each update adds one finished segment; the row is complete only when the count reaches
		// the segment count, so 1 of 2 is not and 2 of 2 is.
		manager.updataDownloadVideoDownCount("9");
		assertFalse(manager.queryDownloadVideoComplete("9"));
		manager.updataDownloadVideoDownCount("9");
		assertTrue(manager.queryDownloadVideoComplete("9"));
		assertEquals(2, manager.queryDownloadingVideos().get(0).getDownCount());
		manager.delDownloadingVideo("9");
		manager.addLocalVideo("9", "v", "pic", "p");
		// Deleting the downloading row and adding a local one leaves the downloading list empty.
		assertTrue(manager.queryDownloadingVideos().isEmpty());
		assertTrue(manager.queryCanDownVideo("9"));
		assertEquals("v", manager.queryLocalVideos().get(0).getVideoName());
	}

	@Test
	public void setTopicsKeepsTheUsersRssChoice() {
		manager.setTopics(new ArrayList<Topic>(Arrays.asList(new Topic("11", "a", "1", "false"),
				new Topic("12", "b", "1", "true"))));
		// The user flips both flags before the server's list is set again.
		manager.updataTopicRss("11", "true");
		manager.updataTopicRss("12", "false");
		// setTopics keeps the user's flag by id: 11 stays true though it arrives with false, 12
		// stays false, the new 13 takes its own true, and 11's name is updated to a2, giving two
		// subscribed topics of three.
		manager.setTopics(new ArrayList<Topic>(Arrays.asList(new Topic("11", "a2", "1", "false"),
				new Topic("12", "b", "1", "true"), new Topic("13", "c", "1", "true"))));
		ArrayList<Topic> subscribed = manager.queryTopicByTypeidAndRss("1", "true");
		assertEquals(2, subscribed.size());
		assertEquals("a2", subscribed.get(0).getName());
		assertEquals("13", subscribed.get(1).getId());
		assertEquals(3, manager.queryTopicByTypeid("1").size());
	}
}
