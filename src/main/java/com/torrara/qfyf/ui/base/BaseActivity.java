/*
 * Base Activity with toast helpers, a lazily created ProgressDialog and openActivity helpers.
 * showDialog and dissDialog show and close the dialog. openActivity starts an Activity with
 * optional extras. Subclasses override initView and, in this code, call it from onCreate after
 * setContentView.
 */
package com.torrara.qfyf.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.torrara.qfyf.ui.R;

/**
 * Activity基类：提示、跳转、加载对话框。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created on the first showDialog call and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	/** 初始化界面，子类重写 */
	public void initView() {
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * This uses the given context rather than this Activity.
	 */
	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 显示加载对话框 */
	public void showDialog() {
		// Because the same dialog is reused, a single dissDialog closes it even after several
		// showDialog calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.uikit_loading));
		}
		progressDialog.show();
	}

	/** 关闭加载对话框（没有显示时什么也不做） */
	public void dissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * With a null bundle, the Intent is started without extras.
	 */
	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
