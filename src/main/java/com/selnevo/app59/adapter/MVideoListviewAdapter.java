/*
 * Starts VideoActivity for a tapped video, passing only its id under "ids". It then records the
 * video in the type "4" history, which moves an earlier entry for it to the top.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.content.Intent;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MVideo;

public class MVideoListviewAdapter extends BaseContentAdapter {

	public MVideoListviewAdapter(Context context) {
		super(context);
	}

	@Override
	void open(MBase item) {
		Intent intent = new Intent(context, VideoActivity.class);
		intent.putExtra("ids", item.getId());
		context.startActivity(intent);
		MoFangApplication.application.manager.addMVideoHistory((MVideo) item, "history");
	}
}
