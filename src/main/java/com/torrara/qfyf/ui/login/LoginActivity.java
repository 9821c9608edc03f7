/*
 * Logs a user in. The login button checks that both fields are filled, shows the progress dialog
 * and posts loginname, pwd and cityNo. Only on response code 1000 are the entered name and
 * password copied into the static Constant.USERNAME and Constant.PASSWORS, which other screens
 * send with their own requests. The Activity then sets result code 100 and finishes. Any other
 * code shows the server message and keeps the form open.
 */
package com.torrara.qfyf.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 登录：成功后记下用户名和密码（Constant.USERNAME/PASSWORS），返回结果码100
 */
public class LoginActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private EditText nameEditText;
	private EditText pwdEditText;
	private Button loginBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	@Override
	public void initView() {
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.login_title);
		nameEditText = (EditText) findViewById(R.id.login_name_et);
		pwdEditText = (EditText) findViewById(R.id.login_pwd_et);
		loginBtn = (Button) findViewById(R.id.login_btn);
		backImageView.setOnClickListener(clickListener);
		loginBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImageView:
				finish();
				break;
			case R.id.login_btn:
				// The name is trimmed but the password is not, so spaces in the password are kept.
				String name = nameEditText.getText().toString().trim();
				String pwd = pwdEditText.getText().toString();
				// The check fails if either field is empty, and no request is made.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
					showShortToast(getString(R.string.login_empty));
				} else {
					showDialog();
					getHttppData(name, pwd);
				}
				break;
			}
		}
	};

	// 登录请求
	public void getHttppData(final String name, final String pwd) {
		// name and pwd are final because the success callback stores them.
		JSONObject params = new JSONObject();
		try {
			params.put("loginname", name);
			params.put("pwd", pwd);
			params.put("cityNo", FusionCode.CITYNO);
		} catch (Exception e) {
			// If a put fails, the partly filled body is still sent.
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The literal "?sign=" is removed from the URL constant, and Utility.signBody(params)
		// supplies the POST body.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.LOGIN_URL.replace("?sign=", ""), Utility.signBody(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only a successful login overwrites the stored credentials; a
							// rejected attempt leaves the earlier values in place.
							if (1000 == jsonObject.getInt("code")) {
								Constant.USERNAME = name;
								Constant.PASSWORS = pwd;
								showShortToast(getString(R.string.login_success));
								// Result code 100 tells the calling screen, through
								// onActivityResult, that the login succeeded.
								setResult(100);
								finish();
							} else {
								showShortToast(jsonObject.optString("msg"));
							}
						} catch (Exception e) {
							// A response that is not JSON or has no integer "code" ends here, and
							// the credentials stay unchanged.
							showShortToast(getString(R.string.ui_data_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure, the dialog is closed and the credentials stay
						// unchanged.
						dissDialog();
						showShortToast(getString(R.string.network_warn));
					}
				});
	}
}
