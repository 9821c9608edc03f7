/*
 * A banner that holds one child at a time: the adapter's view for the current position. Positions
 * wrap in both directions because they are taken modulo the item count. A sideways swipe beyond
 * the touch slop moves one item forward or back, and a main-looper timer advances one item every
 * mTimeSpan milliseconds while mAutoFlow is set. The pending step is dropped on detach and posted
 * again on attach if auto flow is still on, and an adapter change redraws the current position.
 */
package com.torrara.qfyf.widget.bander;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图：一次显示适配器的一项，左右滑动切换，定时自动切到下一项。
 */
public class ViewFlow extends FrameLayout {

	private Adapter mAdapter;
	private int mPosition;
	private int mSideBuffer;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private float mDownX;
	private final int mTouchSlop;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** 自动切到下一项 */
	private final Runnable mFlowRunnable = new Runnable() {
		public void run() {
			if (mAutoFlow) {
				// Reposts itself after each step; stopAutoFlowTimer removes the pending post and
				// clears mAutoFlow, which also stops a step already queued.
				setSelection(mPosition + 1);
				mHandler.postDelayed(this, mTimeSpan);
			}
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Redraws the same position; setSelection reapplies the modulo, so a shrunk adapter
			// maps the old position back into range, and an empty one removes the child.
			setSelection(mPosition);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Each new adapter starts at its first item; a null adapter leaves no child.
		setSelection(0);
	}

	/** 两侧缓存的项数（只有当前项的View，所以只记下） */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** 自动切换的间隔（毫秒） */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** 显示第position项（按适配器的项数取模） */
	public void setSelection(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		// Java % keeps the sign of the dividend, so a negative result is lifted into range: with 3
		// items, -1 % 3 is -1, and adding 3 gives 2. With 2 items, 2000 gives 0.
		mPosition = position % count;
		if (mPosition < 0) {
			mPosition += count;
		}
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		// The current child is offered for reuse; it is replaced only when the adapter returns a
		// different view.
		View view = mAdapter.getView(mPosition, old, this);
		if (view != old) {
			removeAllViews();
			addView(view);
		}
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps a single pending step, so repeated starts do not speed the flow up.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	/** 横向滑动时拦截，交给onTouchEvent切换 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop, the parent is asked not to steal the gesture and later events go to
			// onTouchEvent, which keeps using the mDownX saved here.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// A left swipe (negative dx) goes forward and a right swipe goes back. Example: with a
			// slop of 16 px, dx of -40 shows the next item, while dx of 10 changes nothing.
			if (dx < -mTouchSlop) {
				setSelection(mPosition + 1);
			} else if (dx > mTouchSlop) {
				setSelection(mPosition - 1);
			}
			if (mAutoFlow) {
				// 手动切换后重新计时
				startAutoFlowTimer();
			}
			return true;
		}
		// Other actions are consumed too, so the gesture stays with the banner.
		return true;
	}
}
