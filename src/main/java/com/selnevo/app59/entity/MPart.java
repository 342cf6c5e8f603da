/*
 * Parses a UTF-8 JSON array of parts; an element that fails becomes null.
 */
package com.selnevo.app59.entity;

import java.util.ArrayList;

/** A part: Field1 "2" marks GIFs, Field2 holds its pictures. */
public class MPart extends MBase {
	public static ArrayList<MPart> parseParts(byte[] bs) {
		return parseList(bs, MPart.class);
	}
}
