/*
 * Groups AsyncTask wrappers that fetch content from the server. Each task fills a Constant URL
 * template through MessageFormat with BASE_URL_STRING and its string parameters, then downloads
 * the bytes with HttpClients.doGetBytes off the main thread. It parses them with the matching
 * entity parser and hands the result to its listener on the main thread. The list task switches on
 * a type code and shows a progress bar while it runs, while the detail tasks take a single id and
 * keep the first parsed item.
 */
package com.selnevo.app59.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.selnevo.app59.Constant;
import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.MNew;
import com.selnevo.app59.entity.MPart;
import com.selnevo.app59.entity.MPicture;
import com.selnevo.app59.entity.MPictureList;
import com.selnevo.app59.entity.MVideo;
import com.selnevo.app59.http.HttpClients;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

public class MediumTask {

	public static class GetMediumTask extends
			AsyncTask<String, Void, ArrayList<?>> {

		Context context;
		OnGetDataListener listener;
		/**
		 * Shown in onPreExecute and hidden in onPostExecute before the listener runs, so it must
		 * not be null.
		 */
		ProgressBar bar;

		public GetMediumTask(Context context, OnGetDataListener listener,
				ProgressBar bar) {
			this.context = context;
			this.listener = listener;
			this.bar = bar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<?> doInBackground(String... params) {
			// params[0] must be a numeric type code. An unlisted code leaves the template empty,
			// and then the second switch matches nothing and null is returned.
			String baseUrlString = "";
			// 1 = news, 2 = pictures, 4 = videos, 6 = parts
			switch (Integer.valueOf(params[0])) {
			case 1:
				baseUrlString = Constant.GET_NEWS_BY_PAGE;
				break;
			case 2:
				baseUrlString = Constant.GET_PICTURES_BY_PAGE;
				break;
			case 6:
				baseUrlString = Constant.GET_PART_BY_PAGE;
				break;
			case 4:
				baseUrlString = Constant.GET_MOVIE_BY_PAGE;
				break;
			}
			String url = "";
			try {
				// Template slots are filled as follows: {0} is the base URL, {1} to {3} are
				// params[1] to params[3] unchanged, {4} is params[4] URL-encoded as UTF-8, {5} is
				// the topic_id string resource, and {6} is params[5] encoded. Any failure here,
				// including too few params, is caught and leaves url empty.
				url = MessageFormat.format(baseUrlString,
						Constant.BASE_URL_STRING, params[1], params[2],
						params[3], URLEncoder.encode(params[4], "UTF-8"),
						MoFangApplication.application
								.getString(R.string.topic_id),
						URLEncoder.encode(params[5], "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bs = HttpClients.doGetBytes(url);
			// When no bytes come back the listener receives null, so it must handle a null list.
			if (bs != null) {
				switch (Integer.valueOf(params[0])) {
				case 1:
					return MNew.parseMNews(bs);
				case 2:
					return MPicture.parsePictures(bs);
				case 6:
					return MPart.parseParts(bs);
				case 4:
					return MVideo.parseMVideos(bs);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<?> result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			listener.onGetData(result);
		}

	}

	public static interface OnGetDataListener {
		public void onGetData(ArrayList<?> result);
	}

	public static class GetVideoTask extends AsyncTask<String, Void, MVideo> {

		Context context;
		OnGetMvideoListener listener;

		public GetVideoTask(Context context, OnGetMvideoListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MVideo doInBackground(String... params) {
			String url = MessageFormat.format(Constant.GET_MOVIE_DETAILS,
					Constant.BASE_URL_STRING, params[0]);
			byte[] bs = HttpClients.doGetBytes(url);
			if (bs != null) {
				ArrayList<MVideo> mVideos = MVideo.parseMVideos(bs);
				// The listener receives null when the fetch yields nothing or the parsed list is
				// empty, and otherwise the first video.
				return mVideos.isEmpty() ? null : mVideos.get(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(MVideo result) {
			super.onPostExecute(result);
			listener.onGetMvideo(result);
		}
	}

	public static interface OnGetMvideoListener {
		public void onGetMvideo(MVideo mVideo);
	}

	public static class GetMNewTask extends AsyncTask<String, Void, MNew> {

		Context context;
		OnGetMNewListener listener;

		public GetMNewTask(Context context, OnGetMNewListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MNew doInBackground(String... params) {
			String url = MessageFormat.format(Constant.GET_NEWS_DETAILS,
					Constant.BASE_URL_STRING, params[0]);
			byte[] bs = HttpClients.doGetBytes(url);
			if (bs != null) {
				ArrayList<MNew> mNews = MNew.parseMNews(bs);
				// As in GetVideoTask, the listener receives null when there are no bytes or the
				// list is empty.
				return mNews.isEmpty() ? null : mNews.get(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(MNew result) {
			super.onPostExecute(result);
			listener.onGetMNew(result);
		}
	}

	public static interface OnGetMNewListener {
		public void onGetMNew(MNew mNew);
	}

	public static class GetMPictureListTask extends
			AsyncTask<String, Void, MPictureList> {

		Context context;
		OnGetMPictureListListener listener;

		public GetMPictureListTask(Context context,
				OnGetMPictureListListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MPictureList doInBackground(String... params) {
			// Starts from an empty MPictureList, so the listener gets an object rather than null
			// when the fetch yields no bytes.
			MPictureList mPictureList = new MPictureList();
			String url = MessageFormat.format(Constant.GET_PICTURES_DETAILS,
					Constant.BASE_URL_STRING, params[0]);
			byte[] bs = HttpClients.doGetBytes(url);
			if (bs != null) {
				mPictureList = MPictureList.parseMPictureList(bs);
			}
			return mPictureList;
		}

		@Override
		protected void onPostExecute(MPictureList result) {
			super.onPostExecute(result);
			listener.onGetMPictureList(result);
		}
	}

	public static interface OnGetMPictureListListener {
		public void onGetMPictureList(MPictureList mPictures);
	}

	public static class GetMPartTask extends AsyncTask<String, Void, MPart> {

		Context context;
		OnGetPartListener listener;

		public GetMPartTask(Context context, OnGetPartListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MPart doInBackground(String... params) {
			// Falls back to a fresh MPart when nothing is fetched or the parse is empty, unlike
			// the video and news tasks, which return null.
			MPart mPart = new MPart();
			String url = MessageFormat.format(Constant.GET_PART_DETAILS,
					Constant.BASE_URL_STRING, params[0]);
			byte[] bs = HttpClients.doGetBytes(url);
			if (bs != null) {
				ArrayList<MPart> mParts = MPart.parseParts(bs);
				mPart = mParts.isEmpty() ? mPart : mParts.get(0);
			}
			return mPart;
		}

		@Override
		protected void onPostExecute(MPart result) {
			super.onPostExecute(result);
			listener.onGetPart(result);
		}
	}

	public static interface OnGetPartListener {
		public void onGetPart(MPart mPart);
	}
}
