/*
 * Walks the board's right-hand menu and the screens it opens: search with its history and result
 * tabs, QR scanning and the scan history, history and favourites, random videos, about and
 * feedback. Each screen is built with Robolectric and the intent it starts is read back from its
 * shadow through next, which also checks the target class. Toasts are compared with the app's
 * string resources through toast, and feedback is checked against what the in-process
 * ContentServer recorded.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnevo.app59.activity.AboutUsActivity;
import com.selnevo.app59.activity.BoardActivity;
import com.selnevo.app59.activity.CaptureActivity;
import com.selnevo.app59.activity.CollectActivity;
import com.selnevo.app59.activity.DownloadControlActivity;
import com.selnevo.app59.activity.FeedbackActivity;
import com.selnevo.app59.activity.HistoryActivity;
import com.selnevo.app59.activity.NewsViewActivity;
import com.selnevo.app59.activity.RandomActivity;
import com.selnevo.app59.activity.SaoActivity;
import com.selnevo.app59.activity.SearchActivity;
import com.selnevo.app59.activity.SearchResultActivity;
import com.selnevo.app59.activity.VideoActivity;
import com.selnevo.app59.activity.WebViewActivity;
import com.selnevo.app59.entity.MNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import contentserver.ContentServer;

public class MenuTest extends AppTest {

	/**
	 * Returns the app's text for a string id, to compare with the latest toast.
	 */
	static String toast(int id) {
		return MoFangApplication.application.getString(id);
	}

	static Intent next(Activity activity, Class<?> expected) {
		// Takes one started intent off the shadow's record and checks its class; if none was
		// started, intent is null and the assertion line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachRowOpensItsScreenAndCacheIsCleared() throws Exception {
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) board.findViewById(R.id.right_menu);
		assertEquals(12, rows.getChildCount());
		// One entry per row, in screen order; null rows are not checked in the loop, and rows 8
		// and 4 are checked after it.
		Class<?>[] screens = { SearchActivity.class, WebViewActivity.class, SaoActivity.class, null, null,
				HistoryActivity.class, RandomActivity.class, AboutUsActivity.class, null, FeedbackActivity.class,
				CollectActivity.class, DownloadControlActivity.class };
		for (int i = 0; i < 12; i++) {
			rows.getChildAt(i).performClick();
			if (screens[i] != null) {
				next(board, screens[i]);
			}
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Fetches one picture through the shared Picasso instance so picCache has something to
		// clear.
		MoFangApplication.application.picasso.load(Constant.BASE_URL_STRING + "files/p1.png").fetch();
		waitFor(() -> MoFangApplication.application.picCache.size() > 0);
		rows.getChildAt(8).performClick();
		// clear_done holds a $var placeholder that the app fills in; the test expects 4 there.
		assertEquals(toast(R.string.clear_done).replace("$var", "4"), ShadowToast.getTextOfLatestToast());
		assertEquals(0, MoFangApplication.application.picCache.size());
		rows.getChildAt(4).performClick();
		assertTrue(shadowOf(board).getNextStartedActivity().getDataString().startsWith("market://details?id="));
	}

	@Test
	public void searchAndItsResultTabs() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty search is refused with the search_not_null toast.
		search.findViewById(R.id.search_ok).performClick();
		assertEquals(toast(R.string.search_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_text)).setText("国内");
		search.findViewById(R.id.search_ok).performClick();
		((EditText) search.findViewById(R.id.search_text)).setText("体育");
		search.findViewById(R.id.search_ok).performClick();
		// The intent returned is the one from the 体育 search, the newest term, which also heads the
		// history list.
		assertEquals("体育", next(search, SearchResultActivity.class).getStringExtra("title"));
		ListView history = (ListView) search.findViewById(R.id.search_history);
		assertEquals("体育", history.getItemAtPosition(0));
		// Position 1 holds the older term 国内, so the result screen opened is titled with it.
		history.performItemClick(null, 1, 1);
		Intent result = next(search, SearchResultActivity.class);
		assertEquals("国内", result.getStringExtra("title"));
		search.findViewById(R.id.clearn_history).performClick();
		assertEquals(0, history.getCount());

		// Built from the intent the history click produced, so this result screen searches 国内.
		SearchResultActivity tabs = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
		ViewGroup bottom = (ViewGroup) tabs.findViewById(R.id.main_bottom);
		// -1 picks the visible tab's list: the first tab shows 4 results, the fourth shows none.
		waitFor(() -> RunApp.shownList(tabs, -1).getCount() == 4);
		bottom.getChildAt(3).performClick();
		waitFor(() -> RunApp.shownList(tabs, -1).getCount() == 0);
		assertEquals(4, bottom.getChildCount());
	}

	@Test
	public void scanDecodesAndOpensUrls() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is encoded at the preview size, so each frame pixel has one matrix cell.
		BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1:8059/x", BarcodeFormat.QR_CODE, size.width, size.height);
		// A YUV 4:2:0 frame: width*height luminance bytes plus half as many chroma bytes, e.g.
		// 640x480 gives 307200 + 153600 = 460800; only the luminance plane is written.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Row-major, pixel (x,y) at y*width+x; BitMatrix.get takes x first, and dark
				// modules become 0, light ones 255.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Handing the frame straight to the activity makes it decode it and finish with RESULT_OK
		// and the text in its result intent.
		capture.onPreviewFrame(frame, camera);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent scanned = shadowOf(capture).getResultIntent();

		SaoActivity sao = Robolectric.buildActivity(SaoActivity.class).setup().get();
		// With no scan history yet, the history row is hidden.
		assertEquals(View.GONE, sao.findViewById(R.id.sao_his_layout).getVisibility());
		sao.findViewById(R.id.sao_button).performClick();
		Intent ask = next(sao, CaptureActivity.class);
		// Returns the capture result to SaoActivity; a URL opens NewsViewActivity with that url
		// and show set to false.
		shadowOf(sao).receiveResult(ask, Activity.RESULT_OK, scanned);
		Intent page = next(sao, NewsViewActivity.class);
		assertEquals("http://127.0.0.1:8059/x", page.getStringExtra("url"));
		assertFalse(page.getBooleanExtra("show", true));
		// A result that is not a URL only shows scan_promit_error.
		shadowOf(sao).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("result", "abc"));
		assertEquals(toast(R.string.scan_promit_error), ShadowToast.getTextOfLatestToast());
		// A new SaoActivity now shows the remembered URL, and tapping it reopens the page.
		SaoActivity again = Robolectric.buildActivity(SaoActivity.class).setup().get();
		again.findViewById(R.id.sao_his_layout).performClick();
		assertEquals("http://127.0.0.1:8059/x", next(again, NewsViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void historyFavouritesAndSavedPictures() throws Exception {
		// Seeds one news history row with id 5 before the screen reads the database.
		MoFangApplication.application.manager.addMNewHistory(ManagerTest.item("5", MNew.class), "history");
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ViewGroup bottom = (ViewGroup) history.findViewById(R.id.main_bottom);
		assertEquals(5, bottom.getChildCount());
		ListView news = RunApp.shownList(history, 0);
		assertEquals(1, news.getCount());
		// Clicks a row view taken from the adapter; the page opened carries the item's id as
		// newsID.
		news.getAdapter().getView(0, null, news).performClick();
		assertEquals("5", next(history, NewsViewActivity.class).getStringExtra("newsID"));
		// The right title button clears the history; idling the main looper runs what the click
		// posted before the count is read.
		history.findViewById(R.id.title_btn_right).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, news.getAdapter().getCount());

		// An empty file in DOWNLOAD_PIC_PATH is listed by name on the fifth favourites tab, and
		// the right title button deletes it.
		new File(Constant.DOWNLOAD_PIC_PATH).mkdirs();
		new File(Constant.DOWNLOAD_PIC_PATH, "saved.png").createNewFile();
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		((ViewGroup) collect.findViewById(R.id.main_bottom)).getChildAt(4).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView pictures = RunApp.shownList(collect, 4);
		assertEquals("saved.png", ((TextView) pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_title)).getText());
		collect.findViewById(R.id.title_btn_right).performClick();
		assertFalse(new File(Constant.DOWNLOAD_PIC_PATH, "saved.png").exists());
		// Recreating a history screen runs its destroy and create path once more; the test only
		// needs it not to throw.
		Robolectric.buildActivity(HistoryActivity.class).setup().recreate();
	}

	@Test
	public void randomAboutAndFeedback() throws Exception {
		RandomActivity random = Robolectric.buildActivity(RandomActivity.class).setup().get();
		ListView videos = (ListView) random.findViewById(R.id.random_list);
		// The random list loads 3 videos; the right button reloads them, showing load_bar until
		// the answer arrives.
		waitFor(() -> videos.getCount() == 3);
		random.findViewById(R.id.title_btn_right).performClick();
		assertEquals(View.VISIBLE, random.findViewById(R.id.load_bar).getVisibility());
		waitFor(() -> random.findViewById(R.id.load_bar).getVisibility() == View.GONE);
		videos.getAdapter().getView(0, null, videos).performClick();
		next(random, VideoActivity.class);

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("1.0"));

		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// An empty feedback is refused with a toast; a filled one is posted, finishes the screen
		// and ends up in ContentServer.feedbacks.
		feedback.findViewById(R.id.feedback_ok).performClick();
		assertEquals(toast(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("很好用");
		feedback.findViewById(R.id.feedback_ok).performClick();
		waitFor(() -> feedback.isFinishing());
		assertTrue(ContentServer.feedbacks.contains("很好用"));
	}
}
