/*
 * Drives a settings side menu. It shows the disk cache size and lets the user clear it, toggles
 * push notifications and a no-image mode kept in preferences, and swaps between login and logout
 * views based on the stored user name and password. It also asks a server for a newer app version,
 * opens the about, message, collection and review screens, and shares the app as plain text. The
 * layout is inflated in onCreateView, but child views are looked up and listeners attached only in
 * onActivityCreated, so onResume and every click handler rely on that step having run first. Every
 * click set here goes to one shared listener that branches on the view id.
 */
package com.torrara.qfyf.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.AboutActivity;
import com.torrara.qfyf.ui.CollectListActivity;
import com.torrara.qfyf.ui.NotifyListActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.ReviewListActivity;
import com.torrara.qfyf.ui.login.LoginActivity;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.upbest.utils.AlertDialogUtil;

import java.io.File;

import org.json.JSONObject;

public class RightFragment extends CommonFragment{

	private LinearLayout linearCollect;
	/**
	 * Settings rows found by layout id: clear cache, check for updates and about.
	 */
	private RelativeLayout clearFile, updateBtn,
			aboutView;// 关于我们的按钮
	private View view;
	private ImageView pushImageView;
	private ImageView noDownPicView;
	private ImageView collectImageView;
	private ImageView messageImageView;
	private ImageView followImageView;
	private TextView clearCacheTextView;
	/**
	 * Copy of the no-image preference; each toggle re-reads it from preferences before flipping
	 * it.
	 */
	private boolean isNoDown;
	private TextView txt_version;
	private Button btnLogin;
	private TextView txt_login_tip, txt_logout;
	/**
	 * Push preference as stored: empty or "0" means push is on, "1" means it has been stopped.
	 */
	private String isPush;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the view is kept in a field because its children are looked
		// up later in onActivityCreated.
		view = inflater.inflate(R.layout.menu_rigth, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		txt_version = (TextView) view.findViewById(R.id.aboutTextView);
		
		collectImageView = (ImageView) view
				.findViewById(R.id.collectImageView);
		collectImageView.setOnClickListener(clickListener); 
		
		messageImageView = (ImageView) view
				.findViewById(R.id.messageImageView);
		messageImageView.setOnClickListener(clickListener); 
		
		followImageView = (ImageView) view
				.findViewById(R.id.followImageView);
		followImageView.setOnClickListener(clickListener); 
		
		updateBtn = (RelativeLayout) view
				.findViewById(R.id.set_four_layout); // 检查更新
		aboutView = (RelativeLayout) view
				.findViewById(R.id.set_five_layout); // 关于我们
		updateBtn.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);

		RelativeLayout shareRl = (RelativeLayout) view
				.findViewById(R.id.set_six_layout); // 分享
		shareRl.setOnClickListener(clickListener);

		clearCacheTextView = (TextView) view
				.findViewById(R.id.clearCacheTextView); 
		// Sums the sizes of the files under the disk cache directory and formats the total for the
		// label.
		long size = Utility.getTotalSizeOfFilesInDir(new File(Utility.getDiskCacheDir(MyApplication.context)));
		clearCacheTextView.setText(Utility.convertFileSize(size));
		clearFile = (RelativeLayout) view
				.findViewById(R.id.set_three_layout); // 清除缓存
		clearFile.setOnClickListener(clickListener);// 点击事件
		//消息推送设置
		pushImageView = (ImageView) view.findViewById(R.id.yes_ImageView);
		pushImageView.setOnClickListener(clickListener);
		// A missing preference reads as empty and is treated like "0", so push shows as enabled on
		// first run.
		isPush=PreferenceUtil.getValue(getActivity(), Constant.NODE, "ispush", "");
		if(TextUtils.isEmpty(isPush) || isPush.equals("0")){
			pushImageView.setImageResource(R.drawable.yes);	
		}else{
			pushImageView.setImageResource(R.drawable.no);
		}
		//无图模式的设置
		noDownPicView= (ImageView) view.findViewById(R.id.no_ImageView);
		noDownPicView.setOnClickListener(clickListener);
		// Defaults to false, so images are shown until the user turns this mode on.
		isNoDown=PreferenceUtil.getValue(getActivity(), Constant.NODE, "isNoDown", false);
		if(isNoDown){
			noDownPicView.setImageResource(R.drawable.yes);
		}else{
			noDownPicView.setImageResource(R.drawable.no);
		}
		linearCollect = (LinearLayout) view.findViewById(R.id.collectLayout);
		btnLogin = (Button) view.findViewById(R.id.id_btn_login);
		txt_login_tip = (TextView) view.findViewById(R.id.txt_login_tip);
		txt_logout = (TextView) view.findViewById(R.id.txt_logout);
		txt_logout.setOnClickListener(clickListener);
		btnLogin.setOnClickListener(clickListener);
		// The label shows "V" followed by the installed versionName; if the package lookup fails,
		// the stack trace is printed and the label keeps its layout text.
		try {
			txt_version.setText("V"
					+ getActivity().getPackageManager().getPackageInfo(
							getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	//更新数据核心代码
	
		public void getUpdateData() {
			// Sends the current version name and the city number as query parameters of a POST
			// request; the callback runs after this method has returned.
			String version = Utility.getVersionName(getActivity()); // 当前版本号
			HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
			String url = Constant.UPDATE_SERVER_NEW + "?" + "cityNo=" + FusionCode.CITYNO +
					"&version="+ version;
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								final String result = responseInfo.result;
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsObject = new JSONObject(result);
									// A response without a "file" key, or one that is not valid
									// JSON, shows nothing at all; JSON errors only reach the catch
									// below.
									if (jsObject.has("file")) {
										final String file = jsObject.getString("file");
										// An empty value or the literal text "null" means no
										// update exists; any other value is treated as the
										// download address, opened in a browser once the user
										// confirms.
										if (TextUtils.isEmpty(file) || "null".equals(file))
											 showToast(getActivity(), "当前是最新版本");
										else {
											
											// The "##" placeholder in the dialog text is replaced
											// with the app name.
											AlertDialogUtil.getInstance().showAlertDialg(getActivity(), getString(R.string.dialog_update_tip).replace("##", getString(R.string.app_name)), new Handler(){
												 @Override
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													// 1 表示用户确认更新
													if(msg.what==1){
														Utility.startBrowser(getActivity(),file);
													}
												}
											});
										
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dissDialog();
							showToast(getActivity(), "网络访问异常");
						}
					});

		}
	
	@Override
	public void onResume() {
		super.onResume();
		// Measured again on every resume because the cache can change while the menu is hidden.
		long size = Utility.getTotalSizeOfFilesInDir(new File(Utility
				.getDiskCacheDir(MyApplication.context)));
		clearCacheTextView.setText(Utility.convertFileSize(size));
		// Runs here so the views reflect a login or logout done in another activity.
		changeLoginStatus();

	}

	/**
	 * Login is judged only by whether both static fields Constant.USERNAME and Constant.PASSWORS
	 * are non-empty. When both are set, the login button is hidden and the tip, collection row and
	 * logout text are shown; if either is empty, the reverse applies.
	 */
	private void changeLoginStatus() {
		if (!TextUtils.isEmpty(Constant.USERNAME)
				&& !TextUtils.isEmpty(Constant.PASSWORS)) {
			btnLogin.setVisibility(View.GONE);
			txt_login_tip.setVisibility(View.VISIBLE);
			linearCollect.setVisibility(View.VISIBLE);
			txt_logout.setVisibility(View.VISIBLE);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			txt_login_tip.setVisibility(View.GONE);
			linearCollect.setVisibility(View.GONE);
			txt_logout.setVisibility(View.GONE);
		}
	}

	// 事件处理
	private View.OnClickListener clickListener = new View.OnClickListener() {

		// Branches on the clicked view's id; ids without a case fall into default and do nothing.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_three_layout:// 清除缓存
				// Deletion is not done here; message 0 is queued to the Handler declared below,
				// which removes the files.
				handler.sendEmptyMessage(0);
				break;
			case R.id.id_btn_login:
				openActivity(LoginActivity.class);
				break;
			case R.id.txt_logout:
				showAlertDialog("提示", "你确定要注销吗？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Logout only clears the in-memory credentials and refreshes the views; no
						// preference is written here.
						Constant.USERNAME="";
						Constant.PASSWORS="";
						changeLoginStatus();
						
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						
					}
				});
				break;
			case R.id.no_ImageView://无图模式
				// Reads the saved value, not the field, so the toggle flips what is actually
				// stored: a stored true shows the "no" icon and saves false.
				isNoDown=PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "isNoDown", false);
				if(isNoDown){
					//有图模式
					noDownPicView.setImageResource(R.drawable.no);
					PreferenceUtil.saveValue(getActivity(), Constant.NODE, "isNoDown", false);
				}else{
					noDownPicView.setImageResource(R.drawable.yes);
					PreferenceUtil.saveValue(getActivity(), Constant.NODE, "isNoDown", true);
				}
				break;
			case R.id.yes_ImageView://推送消息
				// A stored "1" means push was stopped, so it is resumed and "0" is saved; empty or
				// "0" means it is on, so it is stopped and "1" is saved. The first tap after
				// install, with nothing stored, therefore stops push.
				isPush=PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "ispush", "");
				if(!TextUtils.isEmpty(isPush) && !isPush.equals("0")){
					JPushInterface.resumePush(MyApplication.context);
					pushImageView.setImageResource(R.drawable.yes);	
					PreferenceUtil.saveValue(getActivity(), Constant.NODE, "ispush", "0");
				}else{
					JPushInterface.stopPush(MyApplication.context);
					pushImageView.setImageResource(R.drawable.no);
					PreferenceUtil.saveValue(getActivity(), Constant.NODE, "ispush", "1");
				}
				break;
			case R.id.followImageView://跟贴记录
				// Follow records need both credentials; without them the login screen opens
				// instead.
				if (TextUtils.isEmpty(Constant.USERNAME) || TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
					return;
				}else{
					Bundle bundle=new Bundle();
					// The review list is opened with "flage" set to "0".
					bundle.putString("flage", "0");
					openActivity(ReviewListActivity.class, bundle);
				}
				break;
			case R.id.messageImageView://消息
				openActivity(NotifyListActivity.class);
				break;
			case R.id.collectImageView://我的收藏
				// Collections need both credentials too; otherwise the login screen opens.
				if (TextUtils.isEmpty(Constant.USERNAME) || TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
					return;
				}else{
					openActivity(CollectListActivity.class);
				}
				break;
			case R.id.set_four_layout:  //检测更新
				// Starts the asynchronous update check; any result arrives later in its callback.
				getUpdateData();
				break;
			case R.id.set_five_layout:  //关于我们
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.set_six_layout:  //分享
				// Shares plain text made of the app name, a colon and the share string, through
				// the system chooser so the user picks the target app.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "：" + getString(R.string.share_app_text));
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message 0 deletes every file under the disk cache directory, reports the outcome in a toast,
	 * and sets the size label to "0M" without measuring again; other message codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					Utility.delAllFile(Utility.getDiskCacheDir(MyApplication.context));
					showToast(MyApplication.context, "清除缓存成功");
					clearCacheTextView.setText("0M");
				} catch (Exception e) {
					showToast(MyApplication.context, "清除缓存失败");
				}
			}
		};
	};
}
