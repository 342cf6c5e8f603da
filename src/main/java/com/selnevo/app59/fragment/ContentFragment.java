/*
 * Picks the adapter for its type from the arguments, then loads pages of 20 through
 * MediumTask.GetMediumTask. Each page's result is appended to dataList, and the whole list is
 * handed to the adapter. A scroll listener asks for the next page when the last row shows and the
 * previous page was full, while the loading and hasMore flags keep it to one request at a time.
 * setTopic clears the list and starts again from page 1.
 */
package com.selnevo.app59.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selnevo.app59.R;
import com.selnevo.app59.adapter.BaseContentAdapter;
import com.selnevo.app59.adapter.MNewListviewAdapter;
import com.selnevo.app59.adapter.MPictureListviewAdapter;
import com.selnevo.app59.adapter.MVideoListviewAdapter;
import com.selnevo.app59.adapter.MpartListAdapter;
import com.selnevo.app59.task.MediumTask;
import com.selnevo.app59.widget.pulltorefresh.PullToRefreshBase;
import com.selnevo.app59.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The list of one content type ("type"), newest first, for the keyword "title" and the topic
 * picked in the left menu; the next page loads when the list reaches its end.
 */
public class ContentFragment extends BaseFragment {
	/**
	 * Kept as a string because it goes into the task's string arguments; hasMore parses it back
	 * for its comparison.
	 */
	static final String PAGE_SIZE = "20";

	/**
	 * topic starts as "", so the first load from onCreateView lists every topic.
	 */
	String type, keyWord, topic = "";
	int nowPage;
	boolean loading, hasMore;
	View view;
	ListView mListView;
	ProgressBar mLoadBar;
	BaseContentAdapter mBaseContentAdapter;
	MediumTask.GetMediumTask mGetMediumTask;
	ArrayList<Object> dataList = new ArrayList<Object>();

	MediumTask.OnGetDataListener listener = new MediumTask.OnGetDataListener() {
		@Override
		public void onGetData(ArrayList<?> result) {
			loading = false;
			if (result != null) {
				dataList.addAll(result);
			}
			// A full page means more may follow: 20 received lets the next scroll ask for page 2,
			// while 13 received or a null result stops paging.
			hasMore = result != null && result.size() == Integer.parseInt(PAGE_SIZE);
			// The whole accumulated list is passed every time, not just the new page.
			mBaseContentAdapter.setData(dataList);
			// The empty view also shows when the first page fails, since nothing was added.
			view.findViewById(R.id.null_layout).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	public static ContentFragment newInstance(Bundle bundle) {
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public String getType() {
		return type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getString("type");
		keyWord = getArguments().getString("title", "");
		view = inflater.inflate(R.layout.content_fragment_layout, null);
		mLoadBar = (ProgressBar) view.findViewById(R.id.load_bar);
		PullToRefreshListView mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.content_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		// type must parse as an integer, or valueOf throws; only 1, 2, 4 and 6 get an adapter.
		switch (Integer.valueOf(type)) {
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
		}
		mListView.setAdapter(mBaseContentAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll fires often; the loading flag stops a second request for the next page
				// before the first returns. Example: with 20 rows and 8 visible from row 12, 12 +
				// 8 ≥ 20, so page 2 loads.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
					loadPage(nowPage + 1);
				}
			}
		});
		// Runs last, because setTopic loads at once and its result needs the adapter and the view.
		setTopic(topic);
		return view;
	}

	/** Lists the topic's items from the first page on; "" lists every topic. */
	public void setTopic(String topic) {
		this.topic = topic;
		// Cleared before any page arrives, so the new topic's rows are not appended to the old
		// ones.
		dataList.clear();
		// The page still loading belongs to the old list.
		if (mGetMediumTask != null) {
			mGetMediumTask.cancel(true);
		}
		// hasMore keeps its old value until page 1 returns, but loading is true meanwhile, so the
		// scroll listener asks for nothing.
		loadPage(1);
	}

	void loadPage(int page) {
		loading = true;
		nowPage = page;
		// A new task is created for every page; the field keeps only the latest, for setTopic to
		// cancel.
		mGetMediumTask = new MediumTask.GetMediumTask(getActivity(), listener, mLoadBar);
		// The task reads its arguments by position: type, page, page size, "1", keyword, topic.
		mGetMediumTask.execute(type, String.valueOf(page), PAGE_SIZE, "1", keyWord, topic);
	}
}
