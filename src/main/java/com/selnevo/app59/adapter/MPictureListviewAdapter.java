/*
 * Opens a tapped picture set in PictureReadActivity with its id and title under "picid" and
 * "picName". It then adds the set to the picture history, where addHistory moves an existing entry
 * to the top.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.content.Intent;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.activity.PictureReadActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MPicture;

public class MPictureListviewAdapter extends BaseContentAdapter {

	public MPictureListviewAdapter(Context context) {
		super(context);
	}

	@Override
	void open(MBase item) {
		Intent intent = new Intent(context, PictureReadActivity.class);
		intent.putExtra("picid", item.getId());
		intent.putExtra("picName", item.getT());
		context.startActivity(intent);
		MoFangApplication.application.manager.addMPictureHistory((MPicture) item, "history");
	}
}
