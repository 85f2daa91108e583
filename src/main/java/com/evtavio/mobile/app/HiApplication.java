/*
 * Prepares Preferences at startup, before any screen reads it, and lets any caller restart
 * MainActivity at a chosen home page.
 */
package com.evtavio.mobile.app;

import android.app.Application;
import android.content.Intent;

import com.evtavio.mobile.ui.activities.MainActivity;

public class HiApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Preferences.init(this);
	}

	public void goHome(int page) {
		// NEW_TASK is required because the start comes from the application context rather than
		// from an activity.
		startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.INTENT_PARAM_PAGE, page)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
