/*
 * Builds the main screen: a title bar and a content frame inside a two-sided SlidingMenu, with
 * LeftFragment in the left pane and RightFragment in the right pane. onCreate clears
 * FragmentControlCenter's cached pages and sets up the menu. It then publishes the menu through
 * MyApplication.sm and shows the model from getXWZXFragmentModel through switchContent.
 * switchContent swaps the content fragment and the title, then closes the menu.
 * FusionCode.mainStartedFlag is true from the end of onCreate until onDestroy.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.controller.FragmentControlCenter;
import com.torrara.qfyf.controller.FragmentModel;
import com.torrara.qfyf.fragment.RightFragment;
import com.torrara.qfyf.util.constants.FusionCode;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 主界面：标题栏 + 内容区，左侧菜单为LeftFragment，右侧菜单为RightFragment。
 * 打开时显示新闻中心（LeftFragment高亮的第0行）。
 */
public class MainActivity extends FragmentActivity {

	private SlidingMenu sm;
	private TextView titleTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 转屏重建时也不恢复上一个Activity的Fragment：页面都由FragmentControlCenter为这个Activity重新建立
		super.onCreate(null);
		// The clear runs before any page is requested, so pages cached for an earlier instance are
		// not reused and fresh ones are created for this Activity.
		FragmentControlCenter.getInstance(this).clear();
		setContentView(R.layout.activity_main);
		titleTextView = (TextView) findViewById(R.id.main_title_tv);
		findViewById(R.id.main_left_btn).setOnClickListener(clickListener);
		findViewById(R.id.main_right_btn).setOnClickListener(clickListener);

		// 侧滑菜单：左菜单栏目，右菜单设置；内容区移开后留出屏幕的1/5
		sm = new SlidingMenu(this);
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		// The offset is the part of the content that stays visible while a menu is open; for
		// example, a 1080 px wide screen leaves 216 px showing.
		sm.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 5);
		sm.setMenu(R.layout.menu_frame);
		sm.setSecondaryMenu(R.layout.menu_frame_two);
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The menu is kept in a static field so that code outside this Activity can reach the same
		// instance.
		MyApplication.sm = sm;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftFragment())
				.replace(R.id.menu_frame_two, new RightFragment()).commit();

		switchContent(FragmentControlCenter.getInstance(this)
				.getXWZXFragmentModel(this));
		FusionCode.mainStartedFlag = true;
	}

	/**
	 * 内容区换成model的Fragment，标题换成model的标题，并收起菜单。
	 * 缓存的页面只detach/attach：support-v4 19.1.0 里移除后再加入用了子FragmentManager的页面（NewFragment）会抛 "No activity"
	 */
	public void switchContent(FragmentModel model) {
		// If f is already the fragment in content_frame, nothing is detached, and the checks below
		// leave it attached.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame), f = model.getFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shown != null && shown != f)
			ft.detach(shown);
		// A fragment detached by an earlier switch is reattached, one never added is added to
		// content_frame, and one already attached is left as it is.
		if (f.isDetached())
			ft.attach(f);
		else if (!f.isAdded())
			ft.add(R.id.content_frame, f);
		ft.commit();
		titleTextView.setText(model.getTitle());
		sm.showContent();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_left_btn:// 左菜单
				// From the content, toggle opens the left menu; with a menu open, it returns to
				// the content.
				sm.toggle();
				break;
			case R.id.main_right_btn:// 右菜单
				// A second tap on the right button closes the right menu instead of reopening it.
				if (sm.isSecondaryMenuShowing()) {
					sm.showContent();
				} else {
					sm.showSecondaryMenu();
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The flag is cleared before super.onDestroy so it is already false while the Activity is
		// torn down.
		FusionCode.mainStartedFlag = false;
		super.onDestroy();
	}
}
