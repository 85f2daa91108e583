/*
 * Robolectric tests that drive the screens: they start activities, tap views, call the HiWebView
 * bridge directly, and then check the URL loaded, the toast shown, the activity started or the
 * value stored. Helpers idle the main looper first, so work posted by HiWebView.post or
 * runOnUiThread has run. PayTask.answer and Preferences are static and outlive a single test.
 */
package com.evtavio.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.ui.activities.*;
import com.evtavio.mobile.ui.activities.products.SearchHistoryActivity;
import com.evtavio.mobile.ui.activities.user.UserLoginActivity;
import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.mobile.utils.AppUtils;
import com.evtavio.mobile.widgets.HiWebView;
import com.evtavio.server.LoginServer;
import com.evtavio.ysc.jxtvshop.R;
import com.sun.net.httpserver.HttpServer;

import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等后台线程的结果 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/**
	 * Idles first so a toast posted through the bridge has appeared. If no new toast appeared, the
	 * latest earlier one is returned.
	 */
	private static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Gives the next recorded activity start, or null when nothing was started; the goHome(4)
	 * check relies on that null.
	 */
	private static Intent next(Activity activity) {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf(activity.<HiWebView>findViewById(R.id.web_wvView)).getLastLoadedUrl();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Seeds the file the activity reads through getPreferences with rec_0=k0 … rec_{count-1} and
	 * RecCount=count, so history(2) shows the rows k0 and k1.
	 */
	private SearchHistoryActivity history(int count) {
		SharedPreferences.Editor saved = app.getSharedPreferences(SearchHistoryActivity.class.getName(), 0).edit();
		for (int i = 0; i < count; i++) {
			saved.putString("rec_" + i, "k" + i);
		}
		saved.putInt("RecCount", count).commit();
		return Robolectric.setupActivity(SearchHistoryActivity.class);
	}

	private static Intent searched(Activity activity, String keyword) {
		Intent next = next(activity);
		assertEquals(SearchProductActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(keyword, next.getStringExtra("search_keyword"));
		assertTrue(activity.isFinishing());
		return next;
	}

	private static WebViewActivity web() {
		return start(WebViewActivity.class, new Intent().putExtra(WebViewActivity.INTENT_PARAM_URL, "http://a/")
				.putExtra(WebViewActivity.INTENT_PARAM_TITLE, "A"));
	}

	@Test
	public void launcherShowsHomePageAndMenuPicksAnother() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = start(MainActivity.class, launch);
		String[] urls = app.getResources().getStringArray(R.array.home_urls);
		assertEquals(urls[0], loadedUrl(activity));

		activity.findViewById(R.id.imgMore).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(4, menu.getMenu().size());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
		Intent home = next(activity);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(urls[2], loadedUrl(start(MainActivity.class, home)));
	}

	@Test
	public void historyListsTapsAndClears() {
		Activity empty = history(0);
		assertEquals(View.GONE, empty.findViewById(R.id.searchHistoryListFooterTextView).getVisibility());
		empty.findViewById(R.id.imgMore).performClick();
		assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
		empty.findViewById(R.id.imgBack).performClick();
		assertTrue(empty.isFinishing());

		SearchHistoryActivity activity = history(2);
		View footer = activity.findViewById(R.id.searchHistoryListFooterTextView);
		assertEquals(View.VISIBLE, footer.getVisibility());
		ViewGroup list = activity.findViewById(R.id.searchHistroyView);
		list.getChildAt(1).performClick();
		searched(activity, "k1");

		footer.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, activity.getPreferences(0).getInt("RecCount", 0));
		assertEquals(0, list.getChildCount());
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void searchPutsKeywordFirstKeepingTwenty() {
		SearchHistoryActivity activity = history(20);
		activity.<EditText>findViewById(R.id.etSearch).setText("a b");
		activity.findViewById(R.id.imgSearch).performClick();
		assertEquals(20, activity.getPreferences(0).getInt("RecCount", 0));
		assertEquals("a b", activity.getPreferences(0).getString("rec_0", null));
		Intent search = searched(activity, "a b");
		assertEquals(app.getString(R.string.url_search) + "a%20b", loadedUrl(start(SearchProductActivity.class, search)));

		activity = history(0);
		activity.<EditText>findViewById(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		searched(activity, "");
	}

	@Test
	public void webShowsPageWithLoadingAndTitleBar() {
		WebViewActivity activity = web();
		HiWebView page = activity.findViewById(R.id.web_wvView);
		TextView tvTitle = activity.findViewById(R.id.tvTitle);
		assertEquals("A", tvTitle.getText().toString());
		assertEquals("http://a/", loadedUrl(activity));
		View loading = activity.findViewById(R.id.lyLoading);
		shadowOf(page).getWebViewClient().onPageStarted(page, "http://a/", null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://a/");
		assertEquals(View.INVISIBLE, loading.getVisibility());
		page.setTitle("B");
		idle();
		assertEquals("B", tvTitle.getText().toString());

		activity.findViewById(R.id.imgReflash).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		activity.findViewById(R.id.imgBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageCallsReachTheScreen() throws InterruptedException {
		WebViewActivity activity = web();
		HiWebView page = (HiWebView) shadowOf(activity.<HiWebView>findViewById(R.id.web_wvView)).getJavascriptInterface("HiApp");
		page.login("cb", "");
		Intent login = next(activity);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		Preferences.setAccessToken("t1");
		// An OK login result answers the page callback with 0 and the stored token (t1 here). A
		// cancelled result answers with -1 and an empty string.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("javascript:cb(0,'t1');", loadedUrl(activity));
		shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:cb(-1,'');", loadedUrl(activity));

		// A SessionToken answer stores the token and shows the success toast; a Message answer
		// shows the message as a toast.
		page.updateState("{\"SessionToken\":\"t2\"}");
		assertEquals("登录成功", toast());
		assertEquals("t2", Preferences.getAccessToken());
		page.updateState("{\"Message\":\"m\"}");
		assertEquals("m", toast());
		page.clearLogin();
		idle();
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());

		page.openPage("http://b/");
		assertEquals("http://b/", next(activity).getStringExtra(WebViewActivity.INTENT_PARAM_URL));
		page.goHome(2);
		assertEquals(2, next(activity).getIntExtra(MainActivity.INTENT_PARAM_PAGE, 0));
		page.goHome(4);
		assertNull(next(activity));

		// The dialog lists, in enum order, each platform left in the static set together with its
		// title.
		page.share("{\"title\":\"T\"}");
		idle();
		assertEquals("[SINA：T, QQ：T, QZONE：T, WEIXIN：T, WEIXIN_CIRCLE：T]",
				Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

		// Restored before the paid run's assertion, so a failure cannot leave the paid answer
		// behind for other tests.
		String unpaid = PayTask.answer;
		page.payOrder("order", "pay");
		// Payment ends on another thread, so the test polls for the callback. The default unpaid
		// answer yields pay(0) and a failure toast built from the memo.
		idleUntil(() -> loadedUrl(activity).startsWith("javascript:pay"));
		assertEquals("javascript:pay(0)", loadedUrl(activity));
		assertEquals("支付失败:未安装支付宝", toast());

		// Even this 9000 status ends in paid(0).
		PayTask.answer = "resultStatus={9000};memo={};result={a=1&sign_type=\"RSA\"&sign=\"YWJj\"}";
		page.payOrder("order", "paid");
		idleUntil(() -> loadedUrl(activity).startsWith("javascript:paid"));
		PayTask.answer = unpaid;
		assertEquals("javascript:paid(0)", loadedUrl(activity));

		// Missing fields, broken XML and non-XML text all give the missing-parameters toast; a
		// complete order instead gets the WeChat-not-installed toast.
		page.wxPayOrder("<xml><partnerid>1</partnerid></xml>", "cb");
		assertEquals("参数不全", toast());
		page.wxPayOrder("<xml><partnerid>1</partnerid><prepayid>2</prepayid><noncestr>3</noncestr>"
				+ "<timestamp>4</timestamp><sign>5</sign></xml>", "cb");
		assertEquals("没有安装微信", toast());
		page.wxPayOrder("<xml><sign>", "cb");
		assertEquals("参数不全", toast());
		page.share("%");
		page.wxPayOrder("%", "cb");
		assertEquals("参数不全", toast());
	}

	@Test
	public void loginScreenAsksServer() throws Exception {
		HttpServer server = LoginServer.start(Uri.parse(app.getString(R.string.url_login)).getPort(),
				Map.of("ann", "pw"));
		UserLoginActivity activity = Robolectric.setupActivity(UserLoginActivity.class);
		EditText password = activity.findViewById(R.id.etPassword);
		activity.<EditText>findViewById(R.id.etAccount).setText("ann");
		activity.findViewById(R.id.btnLogin).performClick();
		assertEquals("请输入账号和密码", toast());

		password.setText("no");
		activity.findViewById(R.id.btnLogin).performClick();
		// The dialog is closed on every answer, so its dismissal shows that the request is done.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("账号或密码错误", toast());
		assertEquals(AppUtils.DEFAULT_ACCESS_TOKEN, Preferences.getAccessToken());

		password.setText("pw");
		activity.findViewById(R.id.btnLogin).performClick();
		idleUntil(activity::isFinishing);
		server.stop(0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The server's token is a random UUID string: 32 hex digits plus 4 hyphens, 36 characters
		// in all.
		assertEquals(36, Preferences.getAccessToken().length());
	}
}
