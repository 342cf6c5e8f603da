/*
 * Lists the downloaded videos kept in the manager's local table, one row each, drawn by
 * BaseContentAdapter.row from the video's name, parent and picture. The list is fetched from the
 * database inside notifyDataSetChanged, so it stays empty until a caller first calls that. setDel
 * only sets a flag that getView reads, so a caller changing mode must then redraw. In delete mode
 * each row's button removes the database row, then the video's folder, then reloads.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.DownloadingVideo;

import java.io.File;
import java.util.ArrayList;

/** The downloaded videos, read again on each notifyDataSetChanged; delete mode deletes a row and its files. */
public class DownloadedAdapter extends BaseAdapter {
	Context context;
	boolean del;
	/**
	 * Starts empty, so getCount is 0 before the first refresh.
	 */
	ArrayList<DownloadingVideo> videos = new ArrayList<DownloadingVideo>();

	public DownloadedAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		// The reload runs on every redraw request, the one after a delete included.
		videos = MoFangApplication.application.manager.queryLocalVideos();
		super.notifyDataSetChanged();
	}

	public boolean isDel() {
		return del;
	}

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
				video.getVideoParent(), video.getVideoPic());
		Button button = (Button) convertView.findViewById(R.id.item_btn);
		// Set on every call because a recycled convertView may come from a row drawn in the other
		// mode.
		button.setVisibility(del ? View.VISIBLE : View.GONE);
		button.setText(R.string.del);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database row goes first, then the files under DOWNLOAD_MEDIA_PATH named
				// after the video.
				MoFangApplication.application.manager.delLocalVideo(video.getDownloadId());
				File dir = new File(Constant.DOWNLOAD_MEDIA_PATH, video.getVideoName());
				File[] files = dir.listFiles();
				// listFiles gives null for a missing or unreadable folder; the empty array lets
				// the loop and the folder delete run anyway.
				for (File file : files == null ? new File[0] : files) {
					file.delete();
				}
				// The folder is deleted only after its files, because File.delete fails on a
				// non-empty directory.
				dir.delete();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
