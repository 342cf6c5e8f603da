package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's share response: its error code and message. */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
