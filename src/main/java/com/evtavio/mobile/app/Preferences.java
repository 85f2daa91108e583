/*
 * Static wrapper over one private preferences file that holds the access token and the member
 * token. init must run first, as HiApplication.onCreate does, or every other call meets a null sp.
 */
package com.evtavio.mobile.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtavio.mobile.entities.UserInfoVo;
import com.evtavio.mobile.utils.AppUtils;

public class Preferences {

	private static SharedPreferences sp;

	static void init(Context context) {
		sp = context.getSharedPreferences("hi_app", Context.MODE_PRIVATE);
	}

	public static String getAccessToken() {
		return sp.getString("access_token", AppUtils.DEFAULT_ACCESS_TOKEN);
	}

	public static void setAccessToken(String token) {
		sp.edit().putString("access_token", token).commit();
	}

	public static void setMemberinfo(UserInfoVo user) {
		// A null user writes null, which SharedPreferences treats as removing the key.
		sp.edit().putString("member", user == null ? null : user.SessionToken).commit();
	}
}
