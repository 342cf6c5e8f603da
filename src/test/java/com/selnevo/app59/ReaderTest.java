/*
 * Drives the readers: PictureReadActivity for picture sets, parts and a news item's pictures,
 * NewsViewNativeActivity, the web NewsViewActivity and VideoActivity, with favourites, saving,
 * comments, sharing and answers that hold no item. Screens load in the background, so each step
 * waits on something visible, such as the page counter, before acting. Favourites and history go
 * through the shared DBManager, so a second reader built with the same intent sees what the first
 * stored.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnevo.app59.activity.NewsViewActivity;
import com.selnevo.app59.activity.NewsViewNativeActivity;
import com.selnevo.app59.activity.PictureReadActivity;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.entity.MNewContent;
import com.selnevo.app59.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class ReaderTest extends AppTest {

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view of the pager's first page, inside the support library's wrapper. */
	static View page(PictureReadActivity reader) {
		return ((ViewGroup) ((ViewGroup) reader.findViewById(R.id.main_pager)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void pictureSetPagesFavouriteBarsAndSave() throws Exception {
		// DownloadService is created before the reader opens; the save at the end of this test is
		// expected to write p1.png.
		Robolectric.setupService(DownloadService.class);
		Intent intent = new Intent().putExtra("picid", "201").putExtra("picName", "海边");
		PictureReadActivity reader = Robolectric.buildActivity(PictureReadActivity.class, intent).setup().get();
		// The counter reads "current / total", 1-based: set 201 has 3 pictures, so the first page
		// shows 1 / 3.
		waitFor(() -> text(reader, R.id.page).equals("1 / 3"));
		assertEquals("海边", text(reader, R.id.title_text));
		((CheckBox) reader.findViewById(R.id.collect)).setChecked(true);
		PictureReadActivity again = Robolectric.buildActivity(PictureReadActivity.class, intent).setup().get();
		waitFor(() -> text(again, R.id.page).equals("1 / 3"));
		// Checking the favourite box stored the set, so a second reader with the same picid starts
		// checked and the favrate list has one picture row.
		assertTrue(((CheckBox) again.findViewById(R.id.collect)).isChecked());
		assertEquals(1, MoFangApplication.application.manager.quareMPictureHistory("favrate").size());

		// A tap on the page hides both bars, as INVISIBLE rather than GONE.
		page(reader).performClick();
		waitFor(() -> reader.findViewById(R.id.pic_bottom).getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.title_layout).getVisibility());

		reader.findViewById(R.id.down_pic).performClick();
		// Saving writes the current picture to DOWNLOAD_PIC_PATH as p1.png and toasts suceess.
		waitFor(() -> MoFangApplication.application.getString(R.string.suceess).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(Constant.DOWNLOAD_PIC_PATH, "p1.png").length() > 0);
	}

	@Test
	public void partInGifModeAndNewsAtItsPosition() throws Exception {
		PictureReadActivity part = Robolectric.buildActivity(PictureReadActivity.class,
				new Intent().putExtra("partId", "602")).setup().get();
		// Part 602 has one picture, shown in a WebView rather than an image view.
		waitFor(() -> text(part, R.id.page).equals("1 / 1"));
		assertTrue(page(part) instanceof WebView);

		NewsViewNativeActivity news = Robolectric.buildActivity(NewsViewNativeActivity.class,
				new Intent().putExtra("newsID", "103")).setup().get();
		waitFor(() -> text(news, R.id.news_title).length() > 0);
		assertEquals("这是第3条新闻的正文。", text(news, R.id.news_text));
		View pictures = news.findViewById(R.id.news_pics);
		((ViewGroup) pictures).getChildAt(3).performClick();
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("position", 0));
		PictureReadActivity reader = Robolectric.buildActivity(PictureReadActivity.class, open).setup().get();
		assertEquals(1, ((ViewPager) reader.findViewById(R.id.main_pager)).getCurrentItem());
		// Position 1 of 2 shows as 2 / 2, the counter being 1-based, and the title comes from the
		// news passed in.
		assertEquals("2 / 2", text(reader, R.id.page));
		assertEquals(((MNewContent) open.getSerializableExtra("news")).getmNew().getT(), text(reader, R.id.title_text));
		assertEquals(2, ((ArrayList<?>) open.getSerializableExtra("picUrls")).size());

		// an unknown id: the task runs here, so a fault in it fails the test
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Id 999 has no item, as EntityTest shows for the same detail answer.
		Robolectric.buildActivity(NewsViewNativeActivity.class, new Intent().putExtra("newsID", "999")).setup();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// answers that hold no item, and a save tapped while the reader has no picture
		String base = Constant.BASE_URL_STRING;
		// The base URL is static and shared, so every screen below reaches the altered answers
		// until it is put back.
		Constant.BASE_URL_STRING += "list?page=1&size=1&key=&category=&";
		Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("ids", "402")).setup();
		Robolectric.buildActivity(NewsViewNativeActivity.class, new Intent().putExtra("newsID", "103")).setup();
		Robolectric.buildActivity(PictureReadActivity.class, new Intent().putExtra("picid", "201")).setup();
		Robolectric.buildActivity(PictureReadActivity.class, new Intent().putExtra("partId", "602")).setup().get()
				.findViewById(R.id.down_pic).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Put back so later tests reach the normal answers.
		Constant.BASE_URL_STRING = base;
	}

	@Test
	public void commentsAndShare() throws Exception {
		// Set 202 starts with no comments; the share button gets its listener only after loading,
		// which the wait below relies on.
		ActivityController<PictureReadActivity> controller = Robolectric.buildActivity(PictureReadActivity.class,
				new Intent().putExtra("picid", "202")).setup();
		PictureReadActivity reader = controller.get();
		waitFor(() -> reader.findViewById(R.id.btn_share).hasOnClickListeners());
		assertEquals("0", text(reader, R.id.btn_talk_num_text));
		reader.findViewById(R.id.btn_talk).performClick();
		AlertDialog write = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(write).getView()).setText("好看");
		write.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> MoFangApplication.application.getString(R.string.talk_done).equals(ShadowToast.getTextOfLatestToast()));
		reader.findViewById(R.id.btn_talk_num).performClick();
		// Tapping the count opens a new list dialog; waiting for one other than write keeps the
		// old dialog from being read.
		waitFor(() -> ShadowDialog.getLatestDialog() != write);
		assertEquals("好看", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));

		reader.findViewById(R.id.btn_share).performClick();
		// The popup's content is clicked, the intent it started is delivered back to the same
		// reader through newIntent, and share_erro is the toast expected then.
		shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView().performClick();
		controller.newIntent(shadowOf(reader).getNextStartedActivity());
		assertEquals(MoFangApplication.application.getString(R.string.share_erro), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsPageAndVideo() throws Exception {
		NewsViewActivity page = Robolectric.buildActivity(NewsViewActivity.class,
				new Intent().putExtra("newsID", "104").putExtra("classes", "国内")).setup().get();
		// The web reader loads a page built from BASE_URL_HEAD and the news id.
		assertEquals(Constant.BASE_URL_HEAD + "m/detail/newsdetails.aspx?id=104",
				shadowOf((WebView) page.findViewById(R.id.my_web)).getLastLoadedUrl());

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("ids", "402")).setup().get();
		waitFor(() -> text(video, R.id.video_title).equals("电影预告"));
		// Opening a video records it in history, and checking collect adds one favourite.
		assertEquals("402", MoFangApplication.application.manager.quareMVideoHistory("history").get(0).getId());
		((CheckBox) video.findViewById(R.id.collect)).setChecked(true);
		assertEquals(1, MoFangApplication.application.manager.quareMVideoHistory("favrate").size());
		video.findViewById(R.id.down_video).performClick();
		// The download goes out as a broadcast with the video id and its m3u8 URL, the same URL
		// the player streams.
		Intent down = shadowOf(video).getBroadcastIntents().get(0);
		assertEquals("402", down.getStringExtra("id"));
		assertTrue(down.getStringExtra("url").endsWith("/files/v1.m3u8"));
		assertTrue(shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString().endsWith("v1.m3u8"));

		// With video_name instead of ids the player uses a local path, ending /media/v/v2.m3u8 for
		// the name v.
		VideoActivity local = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("video_name", "v")).setup().get();
		assertTrue(shadowOf((VideoView) local.findViewById(R.id.video_view)).getVideoURIString().endsWith("/media/v/v2.m3u8"));
	}
}
