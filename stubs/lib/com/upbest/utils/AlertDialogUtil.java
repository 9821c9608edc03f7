// Stand-in for the upbest helper library's AlertDialogUtil: a confirm dialog whose confirm button
// sends what = 1 to the caller's handler.
package com.upbest.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class AlertDialogUtil {

	private static final AlertDialogUtil INSTANCE = new AlertDialogUtil();

	public static AlertDialogUtil getInstance() {
		return INSTANCE;
	}

	/** Shows the message with 确定 (sends what = 1 to handler) and 取消 (only closes). */
	public void showAlertDialg(Context context, String message, final Handler handler) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(1);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
