/*
 * Video screen with two modes chosen by extras. With "video_name", it plays the downloaded v2.m3u8
 * under DOWNLOAD_MEDIA_PATH and hides the download button. Otherwise GetVideoTask loads the item
 * by "ids", and its listener fills the details and records the item under "history". The listener
 * also links the favourite box to the "favrate" store and the download button to DownloadReciver,
 * then streams field2. The download service's replies arrive as local broadcasts and become
 * toasts.
 */
package com.selnevo.app59.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.MVideo;
import com.selnevo.app59.reciver.DownloadReciver;
import com.selnevo.app59.task.MediumTask;

import java.io.File;

/**
 * A video by "ids": its details, playback, favourite and download; or, by "video_name", the
 * downloaded copy.
 */
public class VideoActivity extends BaseActivity {
	VideoView mVideoView;
	CheckBox mCollectCheckBox;

	/** The download service's answer to the download button. */
	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(VideoActivity.this, "down_load_start".equals(intent.getAction()) ? R.string.start
					: intent.hasExtra("fail") ? R.string.download_fail : R.string.download_exist,
					Toast.LENGTH_SHORT).show();
		}
	};

	MediumTask.OnGetMvideoListener listener = new MediumTask.OnGetMvideoListener() {
		@Override
		public void onGetMvideo(final MVideo mVideo) {
			if (mVideo == null) {
				return;
			}
			// In this mode the "video_name" extra is absent, so the title set in onCreate was
			// null; it is replaced with the item title here.
			setTitleTextView(mVideo.getT());
			((TextView) findViewById(R.id.video_title)).setText(mVideo.getT());
			((TextView) findViewById(R.id.video_desc)).setText(mVideo.getContent());
			MoFangApplication.application.picasso.load(mVideo.getPic()).into((ImageView) findViewById(R.id.video_pic));
			// Every load records the video in the "history" store, which HistoryActivity lists.
			MoFangApplication.application.manager.addMVideoHistory(mVideo, "history");
			mCollectCheckBox.setVisibility(View.VISIBLE);
			// The saved state is applied before the listener is attached, so restoring it does not
			// write to the store again.
			mCollectCheckBox.setChecked(
					MoFangApplication.application.manager.quareMVideoHistoryById(mVideo.getId(), "favrate") != null);
			mCollectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						MoFangApplication.application.manager.addMVideoHistory(mVideo, "favrate");
					} else {
						MoFangApplication.application.manager.delMVideoHistory(mVideo, "favrate");
					}
				}
			});
			findViewById(R.id.down_video).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// field2 is passed as the url and field1 after it; this screen always passes
					// true and 0, while DownloadAdapter passes false and getDownNowCount when
					// restarting a row.
					DownloadReciver.sendDownLoadVideoBoard(VideoActivity.this, mVideo.getId(), mVideo.getPic(),
							mVideo.getT(), mVideo.getField2(), mVideo.getField1(), true, 0);
				}
			});
			// field2, the same value passed to the download as its url, is streamed here.
			play(Uri.parse(mVideo.getField2()));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);
		initTitleBar(getIntent().getStringExtra("video_name"));
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mCollectCheckBox = (CheckBox) findViewById(R.id.collect);
		IntentFilter filter = new IntentFilter("down_load_start");
		filter.addAction("down_load_error");
		// Registered on the application's LocalBroadcastManager and paired with the unregister in
		// onDestroy, so replies are toasted only while this screen exists.
		LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(mDownloadReceiver, filter);
		if (getIntent().hasExtra("video_name")) {
			findViewById(R.id.down_video).setVisibility(View.GONE);
			// For example, the name "abc" plays the file at DOWNLOAD_MEDIA_PATH/abc/v2.m3u8.
			play(Uri.fromFile(new File(Constant.DOWNLOAD_MEDIA_PATH + File.separator
					+ getIntent().getStringExtra("video_name") + File.separator + "v2.m3u8")));
		} else {
			new MediumTask.GetVideoTask(this, listener).execute(getIntent().getStringExtra("ids"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MoFangApplication.application).unregisterReceiver(mDownloadReceiver);
	}

	/** Plays the video; its picture shows until it is ready. */
	void play(Uri uri) {
		// The listener is set before the URI so it is in place when preparation completes. The
		// cover picture is hidden only at that point.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				findViewById(R.id.video_pic).setVisibility(View.GONE);
			}
		});
		mVideoView.setVideoURI(uri);
		// VideoView accepts start before preparation and begins playback once ready.
		mVideoView.start();
	}
}
