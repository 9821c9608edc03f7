/*
 * Holds shared codes and settings: network-type codes 0 to 5, request error strings, home-screen
 * parameter arrays, paging and load-mode values, plus mutable statics that act as process-wide
 * state.
 */
package com.torrara.qfyf.util.constants;

import android.graphics.Typeface;

/**
 * 常量类
 */
public class FusionCode {
	/**
	 * 判断网络类型为无效
	 */
	public static final int NETWORKTYPE_INVALID = 0;
	/**
	 * 判断网络类型为wap
	 */
	public static final int NETWORKTYPE_WAP = 1;
	/**
	 * 判断网络类型为2G
	 */
	public static final int NETWORKTYPE_2G = 2;
	/**
	 * 判断网络类型为3G
	 */
	public static final int NETWORKTYPE_3G = 3;
	/**
	 * 判断网络类型为wifi
	 */
	public static final int NETWORKTYPE_WIFI = 4;
	/**
	 * 判断网络类型为2G及3G
	 */
	public static final int NETWORKTYPE_2G_3G = 5;
	/** 字体 */
	public static Typeface typeface;

	/**
	 * A compile-time constant that Constant splices into its image and video paths. PIC_NO holds
	 * the same value but is a separate field.
	 */
	public static final String CITYNO = "126";
	public static final String PIC_NO = "126";

	/**
	 * 请求失败
	 */
	public static final String ERROR_CODE_FAIL = "fail";
	/**
	 * 解析失败
	 */
	public static final String ERROR_CODE_PARSE = "parse";
	/**
	 * 已经是最后一页
	 */
	public static final String ERROR_CODE_NOTMORE = "notmore";
	/**
	 * 首页--头条
	 */
	public static final String[] PARAMS_TOUTIAO = new String[] { "1", "0",
			"449" };
	/**
	 * 首页--微视
	 */
	public static final String[] PARAMS_WEISHI = new String[] { "0", "3",
			"4055" };
	/**
	 * These mirror Constant.PAGE_SIZE, INIT, REFSH and MORE but are separate fields, so changing
	 * one class leaves the other's value unchanged. PAGEINDEX starts at 1.
	 */
	public static int PAGE_SIZE = 10;
	public static int PAGEINDEX = 1;
	/**
	 * 初始加载
	 */
	public static String INIT = "0";
	/**
	 * 刷新
	 */
	public static String REFSH = "1";
	/**
	 * 加载更多
	 */
	public static String MORE = "2";

	/**
	 * Starts true and, being non-final, can be switched by any class.
	 */
	public static boolean IS_SHOW = true;
	/**
	 * 主界面否已启动
	 * 
	 */
	public static boolean mainStartedFlag = false;
}
