/*
 * Central URL templates, configuration ids and download folders shared by the screens. The
 * templates are filled with MessageFormat.format, and the shown callers always pass
 * BASE_URL_STRING as the first argument. For example, FeedbackActivity formats SEND_FEEDBACK with
 * the base, the topic_id string and the URL-encoded text. The first two fields and the folder
 * paths are read in the class initializer from MoFangApplication.application. This class must
 * therefore not be loaded before that application's onCreate has set that field.
 */
package com.selnevo.app59;

import java.io.File;

/**
 * Server addresses (MessageFormat patterns whose {0} is BASE_URL_STRING), ids and download
 * folders. The ids and addresses are refilled from strings by WelcomActivity.
 */
public class Constant {
	/**
	 * Not final, so it can be replaced at run time. If Constant is loaded before
	 * MoFangApplication.application is set, this initializer fails.
	 */
	public static String BASE_URL_STRING = MoFangApplication.application.getString(R.string.base_url_sting);
	public static String BASE_URL_HEAD = MoFangApplication.application.getString(R.string.base_url_head);
	public static String BASE_NATIVE_URL_HEAD;
	public static String MOBI_ID;
	public static String ADMOB_ID;
	public static String ADMOB_POSTER_ID;
	public static String WEIXINKEY;
	public static String WEIBOKEY;
	public static String AD_TYPE = "0";

	public static final String GET_ANDROID_AD = "{0}ad?topic={1}";
	public static final String GET_ANDROID_HAVE_AD_VERSION = "{0}version?topic={1}";
	public static final String GET_CATEGORY_BY_TOPICID = "{0}topic?topic={1}&item={2}&page={3}";
	// {1} page, {2} page size, {3} order, {4} keyword, {5} topic_id, {6} topic of the left menu
	public static final String GET_NEWS_BY_PAGE = "{0}list?type=1&page={1}&size={2}&order={3}&key={4}&app={5}&category={6}";
	/**
	 * Takes the same parameters as GET_NEWS_BY_PAGE; only the type differs (2, 4 and 6), matching
	 * keys of MoFangApplication.bottomPicMap.
	 */
	public static final String GET_PICTURES_BY_PAGE = "{0}list?type=2&page={1}&size={2}&order={3}&key={4}&app={5}&category={6}";
	public static final String GET_MOVIE_BY_PAGE = "{0}list?type=4&page={1}&size={2}&order={3}&key={4}&app={5}&category={6}";
	public static final String GET_PART_BY_PAGE = "{0}list?type=6&page={1}&size={2}&order={3}&key={4}&app={5}&category={6}";
	public static final String GET_NEWS_DETAILS = "{0}item?type=1&id={1}";
	public static final String GET_PICTURES_DETAILS = "{0}item?type=2&id={1}";
	public static final String GET_MOVIE_DETAILS = "{0}item?type=4&id={1}";
	public static final String GET_PART_DETAILS = "{0}item?type=6&id={1}";
	public static final String SEND_FEEDBACK = "{0}feedback?topic={1}&text={2}";
	/** The news page, after BASE_URL_HEAD. */
	public static final String NEWS_PAGE = "m/detail/newsdetails.aspx?id=";

	/**
	 * getExternalFilesDir(null) gives the app's external files folder. With the separator
	 * appended, each folder below becomes that folder plus "pic", "media" or "package".
	 */
	static final String DOWNLOAD_PATH = MoFangApplication.application.getExternalFilesDir(null) + File.separator;
	public static final String DOWNLOAD_PIC_PATH = DOWNLOAD_PATH + "pic";
	public static final String DOWNLOAD_MEDIA_PATH = DOWNLOAD_PATH + "media";
	public static final String DOWNLOAD_PACKAGE_PATH = DOWNLOAD_PATH + "package";
}
