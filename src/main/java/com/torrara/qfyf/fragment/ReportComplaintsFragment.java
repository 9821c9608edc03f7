/*
 * Shows a fixed web page in a WebView and covers it with a progress overlay until loading reaches
 * 100%. Progress travels through a broadcast. The WebChromeClient sends a HAPPY_URL_RECEIVER
 * intent carrying the percentage, and urlProgressReceiver updates the text and bar from it. The
 * receiver is registered in initView and unregistered in onDestroyView, so each created view must
 * be paired with its destruction.
 */
package com.torrara.qfyf.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;

@SuppressLint("SetJavaScriptEnabled")
public class ReportComplaintsFragment extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private WebView webView;
	private ProgressBar progressBar;
	private TextView progressTextView;
	private LinearLayout reportComplaintsLL;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_reportcomplaints, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered again by the next view's initView.
		getActivity().unregisterReceiver(urlProgressReceiver);
	}

	public void initView() {

		// Registration happens before loadUrl so that progress broadcasts from the first load have
		// a listener.
		getActivity().registerReceiver(urlProgressReceiver, new IntentFilter(Constant.HAPPY_URL_RECEIVER));

		url = Constant.ReportComplaints_Url;

		progressTextView = (TextView) view.findViewById(R.id.progressTextView);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		reportComplaintsLL = (LinearLayout) view
				.findViewById(R.id.report_complaints_ll);
		reportComplaintsLL.setVisibility(View.VISIBLE);

		webView = (WebView) view.findViewById(R.id.htmlWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.canGoBack();
		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {
			// Runs on every progress change. A value of 45 reaches the receiver and shows "45%".
			public void onProgressChanged(WebView view, int newProgress) {
				Intent intent = new Intent(Constant.HAPPY_URL_RECEIVER);
				intent.putExtra("progress", newProgress);
				getActivity().sendBroadcast(intent);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// Returning true after loading the link here keeps navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

		});

	}

	/**
	 * The same instance must be passed to unregisterReceiver, which is why it is held in a field.
	 */
	BroadcastReceiver urlProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constant.HAPPY_URL_RECEIVER.equals(intent.getAction())) {

				// A missing extra reads as 0, which keeps the overlay visible.
				int newProgress = intent.getIntExtra("progress", 0);

				if (null != progressTextView) {
					progressTextView.setVisibility(View.VISIBLE);
					progressTextView.setText(newProgress + "%");
				}
				if (null != progressBar)
					progressBar.setVisibility(View.VISIBLE);

				// Only exactly 100 hides the overlay. Either non-null view is enough for the
				// container to be hidden.
				if (100 == newProgress) {
					if (null != progressBar) {
						progressBar.setVisibility(View.GONE);
						reportComplaintsLL.setVisibility(View.GONE);
					}
					if (null != progressTextView) {
						progressTextView.setVisibility(View.GONE);
						reportComplaintsLL.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

}
