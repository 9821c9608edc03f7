// Stand-in for the upbest helper library's LogUtil: logs through android.util.Log.
package com.upbest.httputil;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
