/*
 * Receives the keyword of a SearchHistoryView row when that row is tapped.
 */
package com.evtavio.mobile.widgets.product;

public interface OnHistoryClickEvent {
	void OnClick(String key);
}
