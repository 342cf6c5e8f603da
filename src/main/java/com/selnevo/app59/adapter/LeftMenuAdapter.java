/*
 * Feeds a topic list whose rows are drawn by BaseContentAdapter.row with a title only. When hasAll
 * is set every position is shifted by one so getCount and getItem agree: with 3 topics getCount is
 * 4, and position 2 gives topics.get(1). setRss and setEdit only set flags that getView reads, so
 * callers redraw after them; setTopics redraws by itself.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.Topic;

import java.util.ArrayList;

/**
 * Topics of a type. With hasAll the first row is "all" (no topic). In rss mode a row shows its
 * topic's rss flag, which edit mode lets the user toggle and stores at once.
 */
public class LeftMenuAdapter extends BaseAdapter {
	Context context;
	boolean hasAll, rss, edit;
	ArrayList<Topic> topics = new ArrayList<Topic>();

	public LeftMenuAdapter(Context context, boolean hasAll) {
		this.context = context;
		this.hasAll = hasAll;
	}

	public void setRss(boolean rss) {
		this.rss = rss;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size() + (hasAll ? 1 : 0);
	}

	/** The row's topic, null for the "all" row. */
	@Override
	public Topic getItem(int position) {
		return hasAll ? (position == 0 ? null : topics.get(position - 1)) : topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Topic topic = getItem(position);
		convertView = BaseContentAdapter.row(context, convertView, parent,
				topic == null ? context.getString(R.string.all_topic) : topic.getName(), null, null);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.item_check);
		// Cleared first because a recycled row's checkbox still holds the listener of the topic it
		// showed before, and setChecked below would fire it and store that topic's rss.
		check.setOnCheckedChangeListener(null);
		check.setVisibility(rss && topic != null ? View.VISIBLE : View.GONE);
		if (topic != null) {
			// rss is a string, so only exactly "true" checks the box; null or any other text
			// leaves it unchecked.
			check.setChecked("true".equals(topic.getRss()));
		}
		// Outside edit mode the box shows the state but cannot be toggled.
		check.setEnabled(edit);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The change goes into the Topic object and the topic table at once, so a later
				// queryTopicByTypeidAndRss sees it.
				topic.setRss(String.valueOf(isChecked));
				MoFangApplication.application.manager.updataTopicRss(topic.getId(), topic.getRss());
			}
		});
		return convertView;
	}
}
