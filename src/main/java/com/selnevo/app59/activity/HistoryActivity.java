/*
 * List screen built from the "content_item" definitions. For each item that isShow, it adds a
 * HistoryFragment for that type and saveType, plus a bottom text tab labelled from
 * MoFangApplication.bottomPicMap. The lists types, fragments and buttons are filled in the same
 * order, so one index names the same tab in all three; shown holds the index of the visible tab.
 * Subclasses set saveType and titleId before calling onCreate. After a delete, a local
 * DEL_HISTORY_STRING broadcast is sent.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.DIYItem;
import com.selnevo.app59.fragment.HistoryFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * A tab per shown content type listing what is stored under saveType ("history" here); the right
 * title button deletes the shown tab's entries.
 */
public class HistoryActivity extends BaseActivity {
	/**
	 * Store name passed to the DB calls and the fragments; CollectActivity sets "favrate".
	 */
	String saveType = "history";
	int titleId = R.string.right_line7;
	ArrayList<String> types = new ArrayList<String>();
	ArrayList<HistoryFragment> fragments = new ArrayList<HistoryFragment>();
	ArrayList<Button> buttons = new ArrayList<Button>();
	/**
	 * Index of the tab on screen, shared by types, fragments and buttons; set by show.
	 */
	int shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		initTitleBar(getString(titleId));
		Button del = (Button) findViewById(R.id.title_btn_right);
		del.setVisibility(View.VISIBLE);
		del.setText(R.string.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For type "101", the entries are the files returned by quareNewsPicture and are
				// deleted from disk, whatever saveType is. Other types drop their rows for this
				// type and saveType.
				if (types.get(shown).equals("101")) {
					for (File file : MoFangApplication.application.manager.quareNewsPicture()) {
						file.delete();
					}
				} else {
					MoFangApplication.application.manager.delAllHistory(types.get(shown), saveType);
				}
				// The broadcast carries no type or store, so its receivers cannot tell which tab
				// was cleared.
				LocalBroadcastManager.getInstance(HistoryActivity.this).sendBroadcast(
						new Intent(HistoryFragment.DEL_HISTORY_STRING));
			}
		});
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		LinearLayout bottom = (LinearLayout) findViewById(R.id.main_bottom);
		for (DIYItem item : DIYItem.parseItemList(this, "content_item", "content", true, false)) {
			if (item.isShow()) {
				// The index is taken before adding, so it equals this tab's position in all three
				// lists. For example, after two visible items the third visible item gets index 2,
				// even if hidden items came between.
				final int index = types.size();
				types.add(item.getTypeString());
				HistoryFragment fragment = HistoryFragment.newInstance(item.getTypeString(), saveType);
				fragments.add(fragment);
				t.add(R.id.content, fragment).hide(fragment);
				View view = LayoutInflater.from(this).inflate(R.layout.content_bottom_text, null);
				Button button = (Button) view.findViewById(R.id.button);
				// Throws if a shown type has no entry in bottomPicMap, since get then returns
				// null.
				button.setText(MoFangApplication.bottomPicMap.get(item.getTypeString())[2]);
				buttons.add(button);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show(index);
					}
				});
				// Width 0 with weight 1 gives each tab an equal share of the bottom bar.
				bottom.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
		t.commitAllowingStateLoss();
		// Shows the first visible type. With no visible items the loop in show runs zero times.
		show(0);
	}

	void show(int index) {
		shown = index;
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		for (int k = 0; k < fragments.size(); k++) {
			if (k == index) {
				t.show(fragments.get(k));
			} else {
				t.hide(fragments.get(k));
			}
			// The selected tab's text gets the main_bottom colour and the others get gray_text.
			buttons.get(k).setTextColor(getResources().getColor(k == index ? R.color.main_bottom : R.color.gray_text));
		}
		t.commitAllowingStateLoss();
	}
}
