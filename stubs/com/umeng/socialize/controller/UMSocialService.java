package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Umeng's share SDK, also its config. */
public class UMSocialService {

	public static final Set<SHARE_MEDIA> platforms = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ);
	private final Map<SHARE_MEDIA, BaseShareContent> media = new HashMap<>();

	public UMSocialService getConfig() {
		return this;
	}

	public void removePlatform(SHARE_MEDIA platform) {
		platforms.remove(platform);
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.platform, content);
	}

	/**
	 * Here this shows a plain dialog of platform：title items, unlike Umeng's share panel.
	 */
	public void openShare(Activity activity, boolean directShare) {
		String[] items = platforms.stream().map(p -> p + "：" + media.get(p).title).toArray(String[]::new);
		new AlertDialog.Builder(activity).setItems(items, null).show();
	}
}
