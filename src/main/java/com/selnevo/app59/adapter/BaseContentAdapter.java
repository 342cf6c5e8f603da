/*
 * Base list adapter for content items. It holds an untyped list and casts each element to MBase to
 * fill a shared row layout; what a tap opens is left to subclasses. The static row helper is also
 * used by DownloadAdapter, so both lists share one row layout and its picture handling.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.MBase;

import java.io.File;
import java.util.ArrayList;

/** A list of content items; a row shows the item's title, time and picture and opens its screen. */
public abstract class BaseContentAdapter extends BaseAdapter {
	Context context;
	/**
	 * A wildcard list, so subclasses can pass lists of any element type; getView casts each
	 * element to MBase.
	 */
	ArrayList<?> data = new ArrayList<Object>();

	public BaseContentAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<?> data) {
		// null becomes an empty list, so getCount never dereferences null.
		this.data = data == null ? new ArrayList<Object>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MBase item = (MBase) getItem(position);
		convertView = row(context, convertView, parent, item.getT(), item.getTime(), item.getPic());
		// The listener is replaced on every bind, so a recycled row opens its current item, not
		// the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		return convertView;
	}

	/** Opens the item's screen and records the item under "history". */
	abstract void open(MBase item);

	/** A list_item_layout row with a title, a line below it and a picture (a url or a file). */
	static View row(Context context, View convertView, ViewGroup parent, String title, String desc, Object pic) {
		// Rows are recycled: a non-null convertView is filled again rather than inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(title);
		((TextView) convertView.findViewById(R.id.item_desc)).setText(desc);
		ImageView picView = (ImageView) convertView.findViewById(R.id.item_pic);
		// A File is loaded as a local picture and a non-empty String as a url. An empty or null
		// url leaves the ImageView untouched.
		if (pic instanceof File) {
			MoFangApplication.application.picasso.load((File) pic).into(picView);
		} else if (!TextUtils.isEmpty((String) pic)) {
			MoFangApplication.application.picasso.load((String) pic).into(picView);
		}
		return convertView;
	}
}
