/*
 * Screen that starts CaptureActivity for a scan and shows the last stored scan record. A record is
 * saved through MoFangApplication as a "yyyy-MM-dd HH:mm" timestamp followed directly by the
 * scanned URL. onCreate splits that one string at the first "http": the part before it is shown as
 * text, and the part from it onward opens in NewsViewActivity. Only results that start with "http"
 * are stored here, so records written by this screen always contain the split point.
 */
package com.selnevo.app59.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;

import java.text.SimpleDateFormat;

public class SaoActivity extends BaseActivity {

	TextView mSaoHisTextView;
	String saoHisString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sao_layout);
		setTitleTextView(R.string.right_line4);
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);

		findViewById(R.id.sao_button).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Request code 1000 is the value onActivityResult checks. Any other code
						// here would make every scan result be ignored.
						startActivityForResult(new Intent(SaoActivity.this, CaptureActivity.class), 1000);
					}
				});

		saoHisString = MoFangApplication.application.getSaoHis();
		// A null or empty history hides the history row, so the click handler and text below are
		// set only when a record exists.
		if (saoHisString == null || saoHisString.equalsIgnoreCase("")) {
			findViewById(R.id.sao_his_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.sao_his_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.sao_his_layout).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent newsIntent = new Intent(SaoActivity.this,
									NewsViewActivity.class);
							// The stored record must contain "http", because indexOf returns -1
							// otherwise and substring(-1) throws. The 16-character timestamp
							// prefix makes indexOf return 16, so substring(0, 16) is the time and
							// substring(16) is the URL.
							newsIntent.putExtra("url", saoHisString
									.substring(saoHisString.indexOf("http")));
							newsIntent.putExtra("show", false);
							startActivity(newsIntent);
						}
					});
			mSaoHisTextView = (TextView) findViewById(R.id.new_content);
			mSaoHisTextView.setText(saoHisString.substring(0,
					saoHisString.indexOf("http")));
		}

		MoFangApplication.getGaTracker().set(Fields.SCREEN_NAME, "\u626b\u63cf1\u9875\u9762");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
			// Result and request code must both match, so a canceled scan fails the outer test and
			// shows no toast. A missing extra, or one not starting with "http", shows the scan
			// error toast instead.
			if (intent != null && intent.hasExtra("result")&& intent.getStringExtra("result").startsWith("http")) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				// The timestamp is joined to the URL with no separator so the split on "http" in
				// onCreate can recover both parts. The history row is built only in onCreate, so
				// it does not change until the screen is created again.
				MoFangApplication.application.setSaoHisSp(formatter
						.format(System.currentTimeMillis())
						+ intent.getStringExtra("result"));
				Intent newsIntent = new Intent(SaoActivity.this,
						NewsViewActivity.class);
				newsIntent.putExtra("url",intent.getStringExtra("result"));
				newsIntent.putExtra("show", false);
				startActivity(newsIntent);
			} else {
				Toast.makeText(this, R.string.scan_promit_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
