/*
 * A ListView with a pull-to-refresh header and a load-more footer, both built and run by the
 * nested Pull helper. The outer view hands every touch to Pull before normal dispatch, and Pull
 * also becomes the list's scroll listener, so a later setOnScrollListener call would replace it
 * and turn off automatic loading. Pull runs the two runnables given here; they call the registered
 * listeners or, with none set, finish at once so the header or footer does not stay busy. Owners
 * must call onRefreshComplete or onLoadMoreComplete when their work ends to return the header or
 * footer to idle.
 */
package com.torrara.qfyf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrara.qfyf.ui.R;

/**
 * 下拉刷新、加载更多的ListView。
 * 构造时自己加上一个头部（下拉刷新头部），所以列表位置比数据下标大1；底部是加载更多。
 */
public class SingleLayoutListView extends ListView {

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private final Pull mPull;

	public SingleLayoutListView(Context context) {
		this(context, null);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listeners are looked up when the runnables run, so they can be set after
		// construction.
		mPull = new Pull(this, new Runnable() {
			public void run() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				} else {
					// With no listener the refresh ends immediately and the header returns to
					// DONE.
					onRefreshComplete();
				}
			}
		}, new Runnable() {
			public void run() {
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMore();
				} else {
					onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pull sees the event before the list scrolls, so it reads the first visible position and
		// finger y as of this event.
		mPull.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	/** 是否显示加载更多底部 */
	public void setCanLoadMore(boolean canLoadMore) {
		// updateFoot shows or hides the footer row at once; setCanRefresh needs no redraw because
		// the header only shows during a pull or refresh.
		mPull.canLoadMore = canLoadMore;
		mPull.updateFoot();
	}

	public void setCanRefresh(boolean canRefresh) {
		mPull.canRefresh = canRefresh;
	}

	/** true：滑到最后一项时自动加载更多；false：点击底部加载 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mPull.autoLoadMore = autoLoadMore;
	}

	public boolean isAutoLoadMore() {
		return mPull.autoLoadMore;
	}

	/** true：下拉松手、头部变成刷新状态时就调用onRefresh */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mPull.doRefreshOnUIChanged = doRefresh;
	}

	/** 刷新完成后回到第一项 */
	public void setMoveToFirstItemAfterRefresh(boolean move) {
		mPull.moveToFirstItemAfterRefresh = move;
	}

	/** 手动刷新：显示刷新状态并调用onRefresh */
	public void pull2RefreshManually() {
		// Does nothing without a refresh listener; Pull.refresh also does nothing unless
		// canRefresh is set, or while a refresh is already running.
		if (mRefreshListener != null) {
			mPull.refresh();
		}
	}

	public void onRefreshComplete() {
		mPull.refreshComplete();
	}

	public void onLoadMoreComplete() {
		mPull.loadMoreComplete();
	}

	/**
	 * 刷新头部和加载更多底部的共用实现（XListView 也用它）。
	 * 给列表加上一个头部和一个底部（都不可选中），并接管列表的OnScrollListener。
	 */
	public static class Pull implements AbsListView.OnScrollListener, View.OnClickListener {
		/**
		 * Header states: DONE hides the row, PULL and RELEASE follow the finger with a prompt,
		 * REFRESHING shows the spinner until refreshComplete.
		 */
		private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

		/**
		 * Read on each touch and scroll. autoLoadMore starts true and the rest false, so a list
		 * neither refreshes nor loads more until its owner turns these on.
		 */
		public boolean canRefresh, canLoadMore, autoLoadMore = true, doRefreshOnUIChanged,
				moveToFirstItemAfterRefresh;

		private final ListView mList;
		private final Runnable mOnRefresh, mOnLoadMore;
		private final LinearLayout mHead, mFoot;
		private final int mThreshold;
		private int mState = DONE;
		private boolean mLoading;
		/**
		 * Finger y where the current pull began, or -1 when the gesture has no valid start at the
		 * top of the list.
		 */
		private float mStartY = -1;
		/** 自动加载时列表的总项数；底部不可见时为-1 */
		private int mEndLoaded = -1;

		public Pull(ListView list, Runnable onRefresh, Runnable onLoadMore) {
			mList = list;
			mOnRefresh = onRefresh;
			mOnLoadMore = onLoadMore;
			Context c = list.getContext();
			float density = c.getResources().getDisplayMetrics().density;
			// Header offset that arms a refresh: 60dp, so 120 px at density 2. The header moves
			// half the finger distance, so the finger must travel 120dp.
			mThreshold = (int) (60 * density);
			mHead = box(c, (int) (10 * density));
			mFoot = box(c, (int) (10 * density));
			// Only the footer's inner row takes clicks; it is GONE while canLoadMore is false, so
			// taps cannot reach it then.
			mFoot.getChildAt(0).setOnClickListener(this);
			// Neither can be selected. The header takes adapter position 0 and the footer the last
			// position, so data rows start after the headers.
			list.addHeaderView(mHead, null, false);
			list.addFooterView(mFoot, null, false);
			updateFoot();
			list.setOnScrollListener(this);
		}

		/** 外层容器 + 一行（ProgressBar、文字），行默认隐藏 */
		private static LinearLayout box(Context c, int pad) {
			// The outer vertical box stays in the list; only this inner row changes visibility, so
			// showing or hiding never adds or removes list items.
			LinearLayout row = new LinearLayout(c);
			row.setGravity(Gravity.CENTER);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new ProgressBar(c, null, android.R.attr.progressBarStyleSmall));
			TextView text = new TextView(c);
			text.setPadding(pad, 0, 0, 0);
			row.addView(text);
			row.setVisibility(View.GONE);
			LinearLayout box = new LinearLayout(c);
			box.setOrientation(LinearLayout.VERTICAL);
			box.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			return box;
		}

		private static void show(LinearLayout box, boolean visible, boolean busy, int textRes) {
			// Child 0 is the ProgressBar and child 1 the TextView, in the order box adds them.
			LinearLayout row = (LinearLayout) box.getChildAt(0);
			row.setVisibility(visible ? View.VISIBLE : View.GONE);
			row.getChildAt(0).setVisibility(busy ? View.VISIBLE : View.GONE);
			((TextView) row.getChildAt(1)).setText(textRes);
		}

		private void setState(int state) {
			mState = state;
			// Leaving a pull state clears the top padding so the header snaps back; PULL and
			// RELEASE keep the padding that onTouch sets right after this call.
			if (state != PULL && state != RELEASE) {
				mHead.setPadding(0, 0, 0, 0);
			}
			show(mHead, state != DONE, state == REFRESHING,
					state == RELEASE ? R.string.uikit_release_to_refresh
							: state == REFRESHING ? R.string.uikit_refreshing : R.string.uikit_pull_to_refresh);
		}

		public void updateFoot() {
			// The footer row shows only while canLoadMore is on; while a load runs, it shows the
			// spinner and the loading text.
			show(mFoot, canLoadMore, mLoading, mLoading ? R.string.uikit_loading_more : R.string.uikit_load_more);
		}

		public void onTouch(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only when position 0, the header, is the first visible item;
				// otherwise -1 marks no start, and a later MOVE takes over once the list reaches
				// it.
				mStartY = mList.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!canRefresh || mState == REFRESHING) {
					break;
				}
				if (mStartY < 0) {
					if (mList.getFirstVisiblePosition() == 0) {
						mStartY = ev.getY();
					}
					break;
				}
				// 拉动距离的一半作为头部的下移距离
				int dy = (int) (ev.getY() - mStartY) / 2;
				// Moving back to or above the start point cancels the pull without moving the
				// header.
				if (dy <= 0) {
					if (mState != DONE) {
						setState(DONE);
					}
					break;
				}
				// Example at density 2 (threshold 120 px): a finger 300 px below the start gives
				// dy 150 and RELEASE, while 200 px gives dy 100 and PULL.
				setState(dy >= mThreshold ? RELEASE : PULL);
				mHead.setPadding(0, dy, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release refreshes only with doRefreshOnUIChanged; otherwise a released pull
				// just hides the header, even past the threshold.
				if (mState == RELEASE && doRefreshOnUIChanged) {
					setState(REFRESHING);
					mOnRefresh.run();
				} else if (mState == PULL || mState == RELEASE) {
					setState(DONE);
				}
				// Cleared so the next gesture must pass the top check again.
				mStartY = -1;
				break;
			}
		}

		/** 显示刷新状态并刷新（正在刷新时不再刷新） */
		public void refresh() {
			if (!canRefresh || mState == REFRESHING) {
				return;
			}
			setState(REFRESHING);
			// Scrolls to position 0 so the refreshing header is in view.
			mList.setSelection(0);
			mOnRefresh.run();
		}

		public void refreshComplete() {
			setState(DONE);
			if (moveToFirstItemAfterRefresh) {
				mList.setSelection(0);
			}
		}

		private void loadMore() {
			// mLoading is set before the callback, so onClick and onScroll start no second load,
			// and a callback that completes synchronously leaves the footer idle again.
			mLoading = true;
			updateFoot();
			mOnLoadMore.run();
		}

		public void loadMoreComplete() {
			mLoading = false;
			updateFoot();
		}

		/** 点击底部加载更多 */
		@Override
		public void onClick(View v) {
			// A tap during a running load, or with loading turned off, is ignored.
			if (canLoadMore && !mLoading) {
				loadMore();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * 自动加载：最后一项（底部）可见且有数据时加载更多；同一个底部只自动加载一次（失败后要滑开再回来，或点击底部）
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The end counts as reached when the last adapter position, the footer, is visible and
			// at least one data row exists. Away from the end, or with only header and footer,
			// mEndLoaded is cleared. At the end the item count is remembered, so a failed load
			// that leaves the count unchanged is not retried by later scroll calls; added rows
			// change the count and allow the next load. Example: 10 rows plus header and footer
			// give 12, and after a failure every onScroll still sees 12 and skips until the end
			// leaves view.
			if (totalItemCount <= mList.getHeaderViewsCount() + mList.getFooterViewsCount()
					|| firstVisibleItem + visibleItemCount < totalItemCount) {
				mEndLoaded = -1;
			} else if (autoLoadMore && canLoadMore && !mLoading && mState != REFRESHING
					&& totalItemCount != mEndLoaded) {
				mEndLoaded = totalItemCount;
				loadMore();
			}
		}
	}
}
