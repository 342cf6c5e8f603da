/*
 * Reads the two keys from a UTF-8 JSON object, printing any exception and returning what it has
 * parsed so far.
 */
package com.selnevo.app59.entity;

import org.json.JSONObject;

/** The newest package's version code and url; both null when the server gave none. */
public class AdVersion {
	String androidHaveAdVersion, androidHaveAdUrl;

	public static AdVersion parseAdVersion(byte[] bs) {
		AdVersion adVersion = new AdVersion();
		try {
			JSONObject object = new JSONObject(new String(bs, "UTF-8"));
			// The version is read first, so when it is present but the url is missing the version
			// stays set and the url stays null.
			adVersion.androidHaveAdVersion = object.getString("AndroidHaveAdVersion");
			adVersion.androidHaveAdUrl = object.getString("AndroidHaveAdUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adVersion;
	}

	public String getAndroidHaveAdVersion() {
		return androidHaveAdVersion;
	}

	public String getAndroidHaveAdUrl() {
		return androidHaveAdUrl;
	}
}
