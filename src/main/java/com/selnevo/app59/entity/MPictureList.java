package com.selnevo.app59.entity;

import java.util.ArrayList;

/** A picture set with its picture urls. */
public class MPictureList {
	MPicture picture;
	ArrayList<String> picStrings = new ArrayList<String>();

	/**
	 * Only the first set of the reply is kept. An empty or unparsable reply leaves picture null
	 * and picStrings empty, never null.
	 */
	public static MPictureList parseMPictureList(byte[] bs) {
		MPictureList list = new MPictureList();
		ArrayList<MPicture> pictures = MPicture.parsePictures(bs);
		if (pictures.size() > 0) {
			list.picture = pictures.get(0);
			list.picStrings = list.picture.getPicStrings();
		}
		return list;
	}

	public MPicture getPicture() {
		return picture;
	}

	public ArrayList<String> getPicStrings() {
		return picStrings;
	}
}
