package com.umeng.socialize.bean;

/** Stand-in for Umeng's share SDK. */
public enum SHARE_MEDIA {
	/**
	 * Fewer constants than Umeng's enum.
	 */
	SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
