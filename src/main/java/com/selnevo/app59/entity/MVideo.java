/*
 * Parses a UTF-8 JSON array of videos through MBase.parseList, with null for an element that
 * fails.
 */
package com.selnevo.app59.entity;

import java.util.ArrayList;

/** A video: Field1 is its parent (the set it belongs to), Field2 its m3u8 playlist. */
public class MVideo extends MBase {
	public static ArrayList<MVideo> parseMVideos(byte[] bs) {
		return parseList(bs, MVideo.class);
	}
}
