/*
 * Shows the topics of one type, taken from the "count" extra, in a subscription list with edit
 * mode on. The right title button runs TopicTask to fetch topics again, stores the result in the
 * manager and relists that type. Both the title back button and the back key return RESULT_OK.
 */
package com.selnevo.app59.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.adapter.LeftMenuAdapter;
import com.selnevo.app59.entity.Topic;
import com.selnevo.app59.task.TopicTask;

import java.util.ArrayList;

public class RssActivity extends BaseActivity {
	ListView mListView;
	LeftMenuAdapter mLeftMenuAdapter;
	/**
	 * Holds the type id read from the "count" extra, used both on first load and after each
	 * refresh.
	 */
	String type;
	TopicTask mTopicTask;
	TopicTask.GetTopicListener listener = new TopicTask.GetTopicListener() {

		@Override
		public void onGetTopic(ArrayList<Topic> result) {
			Toast.makeText(RssActivity.this,R.string.refurbish_ok, Toast.LENGTH_SHORT).show();
			MoFangApplication.application.manager.setTopics(result);
			// The refreshed topics are stored before re-querying. As on the first load, every topic
			// of the type is listed.
			mLeftMenuAdapter.setTopics(MoFangApplication.application.manager.queryTopicByTypeid(type));
		}
	};

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_layout);
		setTitleTextView(R.string.subscribe);
		mListView = (ListView) findViewById(R.id.rss_list);
		mLeftMenuAdapter = new LeftMenuAdapter(this, false);
		mLeftMenuAdapter.setRss(true);
		mLeftMenuAdapter.setEdit(true);
		mListView.setAdapter(mLeftMenuAdapter);
		type = getIntent().getStringExtra("count");
		mLeftMenuAdapter.setTopics(MoFangApplication.application.manager
				.queryTopicByTypeid(type));
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both exits report RESULT_OK, so the caller sees the same result whether
						// or not anything was changed.
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
		findViewById(R.id.title_btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each refresh builds a new TopicTask with the topic id, the diy item name
						// and "1".
						mTopicTask = new TopicTask(listener,RssActivity.this);
						mTopicTask
								.execute(
										getString(R.string.topic_id),getString(R.string.diy_item_name),
										"1");
					}
				});
		MoFangApplication.getGaTracker().set("&cd",
				"订阅页面");
	}

	/*
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes; for every key the method returns false without calling
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		return false;


	}
}
