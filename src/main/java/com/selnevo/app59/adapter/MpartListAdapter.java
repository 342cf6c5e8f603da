/*
 * Opens a tapped part in PictureReadActivity, passing its id and title as "partId" and "partName"
 * (the picture-set adapter uses other keys for the same screen). It then records the part in the
 * type "6" history.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.content.Intent;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.activity.PictureReadActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MPart;

public class MpartListAdapter extends BaseContentAdapter {

	public MpartListAdapter(Context context) {
		super(context);
	}

	@Override
	void open(MBase item) {
		Intent intent = new Intent(context, PictureReadActivity.class);
		intent.putExtra("partId", item.getId());
		intent.putExtra("partName", item.getT());
		context.startActivity(intent);
		MoFangApplication.application.manager.addMPartHistory((MPart) item, "history");
	}
}
