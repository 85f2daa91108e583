/*
 * Base screen that supplies the home-page menu, a progress dialog and toasts. Its
 * setContentView(int) calls initViews and then initData once the layout exists, so subclasses look
 * up their views in those hooks.
 */
package com.evtavio.mobile.ui.comm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.evtavio.mobile.app.HiApplication;
import com.evtavio.ysc.jxtvshop.R;

public abstract class BaseActivityWithMenu extends Activity implements View.OnClickListener {

	protected final Context mContext = this;
	private ProgressDialog progressDlg;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViews();
		initData();
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	public void showMenu(View v) {
		PopupMenu menu = new PopupMenu(this, v);
		String[] pages = getResources().getStringArray(R.array.home_pages);
		for (int i = 0; i < pages.length; i++) {
			// The item id and the order are both the array index. Picking the third entry gives id
			// 2, and goHome(2) opens MainActivity, which loads home_urls[2].
			menu.getMenu().add(0, i, i, pages[i]);
		}
		menu.setOnMenuItemClickListener(item -> {
			((HiApplication) getApplication()).goHome(item.getItemId());
			return true;
		});
		menu.show();
	}

	protected synchronized void showProgressDlg() {
		progressDlg = ProgressDialog.show(this, null, getString(R.string.loading));
	}

	/**
	 * An earlier showProgressDlg is required, since progressDlg starts as null.
	 */
	protected synchronized void closeProgressDlg() {
		progressDlg.dismiss();
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
