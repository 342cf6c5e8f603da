/*
 * Search results screen with one ContentFragment per result tab, all stacked in R.id.content and
 * switched by a row of bottom buttons. initBottom reads the "content_item" list through
 * DIYItem.parseItemList. For each item that is shown and whose type is not "101", it inflates a
 * button labeled from MoFangApplication.bottomPicMap and adds a fragment. That fragment's
 * arguments carry the item type and the searched keyword from the "title" extra. Clicking a tab
 * shows its fragment and hides the others in a new transaction.
 */
package com.selnevo.app59.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.Fields;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.DIYItem;
import com.selnevo.app59.fragment.ContentFragment;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity{

	ContentFragment[] mSearchResultFragments;
	/**
	 * The transaction field is reused: initBottom fills the first one, and every tab click
	 * replaces it with a new one.
	 */
	FragmentTransaction t;
	String titleString;
	/**
	 * Indexes in buttons match indexes in mSearchResultFragments, because each fragment slot is
	 * taken as buttons.size() just before its button is added.
	 */
	ArrayList<Button> buttons = new ArrayList<Button>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		// The keyword must be read before initBottom so that every fragment's bundle receives it.
		titleString = getIntent().getStringExtra("title");
		initBottom(this, (LinearLayout) findViewById(R.id.main_bottom));
		
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchResultActivity.this.finish();
					}
				});
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		setTitleTextView(R.string.search_result);
		MoFangApplication.getGaTracker().set(Fields.SCREEN_NAME, "\u641c\u7d22\u7ed3\u679c\u9875\u9762");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initBottom(final FragmentActivity context,
			LinearLayout bottomLayout) {
		LayoutInflater inflater;
		ArrayList<DIYItem> items = DIYItem.parseItemList(context,
				"content_item", "content", true, false);
		if (items.size() > 0) {
			// The array is sized to all items, but only shown, non-"101" items fill a slot, so
			// trailing slots can stay null. For example, with 4 items where item 1 is hidden,
			// slots 0 to 2 are used and slot 3 stays null. The click loop only runs to
			// buttons.size(), so it never reaches those slots.
			mSearchResultFragments = new ContentFragment[items.size()];
			t = context.getSupportFragmentManager().beginTransaction();
			inflater = LayoutInflater.from(context);
			for (int i = 0; i < items.size(); i++) {
				// j is the next free slot rather than i, so skipped items leave no gap; in the
				// example above, item 2 gets j = 1.
				final int j = buttons.size();
				DIYItem diyItem = items.get(i);
				String typeString = diyItem.getTypeString();
				if (diyItem.isShow()&&!diyItem.getTypeString().equalsIgnoreCase("101")) {
					View view = inflater.inflate(R.layout.content_bottom_text,
							null);
					Button button = (Button) view.findViewById(R.id.button);
					// Element 2 of this type's bottomPicMap entry is passed to setText(int), so it
					// is used as a string resource id.
					button.setText(MoFangApplication.bottomPicMap
							.get(diyItem.getTypeString())[2].intValue());
					buttons.add(button);
					Bundle bundle = new Bundle();
					bundle.putString("type", typeString);
					bundle.putString("title", titleString);
					mSearchResultFragments[j]= ContentFragment.newInstance(bundle);
					// Every fragment is added and hidden in the first transaction, so all tabs
					// exist up front and switching only toggles visibility.
					t.add(R.id.content, mSearchResultFragments[j]);
					t.attach(mSearchResultFragments[j]);
					t.hide(mSearchResultFragments[j]);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							t = context.getSupportFragmentManager()
									.beginTransaction();
							// Walking all buttons leaves exactly one fragment visible and one
							// label in the main_bottom color.
							for (int k = 0; k < buttons.size(); k++) {
								if (k == j) {
									t.show(mSearchResultFragments[k]);
									buttons.get(k).setTextColor(
											SearchResultActivity.this
													.getResources().getColor(
															R.color.main_bottom));
								} else {
									t.hide(mSearchResultFragments[k]);
									buttons.get(k).setTextColor(
											SearchResultActivity.this
													.getResources().getColor(
															R.color.gray_text));
								}
							}
							t.commitAllowingStateLoss();
						}
					});

					bottomLayout.addView(view, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
			}
			// The build transaction is committed first, then a separate one shows slot 0 so the
			// first tab starts visible. buttons.get(0) needs at least one item to have passed the
			// filter.
			t.commitAllowingStateLoss();
			t = context.getSupportFragmentManager().beginTransaction();
			t.show(mSearchResultFragments[0]);
			t.commitAllowingStateLoss();
			buttons.get(0).setTextColor(
					SearchResultActivity.this.getResources().getColor(
							R.color.main_bottom));
		}
	}
}
