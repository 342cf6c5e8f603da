/*
 * Shows downloads still in progress. Their data comes from the application manager's
 * queryDownloadingVideos and is pushed into the adapter through setDownloadingVideos. On
 * "down_load_new_video" the receiver queries again, and passes the intent's "file_name" along when
 * the intent has one. The delete broadcast toggles the adapter's delete mode. Both receivers are
 * registered in onCreateView and removed in onDestroyView, and setNullView runs after each change
 * so the placeholder follows the count.
 */
package com.selnevo.app59.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.DownloadControlActivity;
import com.selnevo.app59.adapter.DownloadAdapter;
import com.umeng.analytics.MobclickAgent;

public class DownloadingFragment extends BaseFragment {
	DownloadAdapter mDownloadAdapter;
	View view;
	ListView mListView;
	/**
	 * Queries the manager on every broadcast, so the adapter gets the full current list rather
	 * than a single changed entry.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("file_name")) {
				mDownloadAdapter.setDownloadingVideos(MoFangApplication.application.manager.queryDownloadingVideos(),
						intent.getStringExtra("file_name"));
			} else {
				mDownloadAdapter.setDownloadingVideos(MoFangApplication.application.manager.queryDownloadingVideos());
			}

			setNullView();
		}
	};

	BroadcastReceiver mDelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast flips the mode, so an even number of broadcasts leaves the mode
			// unchanged.
			mDownloadAdapter.setDel(!mDownloadAdapter.isDel());

			// Redraws the rows so the mode change shows on screen.
			mDownloadAdapter.notifyDataSetChanged();
			setNullView();
		}
	};

	public static DownloadingFragment newInstance() {
		return new DownloadingFragment();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.single_list_layout, null);
		mDownloadAdapter = new DownloadAdapter(getActivity());
		// Loads the data before the adapter is attached, so setNullView below sees the real count.
		mDownloadAdapter.setDownloadingVideos(MoFangApplication.application.manager.queryDownloadingVideos());

		mListView = (ListView) view.findViewById(R.id.mlistview);
		mListView.setAdapter(mDownloadAdapter);

		setNullView();

		LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(mReceiver,
				new IntentFilter("down_load_new_video"));

		LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(mDelReceiver,
				new IntentFilter(DownloadControlActivity.DEL_DOWNLOAD_BROAD));

		return view;
	}

	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("DownloadingFragment ");
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("DownloadingFragment ");
	}

	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(MoFangApplication.application).unregisterReceiver(mReceiver);
		LocalBroadcastManager.getInstance(MoFangApplication.application).unregisterReceiver(mDelReceiver);
	}

	/**
	 * A count of 0 shows the download placeholder and hides the list, and any other count does the
	 * reverse.
	 */
	void setNullView() {
		if (mDownloadAdapter.getCount() == 0) {
			view.findViewById(R.id.null_layout).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.null_image)).setImageResource(R.drawable.null_download);
		} else {
			view.findViewById(R.id.null_layout).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
