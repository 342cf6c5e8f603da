/*
 * Opens a tapped news item in one of two readers, chosen by the string resource news_show_type
 * ("2" picks NewsViewNativeActivity), passing its id and title. It then records the item in the
 * news history, where an earlier entry for it moves to the top.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.content.Intent;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.NewsViewActivity;
import com.selnevo.app59.activity.NewsViewNativeActivity;
import com.selnevo.app59.entity.MBase;
import com.selnevo.app59.entity.MNew;

public class MNewListviewAdapter extends BaseContentAdapter {

	public MNewListviewAdapter(Context context) {
		super(context);
	}

	@Override
	void open(MBase item) {
		Intent intent = new Intent(context, context.getString(R.string.news_show_type).equals("2")
				? NewsViewNativeActivity.class : NewsViewActivity.class);
		intent.putExtra("newsID", item.getId());
		intent.putExtra("classes", item.getT());
		context.startActivity(intent);
		MoFangApplication.application.manager.addMNewHistory((MNew) item, "history");
	}
}
