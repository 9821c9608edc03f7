/*
 * Shows a picture list passed in the intent extras as a swipeable full-screen gallery with a page
 * counter and a caption for each picture. onCreate builds the pager from the comma-separated
 * "filelistitem" names, splits "fileContent" on "###" into captions, and wires the back button to
 * finish. Messages to the pager's handler toggle the top and bottom bars with slide animations.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.widget.MarqueeText;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.BitmapManager;
import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PictureActivity extends BaseActivity {
	private TextView titleNameTv;
	private RelativeLayout topRelativeLayout;
	private RelativeLayout contentRelativeLayout;
	private GalleryViewPager mViewPager;
	private TextView pagenumTextView, contentTextView;
	private Animation downHideAnimation, upHideAnimation, upShowAnimation,
			downShowAnimation;
	private ImageView img_back;
	/**
	 * Picture count, used as the denominator of the "n/total" page label.
	 */
	private int total;
	/**
	 * Captions indexed by page, split from "fileContent"; null when that extra is missing.
	 */
	private String[] contents = null;
	/**
	 * True while the bars are shown; the first toggle therefore hides them.
	 */
	private boolean showFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);

		// The image cache directory is set before the pager is built, so every picture load finds
		// it.
		BitmapManager.getInstance().initFilePath(
				Utility.getDiskCacheDir(MyApplication.context));

		Bundle bundle = getIntent().getExtras();
		String picurl = bundle.getString("filelistitem");
		String msg = bundle.getString("fileContent");
		String title = bundle.getString("title");
		((TextView) findViewById(R.id.pic_title_tv)).setText("图片聚焦");
		// initPager runs before initContent, but the page listener it registers uses
		// pagenumTextView and contentTextView, which initContent binds.
		initPager(picurl);

		initContent(msg, title);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PictureActivity.this.finish();
			}
		});

		// The animations are loaded after the pager is set up; the handler uses them only when it
		// gets a message.
		downHideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_hide);
		upHideAnimation = AnimationUtils.loadAnimation(this, R.anim.top_hide);
		upShowAnimation = AnimationUtils.loadAnimation(this, R.anim.top_show);
		downShowAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_show);
	}

	/**
	 * Each comma-separated name becomes a URL by prefixing Constant.BIG_URL, so "a.jpg,b.jpg"
	 * gives two pages and total = 2.
	 */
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

		UrlPagerAdapter adapter = new UrlPagerAdapter(PictureActivity.this,
				items);
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				// 设置图片位置
				pagenumTextView.setText(currentPosition + 1 + "/" + total);
				// Caption and picture counts can differ; pages beyond the last caption keep the
				// caption shown before them.
				if (contents != null && currentPosition < contents.length) {
					// 设置每个图片的文字说明
					contentTextView.setText(contents[currentPosition]);
				}
			}
		});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		mViewPager.setAnimHandler(topBottomHandler);
	}

	/**
	 * Each message flips the bars between shown and hidden; hide and show depend on initContent
	 * having bound both layouts.
	 */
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

	private void hide() {
		contentRelativeLayout.startAnimation(downHideAnimation);
		topRelativeLayout.startAnimation(upHideAnimation);
		setAnimEnd(downHideAnimation, contentRelativeLayout, false);
		setAnimEnd(upHideAnimation, topRelativeLayout, false);
	}

	private void show() {
		// A GONE view runs no animation, so the bars are made visible before they slide in.
		contentRelativeLayout.setVisibility(View.VISIBLE);
		topRelativeLayout.setVisibility(View.VISIBLE);
		contentRelativeLayout.startAnimation(downShowAnimation);
		topRelativeLayout.startAnimation(upShowAnimation);
		setAnimEnd(downShowAnimation, contentRelativeLayout, true);
		setAnimEnd(upShowAnimation, topRelativeLayout, true);
	}

	/**
	 * The listener replaces any earlier one on the reused Animation. When the animation ends it is
	 * cleared and the final visibility is applied, so hidden bars become GONE.
	 */
	private void setAnimEnd(Animation anim, final View showView,
			final boolean isShow) {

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
				showView.setVisibility(isShow ? View.VISIBLE : View.GONE);
				mViewPager.setSingleState(false);

			}
		});
	}

	/**
	 * Sizes the caption bar to a fifth of the screen height (1920 px gives 384 px), binds the
	 * labels, sets the title, and shows the first caption.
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

		// "a###b###c" gives three captions, and "a" is shown first.
		if (msg != null) {
			contents = msg.split("###");
			contentTextView.setText(contents[0]);
		}
	}
}
