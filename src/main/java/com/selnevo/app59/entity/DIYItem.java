/*
 * Builds the entries of a configurable list from a string-array resource found by name at run
 * time, one entry per item, in resource order.
 */
package com.selnevo.app59.entity;

import android.content.Context;

import java.util.ArrayList;

/** An entry of a configurable list (the content tabs, the right menu): its type and whether it shows. */
public class DIYItem {
	String typeString;
	boolean show;

	/**
	 * Reads the string-array named arrayName, whose items are "type|shown". The other arguments
	 * name the list and what its callers draw of it; the items need none of them.
	 */
	public static ArrayList<DIYItem> parseItemList(Context context, String arrayName, String listName,
			boolean hasTopics, boolean hasIcons) {
		ArrayList<DIYItem> items = new ArrayList<DIYItem>();
		// getIdentifier returns 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException, so arrayName must exist.
		int id = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
		for (String entry : context.getResources().getStringArray(id)) {
			String[] parts = entry.split("\\|");
			DIYItem item = new DIYItem();
			item.typeString = parts[0];
			// An item with no "|" is shown; otherwise only "true" in any case shows it. Examples:
			// "news" is shown, "news|TRUE" is shown, "news|yes" is hidden.
			item.show = parts.length < 2 || Boolean.parseBoolean(parts[1]);
			items.add(item);
		}
		return items;
	}

	public String getTypeString() {
		return typeString;
	}

	public boolean isShow() {
		return show;
	}
}
