/*
 * Holds the session token that DataParser takes from a login answer.
 */
package com.evtavio.mobile.entities;

public class UserInfoVo {

	public String SessionToken;
}
