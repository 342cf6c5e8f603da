/*
 * Shows a swipeable gallery of picture URLs loaded from one of three sources, chosen by intent
 * extras. "picid" and "partId" start background tasks whose listeners fill the pager, while "news"
 * takes a serialized news item and an optional URL list directly. Each source first syncs the
 * collect checkbox with its "favrate" history entry and then attaches a listener that adds or
 * removes that entry. Once a pager is set, loadCYanTopic fetches a comment topic and wires the
 * talk, comment-count and share buttons. Two broadcast receivers live from onCreate to onDestroy,
 * and Weibo share results come back through onNewIntent and onResponse as toasts.
 */
package com.selnevo.app59.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.adapter.MainPagerAdapter;
import com.selnevo.app59.entity.MNewContent;
import com.selnevo.app59.entity.MPart;
import com.selnevo.app59.entity.MPictureList;
import com.selnevo.app59.reciver.DownloadReciver;
import com.selnevo.app59.task.MediumTask;
import com.selnevo.app59.util.AdUtil;
import com.selnevo.app59.util.CommentUtil;
import com.selnevo.app59.widget.menu.MenuUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

public class PictureReadActivity extends BaseActivity implements
		IWeiboHandler.Response {
	/**
	 * Null until setPicAdapter runs, and replaced by a new instance on each call; the download
	 * click handler checks for null before reading it.
	 */
	MainPagerAdapter mMainPagerAdapter;
	CheckBox mCollectCheckBox;
	ImageView mTalkImageView;
	RelativeLayout mTalkNumRelativeLayout;
	TextView mTalkNumTextView;

	ViewPager mViewPager;
	TextView mPageNumTextView;

	LinearLayout mAdLinearLayout;
	ImageView mShareImageView;
	MediumTask.GetMPictureListTask mGetMPictureListTask;
	MediumTask.GetMPartTask mPartTask;
	/**
	 * Registered in onCreate for the "down_load_success" action and shows a success toast.
	 */
	BroadcastReceiver mPictureDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, R.string.suceess, Toast.LENGTH_SHORT)
					.show();
		}
	};
	/**
	 * Handles the "pic_click_string" broadcast by toggling the title bar, bottom bar and ad
	 * container together: if the title bar is VISIBLE all three become INVISIBLE, otherwise all
	 * three become VISIBLE. INVISIBLE keeps their layout space, so the pager does not resize.
	 */
	BroadcastReceiver picReadClickReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int state = View.VISIBLE;
			if (findViewById(R.id.title_layout).getVisibility() == View.VISIBLE) {
				state = View.INVISIBLE;
			}
			findViewById(R.id.title_layout).setVisibility(state);
			findViewById(R.id.pic_bottom).setVisibility(state);
			mAdLinearLayout.setVisibility(state);
		}
	};
	/**
	 * Result callback for the "picid" path.
	 */
	MediumTask.OnGetMPictureListListener listener = new MediumTask.OnGetMPictureListListener() {

		@Override
		public void onGetMPictureList(final MPictureList pictureList) {
			// With no picture the method returns early, so the checkbox keeps no listener, no
			// pager adapter is set and no comment topic is loaded.
			if (pictureList.getPicture() == null) {
				return;
			}
			// The checked state is set before the listener is attached, so syncing it with the
			// stored history does not itself add or delete a history entry.
			setMCollectCheckBox(MoFangApplication.application.manager
					.quareMPictureHistoryById(
							pictureList.getPicture().getId(), "favrate") != null);
			mCollectCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								MoFangApplication.application.manager
										.addMPictureHistory(pictureList
												.getPicture(), "favrate");
							} else {
								MoFangApplication.application.manager
										.delMPictureHistory(pictureList
												.getPicture(), "favrate");
							}
						}
					});
			// A null type means the adapter gets no ".gif" marker for this source.
			setPicAdapter(pictureList.getPicStrings(), null);
			// The topic id prefix tells sources apart: "2_" here, "6_" for parts and "1_" for
			// news. The page path is later appended to BASE_URL_HEAD as the share link, and the
			// first picture URL becomes the share image.
			loadCYanTopic("2_" + pictureList.getPicture().getId(),
					"/m/detail/picturesdetails.aspx?id="
							+ pictureList.getPicture().getId(), pictureList
							.getPicStrings().get(0), pictureList.getPicture()
							.getT());
		}

	};

	/**
	 * Result callback for the "partId" path.
	 */
	MediumTask.OnGetPartListener getPartListener = new MediumTask.OnGetPartListener() {

		@Override
		public void onGetPart(final MPart mPart) {
			setMCollectCheckBox(MoFangApplication.application.manager
					.quareMPartHistoryById(mPart.getId(), "favrate") != null);
			mCollectCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								MoFangApplication.application.manager
										.addMPartHistory(mPart, "favrate");
							} else {
								MoFangApplication.application.manager
										.delMPartHistory(mPart, "favrate");
							}
						}
					});
			// A part with an empty field2 gets the checkbox wired but no pager and no comment
			// topic.
			if (!TextUtils.isEmpty(mPart.getField2())) {
				String picUrls[] = mPart.getField2().split("\\^");
				ArrayList<String> picStrings = new ArrayList<String>();
				for (int i = 0; i < picUrls.length; i++) {
					picUrls[i] = picUrls[i].replace("app.qlogo.cn",
							"t3.qlogo.cn")
							+ "/2000";
					picStrings.add(picUrls[i]);
				}
				// A field1 of "2", compared case-insensitively, makes the adapter use the ".gif"
				// type.
				if (mPart.getField1().equalsIgnoreCase("2")) {
					setPicAdapter(picStrings, ".gif");
				} else
					setPicAdapter(picStrings, null);
				loadCYanTopic("6_" + mPart.getId(),
						"/m/detail/partdetails.aspx?id=" + mPart.getId(),
						picStrings.get(0), mPart.getT());
			}
		}
	};

	/*
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the new intent to the Weibo share API, which reports the share result to
		// onResponse on this activity.
		MenuUtils.getinstenes().mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_read_layout);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		mCollectCheckBox = (CheckBox) findViewById(R.id.collect);
		mCollectCheckBox.setVisibility(View.VISIBLE);
		mTalkImageView = (ImageView) findViewById(R.id.btn_talk);
		mTalkNumTextView = (TextView) findViewById(R.id.btn_talk_num_text);
		mTalkNumRelativeLayout = (RelativeLayout) findViewById(R.id.btn_talk_num);
		mShareImageView = (ImageView) findViewById(R.id.btn_share);
		mViewPager = (ViewPager) findViewById(R.id.main_pager);
		mAdLinearLayout = (LinearLayout) findViewById(R.id.ad_container);
		mPageNumTextView = (TextView) findViewById(R.id.page);
		// The extras are tested in this order and only the first one present is used.
		if (getIntent().hasExtra("picid")) {
			mGetMPictureListTask = new MediumTask.GetMPictureListTask(this, listener);
			mGetMPictureListTask.execute(getIntent().getStringExtra("picid"));
		} else if (getIntent().hasExtra("partId")) {
			mPartTask = new MediumTask.GetMPartTask(this, getPartListener);
			mPartTask.execute(getIntent().getStringExtra("partId"));
		} else if (getIntent().hasExtra("news")) {
			// The news path needs no network task; all data arrives in the intent.
			final MNewContent mNew = (MNewContent) getIntent()
					.getSerializableExtra("news");
			setTitleTextView(mNew.getmNew().getT());
			setMCollectCheckBox(MoFangApplication.application.manager
					.quareMNewHistoryById(mNew.getmNew().getId(),
							"favrate") != null);

			mCollectCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								MoFangApplication.application.manager
										.addMNewHistory(mNew.getmNew(), "favrate");
							} else {
								MoFangApplication.application.manager
										.delMNewHistory(mNew.getmNew(), "favrate");
							}
						}
					});
			// Without "picUrls" no adapter is set, so the download button does nothing and the
			// page label is never filled.
			if (getIntent().hasExtra("picUrls")) {
				final ArrayList<String> picUrls = (ArrayList<String>) getIntent()
						.getSerializableExtra("picUrls");
				setPicAdapter(picUrls, null);
				// This runs after setPicAdapter has written "1 / N", so the label is rewritten for
				// the jump; e.g. position 2 with 5 pictures shows "3 / 5".
				if (getIntent().hasExtra("position")) {
					mViewPager.setCurrentItem(getIntent().getIntExtra(
							"position", 0));
					mPageNumTextView.setText(mViewPager.getCurrentItem() + 1
							+ " / " + mMainPagerAdapter.getCount());
				}
				loadCYanTopic("1_" + mNew.getmNew().getId(),
						Constant.NEWS_PAGE + mNew.getmNew().getId(),
						picUrls.get(0), mNew.getmNew().getT());
			}

		}
		// A "picName" or "partName" extra sets the title, and the news path sets its own title
		// from the item.
		if (getIntent().hasExtra("picName"))
			setTitleTextView(getIntent().getStringExtra("picName"));
		else if (getIntent().hasExtra("partName")) {
			setTitleTextView(getIntent().getStringExtra("partName"));
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The 1-based counter is refreshed whenever the scroll state changes, while
				// onPageSelected is left empty.
				mPageNumTextView.setText(mViewPager.getCurrentItem() + 1
						+ " / " + mMainPagerAdapter.getCount());

			}
		});
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.down_pic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing to download until a source has produced an adapter.
				if (mMainPagerAdapter == null) {
					return;
				}
				// The file name passed along is the last path segment of the current page's URL,
				// e.g. ".../img/a.jpg" gives "a.jpg".
				DownloadReciver.sendDownLoadPicBoard(PictureReadActivity.this,
						getFileName(mMainPagerAdapter.getPictureList().get(
								mViewPager.getCurrentItem())), mMainPagerAdapter
								.getPictureList().get(
										mViewPager.getCurrentItem()));
			}
		});
		new AdUtil(mAdLinearLayout, PictureReadActivity.this).addBanner();
		// Both receivers registered here are unregistered in onDestroy; the two calls must stay
		// paired, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerReceiver(mPictureDownloadReceiver, new IntentFilter(
				"down_load_success"));
		registerReceiver(picReadClickReceiver, new IntentFilter(
				"pic_click_string"));
		MoFangApplication.getGaTracker()
				.set("&cd",
						"图片详细_" + this.getString(R.string.app_name)
								+"_"+ getIntent().getStringExtra("classes"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPictureDownloadReceiver);
		unregisterReceiver(picReadClickReceiver);

	}

	/**
	 * Every caller uses this before attaching that source's checked-change listener, so the
	 * listener does not fire for the initial state.
	 */
	private void setMCollectCheckBox(boolean isCollection) {
		if (isCollection) {
			mCollectCheckBox.setChecked(true);
		} else {
			mCollectCheckBox.setChecked(false);
		}
	}

	/**
	 * Builds a fresh adapter on each call with the given type (".gif" or null) and resets the
	 * label to "1 / count".
	 */
	private void setPicAdapter(ArrayList<String> pictureList, String type) {
		mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				this, type);
		mViewPager.setAdapter(mMainPagerAdapter);
		mMainPagerAdapter.setPictureList(pictureList);
		mPageNumTextView.setText("1 / " + mMainPagerAdapter.getCount());
	}

	/**
	 * Only a successful load wires the talk button, the comment count, the count area with the hot
	 * comments and the share button; on failure none are wired, so sharing stays inactive.
	 */
	private void loadCYanTopic(final String id, final String baseUrl,
			final String picUrl, final String title) {
		MoFangApplication.cyanSdk.loadTopic(id, "", "", null, 0, 5,
				new CyanRequestListener<TopicLoadResp>() {

					@Override
					public void onRequestSucceeded(TopicLoadResp resp) {
						// 评论主题加载成功
						long topicId = resp.topic_id;
						// 设置点击评论popuwindow
						CommentUtil.setTalkButtonListener(mTalkImageView,
								PictureReadActivity.this, topicId);
						// Appending "" turns the numeric comment total into text.
						mTalkNumTextView.setText(resp.cmt_sum + "");
						// 设置点击评论初始化数据
						CommentUtil.setTalkNumListener(mTalkNumRelativeLayout,
								PictureReadActivity.this, topicId, title,
								resp.hots);
						mShareImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The share link is BASE_URL_HEAD followed by the source's page
								// path, and the handler is bound to the main looper.
								MenuUtils
										.getinstenes()
										.initPopuWindows(
												PictureReadActivity.this,
												title,
												Constant.BASE_URL_HEAD
														+ baseUrl, picUrl,
												findViewById(R.id.new_content),
												new Handler(
														getMainLooper()));

							}
						});
					}

					@Override
					public void onRequestFailed(CyanException e) {
						// 评论主题加载失败
					}
				});

	}

	private String getFileName(String fileURL) {
		// When the URL has no '/', lastIndexOf returns -1 and the substring starts at 0, giving
		// back the whole string.
		return fileURL.substring(fileURL.lastIndexOf('/') + 1);
	}

	/*
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK shows the login toast, whatever the requestCode.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Toast.makeText(PictureReadActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	/*
	 * @see
	 * com.sina.weibo.sdk.api.share.IWeiboHandler.Response#onResponse(com.sina
	 * .weibo.sdk.api.share.BaseResponse)
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes other than these three show no toast.
		switch (baseResp.errCode) {
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG)
					.show();
			break;
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, R.string.share_cancle, Toast.LENGTH_LONG)
					.show();
			break;
		case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this, R.string.share_erro, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
