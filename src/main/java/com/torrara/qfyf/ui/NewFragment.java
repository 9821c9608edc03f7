/*
 * Shows the sub-menus of one column as tabs: a TabPageIndicator over a ViewPager whose pages come
 * from tableObjs. The menu table is shared through the static Constant.tableEntity. If the table
 * is already set, the tabs are built at once. Otherwise getHttppData posts the city number to
 * Constant.GETMENU_URL, stores a non-empty answer in Constant.tableEntity and TableMenudb, and
 * then builds the tabs. getTableData keeps the entries whose pid equals columnId, and the loading
 * and refresh views show the state of the request; the refresh button starts it again.
 */
package com.torrara.qfyf.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.dbhelper.TableMenudb;
import com.torrara.qfyf.entity.jsonentity.TableEntity;
import com.torrara.qfyf.entity.jsonentity.TableObj;
import com.torrara.qfyf.fragment.CommonFragment;
import com.torrara.qfyf.fragment.MyPicFragment;
import com.torrara.qfyf.fragment.NewItemFragment;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewFragment extends CommonFragment {

	private View view;
	/**
	 * Starts empty, so getCount is 0 until getTableData fills it. The adapter reads this same
	 * list, so the list is cleared and refilled, never replaced.
	 */
	private List<TableObj> tableObjs =new ArrayList<TableObj>();
	private FragmentPagerAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator indicator;
	/**
	 * Set only by the two-argument constructor; getTableData keeps the table entries whose pid
	 * equals it.
	 */
	private String columnId;
	private String title;
	private TableMenudb tableMenudb;
	
	private View loading;

	private View refresh;

	private Button refreshBtn;
	
	private View.OnClickListener refreshOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Swaps the refresh view for the loading view before the new request, so the screen
			// shows a request in progress.
			loading.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			getHttppData();
		}
	};

	public NewFragment() {
		super();
	}

	public NewFragment(String columnId, String title) {
		super();
		this.columnId = columnId;
		this.title = title;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.contentlist, null);
		tableMenudb = new TableMenudb(getActivity());
		loading = view.findViewById(R.id.loading);// 加载页面布局
		refresh = view.findViewById(R.id.refreshBtn);
		refreshBtn = (Button) view.findViewById(R.id.refresh);// 从新加载按钮
		refreshBtn.setOnClickListener(refreshOnClickListener);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Set again in getTableData after tableObjs is filled, so that all tab pages stay in
		// memory.
		pager.setOffscreenPageLimit(tableObjs.size());
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// A table already fetched by any instance is reused from the static field, so the network
		// is used only while that field is null.
		if (Constant.tableEntity !=null) {
			getTableData();
			loading.setVisibility(View.GONE);// 隐藏加载布局
			refresh.setVisibility(View.GONE);// 隐藏重新加载布局
		} else {
			getHttppData();
		}
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		return view;
	}
	/*
	 * 重线获取数据
	 */
	public void getHttppData() {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();

		// The parameters are turned into a string by Utility.jsonToStr and added to the URL; no
		// separate request parameters are passed to send.
		httpUtils.send(HttpMethod.POST, Constant.GETMENU_URL
				+ Utility.jsonToStr(params), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// getTableInfo yields a String, which is shown as a toast, or null, or a
				// TableEntity. Every branch except a good TableEntity ends with the refresh view
				// showing.
				Object object = JsonController.getInstance().getTableInfo(getActivity(), responseInfo.result);
				if (object instanceof String) {
					showShortToast(object.toString());
					loading.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
				} else {
					try {
						if (object == null) {
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.VISIBLE);
						} else {
							TableEntity tableEntity = (TableEntity)object;
							List<TableObj> list = tableEntity.getObj();
							// With an empty list, the previous Constant.tableEntity and the
							// database are left unchanged, but the tabs are still rebuilt from
							// whatever the static field holds.
							if (list != null && !list.isEmpty()) {
								Constant.tableEntity = tableEntity;
								//存表数据库  先删除在存
								tableMenudb.deleteAllTableMenu();
								tableMenudb.insertTableMenu(Constant.tableEntity);
							} 
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.GONE);
							getTableData();
						}
					} catch (Exception e) {
						loading.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The answer may come after the fragment is detached, when getActivity() is null.
				showLongToast(MyApplication.context.getResources().getString(R.string.network_warn));
				loading.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
			}
		});
	}

	private void getTableData() {
		// Example: with table entries whose pids are "1", "2", "1" and columnId "1", two tabs
		// result, in table order.
		if (Constant.tableEntity !=null) {
			List<TableObj> list = Constant.tableEntity.getObj();
			if (tableObjs != null && !tableObjs.isEmpty()) {
				tableObjs.clear();
			}
			for (TableObj tableObj : list) {
				if (tableObj.getPid().equals(columnId)) {
					tableObjs.add(tableObj);
				}
			}
			adapter.notifyDataSetChanged();
			// The indicator rebuilds its tab views only when told, so it is notified along with
			// the adapter.
			indicator.notifyDataSetChanged();
			pager.setOffscreenPageLimit(tableObjs.size());
		}
	}
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);

		}
		// 得到每个ITEM
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// A tab whose name equals the string R.string.lzsh_menu gets a MyPicFragment; every
			// other tab gets a NewItemFragment carrying this fragment's title.
			if (tableObjs.get(position).getName().equals(getActivity().getString(R.string.lzsh_menu))) {
				fragment = MyPicFragment.getInstance(tableObjs.get(position));
			} else {
				fragment = new NewItemFragment(tableObjs.get(position),title);
				Bundle args = new Bundle();
				fragment.setArguments(args);
			}
		
			return fragment;
		}

		// 得到标题
		@Override
		public CharSequence getPageTitle(int position) {
			return tableObjs.get(position).getName();
		}

		@Override
		public int getCount() {
			// Count and titles read tableObjs directly, so they change only after getTableData and
			// its notify calls.
			return tableObjs.size();
		}
	};
}
