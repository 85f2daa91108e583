/*
 * Web screen whose URL and title come from the home_urls and home_pages arrays at the index given
 * by the page extra.
 */
package com.evtavio.mobile.ui.activities;

import android.os.Bundle;

import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.ysc.jxtvshop.R;

public class MainActivity extends WebViewActivity {

	public static final String INTENT_PARAM_PAGE = "page";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With no extra the page is 0. Both arrays use the same index, so they must stay in the
		// same order.
		int page = getIntent().getIntExtra(INTENT_PARAM_PAGE, 0);
		getIntent().putExtra(INTENT_PARAM_URL, getResources().getStringArray(R.array.home_urls)[page]);
		getIntent().putExtra(INTENT_PARAM_TITLE, getResources().getStringArray(R.array.home_pages)[page]);
		super.onCreate(savedInstanceState);
	}
}
