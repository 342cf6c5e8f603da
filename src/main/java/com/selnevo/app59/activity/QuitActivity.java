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

/**
 * Routing entry point. With "quit" true it only finishes. Otherwise it refreshes the ad type in
 * the background and opens either the board plus the push target, or the welcome screen.
 */
public class QuitActivity extends BaseActivity {
	public static final String FROM_PUSH_STRING = "from_push_string";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.openActivityDurationTrack(false);

	}

	/*
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// The download service is started on every onStart, including the quit path.
		Intent serviceIntent = new Intent(this, DownloadService.class);
		startService(serviceIntent);
		Intent intent2 = getIntent();
		boolean isQuit = intent2.getBooleanExtra("quit", false);
		// 退出应用
		if (isQuit) {
			// The float ad service is closed only once "setuptime" exceeds 10.
			if (MoFangApplication.application.setupTime.getInt("setuptime", 0) > 10) {
				Utils.closeFloatADService();
			}
			this.finish();
		} else {
			MoFangApplication.getGaTracker().set("&cd",
					"QuitActivity页面");
			ThreadPoolUtils.execute(new Runnable() {

				@Override
				public void run() {
					String getAndroidAd = MessageFormat.format(
							Constant.GET_ANDROID_AD, Constant.BASE_URL_STRING,
							getString(R.string.topic_id));
					// AD_TYPE is written from a pool thread, so readers may see the old value
					// until the request finishes.
					Constant.AD_TYPE = AdType.parseAdType(
							HttpClients.doGetBytes(getAndroidAd)).getShowType();
				}
			});
			if (intent2.hasExtra("from")) {
				if (intent2.getStringExtra("from").equalsIgnoreCase(
						FROM_PUSH_STRING)) {
					// The board is started first with CLEAR_TOP, so the push target opens on top
					// of it.
					Intent intent3 = new Intent(this, BoardActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent3);
					if (intent2.hasExtra("type")) {
						// "type" must be a numeric string, otherwise Integer.valueOf throws
						// NumberFormatException. 1 is news, 2 is a picture list, 4 is video and 6
						// is a part. Other values open only the board.
						switch (Integer
								.valueOf(intent2.getStringExtra("type"))) {
						case 1:
							switch (Integer.valueOf(getString(R.string.news_show_type))) {
							case 1:
								intent3 = new Intent(this, NewsViewActivity.class);
								break;

							case 2:
								intent3 = new Intent(this,
										NewsViewNativeActivity.class);
								break;
							case 3:
								// news_show_type 3 keeps intent3 as the board intent, so the board
								// is started again carrying the news extras.
								break;
							default:
								intent3 = new Intent(this, NewsViewActivity.class);
								break;
							}
							intent3.putExtra("newsID",
									getIntent().getStringExtra("ids"));
							intent3.putExtra("classes",
									getIntent().getStringExtra("classes"));
							startActivity(intent3);
							break;
						case 2:
							intent3 = new Intent(this, PictureReadActivity.class);
							intent3.putExtra("picid",
									getIntent().getStringExtra("ids"));
							intent3.putExtra("picName",
									getIntent().getStringExtra("classes"));
							startActivity(intent3);
							break;
						case 4:
							intent3 = new Intent(this, VideoActivity.class);
							intent3.putExtra("ids",
									getIntent().getStringExtra("ids"));
							startActivity(intent3);

							break;
						case 5:

							break;
						case 6:
							intent3 = new Intent(this, PictureReadActivity.class);
							intent3.putExtra("partId",
									getIntent().getStringExtra("ids"));
							intent3.putExtra("partName",
									getIntent().getStringExtra("classes"));
							startActivity(intent3);
							break;

						default:
							break;
						}
					}
				}
			} else {

				Intent intent3 = new Intent(this, WelcomActivity.class);
				startActivity(intent3);
			}
		}

	}

}
