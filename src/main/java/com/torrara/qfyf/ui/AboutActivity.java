/*
 * Shows a screen with a title, the app version and a back button that finishes the activity.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	/**
	 * Puts the version name from Utility.getVersionName into the about_version string resource.
	 * This runs once from onCreate after setContentView, which the findViewById calls depend on.
	 */
	@Override
	public void initView() {
		((TextView) findViewById(R.id.titleTextView)).setText(R.string.about_title);
		((TextView) findViewById(R.id.about_version_tv)).setText(getString(
				R.string.about_version, Utility.getVersionName(this)));
		findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
