/*
 * Search screen where typed keywords are added to the search history held by MoFangApplication.
 * Both a new keyword and a tapped history row open SearchResultActivity with the keyword in the
 * "title" extra. The history list uses a SearchHistoryAdapter and is redrawn with
 * notifyDataSetChanged after every change made through MoFangApplication. Every search and every
 * clear also sends an analytics event.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.adapter.SearchHistoryAdapter;

public class SearchActivity extends BaseActivity {

	EditText mSearchEditText;
	Button mSearchOkButton;
	ListView mSearchListView;
	SearchHistoryAdapter mSearchHistoryAdapter;
	Button mClearnHisButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		mSearchEditText = (EditText) findViewById(R.id.search_text);
		mSearchOkButton = (Button) findViewById(R.id.search_ok);
		mSearchListView = (ListView) findViewById(R.id.search_history);
		mSearchHistoryAdapter = new SearchHistoryAdapter(this);
		mSearchListView.setAdapter(mSearchHistoryAdapter);
		mClearnHisButton = (Button) findViewById(R.id.clearn_history);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);

		mSearchOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of trim, a keyword of only spaces counts as empty; it shows the
				// search_not_null toast and is not stored.
				String keyWord = mSearchEditText.getText().toString().trim();
				if (keyWord.length() > 0) {
					// The keyword is stored before the result screen starts, and
					// notifyDataSetChanged then redraws the list so the new entry appears.
					MoFangApplication.application.addSearchHistory(keyWord);
					Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
					intent.putExtra("title", keyWord);
					startActivity(intent);
					mSearchHistoryAdapter.notifyDataSetChanged();
					MoFangApplication.getGaTracker().send(
							MapBuilder.createEvent("\u641c\u7d22\u9875\u9762", "\u70b9\u51fb", keyWord, null)
									.build());
				} else {
					Toast.makeText(SearchActivity.this,
							R.string.search_not_null, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		mSearchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SearchActivity.this,
								SearchResultActivity.class);
						// The adapter item is used as the keyword for both the extra and the event
						// label. A history row acts like retyping that keyword, except that it is
						// not added to history again.
						intent.putExtra("title", mSearchHistoryAdapter.getItem(position));
						startActivity(intent);
						MoFangApplication.getGaTracker().send(
								MapBuilder.createEvent("\u641c\u7d22\u9875\u9762", "\u70b9\u51fb",
										mSearchHistoryAdapter.getItem(position),
										null).build());
					}
				});

		mClearnHisButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing happens in the application object; notifyDataSetChanged then makes the
				// list redraw.
				MoFangApplication.application.clearnSearchHis();
				mSearchHistoryAdapter.notifyDataSetChanged();
				MoFangApplication.getGaTracker().send(
						MapBuilder.createEvent("\u641c\u7d22\u9875\u9762", "\u70b9\u51fb", "\u6e05\u9664\u5386\u53f2", null)
								.build());
			}
		});

		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchActivity.this.finish();
					}
				});
		setTitleTextView(R.string.right_line2);
		// One refresh at the end of onCreate shows whatever history the application holds when the
		// screen opens.
		mSearchHistoryAdapter.notifyDataSetChanged();
		MoFangApplication.getGaTracker().set(Fields.SCREEN_NAME, "\u641c\u7d22\u9875\u9762");
	}
}
