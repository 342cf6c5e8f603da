package com.sohu.cyan.android.sdk.entity;

/** Part of the replacement for the Cyan comment service: one comment. */
public class Comment {
	public long comment_id;
	public String content;
	public long create_time;
}
