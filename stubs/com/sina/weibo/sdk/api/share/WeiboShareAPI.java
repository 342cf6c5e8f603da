package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Stand-in for the Weibo share API. No Weibo client is installed here, so a share request is
 * answered as on a phone without one: the asking activity gets a new intent carrying ERR_FAIL,
 * which handleWeiboResponse hands to its Response.
 */
public class WeiboShareAPI {
	static final String ERR_CODE = "_weibo_resp_errcode";
	static final String ERR_MSG = "_weibo_resp_errstr";

	public WeiboShareAPI(String appKey) {
	}

	/**
	 * Always answers with ERR_FAIL by relaunching the asking activity and ignores title, url and
	 * picUrl, whereas the Weibo SDK passes the request to the Weibo client.
	 */
	public boolean sendRequest(Activity activity, String title, String url, String picUrl) {
		Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
		intent.putExtra(ERR_MSG, "weibo client not installed");
		activity.startActivity(intent);
		return false;
	}

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra(ERR_CODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
		response.errMsg = intent.getStringExtra(ERR_MSG);
		handler.onResponse(response);
		return true;
	}
}
