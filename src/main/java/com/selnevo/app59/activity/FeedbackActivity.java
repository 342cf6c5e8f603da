/*
 * Feedback form. The trimmed text is URL-encoded into SEND_FEEDBACK and requested on the thread
 * pool, and the outcome is reported back on the UI thread.
 */
package com.selnevo.app59.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selnevo.app59.Constant;
import com.selnevo.app59.R;
import com.selnevo.app59.http.HttpClients;
import com.selnevo.app59.util.ThreadPoolUtils;

import java.net.URLEncoder;
import java.text.MessageFormat;

/** Sends the typed text to the content server; empty text only gives a toast. */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initTitleBar(getString(R.string.right_line11));
		findViewById(R.id.feedback_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so text made only of spaces counts as empty.
				final String text = ((EditText) findViewById(R.id.feedback_text)).getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(FeedbackActivity.this, R.string.feedback_not_null, Toast.LENGTH_SHORT).show();
					return;
				}
				ThreadPoolUtils.execute(new Runnable() {
					@Override
					public void run() {
						byte[] bs = null;
						try {
							bs = HttpClients.doGetBytes(MessageFormat.format(Constant.SEND_FEEDBACK,
									Constant.BASE_URL_STRING, getString(R.string.topic_id), URLEncoder.encode(text, "UTF-8")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any response body counts as sent. An exception leaves bs null, which
						// gives the failure toast and keeps the screen open for another try.
						final boolean sent = bs != null;
						// The toast and finish run on the UI thread, not on the pool thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FeedbackActivity.this, sent ? R.string.feedback_done : R.string.feedback_fail,
										Toast.LENGTH_SHORT).show();
								if (sent) {
									finish();
								}
							}
						});
					}
				});
			}
		});
	}
}
