/*
 * Parses a UTF-8 JSON array of picture sets; an element that fails becomes null.
 */
package com.selnevo.app59.entity;

import java.util.ArrayList;

/** A picture set: Field2 holds its pictures. */
public class MPicture extends MBase {
	public static ArrayList<MPicture> parsePictures(byte[] bs) {
		return parseList(bs, MPicture.class);
	}
}
