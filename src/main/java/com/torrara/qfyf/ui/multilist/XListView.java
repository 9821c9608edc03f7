/*
 * A PLA_AdapterView that hands its pull-to-refresh and load-more work to
 * SingleLayoutListView.Pull, which sees every touch through dispatchTouchEvent. The two Runnables
 * given to Pull forward to the IXListViewListener. When no listener is set, they end the refresh
 * or load at once so the indicator does not stay active. Callers report that their work is done
 * with stopRefresh and stopLoadMore.
 */
package com.torrara.qfyf.ui.multilist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.torrara.qfyf.widget.SingleLayoutListView;

/**
 * 下拉刷新、上拉加载更多的PLA列表。
 * 自己加上一个刷新头部，所以列表位置比数据下标大1（位置0是头部）；底部是加载更多。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	/** 刷新和加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final SingleLayoutListView.Pull mPull;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The first Runnable handles refresh and the second handles load-more.
		mPull = new SingleLayoutListView.Pull(this, new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onRefresh();
				} else {
					stopRefresh();
				}
			}
		}, new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onLoadMore();
				} else {
					stopLoadMore();
				}
			}
		});
		// Refresh is enabled from the start; load-more keeps Pull's setting until
		// setPullLoadEnable changes it.
		mPull.canRefresh = true;
		mPull.doRefreshOnUIChanged = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pull sees each event before normal dispatch, and the result of super is returned
		// unchanged.
		mPull.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 是否可以上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mPull.canLoadMore = enable;
		// updateFoot makes the footer match the new load-more setting right away.
		mPull.updateFoot();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 手动刷新：显示刷新状态并调用onRefresh */
	public void pull2RefreshManually() {
		// Without a listener, a manual refresh does nothing.
		if (mListener != null) {
			mPull.refresh();
		}
	}

	public void stopRefresh() {
		mPull.refreshComplete();
	}

	public void stopLoadMore() {
		mPull.loadMoreComplete();
	}
}
