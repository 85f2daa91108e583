package com.umeng.socialize.controller;

/** Stand-in for Umeng's share SDK. */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
