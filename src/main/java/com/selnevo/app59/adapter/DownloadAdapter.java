/*
 * Adapter for the download queue. Rows reuse BaseContentAdapter.row with a "done / total" line and
 * mark the row named nowFileName as downloading. Each row's button stops, starts or deletes
 * through DownloadReciver and the DB manager's downNow flag, then reloads the whole list with
 * queryDownloadingVideos. del is the delete mode that turns every button into delete.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.DownloadingVideo;
import com.selnevo.app59.reciver.DownloadReciver;

import java.util.ArrayList;

/**
 * The videos being downloaded: name, segments done of all, and a button that stops or starts
 * the row, or deletes it in delete mode.
 */
public class DownloadAdapter extends BaseAdapter {
	Context context;
	boolean del;
	/** The video whose segment came last. */
	String nowFileName;
	/**
	 * The list is replaced by reference in setDownloadingVideos, not copied.
	 */
	ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();

	public DownloadAdapter(Context context) {
		this.context = context;
	}

	public void setDownloadingVideos(ArrayList<DownloadingVideo> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	public void setDownloadingVideos(ArrayList<DownloadingVideo> videos, String fileName) {
		nowFileName = fileName;
		setDownloadingVideos(videos);
	}

	public boolean isDel() {
		return del;
	}

	/**
	 * Does not notify, so the button labels change only on the next refresh of the list.
	 */
	public void setDel(boolean del) {
		this.del = del;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public DownloadingVideo getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadingVideo video = getItem(position);
		convertView = BaseContentAdapter.row(context, convertView, parent, video.getVideoName(),
				video.getDownCount() + " / " + video.getVideoCount()
						+ (video.getVideoName().equals(nowFileName) ? " " + context.getString(R.string.downloading) : ""),
				video.getVideoPic());
		Button button = (Button) convertView.findViewById(R.id.item_btn);
		button.setVisibility(View.VISIBLE);
		// downNow 1 means running and is labelled stop; any other value is labelled start.
		button.setText(del ? R.string.del : video.getDownNow() == 1 ? R.string.stop : R.string.start);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In delete mode, and for a running row, the download is stopped and downNow
				// cleared to 0; delete mode then also removes the row.
				if (del || video.getDownNow() == 1) {
					DownloadReciver.sendStopDownload(context, video.getVideoName());
					MoFangApplication.application.manager.updataDownVideoDownNowById(0, video.getDownloadId());
				} else {
					// downNow is set to 1 before the start request, and the saved getDownNowCount
					// is passed along with the row's stored url and parent.
					MoFangApplication.application.manager.updataDownVideoDownNowById(1, video.getDownloadId());
					DownloadReciver.sendDownLoadVideoBoard(context, video.getDownloadId(), video.getVideoPic(),
							video.getVideoName(), video.getVideoUrl(), video.getVideoParent(), false,
							video.getDownNowCount());
				}
				if (del) {
					MoFangApplication.application.manager.delDownloadingVideo(video.getDownloadId());
				}
				// Reloads from the DB instead of editing the row, so the list shows the new flag
				// and any deletion. nowFileName is kept.
				setDownloadingVideos(MoFangApplication.application.manager.queryDownloadingVideos());
			}
		});
		return convertView;
	}
}
