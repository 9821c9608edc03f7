/*
 * Static helpers the rest of the app calls, holding no state of their own. The first two pack a
 * request's JSON either as the single POST body field sign or as URL-encoded text for a query
 * string. Others look up the device IPv4 address and the app's version name, open links in a
 * browser, build the left menu rows and shorten timestamps. The cache helpers work as a group:
 * getDiskCacheDir gives the path, getTotalSizeOfFilesInDir measures it, convertFileSize prints the
 * total and delAllFile empties it.
 */
package com.torrara.qfyf.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.http.RequestParams;
import com.torrara.qfyf.ui.R;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类
 */
public class Utility {

	/** 左侧菜单图标，顺序同 LeftFragment 的菜单项 */
	private static final int[] MENU_ICONS = { R.drawable.icon1_xwzx,
			R.drawable.icon2_lzjy, R.drawable.icon3_lzsp, R.drawable.icon4_ddsh,
			R.drawable.icon8_wfb, R.drawable.icon6_wytp, R.drawable.icon7_jbts };

	/** 左侧菜单标题 */
	private static final int[] MENU_TITLES = { R.string.main_left_menu_xwzx,
			R.string.main_left_menu_mlqd, R.string.main_left_menu_lzsp,
			R.string.main_left_menu_ddsh, R.string.main_left_menu_wfb,
			R.string.main_left_menu_zxhd, R.string.main_left_menu_bmfw };

	/** 带账号密码的请求参数包放进 POST 正文（sign=JSON 串），不拼在地址上；地址去掉末尾的 "?sign=" */
	public static RequestParams signBody(JSONObject json) {
		// The whole JSON text becomes one body field named sign, so the caller's URL must not also
		// carry the sign= query that the GET form uses.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", json.toString());
		return params;
	}

	/** 请求参数转成URL编码的JSON串（拼在 sign= 后） */
	public static String jsonToStr(JSONObject json) {
		try {
			// UTF-8 is required on every Java platform, so the catch is not expected to run; it
			// rethrows unchecked so callers need no try block. Example: {"a":1} becomes
			// %7B%22a%22%3A1%7D.
			return URLEncoder.encode(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 本机IPv4地址，取不到时为 127.0.0.1 */
	public static String getIp(Context context) {
		try {
			// getNetworkInterfaces returns null when no interface exists, hence the null check.
			// The first non-loopback address whose raw form is 4 bytes (IPv4) wins, in enumeration
			// order; 16-byte IPv6 addresses are skipped.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Reached when no interface has a usable IPv4 address or the enumeration throws; context
		// is not used.
		return "127.0.0.1";
	}

	/** 缓存目录：有外部存储用外部缓存目录，否则用内部缓存目录 */
	public static String getDiskCacheDir(Context context) {
		File dir = null;
		// getExternalCacheDir can still return null while storage reports mounted, so the internal
		// cache directory covers both that case and unmounted storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath();
	}

	/** 目录下所有文件的总大小（递归） */
	public static long getTotalSizeOfFilesInDir(File file) {
		// A plain file counts its length; a directory adds up its children recursively. listFiles
		// gives null for a missing path or an I/O error, which counts as 0. Example: 768 bytes in
		// the root plus 768 in a subdirectory gives 1536.
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += getTotalSizeOfFilesInDir(child);
			}
		}
		return total;
	}

	/** 字节数转成文字，如 0M、320K、1.5M、1.2G */
	public static String convertFileSize(long size) {
		// Locale.US keeps the decimal separator a dot on any device locale, and the pattern 0.#
		// keeps at most one decimal. Thresholds are binary: 1536 is at least 1024, and 1536/1024 =
		// 1.5 gives 1.5K; 3*1024*1024 gives 3M. Sizes from 1 to 1023 print as a byte count with B,
		// and 0 or a negative size prints 0M.
		DecimalFormat format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		if (size >= gb) {
			return format.format((double) size / gb) + "G";
		} else if (size >= mb) {
			return format.format((double) size / mb) + "M";
		} else if (size >= kb) {
			return format.format((double) size / kb) + "K";
		} else if (size > 0) {
			return size + "B";
		}
		return "0M";
	}

	/** 删除目录下的所有文件和子目录，保留目录本身 */
	public static void delAllFile(String path) {
		// A missing path or unreadable directory returns at once. Subdirectories are emptied by
		// the recursive call before their own delete, since File.delete fails on a non-empty
		// directory; failed deletes are ignored and the top directory is kept.
		File[] children = new File(path).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				delAllFile(child.getPath());
			}
			child.delete();
		}
	}

	/** 当前版本名 */
	public static String getVersionName(Context context) {
		try {
			// Reads versionName of the app's own package; the empty string is returned if the
			// package manager cannot find it.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/** 用浏览器打开链接 */
	public static void startBrowser(Context context, String url) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
		// browser; startActivity throws if nothing can handle the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 左侧菜单数据：ItemImage 图标，ItemTitle 标题 */
	public static List<Map<String, Object>> loadMenuData(Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// MENU_TITLES is indexed by the icon loop, so both arrays must keep the same length and
		// order. Titles are resolved to strings here, while icons stay resource ids.
		for (int i = 0; i < MENU_ICONS.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", MENU_ICONS[i]);
			map.put("ItemTitle", context.getString(MENU_TITLES[i]));
			list.add(map);
		}
		return list;
	}

	/** "yyyy-MM-dd HH:mm:ss" 转成 "MM-dd"，格式不对时原样返回 */
	public static String getTimeOfYYR(String time) {
		// Null passes through as null.
		if (time == null) {
			return null;
		}
		try {
			// The year and the time of day are parsed and dropped, leaving month and day. parse
			// reads only a prefix, so text after the seconds is accepted; input not matching the
			// pattern at its start is returned unchanged.
			return new SimpleDateFormat("MM-dd", Locale.US).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
