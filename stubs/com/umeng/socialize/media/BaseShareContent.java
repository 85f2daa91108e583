package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for Umeng's share SDK. */
public abstract class BaseShareContent {

	public final SHARE_MEDIA platform;
	public String title;

	protected BaseShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Empty here; Umeng keeps the text.
	 */
	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
