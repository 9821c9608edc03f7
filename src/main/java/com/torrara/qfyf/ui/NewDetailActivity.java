/*
 * Shows one article fetched from the server and lets the reader act on it. initView reads the
 * article keys from the launching intent, builds the views and a popup menu, and starts
 * getHttppData, whose callback fills the title, time, source, WebView body and a list of related
 * articles. The popup's actions (collect toggle, text-size dialog, comment list) and the comment
 * send button each either open LoginActivity or post their own request, reusing articleId,
 * columnId, fun and style from the intent. Collect responses update iscollect and set
 * sendFavRequest, so the activity reports result code 2000 when it is left by the title back
 * button or the back key.
 */
package com.torrara.qfyf.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.adapter.RemindSelectAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.NewDetailEntity;
import com.torrara.qfyf.entity.jsonentity.NewDetailInfo;
import com.torrara.qfyf.entity.jsonentity.NewDetailObj;
import com.torrara.qfyf.entity.jsonentity.TableObj;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.ui.login.LoginActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.MarqueeText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Extras read in initView: "id", "fun", "style", "columnid" and "title" are expected; "hideflag"
 * is optional and defaults to false.
 */
public class NewDetailActivity extends BaseActivity {
	private MarqueeText ivTitleName;// 标题
	private ImageView commentIV;
	private ImageView ivTitleBtnLeft;// 标题按钮
	private ImageView ivTitleBtnRight;// 标题按钮
	private RelativeLayout ivTitleBg;// 标题栏
	private LinearLayout moreLayout;//更多推介
	private LinearLayout moreTextLayout;//更多推介

	private TextView collectTV;
	private TextView textSizeTV;
	private TextView commentNumTv;
	private EditText commentET;
	private Button btnSend;
	private TextView commentTV;
	public Dialog dialog;

	private View loading;
	private View refresh;

	private RelativeLayout loadLayout;
	private RelativeLayout noneLayout;

	private Button refreshBtn;// 刷新按钮
	private TextView detailTitleMT;// 标题
	private TextView mTimeTV;// 时间
	private TextView mSourceTV;//来源
	private ScrollView scrollView;
	/**
	 * Set on every successful collect response, whatever its code, and read only by setResultCode.
	 */
	private boolean sendFavRequest = false;
	/**
	 * When true the right title button is hidden and gets no listener, so the popup with collect,
	 * text size and comments can never open.
	 */
	private boolean hideFavFlag=false;
	/**
	 * "1" means collected and "0" not collected; it comes from the detail response (logged-in
	 * users only) and from collect responses.
	 */
	private String iscollect = "0";
	private WebView mWebView = null;
	private String title;
	private String articleId = "";// 文章id
	private String fun = "";
	private String style = "";
	private String columnId = "";//栏目id
	/**
	 * Size restored by the "normal" choice of the text-size dialog; the other choices set the
	 * WebView size directly and leave this field alone.
	 */
	private TextSize textSize = TextSize.NORMAL;

	private PopupWindow arrowPopupWindow;
	/**
	 * One entry per text-size choice, loaded from a string array; its order must match the
	 * positions 0 to 4 handled in itemClickListener.
	 */
	private List<String> textSizeBgList = new ArrayList<String>();
	private Bundle bundle;
	/**
	 * Like state kept only on this screen: toggling it sends no request and it starts false for
	 * each new activity.
	 */
	private boolean zanFlag = false;
	/**
	 * The layout must be set before initView, because initView looks up every view by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_detailsl);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		// getExtras returns null when the intent has no extras, and the next line would then
		// throw, so callers must always pass a bundle.
		bundle = getIntent().getExtras();
		articleId = bundle.getString("id");
		fun = bundle.getString("fun");
		style = bundle.getString("style");
		columnId = bundle.getString("columnid");
		this.title = bundle.getString("title");
		if(bundle.containsKey("hideflag")){
			hideFavFlag = bundle.getBoolean("hideflag", false);
		}else{
			hideFavFlag = false;
		}
		detailTitleMT = (TextView) findViewById(R.id.detail_title_martext);
		mTimeTV = (TextView) findViewById(R.id.detail_time_tv);
		mSourceTV = (TextView) findViewById(R.id.detail_source_tv);
		mWebView = (WebView) findViewById(R.id.webView);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		ivTitleName = (MarqueeText) findViewById(R.id.ivTitleName);
		ivTitleName.setText(title);
		ivTitleBtnLeft = (ImageView) findViewById(R.id.ivTitleBtnLeft);
		ivTitleBtnRight = (ImageView) findViewById(R.id.ivTitleBtnRight);
		ivTitleBtnLeft.setOnClickListener(clickListener);
		if(hideFavFlag){
			ivTitleBtnRight.setVisibility(View.INVISIBLE);
		}else{
			ivTitleBtnRight.setOnClickListener(clickListener);			
		}
		ivTitleBg = (RelativeLayout) findViewById(R.id.ivTitleBg);
		moreLayout = (LinearLayout) findViewById(R.id.details_moreCommend_layout);
		moreTextLayout = (LinearLayout) findViewById(R.id.details_morecommend_tv_layout);
		commentET = (EditText) findViewById(R.id.xwzx_writecomment_et);
		btnSend = (Button) findViewById(R.id.xwzx_sendcomment_iv);
		btnSend.setOnClickListener(clickListener);		
		commentTV = (TextView) findViewById(R.id.commetncount_tv);
		commentTV.setOnClickListener(clickListener);
		// zanFlag is still false on first creation, so this normally takes the "not yet liked"
		// look.
		if(zanFlag){
			commentTV.setBackgroundResource(R.drawable.bt_yizan_ed);
			commentTV.setText(R.string.yizanguo);
			commentTV.setTextColor(getResources().getColor(R.color.white));
		}else{
			commentTV.setBackgroundResource(R.drawable.bt_zan_ing);
			commentTV.setText(R.string.zanyixia);
			commentTV.setTextColor(getResources().getColor(R.color.blue_fav));
		}
		mWebView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
		mWebView.getSettings()
				.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// 将图片调整到适合webview的大小
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setBackgroundResource(R.drawable.main_bg);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.canGoBack();
		// Every URL containing "://" is handed to an outside app through ACTION_VIEW; other URLs
		// load inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，
			 * 如果应用程序接管，则返回true,否则返回false
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When no app can handle the intent, the exception is caught and control falls
				// through to loading the URL in the WebView. Returning true in both paths means
				// the WebView never loads the link by itself.
				if (url != null && url.contains("://")) {
					try {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				view.loadUrl(url);
				return true;
			}
		});

		loading = findViewById(R.id.loading);
		refresh = findViewById(R.id.refreshBtn);
		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(refreshOnClickListener);
		// Copies the size labels so ShowRemindDialog can show them in a list.
		String[] typefaceSizeArray = getResources().getStringArray(
				R.array.Typeface_Size_Array);
		for (String temp : typefaceSizeArray) {
			textSizeBgList.add(temp);
		}
		// The popup and its three text views are built once, before any request, so the detail
		// callback can style collectTV without waiting for the menu to open. Their click listeners
		// are attached later in initPopupWindow.
		if (arrowPopupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			arrowView = layoutInflater.inflate(R.layout.details_inpop_layout,
					null);
			collectTV = (TextView) arrowView
					.findViewById(R.id.details_inpop_collect_tv);
			textSizeTV = (TextView) arrowView
					.findViewById(R.id.details_inpop_textsize_tv);
			commentNumTv = (TextView) arrowView
					.findViewById(R.id.details_inpop_num_tv);
			arrowPopupWindow = new PopupWindow(ivTitleBtnRight,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			arrowPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.details_inpop_bg));
			arrowPopupWindow.setOutsideTouchable(true);
			arrowPopupWindow.setFocusable(true);
			arrowPopupWindow.setContentView(arrowView);
		}

		// Runs last, after every view the callback touches has been found.
		getHttppData();
		// FusionCode.IS_SHOW set to false hides the time even after the callback writes it.
		if (!FusionCode.IS_SHOW) {
			mTimeTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送过收藏请求时返回结果码2000
	 */
	private void setResultCode() {
		// Any collect response during this visit, success or not, makes the caller receive 2000.
		if (sendFavRequest) {
			setResult(2000);
		}
	}

	// 获取详情数据
	public void getHttppData() {
		// Login name and password are added only when a user name is stored; without them the
		// server cannot report the collect state.
		JSONObject params = new JSONObject();

		try {
			// 参数包
			params.put("cityNo", FusionCode.CITYNO);
			params.put("fun", fun);
			params.put("style", style);
			params.put("articleId", articleId);
			params.put("ip", Utility.getIp(this));
			if (!TextUtils.isEmpty(Constant.USERNAME)) {
				params.put("loginname", Constant.USERNAME);
				params.put("pwd", Constant.PASSWORS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The parameters, with the password, go in the POST body, not in the URL.
		String url = Constant.GETDETAILS_URL.replace("?sign=", "");

		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The request URL is the details constant with every "?sign=" removed, and the body is
		// whatever Utility.signBody builds from params.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, Utility.signBody(params),
				new RequestCallBack<String>() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The parser returns either a String message to show, a NewDetailEntity,
						// or null; both the message and null end on the refresh button.
						Object object = JsonController.getInstance(
								).getNewDetailInfo(NewDetailActivity.this,
										responseInfo.result);

						if (object instanceof String) {
							showShortToast(object.toString());
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.VISIBLE);
						} else {
							try {
								if (object != null) {
									NewDetailEntity newDetailEntity = (NewDetailEntity) object;
									NewDetailObj obj = newDetailEntity.getObj();
									String content = obj.getContent();
									// 将内容中的固定宽度替换为自适应宽度
					                  String pattern="(?<=width:).*?(?=;\")";
									// Lookbehind and lookahead keep "width:" and the closing ';"'
									// in place and match the shortest text between them. For
									// style="width:600px;height:300px;" the match is
									// "600px;height:300px", giving
									// style="width:100%;height:auto;".
									Pattern pat = Pattern.compile(pattern);
									Matcher mat = pat.matcher(content);
									// Only the matched width values change, not equal text elsewhere.
									content = mat.replaceAll("100%;height:auto");
									
									detailTitleMT.setText(obj.getTitle());
									// A ctime not in "yyyy-MM-dd HH:mm:ss" makes parse throw; the
									// catch below then shows the refresh button, although the
									// title is already set.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									Date data = sdf.parse(obj.getCtime());
									SimpleDateFormat displayFormat = new SimpleDateFormat(
											"MM-dd HH:mm");
									String formattedTime = displayFormat
											.format(data);
									mTimeTV.setText(formattedTime);

									// The source line shows only when a source exists; its text is
									// the detail_source resource with the "####" placeholder
									// replaced by the source.
									if (!TextUtils
											.isEmpty(obj.getSource())) {
										mSourceTV.setVisibility(View.VISIBLE);
										mSourceTV
												.setText(getText(
														R.string.detail_source)
														.toString()
														.replace("####",
																obj.getSource()));
									} else {
										mSourceTV.setVisibility(View.GONE);
									}
									// Wraps the cleaned body in a minimal HTML page before loading
									// it.
									content = "<html><head>"
											+ "<title>ffff</title>"
											+ "<meta http-equiv='Content-Type' content='text/html; charset=gb2312'>"
											+ "</head>" + "<body>" + content;
									content = content + "</body></html>";
									
									// A null base URL means the content has no server location, so
									// relative links or images inside it have nothing to resolve
									// against.
									mWebView.loadDataWithBaseURL(null, content,
											"text/html", "utf-8", null);
									commentNumTv.setText(obj.getCmtCount()
											+ "评论");
									// The collect state is applied only for a real login; the
									// literal string "null" counts as logged out.
									if (!TextUtils.isEmpty(Constant.USERNAME)
											&& !Constant.USERNAME.equals("null")) {
										iscollect = obj.getIscollect();
										if ("1".equals(iscollect)
												&& collectTV != null) {
											collectTV
													.setBackgroundResource(R.drawable.details_inpop_collect_n);
											collectTV.setTextColor(getResources().getColor(R.color.blue_fav));
										} else if ("0".equals(iscollect)
												&& collectTV != null) {
											collectTV.setTextColor(getResources().getColor(R.color.txt_light_gray));
											collectTV
													.setBackgroundResource(R.drawable.details_inpop_no_collect_xml);

										}
									}
									// Related articles are rebuilt on every successful load: old
									// rows are removed first, so a reload does not duplicate them.
									List<NewDetailInfo> pcollectList = obj
											.getPcollectList();
									if (pcollectList != null
											&& !pcollectList.isEmpty()) {
										moreLayout.setVisibility(View.VISIBLE);
										moreTextLayout.removeAllViews();
										for (int i = 0; i < pcollectList.size(); i++) {
											final NewDetailInfo info = pcollectList.get(i);
											TextView textView = new TextView(
													NewDetailActivity.this);
											textView.setText(info.getTitle());
											textView.setTextColor(getResources()
													.getColor(R.color.gray));
											textView.setPadding(0, 5, 0, 5);
											// Each row opens a new instance of this activity for
											// the related article, with the fixed title "更多推荐".
											textView.setOnClickListener(new View.OnClickListener() {										
												@Override
												public void onClick(View v) {
													try{
													Bundle tttjBundle = new Bundle();
													tttjBundle.putString("id", info.getId());
													// An empty column id becomes 0; a non-numeric one
													// throws NumberFormatException, the catch swallows
													// it and nothing opens.
													int columnid = 0;
													if(TextUtils.isEmpty(info.getColumnid())){
														columnid = 0;
													}else{
														columnid = Integer.parseInt(info.getColumnid());
													}
													tttjBundle.putString("columnid", columnid+"");
													// fun and style come from the shared column table
													// entry whose id equals columnid; if several match,
													// the last one wins, and if none match those keys
													// are left out.
													List<TableObj> obj = Constant.tableEntity.getObj();
													for (int i = 0; i < obj.size(); i++) {
														if(columnid == Integer.parseInt(obj.get(i).getId())){
															tttjBundle.putString("fun", obj.get(i).getFun());
															tttjBundle.putString("style", obj.get(i).getStyle());
						
														}
													}
													tttjBundle.putString(
															"title",
															"更多推荐");
													openActivity(NewDetailActivity.class,tttjBundle);
													}catch(Exception e){
														e.printStackTrace();
													}
													
												}
											});
											moreTextLayout.addView(textView);
										}
									}
									// Content is shown only after the whole response has been
									// applied without an exception.
									scrollView.setVisibility(View.VISIBLE);
									loading.setVisibility(View.GONE);
									refresh.setVisibility(View.GONE);
								} else {
									loading.setVisibility(View.GONE);
									refresh.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {			
								// Any exception while applying the response hides the spinner and
								// offers the refresh button, which calls getHttppData again.
								loading.setVisibility(View.GONE);
								refresh.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The network failure path has the same screen result as a parse failure,
						// plus a toast.
						showLongToast(getResources().getString(R.string.network_warn));
						loading.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}
				});
	}

	// 收藏或取消收藏
	public void getCollectHttppData() {
		// Called only when a user name is stored. The server toggles the collect state, and its
		// reply code says which way it went.
		JSONObject params = new JSONObject();
		try {
			// 参数包
			params.put("loginname", Constant.USERNAME);
			params.put("pwd", Constant.PASSWORS);
			params.put("cityNo", FusionCode.CITYNO);
			params.put("columnId", columnId);
			params.put("conId", articleId);
			params.put("ip", Utility.getIp(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Constant.COLLECT_URL.replace("?sign=", "");
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, Utility.signBody(params),
				new RequestCallBack<String>() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Set before parsing, so even an unreadable reply counts as a collect
						// request for setResultCode.
						sendFavRequest = true;
						dissDialog();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							Util.LOG("=================收藏返回code",
									jsonObject.getInt("code"));
							// Code 2000 means now collected and 1003 now uncollected; both restyle
							// collectTV and close the popup. 1004 means wrong login data; any
							// other code shows a generic error.
							if (2000 == jsonObject.getInt("code")) {
								showToast(NewDetailActivity.this, "收藏成功");
								iscollect = "1";
								collectTV
										.setBackgroundResource(R.drawable.details_inpop_collect_n);
								collectTV.setTextColor(getResources().getColor(R.color.blue_fav));
								if (arrowPopupWindow != null) {
									arrowPopupWindow.dismiss();
								}

							} else if (1003 == jsonObject.getInt("code")) {
								showToast(NewDetailActivity.this, "取消收藏");
								iscollect = "0";
								collectTV.setTextColor(getResources().getColor(R.color.txt_light_gray));
								collectTV
										.setBackgroundResource(R.drawable.details_inpop_no_collect_xml);
								if (arrowPopupWindow != null) {
									arrowPopupWindow.dismiss();
								}
							} else if (1004 == jsonObject.getInt("code")) {
								// The popup stays open for this code and for the generic error.
								showToast(NewDetailActivity.this, "用户名密码错误");
							} else {
								showToast(NewDetailActivity.this,
										"请求参数出错,请联系厂商");
							}
						} catch (Exception e) {
							showToast(NewDetailActivity.this, "解析数据异常");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(NewDetailActivity.this, "网络异常");
						dissDialog();
					}
				});
	}

	// 发表评论
	public void getCommentHttppData() {
		// Sends the text typed in commentET; credentials are attached only when a user name is
		// stored.
		JSONObject params = new JSONObject();
		try {
			// 参数包
			params.put("ip", Utility.getIp(this));
			params.put("cityId", FusionCode.CITYNO);
			params.put("conId", articleId);// 文章id
			params.put("summary", commentET.getText().toString());
			if (!TextUtils.isEmpty(Constant.USERNAME)) {
				params.put("loginname", Constant.USERNAME);// 登陆名
				params.put("pwd", Constant.PASSWORS);// 密码
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Constant.COMMENT_URL.replace("?sign=", "");
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, Utility.signBody(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissDialog();
						try {
							// Code 1003 means the comment was accepted for review and clears the
							// input; 1004 asks the user to log in.
							if (null == responseInfo.result) {
								showToast(NewDetailActivity.this, "网络访问异常");
							} else {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (1003 == jsonObject.getInt("code")) {
									showToast(NewDetailActivity.this,
											"评论成功，请等待管理员审核");
									commentET.setText("");
								} else if (1004 == jsonObject.getInt("code")) {
									showToast(NewDetailActivity.this, "请登陆");
								} else {
									showToast(NewDetailActivity.this,
											"请求参数出错,请联系厂商");
								}

							}
						} catch (Exception e) {
							showToast(NewDetailActivity.this, "解析数据异常");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(NewDetailActivity.this, "网络异常");
						dissDialog();
					}
				});
	}

	/**
	 * Runs on each right-button click: attaches the menu listeners again, then shows the popup
	 * below the button, offset 20 right and 15 down, unless it is already showing.
	 */
	private void initPopupWindow() {
		textSizeTV.setOnClickListener(clickListener);
		collectTV.setOnClickListener(clickListener);
		commentNumTv.setOnClickListener(clickListener);

		arrowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		if (!arrowPopupWindow.isShowing()) {
			arrowPopupWindow.showAsDropDown(ivTitleBtnRight, 20, 15);
		}

	}

	// 刷新点击事件
	private View.OnClickListener refreshOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows the spinner again before reloading; the callback hides it on every path.
			loading.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			getHttppData();
		}
	};
	/**
	 * One listener shared by the title buttons, send button, like button and the popup's three
	 * items, dispatching on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = v.getId();
			switch (what) {
			case R.id.details_inpop_collect_tv:// 收藏
			{
				// Without a stored user name the login screen opens with request code 100, and
				// onActivityResult reloads the details when it returns result 100.
				if (TextUtils.isEmpty(Constant.USERNAME)) {
					Intent intent = new Intent(NewDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 100);
				} else {
					showDialog();
					getCollectHttppData();
				}
			}
				break;
			case R.id.details_inpop_textsize_tv:// 字体大小
				ShowRemindDialog("字体大小", textSizeBgList);
				break;
			// The comment list needs both a user name and a password; otherwise login opens
			// without a result request.
			case R.id.details_inpop_num_tv:
				// 评论列表
				if (TextUtils.isEmpty(Constant.USERNAME)
						|| TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("flage", "1");
					bundle.putString("conId", articleId);
					openActivity(ReviewListActivity.class, bundle);
				}
				break;
			case R.id.ivTitleBtnLeft:// 左按钮
				// Sets the result before finish so the caller receives 2000 when a collect
				// response arrived.
				setResultCode();
				finish();// 关闭当前Activity
				break;
			case R.id.commetncount_tv://赞
			{
				// Only flips the local flag and the button look between "liked" and "like"; no
				// request is sent.
				if(zanFlag){
					//取消赞
					commentTV.setBackgroundResource(R.drawable.bt_zan_ing);
					commentTV.setText(R.string.zanyixia);
					commentTV.setTextColor(getResources().getColor(R.color.blue_fav));
					zanFlag = false;
				}else{
					zanFlag = true;
					//赞
					commentTV.setBackgroundResource(R.drawable.bt_yizan_ed);
					commentTV.setText(R.string.yizanguo);
					commentTV.setTextColor(getResources().getColor(R.color.white));
				}
			}	
				break;
			case R.id.ivTitleBtnRight:// 右按钮
				initPopupWindow();
				break;
				case R.id.xwzx_sendcomment_iv:// 发送按钮
				if (TextUtils.isEmpty(Constant.USERNAME)) {
					Intent intent = new Intent(NewDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 100);
				} else {
					// Empty input shows a toast; non-empty input shows the progress dialog, which
					// both comment callbacks dismiss.
					if (TextUtils.isEmpty(commentET.getText().toString())) {
						showShortToast(getString(R.string.toast_please_input_comment));
					} else {
						showDialog();
						getCommentHttppData();
					}
				}
				break;
			}
		}
	};
	/**
	 * Content view of the popup, inflated once in initView.
	 */
	private View arrowView;

	/**
	 * Builds a new dialog on each call and keeps it in the public dialog field, which
	 * itemClickListener dismisses after a choice.
	 */
	public void ShowRemindDialog(String textStr, List<String> list) {
		try {
			LayoutInflater mLayoutInflaterLaunch = LayoutInflater
					.from(this);
			View v = mLayoutInflaterLaunch.inflate(
					R.layout.dialog_area_list_layout, null);
			((TextView) v.findViewById(R.id.dialog_title))
					.setText(textStr);
			((ListView) v.findViewById(R.id.listView1))
					.setAdapter(new RemindSelectAdapter(this,
							list));
			((ListView) v.findViewById(R.id.listView1))
					.setOnItemClickListener(itemClickListener);
			dialog = new Dialog(this, R.style.dialogNeed);
			dialog.setContentView(v);
			dialog.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Positions map to sizes: 0 largest, 1 larger, 2 normal, 3 smaller, 4 smallest.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				mWebView.getSettings().setTextSize(TextSize.LARGEST);
				break;
			case 1:
				mWebView.getSettings().setTextSize(TextSize.LARGER);
				break;
			case 2:
				// The normal choice goes through onActivityResult with request 100 and result 101,
				// which applies textSize and also reloads the article.
				textSize = TextSize.NORMAL;
				onActivityResult(100, 101, null);
				break;
			case 3:
				mWebView.getSettings().setTextSize(TextSize.SMALLER);

				break;
			case 4:
				mWebView.getSettings().setTextSize(TextSize.SMALLEST);
				break;
			}
			// dialog is always set here, because this listener is attached only inside
			// ShowRemindDialog after building the dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result 100 for request 100 reloads after login; result 101 is produced only by the
			// text-size dialog's normal choice.
			if (resultCode == 100 && 100 == requestCode) {
				// 登陆后重新加载
				getHttppData();
			}else if(resultCode == 101 && 100 == requestCode){
				// 恢复字体大小并重新加载
				mWebView.getSettings().setTextSize(textSize);
				
				getHttppData();
			}
			// Exceptions from the reload or the superclass call are caught and printed, so a
			// failed reload leaves the screen as it was.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key like the left title button: sets the result, finishes, and consumes
		// the event.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			setResultCode();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
