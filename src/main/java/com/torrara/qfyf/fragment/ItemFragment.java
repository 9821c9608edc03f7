/*
 * Sets up a pull-to-refresh list over an empty AppInfo list with MyListAdapter; its refresh,
 * load-more and click listeners do nothing, so no items are added here. getViewData overrides the
 * BaseFragment hook: it starts a manual pull-to-refresh and ends with loading more turned off.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.torrara.qfyf.adapter.MyListAdapter;
import com.torrara.qfyf.model.AppInfo;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class ItemFragment extends BaseFragment {
	private static final String TAG = "ItemFragment";

	private String name;
	private View contextView;

	private SimpleAdapter adapter = null;
	private List<AppInfo> mList = new ArrayList<AppInfo>();

	private SingleLayoutListView mListView;
	private MyListAdapter mylistAdapter;

	public ItemFragment() {
	}

	/**
	 * name is only stored in this field; the no-argument constructor leaves it null.
	 */
	public ItemFragment(String name) {
		this.name = name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.fragment_item, container,
				false);

		initView(contextView);

		return contextView;
	}

	@Override
	public void initView(View contextView) {
		mListView = (SingleLayoutListView) contextView.findViewById(R.id.mListView);

		mylistAdapter = new MyListAdapter(getActivity(), mList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);
		

		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		//  下拉刷新，下拉刷新头部会移动到第一项
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(true);
		// 决定上拉加载更多的行为
		boolean canLoadMore = mListView.isAutoLoadMore() ? false
				: !mListView.isAutoLoadMore();
		// canLoadMore is true only when isAutoLoadMore reports false; with auto load reported on,
		// load-more stays off.
		mListView.setCanLoadMore(canLoadMore);
	}

	@Override
	public void getViewData() {
		super.getViewData();
		Log.e("getViewData", "getViewDatagetViewData");
		// Starts a refresh as if the user had pulled the list down; the two calls after it leave
		// loading more off.
		mListView.pull2RefreshManually();
		mListView.setCanLoadMore(true);
		mListView.setCanLoadMore(false);
		
	}
	
	 // 下拉刷新监听
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		public void onRefresh() {

		}
	};

	// 上拉加载更多监听
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		public void onLoadMore() {

		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}
	};



}
