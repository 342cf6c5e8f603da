/*
 * Shows the list of finished downloads, with a placeholder in place of the list when the adapter
 * has no rows. onCreateView builds the adapter and list, then registers two local broadcast
 * receivers: one redraws rows when a download succeeds, the other toggles the adapter's delete
 * mode. Both receivers call setNullView after changing the adapter, so the visibility of the list
 * and the placeholder follows the item count. The receivers are registered in onCreateView and
 * removed in onDestroyView, so they act only while the view exists. Tapping a row opens
 * VideoActivity with that row's video name.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.DownloadControlActivity;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.adapter.DownloadedAdapter;
import com.umeng.analytics.MobclickAgent;

public class DownloadedFragment extends BaseFragment {
	View view;
	ListView mListView;
	DownloadedAdapter mDownloadedAdapter;
	/**
	 * Only notifies the adapter and hands it no new data, so the redraw shows whatever the
	 * adapter's getCount and getItem return at that moment.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mDownloadedAdapter.notifyDataSetChanged();
			setNullView();
		}
	};

	/**
	 * Each delete broadcast flips the mode, so two broadcasts in a row put the adapter back in its
	 * earlier mode.
	 */
	BroadcastReceiver mDelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mDownloadedAdapter.setDel(!mDownloadedAdapter.isDel());
			mDownloadedAdapter.notifyDataSetChanged();
			setNullView();
		}
	};

	public static DownloadedFragment newInstance() {
		return new DownloadedFragment();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null parent, the layout's root layout parameters are not applied.
		view = inflater.inflate(R.layout.single_list_layout, null);

		mDownloadedAdapter = new DownloadedAdapter(getActivity());
		mListView = (ListView) view.findViewById(R.id.mlistview);
		mListView.setAdapter(mDownloadedAdapter);
		mDownloadedAdapter.notifyDataSetChanged();
		// Must run after the adapter and mListView are set, because setNullView reads both.
		setNullView();

		// Paired with the unregister calls in onDestroyView, so each new view registers these
		// receivers once.
		LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(mReceiver,
				new IntentFilter("down_load_video_success"));

		LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(mDelReceiver,
				new IntentFilter(DownloadControlActivity.DEL_DOWNLOAD_BROAD));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				// The position is used directly as the adapter index, which holds because no
				// header views are added to this list.
				intent.putExtra("video_name", mDownloadedAdapter.getItem(position).getVideoName());
				startActivity(intent);
			}
		});

		return view;
	}

	public void onResume() {
		super.onResume();

		// Starts the analytics page timer; onPause ends it with the same label.
		MobclickAgent.onPageStart("DownloadedFragment ");
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("DownloadedFragment ");
	}

	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(MoFangApplication.application).unregisterReceiver(mReceiver);
		LocalBroadcastManager.getInstance(MoFangApplication.application).unregisterReceiver(mDelReceiver);
	}

	/**
	 * A count of 0 shows null_layout with the download image and hides the list, and any other
	 * count does the reverse. For example, deleting the last item drops the count to 0 and brings
	 * up the placeholder.
	 */
	void setNullView() {
		if (mDownloadedAdapter.getCount() == 0) {
			view.findViewById(R.id.null_layout).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.null_image)).setImageResource(R.drawable.null_download);
		} else {
			view.findViewById(R.id.null_layout).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
