/*
 * WebView that hands every page bridge call and every page-load event to a single OnWebViewEvent
 * listener. WebView runs bridge methods on its own background thread, so each method posts the
 * call on to the UI thread. The listener must be set before a page loads or calls in, or the call
 * meets a null event.
 */
package com.evtavio.mobile.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 页面经 JavaScript 接口 HiApp 调用下面的方法，交给界面线程处理 */
public class HiWebView extends WebView {

	/**
	 * Every callback arrives on the UI thread. Strings from the page, such as callback function
	 * names, are passed through unchanged.
	 */
	public interface OnWebViewEvent {
		void hiddenLoading();
		void showLoading();
		void onLogin(String callBack, String params);
		void onSetTitle(String title);
		void onOpenPage(String Url);
		void onCameraCall(String flag, String postUrl);
		void updateState(String params);
		void clearLogin();
		void onScan(String calBack);
		void payOrder(String orderInfoString, String callbackFun);
		void wxPayOrder(String orderInfoString, String callbackFun);
		void goHome(int page);
		void share(String content);
	}

	private OnWebViewEvent event;

	public HiWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The HiApp bridge works only with JavaScript enabled. Page starts and finishes drive
		// showLoading and hiddenLoading.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				event.showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				event.hiddenLoading();
			}
		});
		addJavascriptInterface(this, "HiApp");
	}

	public void setOnWebViewEvent(OnWebViewEvent event) {
		this.event = event;
	}

	@JavascriptInterface
	public void login(String callBack, String params) {
		post(() -> event.onLogin(callBack, params));
	}

	@JavascriptInterface
	public void setTitle(String title) {
		post(() -> event.onSetTitle(title));
	}

	@JavascriptInterface
	public void openPage(String url) {
		post(() -> event.onOpenPage(url));
	}

	@JavascriptInterface
	public void cameraCall(String flag, String postUrl) {
		post(() -> event.onCameraCall(flag, postUrl));
	}

	@JavascriptInterface
	public void updateState(String params) {
		post(() -> event.updateState(params));
	}

	@JavascriptInterface
	public void clearLogin() {
		post(() -> event.clearLogin());
	}

	@JavascriptInterface
	public void scan(String callBack) {
		post(() -> event.onScan(callBack));
	}

	@JavascriptInterface
	public void payOrder(String orderInfo, String callback) {
		post(() -> event.payOrder(orderInfo, callback));
	}

	@JavascriptInterface
	public void wxPayOrder(String orderInfo, String callback) {
		post(() -> event.wxPayOrder(orderInfo, callback));
	}

	@JavascriptInterface
	public void goHome(int page) {
		post(() -> event.goHome(page));
	}

	@JavascriptInterface
	public void share(String content) {
		post(() -> event.share(content));
	}
}
