/*
 * Wraps one SQLite file with four unrelated tables: history, topic, downloading and local. History
 * rows keep the item's server JSON together with a content type ("1" news, "2" picture sets, "4"
 * videos, "6" parts) and a saveType. The typed add, query and delete methods are thin wrappers
 * over a few generic ones, differing only in that type string and the class parsed back.
 * queryCanDownVideo checks both download tables, so an id in either one counts. Each method gets
 * the database from the helper's getReadableDatabase or getWritableDatabase.
 */
package com.selnevo.app59.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnevo.app59.Constant;
import com.selnevo.app59.entity.DownloadingVideo;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MNew;
import com.selnevo.app59.entity.MPart;
import com.selnevo.app59.entity.MPicture;
import com.selnevo.app59.entity.MVideo;
import com.selnevo.app59.entity.Topic;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's SQLite store: history and favourites ("history" / "favrate") per content type and
 * id, the topics with their rss flag, the videos being downloaded and the downloaded ones.
 */
public class DBManager extends SQLiteOpenHelper {

	public DBManager(Context context) {
		// Raising this version makes SQLiteOpenHelper call onUpgrade instead of onCreate on a
		// device that already has the file.
		super(context, "app59.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// history has no key: an item appears once per type and saveType only because addHistory
		// deletes before inserting. time gives the newest-first order.
		db.execSQL("CREATE TABLE history (id TEXT, type TEXT, savetype TEXT, json TEXT, time INTEGER)");
		// id is the key, so setTopics can update or insert per id.
		db.execSQL("CREATE TABLE topic (id TEXT PRIMARY KEY, name TEXT, typeid TEXT, rss TEXT)");
		// downloading and local are keyed by video id, so replace in addDownLoadVideo and
		// addLocalVideo overwrites the row with the same id.
		db.execSQL("CREATE TABLE downloading (id TEXT PRIMARY KEY, name TEXT, count INTEGER, downcount INTEGER,"
				+ " url TEXT, parent TEXT, downnow INTEGER, pic TEXT, downnowcount INTEGER)");
		db.execSQL("CREATE TABLE local (id TEXT PRIMARY KEY, name TEXT, pic TEXT, parent TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// history and favourites

	<T extends MBase> ArrayList<T> quareHistory(String type, String saveType, String id, Class<T> c) {
		// Collects the stored JSON of matching rows, newest first, and parses each as class c. A
		// row whose JSON fails to parse becomes a null entry, since MBase.parse returns null.
		ArrayList<T> list = new ArrayList<T>();
		// The id clause and its argument are added together, so placeholders and arguments stay in
		// step: 2 when id is null, 3 otherwise.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT json FROM history WHERE type = ? AND savetype = ?" + (id == null ? "" : " AND id = ?")
						+ " ORDER BY time DESC",
				id == null ? new String[] { type, saveType } : new String[] { type, saveType, id });
		while (cursor.moveToNext()) {
			list.add(MBase.parse(cursor.getString(0), c));
		}
		cursor.close();
		return list;
	}

	<T extends MBase> T quareHistoryById(String type, String id, String saveType, Class<T> c) {
		// Note the argument order: id comes before saveType here but after it in quareHistory. An
		// empty result gives null.
		ArrayList<T> list = quareHistory(type, saveType, id, c);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Adds the item, or moves it to the top when it is there already. */
	void addHistory(String type, MBase item, String saveType) {
		// Deleting first removes any earlier row of this item under the same type and saveType;
		// the insert's newer time then puts it first in quareHistory's order.
		delHistory(type, item.getId(), saveType);
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("type", type);
		values.put("savetype", saveType);
		values.put("json", item.getJson());
		// The time is used only to order rows; quareHistory sorts on it descending.
		values.put("time", System.nanoTime());
		getWritableDatabase().insert("history", null, values);
	}

	void delHistory(String type, String id, String saveType) {
		getWritableDatabase().delete("history", "type = ? AND id = ? AND savetype = ?",
				new String[] { type, id, saveType });
	}

	/** Deletes every entry of a type under saveType. */
	public void delAllHistory(String type, String saveType) {
		getWritableDatabase().delete("history", "type = ? AND savetype = ?", new String[] { type, saveType });
	}

	public ArrayList<MNew> quareMNewHistory(String saveType) {
		// "1" is the type for all the news methods; the picture, video and part groups use "2",
		// "4" and "6", the same values ContentFragment switches on.
		return quareHistory("1", saveType, null, MNew.class);
	}

	public MNew quareMNewHistoryById(String id, String saveType) {
		return quareHistoryById("1", id, saveType, MNew.class);
	}

	public void addMNewHistory(MNew mNew, String saveType) {
		addHistory("1", mNew, saveType);
	}

	public void delMNewHistory(MNew mNew, String saveType) {
		delHistory("1", mNew.getId(), saveType);
	}

	public ArrayList<MPicture> quareMPictureHistory(String saveType) {
		return quareHistory("2", saveType, null, MPicture.class);
	}

	public MPicture quareMPictureHistoryById(String id, String saveType) {
		return quareHistoryById("2", id, saveType, MPicture.class);
	}

	public void addMPictureHistory(MPicture mPicture, String saveType) {
		addHistory("2", mPicture, saveType);
	}

	public void delMPictureHistory(MPicture mPicture, String saveType) {
		delHistory("2", mPicture.getId(), saveType);
	}

	public ArrayList<MVideo> quareMVideoHistory(String saveType) {
		return quareHistory("4", saveType, null, MVideo.class);
	}

	public MVideo quareMVideoHistoryById(String id, String saveType) {
		return quareHistoryById("4", id, saveType, MVideo.class);
	}

	public void addMVideoHistory(MVideo mVideo, String saveType) {
		addHistory("4", mVideo, saveType);
	}

	public void delMVideoHistory(MVideo mVideo, String saveType) {
		delHistory("4", mVideo.getId(), saveType);
	}

	public ArrayList<MPart> quareMPartHistory(String saveType) {
		return quareHistory("6", saveType, null, MPart.class);
	}

	public MPart quareMPartHistoryById(String id, String saveType) {
		return quareHistoryById("6", id, saveType, MPart.class);
	}

	public void addMPartHistory(MPart mPart, String saveType) {
		addHistory("6", mPart, saveType);
	}

	public void delMPartHistory(MPart mPart, String saveType) {
		delHistory("6", mPart.getId(), saveType);
	}

	/** The pictures saved with the picture reader's down_pic, as files. */
	public ArrayList<File> quareNewsPicture() {
		ArrayList<File> list = new ArrayList<File>();
		// listFiles gives null when the folder does not exist yet or cannot be read, which leaves
		// the list empty; the file order is whatever listFiles returns.
		File[] files = new File(Constant.DOWNLOAD_PIC_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				list.add(file);
			}
		}
		return list;
	}

	// topics

	/** Stores the topics; a topic stored already keeps the user's rss choice. */
	public void setTopics(ArrayList<Topic> topics) {
		// There is no transaction, so each update or insert commits on its own.
		SQLiteDatabase db = getWritableDatabase();
		for (Topic topic : topics) {
			ContentValues values = new ContentValues();
			values.put("name", topic.getName());
			values.put("typeid", topic.getTypeId());
			// The update sets only name and typeid, so a stored rss choice stays. It returns 0 for
			// an unknown id, and only then are id and the server's rss added and inserted.
			// Example: topic "7" stored with rss "true" and sent again with "false" keeps "true".
			if (db.update("topic", values, "id = ?", new String[] { topic.getId() }) == 0) {
				values.put("id", topic.getId());
				values.put("rss", topic.getRss());
				db.insert("topic", null, values);
			}
		}
	}

	ArrayList<Topic> queryTopics(String where, String[] args) {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		// where is pasted into the SQL, so callers pass only fixed clauses and give values through
		// args. id is TEXT, so the order is textual: "10" sorts before "9".
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, typeid, rss FROM topic WHERE " + where
				+ " ORDER BY id", args);
		while (cursor.moveToNext()) {
			topics.add(new Topic(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return topics;
	}

	public ArrayList<Topic> queryTopicByTypeid(String typeId) {
		return queryTopics("typeid = ?", new String[] { typeId });
	}

	public ArrayList<Topic> queryTopicByTypeidAndRss(String typeId, String rss) {
		// rss is compared as text, so "true" matches only rows stored with exactly that string.
		return queryTopics("typeid = ? AND rss = ?", new String[] { typeId, rss });
	}

	public void updataTopicRss(String id, String rss) {
		ContentValues values = new ContentValues();
		values.put("rss", rss);
		getWritableDatabase().update("topic", values, "id = ?", new String[] { id });
	}

	// videos being downloaded

	/** Stores the video's row, replacing the one it had. */
	public boolean addDownLoadVideo(String id, String name, int count, int downCount, String url, String parent,
			int downNow, String pic, int downNowCount) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("count", count);
		values.put("downcount", downCount);
		values.put("url", url);
		values.put("parent", parent);
		values.put("downnow", downNow);
		values.put("pic", pic);
		values.put("downnowcount", downNowCount);
		// SQLite's replace deletes any row with this id and inserts a new one, so all nine columns
		// are overwritten and the row moves to the end of the rowid order. It returns false only
		// when the insert fails with -1.
		return getWritableDatabase().replace("downloading", null, values) != -1;
	}

	public ArrayList<DownloadingVideo> queryDownloadingVideos() {
		ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();
		// The column order here differs from the table's; the cursor indexes follow this SELECT
		// and the DownloadingVideo constructor's argument order.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, pic, url, parent, count, downcount,"
				+ " downnow, downnowcount FROM downloading ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			videos.add(new DownloadingVideo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7),
					cursor.getInt(8)));
		}
		cursor.close();
		return videos;
	}

	/** True when the video is being downloaded or has been. */
	public boolean queryCanDownVideo(String id) {
		// UNION merges the two results; a row with this id in either table makes the count
		// positive.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id FROM downloading WHERE id = ? UNION SELECT id FROM local WHERE id = ?",
				new String[] { id, id });
		boolean there = cursor.getCount() > 0;
		cursor.close();
		return there;
	}

	public void updataDownloadVideoDownCount(String id) {
		// The increment runs inside SQL, so no value is read back first; an unknown id changes
		// nothing.
		getWritableDatabase().execSQL("UPDATE downloading SET downcount = downcount + 1 WHERE id = ?",
				new Object[] { id });
	}

	/** True when every segment of the video is done. */
	public boolean queryDownloadVideoComplete(String id) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id FROM downloading WHERE id = ? AND downcount >= count", new String[] { id });
		boolean complete = cursor.getCount() > 0;
		cursor.close();
		return complete;
	}

	void updataDownloading(String column, int value, String id) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// A null id leaves the where clause null, which updates every row; updataDownVideoDownNow
		// relies on that.
		getWritableDatabase().update("downloading", values, id == null ? null : "id = ?",
				id == null ? null : new String[] { id });
	}

	/** Sets downNow on every row. */
	public void updataDownVideoDownNow(int downNow) {
		updataDownloading("downnow", downNow, null);
	}

	public void updataDownVideoDownNowById(int downNow, String id) {
		updataDownloading("downnow", downNow, id);
	}

	public void updataDownVideoDownNowCount(int downNowCount, String id) {
		updataDownloading("downnowcount", downNowCount, id);
	}

	public void delDownloadingVideo(String id) {
		getWritableDatabase().delete("downloading", "id = ?", new String[] { id });
	}

	public void delAllDownloadingVideo() {
		// A null where clause empties the whole table.
		getWritableDatabase().delete("downloading", null, null);
	}

	// downloaded videos

	public void addLocalVideo(String id, String name, String pic, String parent) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("pic", pic);
		values.put("parent", parent);
		// Same replace as in addDownLoadVideo, but its result is not returned.
		getWritableDatabase().replace("local", null, values);
	}

	public ArrayList<DownloadingVideo> queryLocalVideos() {
		ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, pic, parent FROM local ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			// local rows carry no url or counts, so the entry gets null and zeros for them.
			videos.add(new DownloadingVideo(cursor.getString(0), cursor.getString(1), cursor.getString(2), null,
					cursor.getString(3), 0, 0, 0, 0));
		}
		cursor.close();
		return videos;
	}

	public void delLocalVideo(String id) {
		// Only the row is removed; DownloadedAdapter deletes the video's files itself.
		getWritableDatabase().delete("local", "id = ?", new String[] { id });
	}
}
