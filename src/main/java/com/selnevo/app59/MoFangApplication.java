/*
 * Application object that holds the process-wide singletons: the static application reference used
 * by Constant and the screens, the DB manager, Picasso with its LRU memory cache, the comment SDK,
 * the tracker, and the map from content type to bottom tab resources. It also stores small
 * preferences. The "setupTime" file holds a launch counter. The "history" file holds the search
 * keywords as one newline-joined string and the last scan string. Everything is set in onCreate,
 * which runs before any activity.
 */
package com.selnevo.app59;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.analytics.tracking.android.Tracker;
import com.selnevo.app59.db.DBManager;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MoFangApplication extends Application {
	public static MoFangApplication application;
	/** Content type -> {tab icon, selected tab icon, label string}; the text tabs show only the label. */
	public static HashMap<String, Integer[]> bottomPicMap = new HashMap<String, Integer[]>();
	public static CyanSdk cyanSdk;
	private static Tracker tracker;

	public SharedPreferences setupTime;
	public DBManager manager;
	/** The memory cache of the app's image loading. */
	public LruCache picCache;
	public Picasso picasso;
	SharedPreferences history;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because Constant's initializer and the screens read this static field.
		application = this;
		setupTime = getSharedPreferences("setupTime", MODE_PRIVATE);
		history = getSharedPreferences("history", MODE_PRIVATE);
		manager = new DBManager(this);
		cyanSdk = new CyanSdk();
		tracker = new Tracker();
		picCache = new LruCache(this);
		// The cache is kept in the picCache field, so the same object Picasso fills stays
		// reachable from other code.
		picasso = new Picasso.Builder(this).memoryCache(picCache).build();
		// Both icon slots are 0 for every type, so only index 2, the label, is used;
		// HistoryActivity reads [2]. Keys are the content type strings.
		bottomPicMap.put("1", new Integer[] { 0, 0, R.string.bottom_news });
		bottomPicMap.put("2", new Integer[] { 0, 0, R.string.bottom_picture });
		bottomPicMap.put("4", new Integer[] { 0, 0, R.string.bottom_video });
		bottomPicMap.put("6", new Integer[] { 0, 0, R.string.bottom_part });
		bottomPicMap.put("101", new Integer[] { 0, 0, R.string.bottom_down_pic });
	}

	public static Tracker getGaTracker() {
		return tracker;
	}

	/** Counts the launches under "setuptime". */
	public void addSetupTime() {
		// Reads, adds one and writes back with commit, which writes synchronously; for example, a
		// stored 4 becomes 5.
		setupTime.edit().putInt("setuptime", setupTime.getInt("setuptime", 0) + 1).commit();
	}

	/** The searched keywords, newest first. */
	public ArrayList<String> getSearchHis() {
		String his = history.getString("search", "");
		// An empty string yields an empty list instead of the one-element list [""] that split
		// would give. The list is a fresh ArrayList, so callers may modify it.
		return his.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(his.split("\n")));
	}

	public void addSearchHistory(String keyWord) {
		ArrayList<String> his = getSearchHis();
		// Removing first keeps keywords unique and moves a repeated one to the front; for example,
		// adding "a" to [b, a] gives [a, b].
		his.remove(keyWord);
		his.add(0, keyWord);
		history.edit().putString("search", TextUtils.join("\n", his)).commit();
	}

	public void clearnSearchHis() {
		// Removing the key makes getSearchHis read "" and return an empty list.
		history.edit().remove("search").commit();
	}

	/** The last scan: its time followed by the scanned url. */
	public String getSaoHis() {
		// Returns null until setSaoHisSp has stored a value.
		return history.getString("sao", null);
	}

	public void setSaoHisSp(String saoHis) {
		history.edit().putString("sao", saoHis).commit();
	}
}
