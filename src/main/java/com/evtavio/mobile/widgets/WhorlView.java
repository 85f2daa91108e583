/*
 * Progress spinner: start shows it, and stop hides it while keeping its layout space.
 */
package com.evtavio.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WhorlView extends ProgressBar {

	public WhorlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		setVisibility(VISIBLE);
	}

	public void stop() {
		setVisibility(INVISIBLE);
	}
}
