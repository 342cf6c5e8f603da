package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/** Part of the replacement for the Cyan comment service: a topic with its count and comments. */
public class TopicLoadResp {
	public long topic_id;
	public int cmt_sum;
	public ArrayList<Comment> hots = new ArrayList<Comment>();
	public ArrayList<Comment> comments = new ArrayList<Comment>();
}
