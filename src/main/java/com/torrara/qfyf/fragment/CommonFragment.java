/*
 * Adds helpers to a support Fragment for starting activities, showing toasts, a reusable loading
 * dialog and an OK/Cancel dialog. showDialog and dissDialog share one ProgressDialog, which is
 * created on first use and then kept, so the two calls should be paired.
 */
package com.torrara.qfyf.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;

/**
 * Fragment基类：提示、跳转、加载对话框、确认对话框。
 */
public class CommonFragment extends Fragment {

	/**
	 * Created lazily by showDialog and bound to the activity that was current at that time.
	 */
	private ProgressDialog progressDialog;

	public void openActivity(Class<?> cls) {
		// Passes a null bundle, so a subclass that overrides the two-argument form receives that
		// null.
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		// getActivity must be non-null, so call this only while the fragment is attached.
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 用应用的context提示，页面已离开时也可以提示 */
	public void showShortToast(String text) {
		Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(MyApplication.context, text, Toast.LENGTH_LONG).show();
	}

	/** 显示加载对话框 */
	public void showDialog() {
		// Reusing one dialog means repeated calls do not stack new dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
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

	/** 带确定、取消按钮的对话框 */
	public void showAlertDialog(String title, String msg,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnDismissListener dismissListener) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.uikit_ok, okListener)
				.setNegativeButton(R.string.uikit_cancel, cancelListener).create();
		// The dismiss listener runs however the dialog closes, whether by either button or
		// otherwise.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
}
