// Stand-in for the SlidingMenu library: a FrameLayout with a left menu and a right (secondary) menu
// under the activity's content, laid out behind it while hidden; showing a menu moves the content aside, leaving behindOffset px of it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Mode: a left menu and a right, secondary menu (the only mode of this stand-in). */
	public static final int LEFT_RIGHT = 2;
	/** attachToActivity style: the content view slides (the only style of this stand-in). */
	public static final int SLIDING_CONTENT = 1;

	private static final int SHOWN_CONTENT = 0;
	private static final int SHOWN_MENU = 1;
	private static final int SHOWN_SECONDARY = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	private int mode = LEFT_RIGHT;
	private int behindOffset;
	private int shown = SHOWN_CONTENT;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update();
	}

	/** Kept only; both menus are always available. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** How many px of the content stay visible beside a shown menu. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		((LayoutParams) menuFrame.getLayoutParams()).rightMargin = px;
		((LayoutParams) secondaryFrame.getLayoutParams()).leftMargin = px;
		menuFrame.requestLayout();
		secondaryFrame.requestLayout();
		update();
	}

	public void setMenu(int layoutResId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
	}

	public void setSecondaryMenu(int layoutResId) {
		secondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryFrame, true);
	}

	/**
	 * Moves the views set with setContentView (call it first) into this menu's content frame and
	 * puts this menu into the activity's content. slideStyle is always SLIDING_CONTENT here.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentFrame.addView(child, child.getLayoutParams());
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows the left menu, or, when a menu is shown, the content. */
	public void toggle() {
		shown = shown == SHOWN_CONTENT ? SHOWN_MENU : SHOWN_CONTENT;
		update();
	}

	public void showSecondaryMenu() {
		shown = SHOWN_SECONDARY;
		update();
	}

	public void showContent() {
		shown = SHOWN_CONTENT;
		update();
	}

	public boolean isMenuShowing() {
		return shown == SHOWN_MENU;
	}

	public boolean isSecondaryMenuShowing() {
		return shown == SHOWN_SECONDARY;
	}

	private void update() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int shift = Math.max(0, width - behindOffset);
		menuFrame.setVisibility(shown == SHOWN_MENU ? VISIBLE : INVISIBLE);
		secondaryFrame.setVisibility(shown == SHOWN_SECONDARY ? VISIBLE : INVISIBLE);
		contentFrame.setTranslationX(shown == SHOWN_MENU ? shift : shown == SHOWN_SECONDARY ? -shift : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	/** While a menu is shown, a touch on the visible strip of content belongs to this view. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return shown != SHOWN_CONTENT && ev.getActionMasked() == MotionEvent.ACTION_DOWN && onContent(ev);
	}

	/** A tap on the visible strip of content closes the menu. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (shown == SHOWN_CONTENT) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev)) {
			showContent();
		}
		return true;
	}

	private boolean onContent(MotionEvent ev) {
		float x = ev.getX() - contentFrame.getLeft() - contentFrame.getTranslationX();
		return x >= 0 && x < contentFrame.getWidth();
	}
}
