/*
 * Lists saved items of one content kind, either history or favourites, read from the application's
 * manager. dataType picks both the adapter class in onCreateView and the query in initList.
 * saveType goes to most of the queries and chooses the empty placeholder. initList reloads and
 * rebinds the data at view creation, on every onResume, whenever the fragment is shown again, and
 * when DEL_HISTORY_STRING is broadcast, so deletions made elsewhere show up here. Pull to refresh
 * is turned off, so these events are the only way the list changes.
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
import com.selnevo.app59.adapter.BaseContentAdapter;
import com.selnevo.app59.adapter.MNewListviewAdapter;
import com.selnevo.app59.adapter.MPictureListviewAdapter;
import com.selnevo.app59.adapter.MVideoListviewAdapter;
import com.selnevo.app59.adapter.MovePicCangAdapter;
import com.selnevo.app59.adapter.MpartListAdapter;
import com.selnevo.app59.widget.pulltorefresh.PullToRefreshBase;
import com.selnevo.app59.widget.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {
	/**
	 * Both values are read from the arguments in onCreateView. dataType must parse as an integer,
	 * because both switches call Integer.valueOf on it.
	 */
	String dataType, saveType;

	/**
	 * Both values are kept in the arguments, which a fragment made again by the system keeps too.
	 */
	public static HistoryFragment newInstance(String type, String saveType) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("saveType", saveType);
		fragment.setArguments(bundle);
		return fragment;
	}

	View view;

	PullToRefreshListView mPullToRefreshListView;
	ListView mListView;

	int nowPage = 1;

	BaseContentAdapter mBaseContentAdapter;

	ArrayList<?> dataList = new ArrayList<>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		dataType = getArguments().getString("type");
		saveType = getArguments().getString("saveType");
		view = inflater.inflate(R.layout.content_fragment_layout, null);

		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.content_list);
		// DISABLED turns off the pull gestures, leaving initList as the only source of new data.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The codes 1, 2, 4, 6 and 101 each map to one adapter, and initList uses the same codes
		// to pick the matching query.
		switch (Integer.valueOf(dataType)) {
			case 1:
				mBaseContentAdapter = new MNewListviewAdapter(getActivity());
				break;
			case 2:
				mBaseContentAdapter = new MPictureListviewAdapter(getActivity());
				break;
			case 4:
				mBaseContentAdapter = new MVideoListviewAdapter(getActivity());
				break;
			case 6:
				mBaseContentAdapter = new MpartListAdapter(getActivity());
				break;
			case 101:
				mBaseContentAdapter = new MovePicCangAdapter(getActivity());
				break;
			default:
				break;
		}
		// Must come after the adapter and view are assigned, because initList calls setData and
		// looks up child views of view.
		initList();
		mListView.setAdapter(mBaseContentAdapter);

		// Sets the tracker's "&cd" field to a label that ends in dataType and saveType; for
		// example, type "4" with "history" gives a label ending in "4__history".
		MoFangApplication.getGaTracker().set("&cd", "浏览历史或者收藏列表页面" + dataType + "__" + saveType);

		// The receiver is kept in mReceiver so that onDestroyView can unregister the same
		// instance.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				initList();
			}
		}, new IntentFilter(DEL_HISTORY_STRING));

		return view;
	}

	BroadcastReceiver mReceiver;

	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	public static final String DEL_HISTORY_STRING = "del_history_string";

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("浏览历史或者收藏列表页面" + dataType + "__" + saveType);

		// Reloads on every resume so that changes made while this page was away are shown.
		initList();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("浏览历史或者收藏列表页面" + dataType + "__" + saveType);
	}

	/**
	 * Showing a hidden fragment does not call onResume, so the list is reloaded here when it
	 * becomes visible.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			initList();
		}
	}

	void initList() {
		switch (Integer.valueOf(dataType)) {
			case 6:
				dataList = MoFangApplication.application.manager.quareMPartHistory(saveType);
				break;
			case 1:
				dataList = MoFangApplication.application.manager.quareMNewHistory(saveType);
				break;
			case 2:
				dataList = MoFangApplication.application.manager.quareMPictureHistory(saveType);
				break;
			case 4:
				dataList = MoFangApplication.application.manager.quareMVideoHistory(saveType);
				break;
			// Code 101 ignores saveType and reads the news picture list.
			case 101:
				dataList = MoFangApplication.application.manager.quareNewsPicture();
			default:
				break;
		}
		// The adapter gets the new data before the empty check, so a list that turns empty clears
		// its old rows.
		mBaseContentAdapter.setData(dataList);

		// The empty case: "favrate" shows the collect image tinted with main_bottom, and "history"
		// shows the history image and hides list_null. Both are matched case-insensitively, and
		// any other saveType shows no placeholder, although the list is still hidden.
		if (dataList.size() == 0) {
			if (saveType.equalsIgnoreCase("favrate")) {
				view.findViewById(R.id.null_layout).setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.null_image)).setImageResource(R.drawable.null_collect);
				((ImageView) view.findViewById(R.id.null_image)).setColorFilter(MoFangApplication.application.getResources().getColor(
						R.color.main_bottom));
			} else if (saveType.equalsIgnoreCase("history")) {
				view.findViewById(R.id.null_layout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.list_null).setVisibility(View.GONE);
				((ImageView) view.findViewById(R.id.null_image)).setImageResource(R.drawable.null_history);
			}

			mListView.setVisibility(View.GONE);
		} else {
			// When there is data, the placeholder is hidden and the list is shown.
			view.findViewById(R.id.null_layout).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
