/*
 * Converts a dp value to pixels using the screen density.
 */
package com.torrara.qfyf.util;

import android.content.Context;

/**
 * 通用工具类
 */
public class CommonUtil {

	/** dip 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
		// dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
