/*
 * Shows searched keywords as plain text rows. The list is fetched again from the application's
 * getSearchHis each time notifyDataSetChanged runs. It is therefore empty until the first call,
 * and a new search shows only after a redraw.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnevo.app59.MoFangApplication;

import java.util.ArrayList;

/** The searched keywords, newest first, read again on each notifyDataSetChanged. */
public class SearchHistoryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty, so getCount is 0 before the first refresh.
	 */
	ArrayList<String> keyWords = new ArrayList<String>();

	public SearchHistoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		keyWords = MoFangApplication.application.getSearchHis();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keyWords.size();
	}

	@Override
	public String getItem(int position) {
		return keyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return BaseContentAdapter.row(context, convertView, parent, getItem(position), null, null);
	}
}
