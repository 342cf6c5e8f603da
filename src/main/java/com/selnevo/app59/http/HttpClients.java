/*
 * Reads a url's whole body into memory with a blocking GET that uses 10 s connect and read
 * timeouts, so it must be called off the main thread. Any exception, such as a bad url or a
 * network failure, is printed and turned into null, the same result as a non-200 status.
 */
package com.selnevo.app59.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClients {

	/** The body of a GET, or null when the request fails or is not answered with 200. */
	public static byte[] doGetBytes(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// getResponseCode is the call that actually sends the request and waits for the
			// status.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
