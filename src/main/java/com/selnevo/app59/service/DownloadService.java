/*
 * Runs the app's downloads on Volley request queues inside an Android service. It handles three
 * kinds: single picture files, app update packages, and videos delivered as an m3u8 playlist whose
 * segments are each fetched as a separate file. A video goes through downloadVideoFile, which
 * fetches the playlist, and then downloadM3u8, which rewrites the playlist to local paths and
 * queues every segment. Per-segment callbacks update the record kept by
 * MoFangApplication.application.manager until the video is complete. The stop, start and clear
 * methods act on the shared segment queue and that record, and most steps report progress as local
 * broadcasts.
 */
package com.selnevo.app59.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.activity.UpdataPackageActivity;
import com.selnevo.app59.entity.AdVersion;
import com.selnevo.app59.entity.DownloadingVideo;
import com.selnevo.app59.http.HttpClients;
import com.selnevo.app59.reciver.DownloadReciver;
import com.selnevo.app59.util.ThreadPoolUtils;
import com.selnevo.app59.volley.DownLoadRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadService extends Service {

	public final static String ACTION_TYPE = "action_type";
	public final static String DOWNLOAD_THREAD_STRING = "download_thread_string";

	/**
	 * Separate queues keep the kinds of work apart, so the cancelAll calls on videoQueue reach
	 * only video segments and never pictures, playlists or packages. packageQueue is not created
	 * in onCreate.
	 */
	RequestQueue videoQueue;
	RequestQueue picQueue;
	RequestQueue m3u8Queue;
	RequestQueue packageQueue;
	DownloadReciver reciver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is reached only by starting it or
		// through the receiver it registers.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		videoQueue = Volley.newRequestQueue(this);
		picQueue = Volley.newRequestQueue(this);
		m3u8Queue = Volley.newRequestQueue(this);
		// Every download record is reset to not-downloading at start, since the queues created
		// just above hold no requests from an earlier run.
		MoFangApplication.application.manager.updataDownVideoDownNow(0);
		// The receiver is given this service and stays registered for DownloadReciver.ACTION until
		// onDestroy unregisters it.
		registerReceiver(reciver = new DownloadReciver(this), new IntentFilter(
				DownloadReciver.ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciver);
	}

	/**
	 * Saves the picture at fileUrl as downFileName under DOWNLOAD_PIC_PATH. On success it
	 * announces the file with a system-wide broadcast carrying picName, unlike the local
	 * broadcasts used for videos, and failures send nothing.
	 */
	public void downloadPicFile(final String downFileName, String fileUrl) {
		final File downFile = new File(Constant.DOWNLOAD_PIC_PATH
				+ File.separator + downFileName);
		picQueue.add(new DownLoadRequest(fileUrl, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, new Response.Listener<Boolean>() {

			@Override
			public void onResponse(Boolean response) {
				Intent intent = new Intent("down_load_success");
				intent.putExtra("picName", downFileName);
				sendBroadcast(intent);

			}
		}, downFile));
		picQueue.start();
	}

	public void downloadVideoFile(final boolean isFirst,
			final String videoId, final String videoPic,
			final String downFileName, final String fileUrl,
			final String videoParent, final int downNowCount) {
		// When queryCanDownVideo returns true for a first request, only a down_load_error
		// broadcast goes out and nothing is fetched; calls with isFirst false skip that check.
		if (MoFangApplication.application.manager
				.queryCanDownVideo(videoId)
				&& isFirst) {
			LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(new Intent("down_load_error"));
		} else {
			if (isFirst) {
				LocalBroadcastManager
						.getInstance(MoFangApplication.application)
						.sendBroadcast(
								new Intent("down_load_start"));
			}
			final File downFileDir = new File(Constant.DOWNLOAD_MEDIA_PATH
					+ File.separator + downFileName);
			final File downFile = new File(downFileDir + File.separator
					+ "v.m3u8");
			if (!downFileDir.exists()) {
				// mkdir creates a single level, so DOWNLOAD_MEDIA_PATH must already exist. Each
				// video gets its own directory named downFileName, and stopDownload relies on that
				// to find its segments.
				downFileDir.mkdir();
			}
			// The playlist is stored as v.m3u8. A failure marks the video as not downloading,
			// cancels its segments and sends down_load_error with fail set to true.
			m3u8Queue.add(new DownLoadRequest(fileUrl, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MoFangApplication.application.manager.updataDownVideoDownNowById(0, videoId);
					stopDownload(DownloadService.this, downFileName);
					LocalBroadcastManager.getInstance(MoFangApplication.application)
							.sendBroadcast(new Intent("down_load_error").putExtra("fail", true));
				}
			}, new Response.Listener<Boolean>() {
				@Override
				public void onResponse(Boolean response) {
					downloadM3u8(DownloadService.this, videoId, videoPic,
							downFileName, fileUrl, videoParent, downNowCount);
				}
			}, downFile));
			m3u8Queue.start();
		}
	}

	private void downloadM3u8(final Context context,
			final String fileId, final String filePic, final String fileName,
			final String videoUrl, final String videoParent,
			final int downNowCount) {
		try {
			LocalBroadcastManager.getInstance(MoFangApplication.application)
					.sendBroadcast(
							new Intent("down_load_new_video"));
			int i = 1;
			final BufferedReader reader = new BufferedReader(new FileReader(
					new File(Constant.DOWNLOAD_MEDIA_PATH + File.separator
							+ fileName + File.separator + "v.m3u8")));
			File outFile = new File(Constant.DOWNLOAD_MEDIA_PATH
					+ File.separator + fileName + File.separator + "v2.m3u8");
			if (!outFile.exists()) {
				outFile.createNewFile();
			}
			final BufferedWriter writer = new BufferedWriter(new FileWriter(
					outFile));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("http://")) {
					// i is incremented before use, so i - 1 numbers the segment files from 1.
					i++;
					File downVideo = new File(outFile.getParent()
							+ File.separator + (i - 1));
					videoQueue.add(new DownLoadRequest(line,
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// A failed segment marks the whole video as not downloading
									// and cancels all its other segments, which share this
									// directory.
									MoFangApplication.application.manager
											.updataDownVideoDownNowById(0, fileId);
									stopDownload(context, fileName);
								}
							}, new Response.Listener<Boolean>() {
								@Override
								public void onResponse(Boolean response) {
									Intent intent = new Intent(
											"down_load_new_video");
									intent.putExtra("file_name", fileName);
									LocalBroadcastManager
											.getInstance(
													MoFangApplication.application)
											.sendBroadcast(intent);
									// Each finished segment raises the stored count. When the
									// manager reports the video complete, its downloading record
									// is replaced by a local-video entry and
									// down_load_video_success is broadcast.
									MoFangApplication.application.manager
											.updataDownloadVideoDownCount(fileId);
									if (MoFangApplication.application.manager
											.queryDownloadVideoComplete(fileId)) {
										MoFangApplication.application.manager
												.delDownloadingVideo(fileId);
										MoFangApplication.application.manager
												.addLocalVideo(fileId, fileName,
														filePic, videoParent);
										LocalBroadcastManager
												.getInstance(
														MoFangApplication.application)
												.sendBroadcast(
														new Intent(
																"down_load_video_success"));
									}

								}
							}, downVideo));
					writer.write(downVideo.getAbsolutePath());
				} else {
					writer.write(line);
				}

				writer.newLine();
				writer.flush();
			}
			// Segments are queued while the playlist is read, but the queue starts only after the
			// download record is stored with the segment total i - 1. If storing fails, an error
			// is broadcast instead.
			if (MoFangApplication.application.manager.addDownLoadVideo(fileId,
					fileName, i - 1, 0, videoUrl, videoParent, 1, filePic,
					downNowCount)) {
				videoQueue.start();
			} else {
				LocalBroadcastManager.getInstance(MoFangApplication.application)
						.sendBroadcast(
								new Intent("down_load_error"));
			}
			reader.close();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止指定下载任务
	 */
	public void stopDownload(Context context, final String parentFileName) {
		// Cancels queued video segments whose target file's parent directory name equals
		// parentFileName, ignoring case, which selects every segment of one video. Playlist
		// requests on m3u8Queue are not touched.
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				if (request instanceof DownLoadRequest) {
					if (((DownLoadRequest) request).getDownFile()
							.getParentFile().getName()
							.equalsIgnoreCase(parentFileName)) {
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});
		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	public void stopAllDownload(Context context) {
		// Cancels every segment request and clears the downloading flag for all records. Then, for
		// each record whose getDownCount exceeds getDownNowCount, it writes getDownCount as the
		// down-now count. Example: counts 10 and 4 store 10, while 4 and 10 are left as they are.
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}

		});
		MoFangApplication.application.manager.updataDownVideoDownNow(0);
		ArrayList<DownloadingVideo> downingVideos = MoFangApplication.application.manager
				.queryDownloadingVideos();
		for (DownloadingVideo video : downingVideos) {
			if (video.getDownCount() > video.getDownNowCount()) {
				MoFangApplication.application.manager.updataDownVideoDownNowCount(video.getDownCount(), video.getDownloadId());
			}
		}
		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	/**
	 * 开始所有下载
	 */
	public void startAllDownload(Context context) {
		ArrayList<DownloadingVideo> downloadingVideos = MoFangApplication.application.manager
				.queryDownloadingVideos();
		// Only records whose downNow is 0 are restarted, so records already flagged are skipped.
		// Each one is flagged 1 and handed back through DownloadReciver.sendDownLoadVideoBoard
		// with false and its stored down-now count.
		for (DownloadingVideo video : downloadingVideos) {
			if (video.getDownNow() == 0) {
				MoFangApplication.application.manager.updataDownVideoDownNowById(1, video.getDownloadId());
				DownloadReciver.sendDownLoadVideoBoard(context, video.getDownloadId(), video.getVideoPic(), video.getVideoName()
						, video.getVideoUrl(), video.getVideoParent(), false, video.getDownNowCount());
			}
		}
	}

	/**
	 * 清除所有任务
	 */
	public void clearnAllDownload(Context context) {
		// Cancels all segment requests and deletes every downloading record; this method removes
		// no files itself.
		videoQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		MoFangApplication.application.manager.delAllDownloadingVideo();
		LocalBroadcastManager.getInstance(MoFangApplication.application)
				.sendBroadcast(new Intent("down_load_new_video"));
	}

	/**
	 * 检验版本并且下载新包
	 */
	public void checkVersionAndDownloadNewVersion(final Context context) {
		// Runs on the thread pool because the version lookup is a blocking HTTP call through
		// HttpClients.doGetBytes.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				String url = MessageFormat.format(
						Constant.GET_ANDROID_HAVE_AD_VERSION,
						Constant.BASE_URL_STRING, getString(R.string.topic_id));
				AdVersion adVersion = AdVersion.parseAdVersion(HttpClients
						.doGetBytes(url));
				PackageInfo info;
				try {
					info = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
					// The server's version string is parsed as an integer and compared with the
					// installed versionCode. A non-numeric value throws NumberFormatException,
					// which is swallowed, so nothing is downloaded. Example: server 12 against
					// installed 11 saves the package as the app_name string followed by 12 and
					// .apk.
					if (Integer.parseInt(adVersion.getAndroidHaveAdVersion()) > info.versionCode) {
						// packageQueue is created only here, so this path must run before
						// downloadNewPackageFile is called.
						packageQueue = Volley.newRequestQueue(context);
						downloadNewPackageFile(
								context.getString(R.string.app_name)
										+ adVersion.getAndroidHaveAdVersion(),
								adVersion.getAndroidHaveAdUrl());
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {

				}
			}
		});
	}

	public void downloadNewPackageFile(final String packageName,
			String fileUrl) {
		final File downFile = new File(Constant.DOWNLOAD_PACKAGE_PATH
				+ File.separator + packageName + ".apk");
		packageQueue.add(new DownLoadRequest(fileUrl, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, new Response.Listener<Boolean>() {

			@Override
			public void onResponse(Boolean response) {
				// The update screen opens only if the download reports true and the APK's
				// signatures match the installed app's. FLAG_ACTIVITY_NEW_TASK is required to
				// start an activity from a service.
				if (response && isSignedLikeInstalledPackage(downFile)) {
					Intent intent = new Intent(DownloadService.this,
							UpdataPackageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("package_path", downFile.getAbsolutePath());
					startActivity(intent);
				}

			}
		}, downFile));
		packageQueue.start();
	}

	/**
	 * Returns false when the archive cannot be read, carries no signatures, or the running package
	 * cannot be looked up. Arrays.equals requires the same number of signatures in the same order,
	 * each compared with Signature.equals.
	 */
	private boolean isSignedLikeInstalledPackage(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return ownInfo.signatures != null
					&& Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
