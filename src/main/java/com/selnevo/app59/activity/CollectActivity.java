/*
 * Favourites screen: reuses HistoryActivity with the "favrate" store and its own title.
 */
package com.selnevo.app59.activity;

import android.os.Bundle;

import com.selnevo.app59.R;

/** The favourites: the history screen over what is stored under "favrate". */
public class CollectActivity extends HistoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, which reads them to build the title and the
		// fragments.
		saveType = "favrate";
		titleId = R.string.right_line12;
		super.onCreate(savedInstanceState);
	}
}
