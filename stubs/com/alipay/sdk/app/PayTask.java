package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for Alipay's SDK (billing): unpaid, unless a test sets answer. */
public class PayTask {

	public static String answer = "resultStatus={6001};memo={未安装支付宝};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Returns answer and ignores orderInfo here, whereas Alipay's SDK carries out the payment.
	 */
	public String pay(String orderInfo) {
		return answer;
	}
}
