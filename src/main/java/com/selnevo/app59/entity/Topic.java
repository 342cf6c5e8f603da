/*
 * Carries one topic from the server's JSON into DBManager and the left menu.
 */
package com.selnevo.app59.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A topic of a content type; rss "true" when the user subscribes to it. */
public class Topic {
	String id, name, typeId, rss;

	public Topic(String id, String name, String typeId, String rss) {
		this.id = id;
		this.name = name;
		this.typeId = typeId;
		this.rss = rss;
	}

	public static ArrayList<Topic> parseTopics(byte[] bs) {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		try {
			JSONArray array = new JSONArray(new String(bs, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Id, Name and TypeId are required: a missing one throws and ends the loop,
				// keeping the topics before it. Rss defaults to "false", so a new topic starts
				// unsubscribed when DBManager inserts it.
				topics.add(new Topic(o.getString("Id"), o.getString("Name"), o.getString("TypeId"),
						o.optString("Rss", "false")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topics;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getRss() {
		return rss;
	}

	public void setRss(String rss) {
		this.rss = rss;
	}
}
