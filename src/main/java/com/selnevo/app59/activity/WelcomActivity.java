/*
 * Splash screen where a background thread sleeps 3000 ms through Utils.RealSleep and then posts to
 * a Handler, which starts BoardActivity. Meanwhile, onCreate copies string resources into
 * Constant's static fields. It also records install, update and daily-open counts in
 * MoFangApplication.setupTime, reports them as analytics screen names, and resets
 * LeftMenuFragment.showCountMap. Starting the thread first lets the 3000 ms wait overlap the rest
 * of onCreate.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.google.analytics.tracking.android.Fields;
import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.fragment.LeftMenuFragment;
import com.selnevo.app59.util.Utils;

import java.util.HashMap;

public class WelcomActivity extends BaseActivity {

	SharedPreferences.Editor editor;

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it binds to that thread's looper. handleMessage therefore runs there and can start an
	 * activity.
	 */
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(WelcomActivity.this, BoardActivity.class);
			// The splash screen does not call finish() itself; CLEAR_TOP only removes activities
			// above an existing BoardActivity in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			WelcomActivity.this.overridePendingTransition(R.anim.push_in,
					R.anim.push_out);

		}
	};

	/**
	 * The Thread is a field, so start() may be called only once per activity instance; onCreate
	 * calls it once.
	 */
	Thread startTh = new Thread(new Runnable() {

		@Override
		public void run() {
			Utils.RealSleep(3000);
			msgHandler.sendMessage(new Message());
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);

		startTh.start();

		// The Constant fields are global statics filled here from resources, so code that reads
		// them before this runs sees their initial values.
		Constant.MOBI_ID = MoFangApplication.application
				.getString(R.string.mobi_id);
		Constant.ADMOB_ID = MoFangApplication.application
				.getString(R.string.admob_id);
		Constant.ADMOB_POSTER_ID = MoFangApplication.application
				.getString(R.string.admob_poster_id);
		Constant.BASE_URL_HEAD = MoFangApplication.application
				.getString(R.string.base_url_head);
		Constant.BASE_NATIVE_URL_HEAD = MoFangApplication.application
				.getString(R.string.base_native_url_head);
		Constant.BASE_URL_STRING = MoFangApplication.application
				.getString(R.string.base_url_sting);
		Constant.WEIXINKEY = MoFangApplication.application
				.getString(R.string.weixin_api_key);
		Constant.WEIBOKEY = MoFangApplication.application
				.getString(R.string.weibo_api_key);
		
		MoFangApplication.getGaTracker().set(Fields.SCREEN_NAME, "\u542f\u52a8\u9875\u9762");


		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			// A missing versionName marks a first launch. The version is stored and reported with
			// the app name, version and "_BAIDU" appended.
			if (MoFangApplication.application.setupTime.getString("versionName",
					null) == null) {
				editor = MoFangApplication.application.setupTime.edit();
				editor.putString("versionName", versionName);
				editor.commit();
				MoFangApplication
						.getGaTracker()
						.set(Fields.SCREEN_NAME,
								"\u65b0\u589e_" + getString(R.string.app_name) + "_"
										+ versionName + "_BAIDU");
			} else {
				// With the same version, format3339(true) gives the date only, so OpenTime changes
				// and the open is reported at most once per day.
				if (versionName.equalsIgnoreCase(MoFangApplication.application.setupTime
						.getString("versionName", null))) {
					Time now = new Time();
					now.setToNow();
					if (!now
							.format3339(true)
							.equalsIgnoreCase(
									MoFangApplication.application.setupTime.getString(
											"OpenTime", null))) {
					    
						editor = MoFangApplication.application.setupTime.edit();
						editor.putString("OpenTime",
								now.format3339(true));
						editor.commit();
						MoFangApplication.getGaTracker().set(
								Fields.SCREEN_NAME,
								"\u8001\u7528\u6237_" + getString(R.string.app_name) + "_"
										+ versionName + "_BAIDU_"
										+ MoFangApplication.application.setupTime.getInt(
														"setuptime", 0));
					}
				} else {
					// This branch is reached only when the versions differ, so the test always
					// passes. The stored version is replaced and updataTime is incremented (2
					// becomes 3), then the new count is read back after commit for the report.
					if (!versionName.equalsIgnoreCase(MoFangApplication.application.setupTime
							.getString("versionName", null))) {
						editor = MoFangApplication.application.setupTime.edit();
						editor.putString("versionName", versionName);
						editor.putInt("updataTime",
								MoFangApplication.application.setupTime.getInt(
										"updataTime", 0) + 1);
						editor.commit();
						MoFangApplication
								.getGaTracker()
								.set(Fields.SCREEN_NAME,
										"\u66f4\u65b0_" + getString(R.string.app_name)
												+ "_" + versionName + "_BAIDU_"
												+ MoFangApplication.application.setupTime
														.getInt("updataTime", 0));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only the stack trace is printed and the launch still
			// reaches addSetupTime below.
			e.printStackTrace();
		}
		
		// Called on every launch, after whichever report branch ran above.
		MoFangApplication.application.addSetupTime();
		
		// Each splash launch replaces the map with a new, empty one.
		LeftMenuFragment.showCountMap = new HashMap<String,Integer>();
	}
	
}
