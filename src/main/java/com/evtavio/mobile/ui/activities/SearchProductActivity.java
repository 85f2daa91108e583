/*
 * Web screen for search results: the keyword in the search_keyword extra becomes both the query
 * and the title.
 */
package com.evtavio.mobile.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import com.evtavio.mobile.ui.activities.web.WebViewActivity;
import com.evtavio.ysc.jxtvshop.R;

public class SearchProductActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String keyword = getIntent().getStringExtra("search_keyword");
		// Uri.encode turns "a b" into a%20b before it is appended to url_search.
		getIntent().putExtra(INTENT_PARAM_URL, getString(R.string.url_search) + Uri.encode(keyword));
		getIntent().putExtra(INTENT_PARAM_TITLE, keyword);
		super.onCreate(savedInstanceState);
	}
}
