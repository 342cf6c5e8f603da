/*
 * Base of the screens, with title bar helpers. The helpers look up title_text, title_btn_left and
 * title_btn_right in the current layout, so they must be called after setContentView with a layout
 * that has those views.
 */
package com.selnevo.app59.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selnevo.app59.R;

/** The screens' base: each has its own title bar (title_bar), whose text these set. */
public class BaseActivity extends FragmentActivity {

	public void setTitleTextView(int resId) {
		setTitleTextView(getString(resId));
	}

	public void setTitleTextView(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/** Sets the title, hides the right title button and lets the left one close the screen. */
	void initTitleBar(String title) {
		setTitleTextView(title);
		// Screens that need the right button make it visible again after this call, as
		// DownloadControlActivity and HistoryActivity do.
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
