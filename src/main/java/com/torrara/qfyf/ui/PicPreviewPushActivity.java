/*
 * Shows a picture article, opened from a push or a link, as a swipeable full-screen gallery with a
 * page counter and a caption for each picture. onCreate inflates the layout and calls initView,
 * which binds views and animations and then calls initData. initData reads the "id" and "pushFlag"
 * extras and posts a detail request. The request callback parses the reply, fills the pager from
 * the comma-separated picture list and the caption text split on "###", and hides the loading view
 * on each of its paths. Messages to the callback's handler toggle the top and bottom bars with
 * slide animations.
 */
package com.torrara.qfyf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.FigureDetailEntity;
import com.torrara.qfyf.entity.jsonentity.FigureDetailObj;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.MarqueeText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.upbest.httputil.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.truba.touchgallery.BitmapManager;
import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PicPreviewPushActivity extends BaseActivity implements
		View.OnClickListener {
	private Bundle bundle;
	private TextView titleTv;
	private RelativeLayout topRelativeLayout;
	private RelativeLayout contentRelativeLayout;
	private GalleryViewPager mViewPager;
	private TextView pagenumTextView, contentTextView, titleNameTv;
	private Animation downHideAnimation, upHideAnimation, upShowAnimation,
			downShowAnimation;
	private ImageView img_back;
	private View loading;
	/**
	 * Number of pictures in the pager, used as the denominator of the "n/total" page label.
	 */
	private int total;
	/**
	 * Captions split from the reply's file content, indexed by page; stays null until a reply with
	 * content arrives.
	 */
	private String[] contents = null;
	/**
	 * True while the bars are shown; it starts true because the layout shows them, so the first
	 * toggle hides them.
	 */
	private boolean showFlag = true;
	private String cityNo = null;
	private String articleId = "";
	/**
	 * Set from the extras and false by default; together with FusionCode.mainStartedFlag it
	 * decides whether going back opens WelcomeActivity.
	 */
	private boolean pushFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_preview_push);
		initView();
	}

	@SuppressLint("CutPasteId")
	@Override
	public void initView() {
		super.initView();

		loading = findViewById(R.id.loading);

		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		pagenumTextView = (TextView) findViewById(R.id.txt_pic_pagenum);
		contentTextView = (TextView) findViewById(R.id.txt_pic_content);

		titleNameTv = (TextView) findViewById(R.id.pic_title_tv);
		titleTv = (TextView) findViewById(R.id.pic_title_tv);
		img_back = (ImageView) findViewById(R.id.img_back);

		topRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		contentRelativeLayout = (RelativeLayout) findViewById(R.id.relative_msg);
		downHideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_hide);
		upHideAnimation = AnimationUtils.loadAnimation(this, R.anim.top_hide);
		upShowAnimation = AnimationUtils.loadAnimation(this, R.anim.top_show);
		downShowAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_show);

		initListener();
		// initData runs last because it starts the request, and the request's callback writes into
		// the views bound above.
		initData();
	}

	private void initListener() {
		img_back.setOnClickListener(this);
	}

	private void initData() {
		// The image cache directory is set before the pager exists, so every picture load finds it
		// in place.
		BitmapManager.getInstance().initFilePath(
				Utility.getDiskCacheDir(MyApplication.context));
		bundle = getIntent().getExtras();
		pushFlag = bundle.getBoolean("pushFlag", false);
		articleId = bundle.getString("id");
		getHttppData(articleId);
	}

	private void getHttppData(String articleId) {
		JSONObject jsonObject = new JSONObject();
		// A failed put is only printed, so the request still goes out with whatever fields were
		// set.
		try {
			jsonObject.put("cityNo", FusionCode.CITYNO);
			jsonObject.put("articleId", articleId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The JSON parameters are appended to the URL as text, so the POST carries no separate
		// body built here.
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Constant.FIGUREDETAILS_URL + Utility.jsonToStr(jsonObject),
				new RequestCallBack<String>() {

					// The pager is given this handler in initPager; each message it receives flips
					// the bars, and showFlag records which state comes next.
					@SuppressLint("HandlerLeak")
					private Handler topBottomHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (showFlag) {
								hide();
								showFlag = false;
							} else {
								show();
								showFlag = true;
							}
						}
					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The parse result is handled in three ways: a String is shown as a toast,
						// null only ends loading, and anything else is cast to FigureDetailEntity.
						Object obj = JsonController.getInstance()
								.getFigureDetailInfo(PicPreviewPushActivity.this,
										responseInfo.result);
						LogUtil.e("FIGURE", "----》" + responseInfo.result);
						if (obj instanceof String) {
							showShortToast(obj.toString());
							loading.setVisibility(View.GONE);
						} else {
							// Any exception while casting or filling the views, such as a null
							// picture list, is swallowed, and only the loading view is hidden.
							try {
								if (obj == null) {
									loading.setVisibility(View.GONE);
								} else {
									FigureDetailEntity figureDetailEntity = (FigureDetailEntity) obj;

									FigureDetailObj detailObj = figureDetailEntity.getObj();
									
									String picurl = detailObj.getOriginalpic();
									String title = detailObj.getTitle();
									String fileContent = detailObj.getFileContent();
									
									System.out.println(picurl+"---originalpic---");
									System.out.println(fileContent+"---fileContent---");
									
									titleTv.setText("图片聚焦");
									initPager(picurl);
									initContent(fileContent, title);
									loading.setVisibility(View.GONE);
									
								}
							} catch (Exception e) {
								loading.setVisibility(View.GONE);
							}
						}

					}

					// The comma-separated names become full URLs by prefixing Constant.BIG_URL, so
					// "a.jpg,b.jpg" gives two pages and total = 2. String.split drops trailing
					// empty parts, so "a.jpg," gives one page.
					private void initPager(String temppicurl) {

						String tempurl[] = null;

						if (temppicurl.indexOf(",") != -1) {

							tempurl = temppicurl.split(",");

						} else {

							tempurl = new String[] { temppicurl };
						}

						List<String> items = new ArrayList<String>();

						for (int i = 0; i < tempurl.length; i++) {

							items.add(Constant.BIG_URL + tempurl[i]);
						}

						// 图片个数
						total = tempurl.length;

						// The change listener keeps the page label in step with the pager, so
						// position 0 of 3 shows "1/3".
						UrlPagerAdapter adapter = new UrlPagerAdapter(
								PicPreviewPushActivity.this, items);
						adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

							@Override
							public void onItemChange(int currentPosition) {
								// 设置图片位置
								pagenumTextView.setText(currentPosition + 1
										+ "/" + total);
								// Captions and pictures can differ in count; with 3 pictures and
								// "a###b", page 3 keeps showing caption b.
								if (contents != null
										&& currentPosition < contents.length) {
									// 设置每个图片的文字说明
									contentTextView
											.setText(contents[currentPosition]);
								}
							}
						});
						mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
						// Up to three pages on each side of the current one are kept loaded.
						mViewPager.setOffscreenPageLimit(3);
						mViewPager.setAdapter(adapter);
						mViewPager.setAnimHandler(topBottomHandler);
					}

					// The bars slide out; setAnimEnd makes them GONE only once each animation
					// ends, so they stay on screen while they move.
					private void hide() {
						contentRelativeLayout
								.startAnimation(downHideAnimation);
						topRelativeLayout.startAnimation(upHideAnimation);
						setAnimEnd(downHideAnimation, contentRelativeLayout,
								false);
						setAnimEnd(upHideAnimation, topRelativeLayout, false);
					}

					private void show() {
						// A GONE view runs no animation, so the bars are made visible before
						// they slide in.
						contentRelativeLayout.setVisibility(View.VISIBLE);
						topRelativeLayout.setVisibility(View.VISIBLE);
						contentRelativeLayout.startAnimation(downShowAnimation);
						topRelativeLayout.startAnimation(upShowAnimation);
						setAnimEnd(downShowAnimation, contentRelativeLayout,
								true);
						setAnimEnd(upShowAnimation, topRelativeLayout, true);
					}

					// setAnimationListener replaces any earlier listener, which matters because
					// the same four Animation objects are reused on every toggle. At the end the
					// animation is cleared and the final visibility is set, so a hidden bar
					// becomes GONE.
					private void setAnimEnd(Animation anim,
							final View showView, final boolean isShow) {

						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								showView.clearAnimation();
								showView.setVisibility(isShow ? View.VISIBLE
										: View.GONE);
								mViewPager.setSingleState(false);

							}
						});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows a warning and removes the loading view, leaving
						// the pager empty.
						showLongToast(PicPreviewPushActivity.this
								.getResources()
								.getString(R.string.network_warn));
						loading.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Looks up the bars again, sizes the caption bar to a fifth of the screen height (1920 px
	 * gives 384 px), sets the title, and shows the first caption.
	 */
	private void initContent(String msg, String title) {
		topRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		contentRelativeLayout = (RelativeLayout) findViewById(R.id.relative_msg);
		ViewGroup.LayoutParams params = contentRelativeLayout.getLayoutParams();
		params.height = (int) (getResources().getDisplayMetrics().heightPixels / 5f);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentRelativeLayout.setLayoutParams(params);
		MarqueeText titleTextView = (MarqueeText) findViewById(R.id.txt_pic_title);
		pagenumTextView = (TextView) findViewById(R.id.txt_pic_pagenum);
		contentTextView = (TextView) findViewById(R.id.txt_pic_content);
		titleNameTv = (TextView) findViewById(R.id.pic_title_tv);

		titleTextView.setText(title);

		// With a null message, contents stays null, so the page listener never changes the
		// caption.
		if (msg != null) {
			contents = msg.split("###");
			contentTextView.setText(contents[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackClick();
			break;
		default:
			break;
		}

	}

	/**
	 * Only the down action of the back key is consumed here, so that the back key and the back
	 * button share onBackClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When opened from a push while the main screen has not started, finishing alone would leave
	 * no app screen, so WelcomeActivity is started first.
	 */
	private void onBackClick() {
		// 如果是推送且主界面没有显示，打开welcome界面
		if (pushFlag && !FusionCode.mainStartedFlag) {
			Intent initentHome = new Intent(this, WelcomeActivity.class);
			startActivity(initentHome);
		}
		finish();
	}
}
