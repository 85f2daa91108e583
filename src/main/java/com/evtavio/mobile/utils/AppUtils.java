/*
 * Holds the token that Preferences.getAccessToken returns when none has been saved.
 */
package com.evtavio.mobile.utils;

public class AppUtils {

	/** 未登录时的令牌 */
	public static final String DEFAULT_ACCESS_TOKEN = "";
}
