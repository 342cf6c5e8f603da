/*
 * Base of the content types. parse creates the requested subclass by reflection and fills it from
 * one JSON object; parseList does this for each element of a UTF-8 JSON array. The json field
 * keeps the object's text, so DBManager can store it and later parse it back into the same fields.
 */
package com.selnevo.app59.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the content server sends for an item of any type: id, title, picture, time, text and two
 * fields whose meaning depends on the type (Field2 holds the picture or video urls).
 */
public class MBase implements Serializable {
	String id, t, pic, time, content, field1, field2;
	/** The item as the server sent it, which the manager stores. */
	String json;

	void fill(JSONObject object) {
		// optString gives "" for a missing key, so the fields are never null after fill.
		id = object.optString("Id");
		t = object.optString("T");
		pic = object.optString("Pic");
		time = object.optString("Time");
		content = object.optString("Content");
		field1 = object.optString("Field1");
		field2 = object.optString("Field2");
		json = object.toString();
	}

	public static <T extends MBase> T parse(String json, Class<T> type) {
		try {
			// newInstance needs an accessible no-argument constructor, which the subclasses have
			// by default; any failure yields null instead of throwing.
			T item = type.newInstance();
			item.fill(new JSONObject(json));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static <T extends MBase> ArrayList<T> parseList(byte[] bs, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(new String(bs, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				// Each element goes through parse, so list and single items fill the same way. An
				// element that fails adds null; a bad array ends the loop, keeping the items
				// already added.
				list.add(parse(array.getJSONObject(i).toString(), type));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getT() {
		return t;
	}

	public String getPic() {
		return pic;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getJson() {
		return json;
	}

	/** The picture urls of Field2, split at "^". */
	public ArrayList<String> getPicStrings() {
		ArrayList<String> list = new ArrayList<String>();
		if (field2 != null && field2.length() > 0) {
			// String.split drops trailing empty strings: "a^b^" gives [a, b], while "a^^b" gives
			// [a, "", b].
			list.addAll(Arrays.asList(field2.split("\\^")));
		}
		return list;
	}
}
