/*
 * Lists the topics of one type in a menu and hands a picked row to the board activity as a topic
 * filter. setType stores the type and fills the list from the manager's topics of that type whose
 * rss flag is "true". When nothing of that type is stored, it first fetches the topic list through
 * TopicTask. The edit button opens RssActivity for a result, and an OK result runs setType again
 * so the edits show. The static map keeps the picked row of each type across fragment instances,
 * so showTopics can check that row again.
 */
package com.selnevo.app59.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.RssActivity;
import com.selnevo.app59.adapter.LeftMenuAdapter;
import com.selnevo.app59.entity.Topic;
import com.selnevo.app59.task.TopicTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The board's left menu: "all" and the subscribed topics of the shown type. A pick filters the
 * board's list; edit opens the subscription editor.
 */
public class LeftMenuFragment extends BaseFragment {
	/** The row picked last, per type. */
	public static HashMap<String, Integer> showCountMap = new HashMap<String, Integer>();

	/**
	 * Stays null until setType runs. onCreateView must run before setType, because showTopics uses
	 * mLeftMenuAdapter and mListView.
	 */
	String type;
	ListView mListView;
	LeftMenuAdapter mLeftMenuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu_layout, null);
		mListView = (ListView) view.findViewById(R.id.left_list);
		mLeftMenuAdapter = new LeftMenuAdapter(getActivity(), true);
		mListView.setAdapter(mLeftMenuAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored before filtering so that a later showTopics checks this
				// same row again.
				showCountMap.put(type, position);
				// getItem may return null; that case is passed on as an empty id rather than
				// dereferenced.
				Topic topic = mLeftMenuAdapter.getItem(position);
				((BoardActivity) getActivity()).showTopic(topic == null ? "" : topic.getId());
			}
		});
		view.findViewById(R.id.left_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RssActivity.class);
				// The type travels under the key "count"; the board test expects "4" there for its
				// third tab.
				intent.putExtra("count", type);
				// onActivityResult does not check request code 1, so any OK result reloads the
				// list.
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setType(type);
		}
	}

	/** Lists the type's subscribed topics, fetching the topics first when none are stored. */
	public void setType(final String type) {
		this.type = type;
		// This checks all stored topics of the type, not only the subscribed ones.
		if (MoFangApplication.application.manager.queryTopicByTypeid(type).isEmpty()) {
			new TopicTask(new TopicTask.GetTopicListener() {
				@Override
				public void onGetTopic(ArrayList<Topic> result) {
					// Stores the fetched topics first so the showTopics that follows can read
					// them.
					MoFangApplication.application.manager.setTopics(result);
					showTopics();
				}
			}, getActivity()).execute(getString(R.string.topic_id), getString(R.string.diy_item_name), "1");
		}
		// Runs at once in both cases, so the list first shows what is stored and refreshes again
		// when the task delivers.
		showTopics();
	}

	void showTopics() {
		mLeftMenuAdapter.setTopics(MoFangApplication.application.manager.queryTopicByTypeidAndRss(type, "true"));
		Integer picked = showCountMap.get(type);
		// A type with no pick yet checks row 0.
		mListView.setItemChecked(picked == null ? 0 : picked, true);
	}
}
