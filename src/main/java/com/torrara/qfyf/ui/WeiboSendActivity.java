/*
 * Posts a comment on the item named by the "id" extra. The send button trims the text and rejects
 * empty input with a toast. Otherwise it shows the progress dialog and calls getHttppData, whose
 * two callbacks dismiss the dialog before reporting. The request carries the login name and
 * password currently stored in Constant. On code 1000 the screen closes; on any other result it
 * stays open so the text can be sent again.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 给帖子（extra id）发表评论，用当前登录的用户名和密码
 */
public class WeiboSendActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private EditText contentEditText;
	private Button sendBtn;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_send);
		initView();
	}

	@Override
	public void initView() {
		// The extras are read without a null check, so the starting Intent must carry "id".
		id = getIntent().getExtras().getString("id");
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.weibo_send_title);
		contentEditText = (EditText) findViewById(R.id.weibo_send_et);
		sendBtn = (Button) findViewById(R.id.weibo_send_btn);
		backImageView.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImageView:
				finish();
				break;
			case R.id.weibo_send_btn:
				// Trimming makes whitespace-only input count as empty, and the trimmed text is
				// what gets sent.
				String text = contentEditText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					showShortToast(getString(R.string.weibo_send_empty));
				} else {
					// The dialog is shown before the request starts; onSuccess and onFailure both
					// call dissDialog.
					showDialog();
					getHttppData(text);
				}
				break;
			}
		}
	};

	// 发表评论
	public void getHttppData(String text) {
		// The body fields are id, text, loginname, pwd and cityNo; if a put fails, the partly
		// filled object is still sent.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("text", text);
			params.put("loginname", Constant.USERNAME);
			params.put("pwd", Constant.PASSWORS);
			params.put("cityNo", FusionCode.CITYNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The literal "?sign=" is removed from the URL constant, and Utility.signBody(params)
		// supplies the POST body.
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Constant.WEIBO_SHARE_URL.replace("?sign=", ""), Utility.signBody(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only code 1000 closes the screen; other codes show the server's
							// "msg".
							if (1000 == jsonObject.getInt("code")) {
								showShortToast(getString(R.string.weibo_send_success));
								finish();
							} else {
								showShortToast(jsonObject.optString("msg"));
							}
						} catch (Exception e) {
							// This catch covers a response that is not JSON or has no integer
							// "code".
							showShortToast(getString(R.string.ui_data_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissDialog();
						showShortToast(getString(R.string.network_warn));
					}
				});
	}
}
