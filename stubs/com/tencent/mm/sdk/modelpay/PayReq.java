package com.tencent.mm.sdk.modelpay;

/** Stand-in for the WeChat SDK (billing). */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
