/*
 * Shows a full-screen, swipeable gallery of the large pictures of one PicListItem, passed in the
 * extras as "piclistitem", with a title bar and a caption panel that slide away and back.
 * initPager builds the picture URLs and a page listener that updates the "n/total" counter and the
 * caption, using fields that initContent fills. Half a second after setup, a Handler installs a
 * second handler on the pager. Each message the pager sends to that handler toggles the bars
 * through hide or show, tracked by showFlag.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.entity.jsonentity.PicListItem;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.BitmapManager;
import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PicPreviewActivity extends BaseActivity {

	private GalleryViewPager mViewPager;
	/**
	 * One caption per picture, taken from fileContent split on "###"; it stays null when
	 * fileContent is empty, and the caption text then never changes.
	 */
	private String[] contents = null;
	private int total;// 总共
	private RelativeLayout topRelativeLayout, contentRelativeLayout;
	private Animation downHideAnimation, upHideAnimation, upShowAnimation,
			downShowAnimation;
	private ImageView img_back;
	private TextView pagenumTextView, contentTextView;
	private boolean showFlag = true; // 界面显示状态

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_preview);
		// The gallery's bitmap cache is pointed at the app's disk cache directory before the pager
		// is built.
		BitmapManager.getInstance().initFilePath(
				Utility.getDiskCacheDir(MyApplication.context));
		PicListItem picListItem = (PicListItem) getIntent().getExtras()
				.getSerializable("piclistitem");
		initPager(picListItem);
		initContent(picListItem);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downHideAnimation = AnimationUtils.loadAnimation(PicPreviewActivity.this, R.anim.bottom_hide);
		upHideAnimation = AnimationUtils.loadAnimation(PicPreviewActivity.this, R.anim.top_hide);

		upShowAnimation = AnimationUtils.loadAnimation(PicPreviewActivity.this, R.anim.top_show);
		downShowAnimation = AnimationUtils.loadAnimation(PicPreviewActivity.this, R.anim.bottom_show);
	}

	private void initPager(PicListItem picListItem) {
		// originalpic is a comma-separated list of file names, and each one becomes a URL by
		// prefixing BIG_URL; for example, "a.jpg,b.jpg" gives two pages.
		String[] largePicUrls = picListItem.getOriginalpic().split(",");
		List<String> urlList = new ArrayList<String>();
		for (int i = 0; i < largePicUrls.length; i++) {
			urlList.add(Constant.BIG_URL + largePicUrls[i]);
		}
		UrlPagerAdapter adapter = new UrlPagerAdapter(this, urlList);
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				// Positions are 0-based, so with three pictures, position 1 shows "2/3". A
				// position with no matching caption keeps the previous caption.
				pagenumTextView.setText((currentPosition + 1) + "/" + total);
				if (contents != null && currentPosition < contents.length) {
					contentTextView.setText(contents[currentPosition]);
				}
			}
		});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one, so nearby pictures are not
		// rebuilt on each swipe.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mViewPager.setAnimHandler(new Handler() {
					@Override
					public void handleMessage(Message msg2) {
						super.handleMessage(msg2);
						if (showFlag) {
							hide();
							showFlag = false;
						} else {
							show();
							showFlag = true;
						}
					}
				});
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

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
	 * The same Animation objects are reused on every toggle, so each call replaces their listener.
	 * When the animation ends, the view's animation is cleared and its visibility is set to the
	 * final state, so hidden bars become GONE.
	 */
	private void setAnimEnd(Animation animation, final View view , final boolean isShowFlag){
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				view.setVisibility(isShowFlag ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void initContent(PicListItem picListItem) {
		topRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		contentRelativeLayout = (RelativeLayout) findViewById(R.id.relative_msg);
		ViewGroup.LayoutParams params = contentRelativeLayout.getLayoutParams();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int heightPixels = dm.heightPixels;
		// The caption panel spans the full width and one fifth of the screen height; for example,
		// a 1920 px tall screen gives 384 px.
		params.height = (int) (heightPixels / 5F);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentRelativeLayout.setLayoutParams(params);
		TextView txt_pic_title = (TextView) findViewById(R.id.txt_pic_title);
		pagenumTextView = (TextView) findViewById(R.id.txt_pic_pagenum);
		contentTextView = (TextView) findViewById(R.id.txt_pic_content);
		txt_pic_title.setText(picListItem.getTitle());
		// total is derived by the same comma split as the URLs, so the counter matches the page
		// count.
		total = picListItem.getOriginalpic().split(",").length;
		if (!TextUtils.isEmpty(picListItem.getFileContent())) {
			contents = picListItem.getFileContent().split("###");
			contentTextView.setText(contents[0]);
		}
	}
}
