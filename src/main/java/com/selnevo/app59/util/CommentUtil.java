/*
 * Binds click listeners to the comment SDK held in MoFangApplication.cyanSdk. One listener opens
 * an input dialog and submits its text to a topic. The other loads the topic's comments and lists
 * them in a dialog after the caller's hot comments. The SDK answers through callbacks, which build
 * toasts and dialogs on the passed activity. Failures are shown as a toast of the exception
 * message.
 */
package com.selnevo.app59.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

/** Writing and reading the comments of a topic of the comment service. */
public class CommentUtil {

	/** A click opens a box to write a comment, which is posted to the topic. */
	public static void setTalkButtonListener(View view, final Activity activity, final long topicId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new EditText is made on every click, so each dialog starts empty.
				final EditText editText = new EditText(activity);
				editText.setHint(R.string.talk_hint);
				new AlertDialog.Builder(activity).setTitle(R.string.talk).setView(editText)
						.setPositiveButton(R.string.talk_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The text is read when OK is pressed. No length or emptiness
								// check is made here.
								MoFangApplication.cyanSdk.submitComment(topicId, editText.getText().toString(),
										new CyanRequestListener<Comment>() {
											@Override
											public void onRequestSucceeded(Comment resp) {
												Toast.makeText(activity, R.string.talk_done, Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onRequestFailed(CyanException e) {
												Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
											}
										});
							}
						}).show();
			}
		});
	}

	/** A click lists the topic's comments, the hot ones first. */
	public static void setTalkNumListener(View view, final Activity activity, final long topicId,
			final String title, final ArrayList<Comment> hots) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoFangApplication.cyanSdk.getTopicComments(topicId, new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp resp) {
						ArrayList<String> lines = new ArrayList<String>();
						// The hot comments come from the caller and go first, then the loaded
						// comments. The two lists are joined as they are, without merging.
						for (Comment comment : hots) {
							lines.add(comment.content);
						}
						for (Comment comment : resp.comments) {
							lines.add(comment.content);
						}
						// The rows are only shown; no item click listener is set.
						new AlertDialog.Builder(activity).setTitle(title)
								.setItems(lines.toArray(new String[lines.size()]), null).show();
					}

					@Override
					public void onRequestFailed(CyanException e) {
						Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
