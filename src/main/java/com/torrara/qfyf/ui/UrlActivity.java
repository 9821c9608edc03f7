/*
 * Opens the "url" extra in a JavaScript-enabled WebView, with the "title" extra as the heading.
 * Every link the page follows loads in the same WebView. The back key moves back through the
 * WebView history before closing the screen.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.ui.base.BaseActivity;

/**
 * 网页界面：标题为extra title，WebView打开extra url，链接在本页内打开
 */
public class UrlActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);
		initView();
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(bundle.getString("title"));
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.url_webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl keeps the navigation inside this WebView instead of
				// handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(bundle.getString("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页内后退，退到头才关闭
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			// This runs only when the history has an earlier page; otherwise the normal back
			// handling finishes the Activity.
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
