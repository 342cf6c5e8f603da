/*
 * Builds a side menu whose rows come from a configurable item list. onCreateView inflates the
 * container and finds its LinearLayout, then initRightMenu parses DIYItem entries and, for each
 * visible one, maps its numeric type to an icon, a label and a click action before appending a
 * row. Each click action opens a screen, the store page or an offer, or clears the shared image
 * cache, then sends an analytics event and sets the tracker's screen name. onResume and onPause
 * bracket the page for MobclickAgent timing.
 */
package com.selnevo.app59.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.AboutUsActivity;
import com.selnevo.app59.activity.CollectActivity;
import com.selnevo.app59.activity.DownloadControlActivity;
import com.selnevo.app59.activity.FeedbackActivity;
import com.selnevo.app59.activity.HistoryActivity;
import com.selnevo.app59.activity.RandomActivity;
import com.selnevo.app59.activity.SaoActivity;
import com.selnevo.app59.activity.SearchActivity;
import com.selnevo.app59.activity.WebViewActivity;
import com.selnevo.app59.entity.DIYItem;
import com.selnevo.app59.util.AdUtil;
import com.squareup.picasso.LruCache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RightMenuFragment extends Fragment {

	/**
	 * Root of the inflated menu layout, kept for the fragment's lifetime and returned from
	 * onCreateView.
	 */
	View view;

	/**
	 * Receives one row per visible item; it must be assigned before initRightMenu runs, since that
	 * method adds rows to it.
	 */
	LinearLayout mMenuLinearLayout;

	/**
	 * The bundle is ignored, so the fragment never carries arguments; each call returns a fresh
	 * instance.
	 */
	public static RightMenuFragment newInstance(Bundle bundle) {
		return new RightMenuFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_* attributes on the layout's root are not
		// resolved against a container.
		view = inflater.inflate(R.layout.right_menu_layout, null);
		mMenuLinearLayout = (LinearLayout) view.findViewById(R.id.right_menu);
		// Runs after mMenuLinearLayout is found; calling it earlier would add rows to a null
		// container.
		initRightMenu();

		// "&cd" is the screen-name field of this tracker; the value stays on the shared tracker
		// and applies to later hits until another set replaces it.
		MoFangApplication.getGaTracker().set("&cd", "右侧列表菜单");
		
		return view;
	}

	void initRightMenu() {

		// Row order follows the order of the returned list; the meaning of the string and boolean
		// arguments lives in DIYItem.
		ArrayList<DIYItem> mDiyItems = DIYItem.parseItemList(getActivity(),
				"right_item", "right", false, true);

		// An empty list leaves the menu with no rows and no error.
		if (mDiyItems.size() > 0) {

			LayoutInflater mLayoutInflater = LayoutInflater
					.from(getActivity());

			for (int i = 0; i < mDiyItems.size(); i++) {

				DIYItem mDiyItem = mDiyItems.get(i);

				// Hidden items add nothing, so row positions shift up rather than leaving gaps.
				if (mDiyItem.isShow()) {

					View mView = mLayoutInflater.inflate(
							R.layout.right_menu_item_layout, null);

					ImageView mItemIconImageView = (ImageView) mView
							.findViewById(R.id.item_icon);
					TextView mItemTextView = (TextView) mView
							.findViewById(R.id.item_text);

					int src_id = 0;
					int txt_id = 0;

					OnClickListener mOnClickListener = null;

					// The type string must parse as an integer; Integer.valueOf throws
					// NumberFormatException for text or null, and that stops the loop, so no later
					// rows are added. Types 1 to 12 have cases here.
					switch (Integer.valueOf(mDiyItem.getTypeString())) {
					case 1:

						src_id = R.drawable.search_icon;
						txt_id = R.string.right_line2;

						// Every listener follows one pattern: do the row's action, send an event
						// with the menu category, the click action and the row's label, then set
						// the screen name.
						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), SearchActivity.class));

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line2),
										null).build());
								
								// The screen name joins a prefix, the app name and the label with
								// underscores; with app name "A" and label "B" it becomes
								// "右侧列表_A_B".
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line2));
							}
						};

						break;
					case 2:

						src_id = R.drawable.jingping_icon;
						txt_id = R.string.right_line3;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								// The web screen receives the row label under "classes" and the
								// page address under "url".
								Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
								mIntent.putExtra("classes", getString(R.string.right_line3));
								mIntent.putExtra("url", "http://static.example/recommand.aspx?typeid=2");
								startActivity(mIntent);
								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line3),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line3));
							}
						};

						break;
					case 3:

						src_id = R.drawable.movie2_icon;
						txt_id = R.string.right_line4;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), SaoActivity.class));
								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line4),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line4));
							}
						};

						break;
					case 4:

						src_id = R.drawable.heart_icon;
						txt_id = R.string.right_line5;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line5),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line5));
								// Here tracking runs before the action, whereas the other rows
								// start their screen first.
								new AdUtil(getActivity()).showOffer();

							}
						};

						break;
					case 5:

						src_id = R.drawable.good_icon;
						txt_id = R.string.right_line6;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								// A market: URI built from this app's package name opens its store
								// listing; NEW_TASK is added to the intent.
								Uri uri = Uri.parse("market://details?id="
										+ MoFangApplication.application.getPackageName());
								Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(mIntent);

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line6),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line6));

							}
						};

						break;
					case 6:

						src_id = R.drawable.history_icon;
						txt_id = R.string.right_line7;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), HistoryActivity.class));

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line7),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line7));
							}
						};

						break;

					case 7:

						src_id = R.drawable.random_icon;
						txt_id = R.string.right_line8;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), RandomActivity.class));

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line8),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line8));
							}
						};

						break;

					case 8:

						src_id = R.drawable.about_us_icon;
						txt_id = R.string.right_line9;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), AboutUsActivity.class));
								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line9),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line9));
							}
						};

						break;

					case 9:
						src_id = R.drawable.clean_icon;
						txt_id = R.string.right_line10;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								// The cache is the application-wide Picasso cache, so clearing it
								// affects every screen that loads images through it.
								LruCache mLruCache = MoFangApplication.application.picCache;

								// Picasso's LruCache.size() reports bytes, so dividing by 1024
								// gives whole kilobytes; 5,242,880 bytes becomes 5120.
								int ratio = mLruCache.size() / 1024;
								
								// Under 1024 bytes the division yields 0, which is raised to 1 so
								// the message never reports zero.
								if (ratio == 0) {
									ratio = 1;
								}
								
								// The "$var" placeholder in the clear_done string is replaced with
								// the kilobyte count.
								Toast.makeText(
										getActivity(),
										MoFangApplication.application.getString(R.string.clear_done)
												.replace("$var", ratio + ""),
										Toast.LENGTH_SHORT).show();
								// Cleared only after the size is read; reversing the order would
								// always report the minimum of 1.
								mLruCache.clear();

								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line10),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line10));

							}
						};

						break;

					case 10:
						src_id = R.drawable.feedback_icon;
						txt_id = R.string.right_line11;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), FeedbackActivity.class));

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line11),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line11));
							}
						};

						break;
					case 11:

						src_id = R.drawable.collect;
						txt_id = R.string.right_line12;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								startActivity(new Intent(getActivity(), CollectActivity.class));
								
								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line12),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line12));
							}
						};

						break;
					case 12:
						src_id = R.drawable.download_icon;
						txt_id = R.string.right_line13;

						mOnClickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), DownloadControlActivity.class));

								Tracker t = MoFangApplication.getGaTracker();

								t.send(MapBuilder.createEvent("右侧菜单列表",
										"点击",
										getString(R.string.right_line13),
										null).build());
								
								t.set("&cd", "右侧列表_"
										+ getString(R.string.app_name) + "_"
										+ getString(R.string.right_line13));
							}
						};

						break;

					// An unknown type leaves both resource ids at 0 and the listener null, and the
					// code below still adds the row.
					default:
						break;
					}

					mItemIconImageView.setImageResource(src_id);
					mItemTextView.setText(txt_id);
					// With a null listener the row is not clickable.
					mView.setOnClickListener(mOnClickListener);

					// Rows are appended in list order below any views already in the layout.
					mMenuLinearLayout.addView(mView);

				}

			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the pair to be timed
		// together.
		MobclickAgent.onPageStart("右侧列表菜单"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("右侧列表菜单");
	}
}
