/*
 * Holds one row read by DBManager from the downloading or local table. It has no setters, so
 * progress made later is seen only by querying again.
 */
package com.selnevo.app59.entity;

/**
 * A video being downloaded (or, with the counts unused, a downloaded one): videoCount segments,
 * downCount of them done; downNow 1 while it downloads; downNowCount the segments done when it
 * was stopped.
 */
public class DownloadingVideo {
	String downloadId, videoName, videoPic, videoUrl, videoParent;
	/**
	 * queryDownloadVideoComplete treats the video as done once downCount reaches videoCount, for
	 * example 5 of 5.
	 */
	int videoCount, downCount, downNow, downNowCount;

	public DownloadingVideo(String downloadId, String videoName, String videoPic, String videoUrl,
			String videoParent, int videoCount, int downCount, int downNow, int downNowCount) {
		this.downloadId = downloadId;
		this.videoName = videoName;
		this.videoPic = videoPic;
		this.videoUrl = videoUrl;
		this.videoParent = videoParent;
		this.videoCount = videoCount;
		this.downCount = downCount;
		this.downNow = downNow;
		this.downNowCount = downNowCount;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoParent() {
		return videoParent;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public int getDownNow() {
		return downNow;
	}

	public int getDownNowCount() {
		return downNowCount;
	}
}
