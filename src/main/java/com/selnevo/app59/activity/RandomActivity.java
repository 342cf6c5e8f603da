/*
 * Lists a batch of videos fetched by a task into a list adapter, showing the progress bar while
 * loading. The right title button repeats the same request with a newly built task, and the left
 * one closes the screen.
 */
package com.selnevo.app59.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.adapter.MVideoListviewAdapter;
import com.selnevo.app59.task.MediumTask;

import java.util.ArrayList;

public class RandomActivity extends BaseActivity {
	ListView mRandomListView;
	ProgressBar mLoadBar;
	MVideoListviewAdapter mVideoListviewAdapter;
	MediumTask.GetMediumTask mGetMediumTask;
	MediumTask.OnGetDataListener listener = new MediumTask.OnGetDataListener() {

		@Override
		public void onGetData(ArrayList<?> data) {
			// Each result replaces the adapter's data rather than adding to it.
			mVideoListviewAdapter.setData(data);
		}

	};

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_layout);
		mLoadBar = (ProgressBar) findViewById(R.id.load_bar);
		mRandomListView = (ListView) findViewById(R.id.random_list);
		mVideoListviewAdapter = new MVideoListviewAdapter(this);
		mRandomListView.setAdapter(mVideoListviewAdapter);
		mGetMediumTask = new MediumTask.GetMediumTask(this, listener, mLoadBar);

		// The refresh button sends the same six fixed arguments, so every load asks for the same
		// kind of batch.
		mGetMediumTask.execute("4", "1", "20", "5", "", "");
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RandomActivity.this.finish();
					}
				});
		findViewById(R.id.title_btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A new task object is built for each refresh instead of reusing
						// mGetMediumTask.
						mGetMediumTask = new MediumTask.GetMediumTask(
								RandomActivity.this, listener, mLoadBar);
						mGetMediumTask.execute("4", "1", "20", "5", "", "");

					}
				});
		setTitleTextView(R.string.right_line8);
		MoFangApplication.getGaTracker().set("&cd",
				"试试手气页面");
	}

}
