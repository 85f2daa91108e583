package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/** Stand-in for Umeng's share SDK. */
public abstract class UMSsoHandler {

	protected SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	/**
	 * Here this only adds the platform to a static set.
	 */
	public void addToSocialSDK() {
		UMSocialService.platforms.add(platform);
	}
}
