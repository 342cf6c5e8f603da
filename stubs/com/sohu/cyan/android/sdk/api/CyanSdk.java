package com.sohu.cyan.android.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Replacement for the Cyan comment service, kept in this process: a topic per source id, its
 * comments newest first, the hot ones (the newest, up to the asked size) and the count.
 * Answers come on the main looper, as the service's do.
 */
public class CyanSdk {
	private final HashMap<String, Long> topicIds = new HashMap<String, Long>();
	private final HashMap<Long, ArrayList<Comment>> comments = new HashMap<Long, ArrayList<Comment>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Keeps topics and comments in memory for this process only and ignores url, title, category
	 * and pageNo, unlike the Cyan service, which stores them on its servers.
	 */
	public synchronized void loadTopic(String sourceId, String url, String title, String category,
			int pageNo, int hotSize, CyanRequestListener<TopicLoadResp> listener) {
		if (TextUtils.isEmpty(sourceId)) {
			fail(listener, "no source id");
			return;
		}
		Long topicId = topicIds.get(sourceId);
		if (topicId == null) {
			topicId = (long) topicIds.size() + 1;
			topicIds.put(sourceId, topicId);
			comments.put(topicId, new ArrayList<Comment>());
		}
		TopicLoadResp resp = topic(topicId);
		resp.hots = new ArrayList<Comment>(resp.comments.subList(0, Math.min(hotSize, resp.cmt_sum)));
		answer(listener, resp);
	}

	public synchronized void submitComment(long topicId, String content, CyanRequestListener<Comment> listener) {
		if (!comments.containsKey(topicId) || TextUtils.isEmpty(content)) {
			fail(listener, "no such topic or empty comment");
			return;
		}
		Comment comment = new Comment();
		comment.comment_id = comments.get(topicId).size() + 1;
		comment.content = content;
		comment.create_time = System.currentTimeMillis();
		comments.get(topicId).add(0, comment);
		answer(listener, comment);
	}

	public synchronized void getTopicComments(long topicId, CyanRequestListener<TopicLoadResp> listener) {
		if (!comments.containsKey(topicId)) {
			fail(listener, "no such topic");
			return;
		}
		answer(listener, topic(topicId));
	}

	private TopicLoadResp topic(long topicId) {
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = topicId;
		resp.comments = new ArrayList<Comment>(comments.get(topicId));
		resp.cmt_sum = resp.comments.size();
		return resp;
	}

	private <T> void answer(final CyanRequestListener<T> listener, final T resp) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	private void fail(final CyanRequestListener<?> listener, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(new CyanException(message));
			}
		});
	}
}
