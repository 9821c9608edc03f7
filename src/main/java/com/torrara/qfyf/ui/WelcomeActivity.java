/*
 * Splash screen: 2000 ms after onCreate, a main-thread Handler starts MainActivity and finishes
 * this Activity.
 */
package com.torrara.qfyf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torrara.qfyf.ui.base.BaseActivity;

/**
 * 启动页：显示应用名，约2秒后打开主界面并关闭自己
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * The delay is in milliseconds.
	 */
	private static final long DELAY = 2000;

	/**
	 * The Handler is created on the main thread, so the delayed Runnable runs on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			}
		}, DELAY);
	}
}
