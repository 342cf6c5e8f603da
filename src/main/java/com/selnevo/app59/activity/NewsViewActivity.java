/*
 * Web view screen. A "newsID" extra loads NEWS_PAGE on BASE_URL_HEAD with that id; otherwise the
 * "url" extra is loaded as given. The title comes from the "classes" extra.
 */
package com.selnevo.app59.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnevo.app59.Constant;
import com.selnevo.app59.R;
import com.selnevo.app59.util.NetUtil;

/** A news page ("newsID") or a scanned url ("url"; "show" false hides the page buttons) in a WebView. */
public class NewsViewActivity extends BaseActivity {
	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		initTitleBar(getIntent().getStringExtra("classes"));
		findViewById(R.id.web_bottom).setVisibility(
				getIntent().getBooleanExtra("show", true) ? View.VISIBLE : View.GONE);
		mWebView = (WebView) findViewById(R.id.my_web);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());
		NetUtil.initWebView(mWebView);
		// newsID wins when both extras are present; for example, newsID "12" gives BASE_URL_HEAD +
		// "m/detail/newsdetails.aspx?id=12".
		NetUtil.loadUrl(mWebView, getIntent().hasExtra("newsID")
				? Constant.BASE_URL_HEAD + Constant.NEWS_PAGE + getIntent().getStringExtra("newsID")
				: getIntent().getStringExtra("url"));
	}
}
