/*
 * Used by the login screen and login-state updates to turn a server answer into a UserInfoVo or a
 * HiDataException.
 */
package com.evtavio.mobile.data;

import com.evtavio.mobile.entities.UserInfoVo;
import com.evtavio.mobile.exceptions.HiDataException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

	/** 会员：带 SessionToken 的 JSON；否则抛出服务器的 Message */
	public static UserInfoVo getUserInfo(String json) throws HiDataException, JSONException {
		JSONObject obj = new JSONObject(json);
		String token = obj.optString("SessionToken");
		// A missing key reads as empty, so {"SessionToken":"t2"} yields a user with t2, while
		// {"Message":"m"} throws HiDataException("m").
		if (token.isEmpty()) {
			throw new HiDataException(obj.optString("Message"));
		}
		UserInfoVo user = new UserInfoVo();
		user.SessionToken = token;
		return user;
	}
}
