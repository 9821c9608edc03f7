// Stand-in for the xUtils library's util.Util: a log helper and the current time as text.
package com.lidroid.xutils.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	private static final String TAG = "Util";

	/** Logs the label and the value at debug level. */
	public static void LOG(String label, Object value) {
		Log.d(TAG, label + " " + value);
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
