/*
 * Vertical list that turns each keyword given to setData into a row; tapping a row reports its
 * keyword to the listener.
 */
package com.evtavio.mobile.widgets.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SearchHistoryView extends LinearLayout {

	private OnHistoryClickEvent event;

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void SetOnHistoryClickEvent(OnHistoryClickEvent event) {
		this.event = event;
	}

	public void setData(List<String> data) {
		for (String key : data) {
			TextView tv = new TextView(getContext());
			tv.setText(key);
			tv.setPadding(32, 24, 32, 24);
			// The listener is read at tap time, so it may be set after setData but must be set
			// before any tap.
			tv.setOnClickListener(v -> event.OnClick(key));
			addView(tv);
		}
	}
}
