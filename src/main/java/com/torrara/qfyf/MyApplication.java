/*
 * Sets up process-wide state when the app starts: it initialises JPush, publishes itself through
 * the static instance and context fields, and records the screen size in static fields. It builds
 * one HttpUtils and one BitmapUtils lazily and then reuses them. The BitmapUtils variant checks a
 * stored preference on every display call, so no-image mode can skip downloads. All static fields
 * are filled only in onCreate, so reading them before the application is created gives null or
 * zero.
 */
package com.torrara.qfyf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.constants.Constant;

public class MyApplication extends Application {

	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;

	private static MyApplication sInstance; //the singleton


	public static int screenWidth;
	public static int screenHeight;
	public static SlidingMenu sm;

	public static boolean isAutoRefresh_PIC = false;


	public static Context context;

	@Override
	public void onCreate() {		
		super.onCreate();
		
        JPushInterface.init(this);    		// 初始化 JPush

		// getInstance and the static context return null until this line has run.
		sInstance = this;
		context = this;
		
		systemInit();	//系统初始化
		
	}

	public static synchronized MyApplication getInstance() {
		return sInstance;
	}

	public HttpUtils getHttpUtils() {
		if(this.httpUtils == null) {
			this.httpUtils = new HttpUtils();
		}
		return this.httpUtils;
	}
	
	public BitmapUtils getBitmapUtils() {
		if(this.bitmapUtils == null) {
			// Built on the first call and reused afterwards, so every adapter that asks gets the
			// same object.
			this.bitmapUtils = newBitmapUtils(this);
		}
		return this.bitmapUtils;
	}

	/**
	 * A BitmapUtils that, while no-image mode (isNoDown) is on, downloads nothing and shows its
	 * default loading picture instead.
	 */
	public static BitmapUtils newBitmapUtils(Context context) {
		return new BitmapUtils(context) {
			private Drawable defaultImage;

			@Override
			public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
				defaultImage = drawable;
				return super.configDefaultLoadingImage(drawable);
			}

			@Override
			public void display(ImageView imageView, String url) {
				// The preference is read on each display call, so switching no-image mode takes
				// effect on the next row bound. defaultImage stays null unless
				// configDefaultLoadingImage was called first.
				if (PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "isNoDown", false)) {
					imageView.setImageDrawable(defaultImage);
				} else {
					super.display(imageView, url);
				}
			}
		};
	}
	private void systemInit(){
		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();   //DisplayMetrics表示了以“像素”为单位的输出设备的一般信息，如屏幕尺寸 
		
		/* 获取屏幕分辨率宽和高, pixels是用以描述图形设备分辨率的单位。在显示器分辨率方面是指“画面分辨率”（手机常用单位px） */ 		
		screenWidth = dm.widthPixels;   //dm.widthPixels为屏幕的物理宽度
		// The size is in pixels, read once at startup, and is not updated anywhere here.
		screenHeight = dm.heightPixels;    //dm.heightPixels为屏幕的物理高度
	}
	
}
