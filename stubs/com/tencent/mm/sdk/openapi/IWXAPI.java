package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat SDK (billing): not installed. */
public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	/**
	 * Always false here; the WeChat SDK checks the device.
	 */
	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean isWXAppSupportAPI() {
		return false;
	}

	public boolean sendReq(PayReq req) {
		return false;
	}
}
