/*
 * Sets up a WebView to run JavaScript and to fit wide pages to its width. A url is loaded only
 * when one is given.
 */
package com.selnevo.app59.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class NetUtil {

	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}

	public static void loadUrl(WebView webView, String url) {
		// A null url leaves the current page as it is.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
