package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng's share SDK. */
public class UMImage {

	/**
	 * Both arguments are ignored here.
	 */
	public UMImage(Context context, String url) {
	}
}
