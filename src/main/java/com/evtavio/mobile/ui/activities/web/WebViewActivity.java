/*
 * Hosts a HiWebView page and answers the calls the page makes through OnWebViewEvent: loading
 * overlay, login, titles, new pages, account state, two payment flows and sharing. The start URL
 * and title come from intent extras. Results go back into the page as "javascript:fn(args)" URLs:
 * login results from onActivityResult, and payment results from mHandler on the main thread after
 * the payment call finishes on a worker thread. initData first registers share platforms on
 * mController and then installs the event listener; it uses views bound in initViews, so that must
 * run first.
 */
package com.evtavio.mobile.ui.activities.web;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evtavio.mobile.app.HiApplication;
import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.entities.PayResult;
import com.evtavio.mobile.entities.UserInfoVo;
import com.evtavio.mobile.exceptions.HiDataException;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.comm.BaseActivityWithMenu;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.mobile.widgets.HiWebView;
import com.evtavio.mobile.widgets.WhorlView;
import com.evtavio.ysc.jxtvshop.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.StringReader;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

public class WebViewActivity extends BaseActivityWithMenu {

	/**
	 * Extra keys for the page URL and title; onOpenPage reuses the URL key to open nested pages.
	 */
	public static final String INTENT_PARAM_URL = "webUrl";
	public static final String INTENT_PARAM_TITLE = "webTitle";
	/**
	 * Message.what value that tags payment results posted from the worker thread to mHandler.
	 */
	public static final int SDK_PAY_FLAG = 100;
	private static final int REQUEST_LOGIN = 1000;

	public String strNavUrl;
	/**
	 * Name of the page's JavaScript function given in onLogin; onActivityResult calls it with the
	 * login outcome.
	 */
	private String strLoginReflashFun;
	private String strLoginReflashParam;
	private HiWebView webView;
	private TextView tvTitle;

	private View lyLoading;

	private WhorlView whorlView;

	/**
	 * Replaces the base progress dialog with the in-layout overlay and its spinning WhorlView.
	 */
	@Override
	protected synchronized void showProgressDlg() {
		// 显示进度条
		lyLoading.setVisibility(View.VISIBLE);
		whorlView.start();
	}

	@Override
	protected synchronized void closeProgressDlg() {
		// 隐藏进度条
		lyLoading.setVisibility(View.INVISIBLE);
		whorlView.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgReflash:
			webView.reload();
			break;
		case R.id.imgMore:
			showMenu(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login calls the stored function with (0, token); any other result calls it
		// with (-1, ''). For example, with a function name of "reload", success loads
		// "javascript:reload(0,'<token>');".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				webView.loadUrl("javascript:" + strLoginReflashFun + "(0,'"
						+ Preferences.getAccessToken() + "');");
				break;
			}
		} else {
			switch (requestCode) {
			case REQUEST_LOGIN:
				webView.loadUrl("javascript:" + strLoginReflashFun + "(-1,'');");
				break;
			}
		}
		// The super call comes after, so the base class still sees request codes not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initViews() {
		webView = findViewById(R.id.web_wvView);
		lyLoading = findViewById(R.id.lyLoading);
		// whorlView is only looked up when the overlay exists in the layout.
		if (lyLoading != null) {
			whorlView = lyLoading.findViewById(R.id.whorl2);
		}

		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgReflash).setOnClickListener(this);
		findViewById(R.id.imgMore).setOnClickListener(this);

		tvTitle = findViewById(R.id.tvTitle);

		super.initViews();
	}

	@Override
	protected void initData() {
		// 移除腾讯微博和QQ平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ);

		// 添加微信朋友圈平台
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		// setToCircle(true) makes this handler the circle target; the second handler below stays
		// as the plain chat target.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// A null or empty URL leaves the WebView unloaded.
		strNavUrl = getIntent().getStringExtra(INTENT_PARAM_URL);
		String title = getIntent().getStringExtra(INTENT_PARAM_TITLE);
		if (title != null && tvTitle != null) {
			tvTitle.setText(title);
		}
		if (strNavUrl != null && !strNavUrl.isEmpty()) {
			webView.loadUrl(strNavUrl);
		}
		webView.setOnWebViewEvent(new HiWebView.OnWebViewEvent() {
			@Override
			public void hiddenLoading() {
				closeProgressDlg();
			}

			@Override
			public void showLoading() {
				showProgressDlg();
			}

			@Override
			public void onLogin(String callBack, String params) {
				// The function name is kept on the activity so the result can be reported after
				// UserLoginActivity returns.
				strLoginReflashFun = callBack;
				strLoginReflashParam = params;
				Intent intent = new Intent(WebViewActivity.this, UserLoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}

			@Override
			public void onSetTitle(String title) {
				setTitle(title);
				if (tvTitle != null) {
					tvTitle.setText(title);
				}
			}

			@Override
			public void onOpenPage(String Url) {
				// Opens a new instance of this activity with only the URL; its title then comes
				// from the page through onSetTitle.
				Intent intent = new Intent(WebViewActivity.this,
						WebViewActivity.class);
				intent.putExtra(WebViewActivity.INTENT_PARAM_URL, Url);
				startActivity(intent);
			}

			@Override
			public void onCameraCall(String flag, String postUrl) {
			}

			@Override
			public void updateState(String params) {
				try {
					// Parses params into a UserInfoVo, stores it and its session token. A
					// HiDataException shows its Message field; any other exception shows
					// getMessage().
					UserInfoVo user = DataParser.getUserInfo(params);
					Preferences.setMemberinfo(user);
					Preferences.setAccessToken(user.SessionToken);
					showToast(R.string.login_success);
				} catch (HiDataException e) {
					showToast(e.Message);
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}

			@Override
			public void clearLogin() {
				// Logging out resets the token to AppUtils.DEFAULT_ACCESS_TOKEN and drops the
				// stored member info.
				Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
				Preferences.setMemberinfo(null);
			}

			@Override
			public void onScan(String calBack) {
			}

			@Override
			public void payOrder(final String orderInfoString, final String callbackFun) {
				try {
					// 异步处理
					new Thread() {
						public void run() {
							PayTask alipay = new PayTask(WebViewActivity.this);
							String result = alipay.pay(orderInfoString);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							Bundle data = new Bundle();
							// The callback name travels in the message bundle, because the worker
							// thread cannot reach the page itself.
							data.putString("callback", callbackFun);
							data.putString("result", result);
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
					}.start();

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(WebViewActivity.this, R.string.alipay_pay_error,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void wxPayOrder(String orderInfoString, String callbackFun) {
				String partnerId = "";
				String prepayId = "";
				String nonceStr = "";
				String timeStamp = "";
				String sign = "";

				try {
					// Bit mask of found fields: partnerid, prepayid, noncestr, timestamp and sign
					// each set one bit. 0x1F means all five were seen; a missing sign leaves 0x0F,
					// and the toast is shown instead of a payment.
					int ret = 0;
					// The order info arrives URL-encoded and is decoded as UTF-8 before XML
					// parsing.
					String xmlContent = URLDecoder.decode(orderInfoString, "UTF-8");
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(new StringReader(xmlContent));
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							// Tag names are matched case-insensitively, and nextText() reads the
							// text of the matched element.
							String name = parser.getName();
							if (name.equalsIgnoreCase("partnerid")) {
								partnerId = parser.nextText();
								ret |= 0x01;
							} else if (name.equalsIgnoreCase("prepayid")) {
								prepayId = parser.nextText();
								ret |= 0x02;
							} else if (name.equalsIgnoreCase("noncestr")) {
								nonceStr = parser.nextText();
								ret |= 0x04;
							} else if (name.equalsIgnoreCase("timestamp")) {
								timeStamp = parser.nextText();
								ret |= 0x08;
							} else if (name.equalsIgnoreCase("sign")) {
								sign = parser.nextText();
								ret |= 0x10;
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						eventType = parser.next();
					}

					if (ret != 0x1F) {
						showToast("参数不全");
					} else {
						// The app is registered and the client is checked for installation and API
						// support before a PayReq is sent.
						IWXAPI msgApi = WXAPIFactory.createWXAPI(WebViewActivity.this,
								"YOUR_WX_APP_ID", true);
						msgApi.registerApp("YOUR_WX_APP_ID");
						if (!msgApi.isWXAppInstalled()) {
							showToast("没有安装微信");
						} else if (!msgApi.isWXAppSupportAPI()) {
							showToast("当前微信版本不支持支付功能");
						} else {
							PayReq req = new PayReq();
							req.appId = "YOUR_WX_APP_ID";
							req.partnerId = partnerId;
							req.prepayId = prepayId;
							req.nonceStr = nonceStr;
							req.timeStamp = timeStamp;
							req.sign = sign;
							// sendReq hands the request to the client; this method reports no
							// result back to the page.
							msgApi.sendReq(req);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("参数不全");
				}
			}

			@Override
			public void goHome(int page) {
				// Only pages 0 to 3 are passed on to HiApplication.goHome; other values are
				// ignored.
				if (page < 0 || page > 3)
					return;
				((HiApplication) getApplication()).goHome(page);
			}

			@Override
			public void share(String content) {
				String decoded;
				try {
					// Share content is URL-encoded JSON. A decode or JSON error shows a toast and
					// aborts the share.
					decoded = URLDecoder.decode(content, "UTF-8");
				} catch (Exception e) {
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
					return;
				}

				String shareTitle;
				String shareContent;
				String shareUrl;
				UMImage shareImage = null;

				JSONTokener parser = new JSONTokener(decoded);
				try {
					JSONObject json = (JSONObject) parser.nextValue();
					// optString returns "" for missing keys, so these fields are never null, and
					// an image is only attached when its string is not empty.
					shareTitle = json.optString("title");
					shareContent = json.optString("content");
					shareUrl = json.optString("url");
					String strTmp = json.optString("image");
					if (!strTmp.isEmpty()) {
						shareImage = new UMImage(WebViewActivity.this, strTmp);
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
					return;
				}

				// 判断分享内容
				if (shareTitle.length() <= 0)
					shareTitle = getString(R.string.code_about_share_title);
				if (shareContent.length() <= 0)
					shareContent = getString(R.string.code_about_share_content);

				// Each platform gets the same title, content, optional image and target URL, each
				// set on mController in turn.
				WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
				weiXinShareContent.setTitle(shareTitle);
				weiXinShareContent.setShareContent(shareContent);
				if (shareImage != null)
					weiXinShareContent.setShareImage(shareImage);
				// 设置点击分享内容的跳转链接
				weiXinShareContent.setTargetUrl(shareUrl);
				mController.setShareMedia(weiXinShareContent);

				// 设置朋友圈分享的内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setTitle(shareTitle);
				circleMedia.setShareContent(shareContent);
				if (shareImage != null)
					circleMedia.setShareImage(shareImage);
				// 设置点击分享内容的跳转链接
				circleMedia.setTargetUrl(shareUrl);
				mController.setShareMedia(circleMedia);

				// 设置QQ好友分享内容
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setShareContent(shareContent);
				if (shareImage != null)
					qqShareContent.setShareImage(shareImage);
				// 设置点击分享内容的跳转链接
				qqShareContent.setTargetUrl(shareUrl);
				mController.setShareMedia(qqShareContent);

				// 设置QQ空间分享内容
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setTitle(shareTitle);
				qzone.setShareContent(shareContent);
				if (shareImage != null)
					qzone.setShareImage(shareImage);
				// 设置点击分享内容的跳转链接
				qzone.setTargetUrl(shareUrl);
				mController.setShareMedia(qzone);

				// 设置SinaWeiBo
				SinaShareContent sinaShareContent = new SinaShareContent();
				sinaShareContent.setTitle(shareTitle);
				// Sina's text is the content with the URL appended directly after it.
				sinaShareContent.setShareContent(shareContent + shareUrl);
				if (shareImage != null)
					sinaShareContent.setShareImage(shareImage);
				// 设置点击分享内容的跳转链接
				sinaShareContent.setTargetUrl(shareUrl);
				mController.setShareMedia(sinaShareContent);

				mController.openShare(WebViewActivity.this, false);
			}

		});
		super.initData();
	}

	/**
	 * Created during activity construction, so handleMessage runs on the main thread, where the
	 * WebView can be updated.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The result is read from the bundle rather than msg.obj, although both hold the same
			// string.
			String result = msg.getData().getString("result");
			String callback = msg.getData().getString("callback");
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult(result);

				Log.v("pay", result);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					if (payResult.checkSign(resultInfo) == false) {
						showToast("返回结果签名认证失败，");
						webView.loadUrl("javascript:" + callback + "(0)");
					} else {
						Toast.makeText(WebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						webView.loadUrl("javascript:" + callback + "(1)");
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					webView.loadUrl("javascript:" + callback + "(1)");
					Toast.makeText(WebViewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					webView.loadUrl("javascript:" + callback + "(0)");
					Toast.makeText(WebViewActivity.this, "支付失败:" + payResult.getMemo(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The share service is obtained once per activity instance; initData configures its platforms
	 * and share() fills its content before opening the panel.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
}
