/*
 * Static helpers that read or write one value in the private SharedPreferences file named by node.
 * Each call fetches that file through getSharedPreferences. Each save opens its own editor and
 * commits synchronously.
 */
package com.torrara.qfyf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，文件名为 node
 */
public class PreferenceUtil {

	private static SharedPreferences get(Context context, String node) {
		return context.getSharedPreferences(node, Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String node, String key, String defValue) {
		return get(context, node).getString(key, defValue);
	}

	public static boolean getValue(Context context, String node, String key, boolean defValue) {
		return get(context, node).getBoolean(key, defValue);
	}

	/**
	 * defValue is unboxed for getLong, so a null default throws NullPointerException.
	 */
	public static long getValue(Context context, String node, String key, Long defValue) {
		return get(context, node).getLong(key, defValue);
	}

	/**
	 * commit writes to disk before returning, and its boolean result is ignored.
	 */
	public static void saveValue(Context context, String node, String key, String value) {
		get(context, node).edit().putString(key, value).commit();
	}

	public static void saveValue(Context context, String node, String key, boolean value) {
		get(context, node).edit().putBoolean(key, value).commit();
	}

	public static void saveValue(Context context, String node, String key, long value) {
		get(context, node).edit().putLong(key, value).commit();
	}
}
