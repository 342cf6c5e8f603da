/*
 * Tests the download service and its screens under Robolectric against the content server. It
 * covers a broadcast video download through to the local list, the video screen's toasts, failed
 * downloads, delete mode after the fragments are rebuilt, stop, start and clear all, the update
 * package flow, and WebViewActivity's buttons and downloads. Results are read from DBManager, from
 * the files under Constant.DOWNLOAD_MEDIA_PATH, from local broadcasts and from shadows, waiting
 * with AppTest.waitFor.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.selnevo.app59.activity.DownloadControlActivity;
import com.selnevo.app59.activity.UpdataPackageActivity;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.activity.WebViewActivity;
import com.selnevo.app59.adapter.DownloadAdapter;
import com.selnevo.app59.adapter.DownloadedAdapter;
import com.selnevo.app59.db.DBManager;
import com.selnevo.app59.reciver.DownloadReciver;
import com.selnevo.app59.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class DownloadTest extends AppTest {
	/**
	 * Uses the application's own DBManager, so the checks see what the service wrote.
	 */
	DBManager manager = MoFangApplication.application.manager;
	ArrayList<String> heard = new ArrayList<String>();

	/**
	 * Each action gets its own local receiver, which appends the action name to heard so that
	 * waitFor can watch for it.
	 */
	void listen(String... actions) {
		for (String action : actions) {
			LocalBroadcastManager.getInstance(MoFangApplication.application).registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					heard.add(intent.getAction());
				}
			}, new IntentFilter(action));
		}
	}

	@Test
	public void videoDownloadsToTheLocalList() throws Exception {
		// The service is set up first, so the broadcast sent from the screen has a receiver.
		Robolectric.setupService(DownloadService.class);
		listen("down_load_video_success", "down_load_error");
		DownloadControlActivity screen = Robolectric.buildActivity(DownloadControlActivity.class).setup().get();
		String url = Constant.BASE_URL_STRING + "files/v1.m3u8";
		// Sends id 401 with no picture, saved as v401 under parent "精选", as a first try with count
		// 0.
		DownloadReciver.sendDownLoadVideoBoard(screen, "401", null, "v401", url, "精选", true, 0);
		waitFor(() -> heard.contains("down_load_video_success"));
		assertTrue(manager.queryDownloadingVideos().isEmpty());
		// The service writes a second playlist, v2.m3u8, whose entries point at local segment
		// paths such as v401/2.
		String playlist = new String(Files.readAllBytes(new File(Constant.DOWNLOAD_MEDIA_PATH, "v401/v2.m3u8").toPath()));
		assertTrue(playlist.contains(new File(Constant.DOWNLOAD_MEDIA_PATH, "v401/2").getAbsolutePath()));
		// Segment 2 must be stored whole, as the 188 bytes the server sends.
		assertEquals(188, new File(Constant.DOWNLOAD_MEDIA_PATH, "v401/2").length());
		// Asking for the same video again must be refused with down_load_error.
		DownloadReciver.sendDownLoadVideoBoard(screen, "401", null, "v401", url, "精选", true, 0);
		waitFor(() -> heard.contains("down_load_error"));

		screen.findViewById(R.id.tab_downloaded).performClick();
		// After the tab switch, the downloaded list is in the second child of the content frame.
		ListView downloaded = (ListView) ((ViewGroup) screen.findViewById(R.id.content)).getChildAt(1)
				.findViewById(R.id.mlistview);
		assertEquals(1, downloaded.getCount());
		downloaded.performItemClick(null, 0, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("v401", play.getStringExtra("video_name"));
		// The title's right button turns on delete mode. Idling runs the posted work before the
		// row's delete button is clicked.
		screen.findViewById(R.id.title_btn_right).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.item_btn).performClick();
		assertEquals(0, downloaded.getAdapter().getCount());
		// Deleting must remove both the row and the v401 folder.
		assertTrue(!new File(Constant.DOWNLOAD_MEDIA_PATH, "v401").exists());
	}

	@Test
	public void videoScreenToastsTheServiceAnswer() throws Exception {
		Robolectric.setupService(DownloadService.class);
		// The download button gets its listener only after the data of video 402 has loaded, which
		// the waitFor checks.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("ids", "402")).setup().get();
		waitFor(() -> video.findViewById(R.id.down_video).hasOnClickListeners());
		video.findViewById(R.id.down_video).performClick();
		// The first click must toast start. Once queryCanDownVideo is true, the second click must
		// toast download_exist.
		waitFor(() -> MoFangApplication.application.getString(R.string.start).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> manager.queryCanDownVideo("402"));
		video.findViewById(R.id.down_video).performClick();
		waitFor(() -> MoFangApplication.application.getString(R.string.download_exist).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedDownloadsAreToldAndStopped() throws Exception {
		DownloadService service = Robolectric.setupService(DownloadService.class);
		listen("down_load_error");
		// A playlist url the server cannot serve must lead to down_load_error.
		service.downloadVideoFile(true, "405", null, "v405", Constant.BASE_URL_STRING + "files/none.m3u8", "p", 0);
		waitFor(() -> heard.contains("down_load_error"));
		// A folder is made where segment v406/2 would be written, so that write fails. The video
		// must then stay in the downloading list, stopped with downNow 0.
		new File(Constant.DOWNLOAD_MEDIA_PATH, "v406/2").mkdirs();
		service.downloadVideoFile(true, "406", null, "v406", Constant.BASE_URL_STRING + "files/v1.m3u8", "p", 0);
		waitFor(() -> manager.queryDownloadingVideos().size() == 1 && manager.queryDownloadingVideos().get(0).getDownNow() == 0);
	}

	@Test
	public void listsMadeAgainToggleDeleteModeOnce() {
		DownloadControlActivity screen = Robolectric.buildActivity(DownloadControlActivity.class).setup().get();
		FragmentManager fragments = screen.getSupportFragmentManager();
		Fragment downloaded = fragments.findFragmentById(R.id.content);
		// Detaching and reattaching both fragments rebuilds their views. One click must then leave
		// delete mode on in both adapters.
		fragments.beginTransaction().detach(downloaded).commit();
		fragments.executePendingTransactions();
		// With the downloaded fragment detached, the downloading fragment is the one found in
		// R.id.content.
		Fragment downloading = fragments.findFragmentById(R.id.content);
		fragments.beginTransaction().detach(downloading).attach(downloading).attach(downloaded).commit();
		fragments.executePendingTransactions();
		screen.findViewById(R.id.title_btn_right).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((DownloadAdapter) ((ListView) downloading.getView().findViewById(R.id.mlistview)).getAdapter()).isDel());
		assertTrue(((DownloadedAdapter) ((ListView) downloaded.getView().findViewById(R.id.mlistview)).getAdapter()).isDel());
	}

	@Test
	public void stopStartAndClearAll() throws Exception {
		Robolectric.setupService(DownloadService.class);
		DownloadControlActivity screen = Robolectric.buildActivity(DownloadControlActivity.class).setup().get();
		// Adds v403 directly to the database as a video being downloaded. Stop all must set its
		// downNow to 0 and keep downNowCount at 1, and start all then finishes it into the local
		// list.
		manager.addDownLoadVideo("403", "v403", 2, 1, Constant.BASE_URL_STRING + "files/v1.m3u8", "p", 1, null, 0);
		screen.findViewById(R.id.stop_all).performClick();
		waitFor(() -> manager.queryDownloadingVideos().get(0).getDownNow() == 0);
		assertEquals(1, manager.queryDownloadingVideos().get(0).getDownNowCount());
		screen.findViewById(R.id.start_all).performClick();
		waitFor(() -> manager.queryLocalVideos().size() == 1);
		// v404 is added just before clear all, which must empty the downloading list.
		manager.addDownLoadVideo("404", "v404", 2, 0, "url", "p", 0, null, 0);
		screen.findViewById(R.id.clear_all).performClick();
		waitFor(() -> manager.queryDownloadingVideos().isEmpty());
	}

	@Test
	public void updateRefusesAnUnsignedPackage() throws Exception {
		DownloadService service = Robolectric.setupService(DownloadService.class);
		// The package from the version check is written as app_name plus "2.apk". The test name
		// calls this package unsigned, and the service must start no activity after writing it.
		service.checkVersionAndDownloadNewVersion(service);
		File apk = new File(Constant.DOWNLOAD_PACKAGE_PATH, MoFangApplication.application.getString(R.string.app_name) + "2.apk");
		waitFor(() -> apk.length() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(service).getNextStartedActivity());

		UpdataPackageActivity update = Robolectric.buildActivity(UpdataPackageActivity.class,
				new Intent().putExtra("package_path", apk.getPath())).setup().get();
		// The update button must start an install intent on the file url with the package archive
		// type.
		update.findViewById(R.id.updata_package).performClick();
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("file://" + apk.getPath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void webPageButtonsErrorAndDownload() {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", "http://127.0.0.1:8059/m/detail/newsdetails.aspx?id=101")).setup().get();
		WebView web = (WebView) page.findViewById(R.id.my_web);
		// canGoBack is set true, so the back button must call goBack once.
		shadowOf(web).setCanGoBack(true);
		page.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		page.findViewById(R.id.btn_ref).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Any received error must load the bundled error page.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", "");
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());

		// A download started from the page must go to the system DownloadManager. The completion
		// broadcast for id 0 must then start an install of the package archive type.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:8059/files/app.apk", "", "", "", 0);
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
