/*
 * Each request goes through handle, which decodes the query into a map, picks a branch by path
 * (files, detail page, feedback, or the JSON answers built by answer, which looks items up through
 * find), and sends 200 with the body or 404 with none; any exception thrown while building the
 * body also gives 404.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's content server, on loopback: it serves the items, topics, ad type
 * and version of content.json beside it (pages, keyword, topic, newest first or random order;
 * details by type and id, 404 for an unknown id), the files/ folder (pictures, m3u8 playlists, segments, a package),
 * a news page per item, and takes feedback, which it keeps. "$HOST" in what it sends becomes
 * the address it was asked at.
 */
public class ContentServer implements HttpHandler {
	public static final File DIR = new File("stubs/contentserver");
	public static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;
	private final JSONObject data;

	private ContentServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "content.json").toPath()), "UTF-8"));
	}

	/** Starts the server on 127.0.0.1:port once per process. */
	public static synchronized void start(int port) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", new ContentServer());
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		HashMap<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] body = null;
		try {
			if (path.startsWith("/files/")) {
				File file = new File(new File(DIR, "files"), path.split("/")[2]);
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					if (file.getName().endsWith(".m3u8")) {
						body = new String(body, "UTF-8").replace("$HOST", host).getBytes("UTF-8");
					}
				}
			} else if (path.contains("/detail/")) {
				JSONObject item = find(null, q.get("id"));
				if (item != null) {
					body = ("<html><head><meta charset=\"utf-8\"><title>" + item.getString("T") + "</title></head><body><h1>"
							+ item.getString("T") + "</h1><p>" + item.optString("Content") + "</p></body></html>").getBytes("UTF-8");
				}
			} else if (path.endsWith("/feedback")) {
				feedbacks.add(q.get("text"));
				body = "{\"ok\":true}".getBytes("UTF-8");
			} else {
				String answer = answer(path, q);
				body = answer == null ? null : answer.replace("$HOST", host).getBytes("UTF-8");
			}
		} catch (Exception e) {
			body = null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private String answer(String path, HashMap<String, String> q) throws Exception {
		if (path.endsWith("/ad")) {
			return data.getJSONObject("ad").toString();
		} else if (path.endsWith("/version")) {
			return data.getJSONObject("version").toString();
		} else if (path.endsWith("/topic")) {
			return data.getJSONArray("topics").toString();
		} else if (path.endsWith("/item")) {
			JSONObject item = find(q.get("type"), q.get("id"));
			return item == null ? null : new JSONArray(Collections.singletonList(item)).toString();
		}
		// a list: one page of a type's items, by keyword and topic, newest first or random ("5")
		ArrayList<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray items = data.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString("Type").equals(q.get("type")) && item.getString("T").contains(q.get("key"))
					&& (q.get("category").isEmpty() || item.getString("Category").equals(q.get("category")))) {
				found.add(item);
			}
		}
		if ("5".equals(q.get("order"))) {
			Collections.shuffle(found);
		} else {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optString("Time").compareTo(a.optString("Time"));
				}
			});
		}
		int size = Integer.parseInt(q.get("size"));
		int from = Math.min(found.size(), (Integer.parseInt(q.get("page")) - 1) * size);
		return new JSONArray(found.subList(from, Math.min(found.size(), from + size))).toString();
	}

	private JSONObject find(String type, String id) throws Exception {
		JSONArray items = data.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString("Id").equals(id) && (type == null || item.getString("Type").equals(type))) {
				return item;
			}
		}
		return null;
	}
}
