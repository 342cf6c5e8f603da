/*
 * Shows an about screen whose text is the app name, the installed versionName and the about text
 * from resources.
 */
package com.selnevo.app59.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selnevo.app59.R;

/** The app's name, version and a short text. */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initTitleBar(getString(R.string.right_line9));
		// Stays "" if the package lookup fails, so the text then shows the name followed by a
		// blank version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + version + "\n\n"
				+ getString(R.string.about_text));
	}
}
