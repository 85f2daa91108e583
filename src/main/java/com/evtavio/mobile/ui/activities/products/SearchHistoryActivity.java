/*
 * Shows the user's past search keywords and lets them search again or wipe the list. Keywords live
 * in this activity's private SharedPreferences as a "RecCount" entry plus "rec_0" to "rec_(n-1)",
 * newest first. initData loads them into mDatas and SearchHistoryView. goSearch puts the new
 * keyword at the front, rewrites the stored list through saveHistory and hands off to findkey,
 * which opens SearchProductActivity and closes this screen. initData writes to the views bound in
 * initViews, so initViews must have run first.
 */
package com.evtavio.mobile.ui.activities.products;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavio.mobile.ui.activities.SearchProductActivity;
import com.evtavio.mobile.ui.comm.BaseActivityWithMenu;
import com.evtavio.mobile.widgets.product.OnHistoryClickEvent;
import com.evtavio.mobile.widgets.product.SearchHistoryView;
import com.evtavio.ysc.jxtvshop.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivityWithMenu {
	
	protected final static String TAG = "SearchHistory";
	
	private SharedPreferences historyPreferences;
	/**
	 * In-memory copy of the stored keywords, in the same order as the rec_ indexes, so index 0 is
	 * the most recent search.
	 */
	private List<String> mDatas;
	
	private SearchHistoryView searchHistoryView;
	private TextView searchHistoryListFooterTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_history);
	}
	
	/**
	 * One listener serves the footer, back and menu views; the search icon and history items use
	 * their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchHistoryListFooterTextView:
			clearHistory();
			break;
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgMore:
			showMenu(v);
			break;
		}
	}
	
	@Override
	protected void initViews() {
		searchHistoryView = findViewById(R.id.searchHistroyView);
		// Tapping a history entry goes straight to findkey rather than goSearch, so reusing an old
		// keyword does not add it to the list again.
		searchHistoryView.SetOnHistoryClickEvent(new OnHistoryClickEvent(){

			@Override
			public void OnClick(String key) {
				findkey(key);
			}});
		
		searchHistoryListFooterTextView = findViewById(R.id.searchHistoryListFooterTextView);
		searchHistoryListFooterTextView.setOnClickListener(this);
		
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgMore).setOnClickListener(this);
		findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goSearch();
			}});
		
        EditText etSearch = findViewById(R.id.etSearch);  
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                // Returning false lets the editor's default action handling still run after the
                // search starts.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){  
                    goSearch();
                }  
                return false;  
            }  
        });  
	}
	
	@Override
	protected void initData() {
		// getPreferences gives a file tied to this activity, so these keys are only read and
		// written here.
		historyPreferences = getPreferences(Context.MODE_PRIVATE);
		int iRecCount = historyPreferences.getInt("RecCount", 0);
		mDatas = new ArrayList<String>();
		// Empty stored strings are skipped, so mDatas can end up shorter than RecCount.
		for(int i=0; i < iRecCount; i++) {
			String strHistory = historyPreferences.getString("rec_"+i, "");
			if(!strHistory.isEmpty()) {
				mDatas.add(strHistory);
			}
		}
		// The footer's visibility follows the stored RecCount, not how many entries survived the
		// empty check.
		if(iRecCount > 0){
			searchHistoryView.setData(mDatas);
			searchHistoryListFooterTextView.setVisibility(View.VISIBLE);
		}else {
			searchHistoryListFooterTextView.setVisibility(View.GONE);
		}
	}
	
	private void clearHistory() {
		// Clearing happens only on the positive button; the negative button has no listener and
		// just dismisses the dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.dialog_title_search)
				.setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						searchHistoryListFooterTextView.setVisibility(View.GONE);
			            SharedPreferences.Editor editor = historyPreferences.edit();
			            // clear() wipes the whole preference file, RecCount included, so a later
			            // initData reads a count of 0.
			            editor.clear();
			            editor.commit();
			            mDatas.clear();
			            searchHistoryView.removeAllViews();
					}
					}).setNegativeButton(R.string.button_title_cancel, null).create();
			// Not cancelable, so the back key cannot dismiss the dialog and the user must pick a
			// button.
			alertDialog.setCancelable(false);
			alertDialog.show();
	}
	
	/**
	 * Rewrites the stored list from scratch: all keys are cleared, then up to the first 20 entries
	 * of mDatas are written. With 21 entries, RecCount becomes 20 and rec_0 to rec_19 are written,
	 * so the oldest entry is not stored.
	 */
	private void saveHistory() {
        SharedPreferences.Editor editor = historyPreferences.edit();
        // 清空现在数据
        editor.clear();
        // 保存数据
        int count = mDatas.size();
        if(count > 20) count = 20;
        editor.putInt("RecCount", count);
        for (int i = 0; i < count; i++) {
            editor.putString("rec_" + i, mDatas.get(i));
        }
        // commit() writes synchronously, so the list is on disk before findkey finishes the
        // activity.
        editor.commit();
	}
	
	private void goSearch() {
		EditText etSearch = findViewById(R.id.etSearch);
		String keyword = etSearch.getText().toString();
		// Inserting at index 0 keeps the newest keyword first, which is the entry kept when the
		// list is capped at 20.
		mDatas.add(0, keyword);
		saveHistory();
		findkey(keyword);		
	}
	
	private void findkey(String key) {
		Intent intent = new Intent(this, SearchProductActivity.class);
		intent.putExtra("search_keyword",key);
		startActivity(intent);
		// Finishing removes the history screen from the back stack once the product search opens.
		finish();
	}

}
