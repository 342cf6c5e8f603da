/*
 * Links screens and DownloadService through broadcasts. Each static sender builds an intent with
 * action "down_load_service", puts its action code under DownloadService.ACTION_TYPE with its
 * arguments as extras, and broadcasts it. onReceive reads the code back and calls the matching
 * method on the service it was built with. The extra keys written by each sender must match the
 * keys read in onReceive.
 */
package com.selnevo.app59.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnevo.app59.service.DownloadService;

/**
 * The download service's receiver of "down_load_service": each action type runs the service
 * method of its name. The static senders are how screens ask for them.
 */
public class DownloadReciver extends BroadcastReceiver {
	public static final String ACTION = "down_load_service";
	/**
	 * The codes start at 1, so an intent without the type extra reads as 0, matches no case and is
	 * ignored.
	 */
	static final int DOWN_PIC = 1, DOWN_VIDEO = 2, STOP = 3, STOP_ALL = 4, START_ALL = 5, CLEAR_ALL = 6,
			CHECK_VERSION = 7;

	DownloadService service;

	public DownloadReciver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra(DownloadService.ACTION_TYPE, 0)) {
		case DOWN_PIC:
			service.downloadPicFile(intent.getStringExtra("name"), intent.getStringExtra("url"));
			break;
		case DOWN_VIDEO:
			// A missing "first" extra reads as true and a missing "count" extra as 0.
			service.downloadVideoFile(intent.getBooleanExtra("first", true), intent.getStringExtra("id"),
					intent.getStringExtra("pic"), intent.getStringExtra("name"), intent.getStringExtra("url"),
					intent.getStringExtra("parent"), intent.getIntExtra("count", 0));
			break;
		case STOP:
			// The service is passed both as the target and as the context argument.
			service.stopDownload(service, intent.getStringExtra("name"));
			break;
		case STOP_ALL:
			service.stopAllDownload(service);
			break;
		case START_ALL:
			service.startAllDownload(service);
			break;
		case CLEAR_ALL:
			service.clearnAllDownload(service);
			break;
		case CHECK_VERSION:
			service.checkVersionAndDownloadNewVersion(service);
			break;
		}
	}

	/**
	 * Every sender starts from this intent, so all broadcasts carry ACTION and an action code.
	 */
	static Intent intent(int actionType) {
		return new Intent(ACTION).putExtra(DownloadService.ACTION_TYPE, actionType);
	}

	public static void sendDownLoadPicBoard(Context context, String fileName, String url) {
		context.sendBroadcast(intent(DOWN_PIC).putExtra("name", fileName).putExtra("url", url));
	}

	public static void sendDownLoadVideoBoard(Context context, String id, String pic, String name, String url,
			String parent, boolean isFirst, int downNowCount) {
		// isFirst and downNowCount go under "first" and "count". The download test sends true and
		// 0 for a new download.
		context.sendBroadcast(intent(DOWN_VIDEO).putExtra("id", id).putExtra("pic", pic).putExtra("name", name)
				.putExtra("url", url).putExtra("parent", parent).putExtra("first", isFirst)
				.putExtra("count", downNowCount));
	}

	/** Stops the download of the video saved under name. */
	public static void sendStopDownload(Context context, String name) {
		context.sendBroadcast(intent(STOP).putExtra("name", name));
	}

	public static void sendStopAllDownload(Context context) {
		context.sendBroadcast(intent(STOP_ALL));
	}

	public static void sendStartAllDownload(Context context) {
		context.sendBroadcast(intent(START_ALL));
	}

	public static void sendClearnAllDownload(Context context) {
		context.sendBroadcast(intent(CLEAR_ALL));
	}

	public static void sendCheckVersion(Context context) {
		context.sendBroadcast(intent(CHECK_VERSION));
	}
}
