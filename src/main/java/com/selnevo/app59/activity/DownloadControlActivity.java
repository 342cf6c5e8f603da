/*
 * Download manager screen with two tabs, DownloadingFragment and DownloadedFragment, both added
 * once and switched by show and hide. Its buttons only send requests. The delete button broadcasts
 * DEL_DOWNLOAD_BROAD locally for receivers to act on, while start, stop and clear go through
 * DownloadReciver's send methods.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.selnevo.app59.R;
import com.selnevo.app59.fragment.DownloadedFragment;
import com.selnevo.app59.fragment.DownloadingFragment;
import com.selnevo.app59.reciver.DownloadReciver;

/**
 * The downloads: a tab of those under way and one of those done; delete mode for both lists,
 * and start, stop and clear for all.
 */
public class DownloadControlActivity extends BaseActivity {
	/**
	 * Local action sent by the delete button; only receivers registered with LocalBroadcastManager
	 * get it.
	 */
	public static final String DEL_DOWNLOAD_BROAD = "del_download_broad";

	/**
	 * Created with the activity. Index 0 is the downloading tab and index 1 the finished tab, as
	 * the tab switch below assumes.
	 */
	Fragment[] fragments = { DownloadingFragment.newInstance(), DownloadedFragment.newInstance() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		initTitleBar(getString(R.string.right_line13));
		Button del = (Button) findViewById(R.id.title_btn_right);
		del.setVisibility(View.VISIBLE);
		del.setText(R.string.del);
		// Both tabs are added up front with the second hidden, so switching never recreates them
		// and each keeps its list state.
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragments[0]).add(R.id.content, fragments[1])
				.hide(fragments[1]).commit();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.title_btn_right:
					LocalBroadcastManager.getInstance(DownloadControlActivity.this).sendBroadcast(
							new Intent(DEL_DOWNLOAD_BROAD));
					break;
				case R.id.tab_downloading:
				case R.id.tab_downloaded:
					// Maps the tab to an index, shows that fragment and hides the other at 1 -
					// shown; for example, tab_downloaded gives 1 and hides fragment 0.
					int shown = v.getId() == R.id.tab_downloading ? 0 : 1;
					getSupportFragmentManager().beginTransaction().show(fragments[shown]).hide(fragments[1 - shown])
							.commit();
					break;
				case R.id.start_all:
					DownloadReciver.sendStartAllDownload(DownloadControlActivity.this);
					break;
				case R.id.stop_all:
					DownloadReciver.sendStopAllDownload(DownloadControlActivity.this);
					break;
				case R.id.clear_all:
					DownloadReciver.sendClearnAllDownload(DownloadControlActivity.this);
					break;
				}
			}
		};
		// One listener serves all six buttons and dispatches on the view id.
		for (int id : new int[] { R.id.title_btn_right, R.id.tab_downloading, R.id.tab_downloaded, R.id.start_all,
				R.id.stop_all, R.id.clear_all }) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
