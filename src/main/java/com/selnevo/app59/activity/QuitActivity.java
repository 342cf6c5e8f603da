/*
 * Acts as the entry point for quitting, normal launch and push notifications. Each onStart starts
 * DownloadService; a "quit" extra finishes the activity, closing the floating ad service once the
 * stored setuptime count exceeds 10. Otherwise it fetches the ad display type in the background
 * into Constant.AD_TYPE. It then opens WelcomActivity, or for a push it opens BoardActivity
 * followed by a detail screen picked by the "type" extra.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mofang.utils.Utils;
import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.AdType;
import com.selnevo.app59.http.HttpClients;
import com.selnevo.app59.service.DownloadService;
import com.selnevo.app59.util.ThreadPoolUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

public class QuitActivity extends BaseActivity {
	public static final String FROM_PUSH_STRING = "from_push_string";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the analytics SDK's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);

	}

	/*
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Started on every onStart, including the quit path.
		startService(new Intent(this, DownloadService.class));
		Intent intent = getIntent();
		boolean isQuit = intent.getBooleanExtra("quit", false);
		// 退出应用
		if (isQuit) {
			// The setuptime counter is read with a default of 0, so it must exceed 10 before the
			// floating ad service is closed.
			if (MoFangApplication.application.setupTime.getInt("setuptime", 0) > 10) {
				Utils.closeFloatADService();
			}
			this.finish();
		} else {
			MoFangApplication.getGaTracker().set("&cd",
					"QuitActivity页面");
			// Runs on the thread pool and writes the shared Constant.AD_TYPE; nothing here waits
			// for it before starting the next screens.
			ThreadPoolUtils.execute(new Runnable() {

				@Override
				public void run() {
					// Fills the ad URL template with the base URL as {0} and the topic id resource
					// as {1}.
					String getAndroidAd = MessageFormat.format(
							Constant.GET_ANDROID_AD, Constant.BASE_URL_STRING,
							getString(R.string.topic_id));
					Constant.AD_TYPE = AdType.parseAdType(
							HttpClients.doGetBytes(getAndroidAd)).getShowType();
				}
			});
			// A "from" value other than the push marker starts no activity.
			if (intent.hasExtra("from")) {
				if (intent.getStringExtra("from").equalsIgnoreCase(
						FROM_PUSH_STRING)) {
					Intent target = new Intent(this, BoardActivity.class);
					// CLEAR_TOP brings an existing BoardActivity forward and removes activities
					// above it, so the detail screen opens over the board.
					target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(target);
					if (intent.hasExtra("type")) {
						// Push types map as follows: 1 is a news viewer chosen by news_show_type,
						// 2 a picture list, 4 a video and 6 a part. 5 and any other value start
						// only the board.
						switch (Integer
								.valueOf(intent.getStringExtra("type"))) {
						case 1:
							switch (Integer.valueOf(getString(R.string.news_show_type))) {
							case 1:
								target = new Intent(this, NewsViewActivity.class);
								break;

							case 2:
								target = new Intent(this,
										NewsViewNativeActivity.class);
								break;
							case 3:
								// news_show_type 3 keeps target as the board intent, so the board
								// is started again carrying the news extras.
								break;
							default:
								target = new Intent(this, NewsViewActivity.class);
								break;
							}
							// Each detail screen gets the push's "ids" under the key it reads,
							// here "newsID".
							target.putExtra("newsID",
									getIntent().getStringExtra("ids"));
							target.putExtra("classes",
									getIntent().getStringExtra("classes"));
							startActivity(target);
							break;
						case 2:
							// Uses the "picid" and "picName" keys that PictureReadActivity checks;
							// case 6 uses "partId" and "partName" in the same way.
							target = new Intent(this, PictureReadActivity.class);
							target.putExtra("picid",
									getIntent().getStringExtra("ids"));
							target.putExtra("picName",
									getIntent().getStringExtra("classes"));
							startActivity(target);
							break;
						case 4:
							target = new Intent(this, VideoActivity.class);
							target.putExtra("ids",
									getIntent().getStringExtra("ids"));
							startActivity(target);

							break;
						case 5:

							break;
						case 6:
							target = new Intent(this, PictureReadActivity.class);
							target.putExtra("partId",
									getIntent().getStringExtra("ids"));
							target.putExtra("partName",
									getIntent().getStringExtra("classes"));
							startActivity(target);
							break;

						default:
							break;
						}
					}
				}
			} else {

				startActivity(new Intent(this, WelcomActivity.class));
			}
		}

	}

}
