/*
 * Fetches topic categories in the background, filling slots 1 to 3 of GET_CATEGORY_BY_TOPICID with
 * three caller-supplied values after the base URL. It parses the reply with Topic.parseTopics and
 * passes the list to GetTopicListener on the main thread. When the fetch yields no bytes, an empty
 * list is delivered rather than null.
 */
package com.selnevo.app59.task;

import android.content.Context;
import android.os.AsyncTask;

import com.selnevo.app59.Constant;
import com.selnevo.app59.entity.Topic;
import com.selnevo.app59.http.HttpClients;

import java.text.MessageFormat;
import java.util.ArrayList;

public class TopicTask extends AsyncTask<String, Void, ArrayList<Topic>> {

	GetTopicListener listener;
	Context context;

	public TopicTask(GetTopicListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<Topic> doInBackground(String... params) {
		ArrayList<Topic> arrayList = new ArrayList<Topic>();
		String url = MessageFormat.format(Constant.GET_CATEGORY_BY_TOPICID,
				Constant.BASE_URL_STRING, params[0], params[1], params[2]);
		byte[] bs = HttpClients.doGetBytes(url);
		if (bs != null) {
			arrayList = Topic.parseTopics(bs);
		}
		return arrayList;
	}

	@Override
	protected void onPostExecute(ArrayList<Topic> result) {
		super.onPostExecute(result);
		listener.onGetTopic(result);
	}

	public static interface GetTopicListener {
		public void onGetTopic(ArrayList<Topic> result);
	}
}
