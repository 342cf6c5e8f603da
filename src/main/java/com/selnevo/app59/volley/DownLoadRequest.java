/*
 * A Volley request that writes a GET response's bytes to a given file. Volley calls
 * parseNetworkResponse on a worker thread, so the file write happens off the main thread.
 * deliverResponse then passes true to the listener. An IOException while writing becomes a
 * VolleyError, which Volley gives to the error listener.
 */
package com.selnevo.app59.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads a url into a file; the listener hears true once the file is written. */
public class DownLoadRequest extends Request<Boolean> {
	private final Response.Listener<Boolean> listener;
	private final File downFile;

	public DownLoadRequest(String url, Response.ErrorListener errorListener, Response.Listener<Boolean> listener,
			File downFile) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
		this.downFile = downFile;
		// Caching is turned off, so each download fetches the bytes again instead of using a
		// cached body.
		setShouldCache(false);
	}

	public File getDownFile() {
		return downFile;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// Creates any missing parent folders. mkdirs returns false when they already exist,
			// and that result is ignored.
			downFile.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(downFile);
			out.write(response.data);
			out.close();
			// The null cache entry means nothing is stored in Volley's cache.
			return Response.success(true, null);
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(Boolean response) {
		listener.onResponse(response);
	}
}
