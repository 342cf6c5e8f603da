/*
 * Parses a UTF-8 JSON array of news items through MBase.parseList, with null for an element that
 * fails.
 */
package com.selnevo.app59.entity;

import java.util.ArrayList;

/** A news item: Content is its text, Field2 its pictures. */
public class MNew extends MBase {
	public static ArrayList<MNew> parseMNews(byte[] bs) {
		return parseList(bs, MNew.class);
	}
}
