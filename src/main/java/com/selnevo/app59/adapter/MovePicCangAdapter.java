/*
 * Lists the files from DBManager.quareNewsPicture, one row each, showing the file name with the
 * file itself as the picture. getView casts each item to File, so the data passed in must hold
 * File objects and not MBase items.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnevo.app59.entity.MBase;

import java.io.File;

/** The pictures saved with the picture reader's down_pic: name and picture of each file. */
public class MovePicCangAdapter extends BaseContentAdapter {

	public MovePicCangAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File file = (File) getItem(position);
		return row(context, convertView, parent, file.getName(), null, file);
	}

	@Override
	void open(MBase item) {
	}
}
