/*
 * Holds an activity and an optional layout for ad views. addBanner appends a text view to that
 * layout, and showOffer opens a dialog on the activity.
 */
package com.selnevo.app59.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.app59.R;

/**
 * Meets the ad networks, which are not rebuilt here: the banner and the offer wall are plain
 * placeholders.
 */
public class AdUtil {
	LinearLayout container;
	Activity activity;

	public AdUtil(LinearLayout container, Activity activity) {
		this.container = container;
		this.activity = activity;
	}

	/**
	 * The container stays null with this constructor. showOffer does not use the container.
	 */
	public AdUtil(Activity activity) {
		this(null, activity);
	}

	public void addBanner() {
		TextView banner = new TextView(activity);
		banner.setText(R.string.ad_banner);
		container.addView(banner);
	}

	public void showOffer() {
		new AlertDialog.Builder(activity).setTitle(R.string.right_line5).setMessage(R.string.ad_offer).show();
	}
}
