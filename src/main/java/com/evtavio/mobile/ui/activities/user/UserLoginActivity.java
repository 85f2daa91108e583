/*
 * Login form that posts account and password to url_login on a worker thread. Back on the UI
 * thread it parses the answer with DataParser, saves the token through Preferences, and then
 * finishes with RESULT_OK. A progress dialog covers the request and is closed on every outcome,
 * success or error.
 */
package com.evtavio.mobile.ui.activities.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.entities.UserInfoVo;
import com.evtavio.mobile.exceptions.HiDataException;
import com.evtavio.mobile.ui.comm.BaseActivityWithMenu;
import com.evtavio.ysc.jxtvshop.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UserLoginActivity extends BaseActivityWithMenu {

	private EditText etAccount;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base setContentView runs initViews after this call, so the EditText fields exist
		// only from here on.
		setContentView(R.layout.activity_user_login);
	}

	@Override
	protected void initViews() {
		etAccount = findViewById(R.id.etAccount);
		etPassword = findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (etAccount.length() == 0 || etPassword.length() == 0) {
			showToast(R.string.login_empty);
			return;
		}
		String form = "account=" + Uri.encode(etAccount.getText().toString())
				+ "&password=" + Uri.encode(etPassword.getText().toString());
		showProgressDlg();
		// Android refuses network calls on the main thread. Both outcomes return through
		// runOnUiThread because dialogs and toasts belong to the UI thread.
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(getString(R.string.url_login)).openConnection();
				conn.setDoOutput(true);
				conn.getOutputStream().write(form.getBytes("UTF-8"));
				// The \A delimiter makes next() return the whole body as one token. An empty body
				// throws, and the catch below reports it.
				String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
				runOnUiThread(() -> onLoginAnswer(answer));
			} catch (Exception e) {
				runOnUiThread(() -> {
					closeProgressDlg();
					showToast(e.getMessage());
				});
			}
		}).start();
	}

	private void onLoginAnswer(String answer) {
		// The dialog is closed before parsing so that success, a server message and a parse error
		// all dismiss it.
		closeProgressDlg();
		try {
			UserInfoVo user = DataParser.getUserInfo(answer);
			Preferences.setMemberinfo(user);
			Preferences.setAccessToken(user.SessionToken);
			showToast(R.string.login_success);
			setResult(RESULT_OK);
			finish();
		} catch (HiDataException e) {
			showToast(e.Message);
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}
}
