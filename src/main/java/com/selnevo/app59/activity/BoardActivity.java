/*
 * Main screen built on SearchResultActivity's content fragments; it adds the two side menus as
 * fragments in left_menu and right_menu_frame and toggles their visibility directly. Opening the
 * left menu pushes the type of the currently shown content into LeftMenuFragment. A topic chosen
 * there comes back through showTopic, which sets it on the shown fragment and flips the menu
 * closed. Back presses need a second press within three seconds to quit.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selnevo.app59.R;
import com.selnevo.app59.fragment.ContentFragment;
import com.selnevo.app59.fragment.LeftMenuFragment;
import com.selnevo.app59.fragment.RightMenuFragment;
import com.selnevo.app59.reciver.DownloadReciver;

/**
 * The main screen: the content tabs as the search result builds them (with no keyword), a left
 * menu of the shown type's topics and the right menu, each opened by its title button. It asks
 * the download service for the update check.
 */
public class BoardActivity extends SearchResultActivity {
	LeftMenuFragment mLeftMenuFragment;
	/**
	 * Time of the last back press that only showed the toast. Starting at 0 means the first press
	 * is always far more than 3000 ms later and never quits.
	 */
	long clickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextView(R.string.app_name);
		mLeftMenuFragment = new LeftMenuFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.left_menu, mLeftMenuFragment)
				.add(R.id.right_menu_frame, RightMenuFragment.newInstance(null)).commit();
		findViewById(R.id.title_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is pushed only when the menu has just been opened; closing it does
				// nothing more.
				if (toggle(R.id.left_menu)) {
					mLeftMenuFragment.setType(shownFragment().getType());
				}
			}
		});
		View right = findViewById(R.id.title_btn_right);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(R.id.right_menu_frame);
			}
		});
		DownloadReciver.sendCheckVersion(this);
	}

	/** Shows or hides a menu; true when it is shown now. */
	boolean toggle(int menuId) {
		View menu = findViewById(menuId);
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		// Reads the visibility back after flipping it; for example, a GONE menu becomes VISIBLE
		// and true is returned.
		return menu.getVisibility() == View.VISIBLE;
	}

	ContentFragment shownFragment() {
		// Returns the first non-null fragment that is not hidden, skipping null slots. Slot 0 is
		// the fallback when none qualifies.
		for (ContentFragment fragment : mSearchResultFragments) {
			if (fragment != null && !fragment.isHidden()) {
				return fragment;
			}
		}
		return mSearchResultFragments[0];
	}

	/** Lists the shown type's items of a topic ("" for all) and closes the left menu. */
	public void showTopic(String topic) {
		shownFragment().setTopic(topic);
		// Uses toggle, so the menu closes only if it is currently visible; called while it is
		// hidden, it would open it.
		toggle(R.id.left_menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 3000 ms opens QuitActivity with "quit" true and
			// FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing
			// QuitActivity. For example, presses at t and t+2 s quit, while presses at t and t+4 s
			// only show the toast again.
			if ((System.currentTimeMillis() - clickTime) < 3 * 1000) {
				Intent intent = new Intent(BoardActivity.this, QuitActivity.class);
				intent.putExtra("quit", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				clickTime = System.currentTimeMillis();
				Toast.makeText(BoardActivity.this, R.string.click_quit,
						Toast.LENGTH_SHORT).show();
			}
			// The back key is always consumed here, so the default back handling never runs on
			// this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
