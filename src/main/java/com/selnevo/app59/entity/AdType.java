/*
 * Reads ShowType from a UTF-8 JSON object; on bad bytes, bad JSON or a missing key the exception
 * is printed and "0" stays.
 */
package com.selnevo.app59.entity;

import org.json.JSONObject;

/** Which ad network to show; "0" when the server gave none. */
public class AdType {
	String showType = "0";

	public static AdType parseAdType(byte[] bs) {
		AdType adType = new AdType();
		try {
			adType.showType = new JSONObject(new String(bs, "UTF-8")).getString("ShowType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adType;
	}

	public String getShowType() {
		return showType;
	}
}
