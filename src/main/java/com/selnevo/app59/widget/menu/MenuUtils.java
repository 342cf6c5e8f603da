/*
 * Keeps one lazily made instance, whose Weibo share API is built once from Constant.WEIBOKEY.
 * initPopuWindows builds a popup holding a single Weibo button, shows it under the given view and
 * returns it. A click on the button closes the popup and sends the title, url and picture url to
 * the share API.
 */
package com.selnevo.app59.widget.menu;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnevo.app59.Constant;
import com.selnevo.app59.R;
import com.sina.weibo.sdk.api.share.WeiboShareAPI;

/** The share popup; its Weibo entry hands the page to the Weibo share API held here. */
public class MenuUtils {
	private static MenuUtils instance;
	public WeiboShareAPI mWeiboShareAPI = new WeiboShareAPI(Constant.WEIBOKEY);

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized MenuUtils getinstenes() {
		if (instance == null) {
			instance = new MenuUtils();
		}
		return instance;
	}

	/** Shows the share popup under view. */
	public PopupWindow initPopuWindows(final Activity activity, final String title, final String url,
			final String picUrl, View view, Handler handler) {
		Button weibo = new Button(activity);
		weibo.setText(R.string.share_weibo);
		// The last argument makes the popup focusable, so it takes touch and key events while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(weibo, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mWeiboShareAPI.sendRequest(activity, title, url, picUrl);
			}
		});
		popupWindow.showAsDropDown(view);
		return popupWindow;
	}
}
