/*
 * Splits an Alipay result string into named values for the getters and verifies a result's
 * signature against ALIPAY_PUBLIC_KEY.
 */
package com.evtavio.mobile.entities;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {

	/** 支付宝公钥，签约后填入 */
	public static final String ALIPAY_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";

	private final Map<String, String> values = new HashMap<>();

	/** resultStatus={…};memo={…};result={…} */
	public PayResult(String rawResult) {
		// Each value ends at the first } followed by ; or the end of the text. For
		// resultStatus={9000};memo={};result={a=1} the map holds 9000, an empty memo and a=1. A
		// key that never occurs gives null from its getter.
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(;|$)").matcher(rawResult);
		while (m.find()) {
			values.put(m.group(1), m.group(2));
		}
	}

	public String getResultStatus() {
		return values.get("resultStatus");
	}

	public String getMemo() {
		return values.get("memo");
	}

	public String getResult() {
		return values.get("result");
	}

	/** 用支付宝公钥验证 RSA 签名：&sign_type= 之前的内容对 sign="…" */
	public boolean checkSign(String result) {
		Matcher sign = Pattern.compile("&sign=\"([^\"]*)\"").matcher(result);
		try {
			// A missing sign="…" match, a missing &sign_type=, or a key or signature that fails to
			// decode throws inside the try, so each of these yields false rather than an
			// exception.
			sign.find();
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT))));
			verifier.update(result.substring(0, result.indexOf("&sign_type=")).getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sign.group(1), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
