/*
 * Shows a pull-to-refresh list of video entries, with an auto-scrolling banner of top videos as
 * the list header and a separate no-data view. A first load or a refresh requests page 1, updates
 * the banner and replaces the rows; a load-more requests the next pageIndex and appends whatever
 * arrives. getHttppData builds the parameters from the fixed PARAMS_WEISHI values and posts them,
 * and its callbacks update the rows, the banner, the no-data view, the page number and the
 * load-more switch. saveListdb and saveTopdb write a database cache under fixed keys.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.ScreenListAdapter;
import com.torrara.qfyf.adapter.VideoAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.dbhelper.Headlinesdb;
import com.torrara.qfyf.dbhelper.Topdb;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.ScreenEntity;
import com.torrara.qfyf.entity.jsonentity.ScreenObj;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.SingleLayoutListView;
import com.torrara.qfyf.widget.bander.ViewFlow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoFragment extends BaseFragment {

	private View view;
	private SingleLayoutListView mListView;
	private ScreenListAdapter mylistAdapter;
	/**
	 * Shared with the adapter from initView and afterwards only changed in place, never
	 * reassigned.
	 */
	private List<ScreenObj> entitiesList = new ArrayList<ScreenObj>();
	private Headlinesdb headlinesdb;
	private Topdb topdb;
	private String lastTime = "";
	/**
	 * True until the first refresh, which therefore goes out as INIT and every later one as REFSH.
	 */
	private boolean isFrist;
	private View banderView;
	private FrameLayout topFrameLayout;
	private ViewFlow viewFlow;
	private VideoAdapter banderAdapter;
	private List<ScreenObj> headlinesTopList = new ArrayList<ScreenObj>();
	/**
	 * Reset to 1 by refresh, raised before a load-more request and stepped back when that page
	 * adds nothing or fails.
	 */
	private int pageIndex = 1;
	private long nowTime = 0;
	private View noDataView;// 无数据时显示的界面

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_headlines, null);
		// getHttppData shows this view when a reply leaves nothing to display and hides it when a
		// page-1 reply brings rows or top videos.
		noDataView = view.findViewById(R.id.no_data_rl);
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		nowTime = System.currentTimeMillis();
		initView(view);
		return view;
	}

	public void initView(View view) {
		super.initView(view);
		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new ScreenListAdapter(getActivity(), entitiesList);
		banderView = LayoutInflater.from(getActivity()).inflate(R.layout.bander, null);
		topFrameLayout = (FrameLayout) banderView.findViewById(R.id.PictureGuidLayout);
		topFrameLayout.setVisibility(View.GONE);
		banderView.setVisibility(View.GONE);
		viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
		mListView.addHeaderView(banderView);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		// Load-more stays off until a page-1 reply brings at least PAGE_SIZE rows.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		mListView.pull2RefreshManually();

	}

	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			pageIndex = 1;
			// isFrist is read before it is cleared, so only the first refresh is INIT.
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;

		}
	};
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Raised before sending so the request carries the new page number.
			pageIndex += 1;
			getHttppData(FusionCode.MORE);

		}
	};

	public void getHttppData(final String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			// fun, style and column come from the first three entries of PARAMS_WEISHI; the first
			// two also go to the banner's VideoAdapter.
			params.put("fun", FusionCode.PARAMS_WEISHI[0]);
			params.put("style", FusionCode.PARAMS_WEISHI[1]);
			params.put("columnId", FusionCode.PARAMS_WEISHI[2]);
			params.put("psize", FusionCode.PAGE_SIZE + "");
			// Only a load-more sends pageIndex; refreshes always ask for page 1.
			if (isrefsh.equals(FusionCode.MORE))
				params.put("curpage", pageIndex + "");
			else
				params.put("curpage", "1");
			params.put("ip", Utility.getIp(getActivity()));
			// The flag sent here follows whether rows are loaded, not the mode, so a refresh with
			// rows on screen sends MORE.
			if (entitiesList.isEmpty())
				params.put("isrefsh", FusionCode.INIT);
			else
				params.put("isrefsh", FusionCode.MORE);
		} catch (Exception e) {
			// A JSON error is printed and the request still goes out with the parameters set so
			// far.
			e.printStackTrace();
		}

		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ScreenEntity screenEntity = JsonController.getInstance()
								.getScreenInfo(getActivity(), responseInfo.result);
						// When nothing can be parsed, a load-more steps its page back, and the
						// no-data view is shown only while no rows are loaded.
						if (screenEntity == null) {
							if (isrefsh.equals(FusionCode.MORE))
								pageIndex -= 1;
							if (entitiesList.isEmpty())
								noDataView.setVisibility(View.VISIBLE);
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
						} else {
							final List<ScreenObj> list = screenEntity.getObj();
							List<ScreenObj> toplist = screenEntity.getTop();
							if (isrefsh.equals(FusionCode.INIT) || isrefsh.equals(FusionCode.REFSH)) {
								// The banner is updated first on each page-1 reply, so a null or
								// empty top list hides it even when rows arrive.
								setTopFillData(toplist);
								if (list != null) {
									// The top list fills the banner above; with it the no-data
									// view stays hidden. When both lists are empty, the
									// existing rows are kept.
									if (list.size() == 0 && (toplist == null || toplist.size() == 0)) {
										noDataView.setVisibility(View.VISIBLE);
									} else {
										noDataView.setVisibility(View.GONE);
										entitiesList.clear();
										entitiesList.addAll(list);
										mylistAdapter.notifyDataSetChanged();
										// Turned on and then possibly off again, so the final
										// state follows the page size: with a PAGE_SIZE of 10, a
										// page of 6 rows ends with load-more off.
										mListView.setCanLoadMore(true);
										if (list.size() < FusionCode.PAGE_SIZE) {
											mListView.setCanLoadMore(false);
										} else {
											mListView.setCanLoadMore(true);
										}
									}

								} else {
									// A null list turns load-more off and leaves the rows and the
									// no-data view as they were.
									mListView.setCanLoadMore(false);
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
							} else if (isrefsh.equals(FusionCode.MORE)) {

								// A load-more appends every row it receives with no id check, and
								// touches neither the no-data view nor the banner.
								if (list != null) {
									entitiesList.addAll(list);
									mylistAdapter.notifyDataSetChanged();
									// A short page ends paging; a full one leaves load-more as it
									// was.
									if (list.size() < FusionCode.PAGE_SIZE) {
										mListView.setCanLoadMore(false);
									}
								} else
									pageIndex -= 1;
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load-more steps the page back and re-enables load-more for a
						// retry; a failed refresh keeps the existing rows.
						if (isrefsh.equals(FusionCode.MORE)) {
							mListView.setCanLoadMore(true);
							pageIndex -= 1;
						}
						// The toast is skipped once the fragment is detached and getActivity()
						// returns null.
						if (getActivity() != null)
							showShortToast(getActivity().getResources().getString(R.string.network_warn));
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}

	/** 置顶视频轮播：有数据时显示，没有时隐藏 */
	private void setTopFillData(List<ScreenObj> toplist) {
		// The given list is kept as headlinesTopList even when it is null.
		headlinesTopList = toplist;
		if (headlinesTopList != null && !headlinesTopList.isEmpty()) {
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);
			banderAdapter = new VideoAdapter(MyApplication.context, headlinesTopList, FusionCode.PARAMS_WEISHI[0],
					FusionCode.PARAMS_WEISHI[1], MyApplication.context.getResources().getString(R.string.main_left_menu_lzsp));
			viewFlow.setAdapter(banderAdapter);
			// The side buffer equals the number of top videos.
			viewFlow.setmSideBuffer(headlinesTopList.size());
			// 动画停留时间
			viewFlow.setTimeSpan(4500);
			// 循环图片1000倍
			viewFlow.setSelection(headlinesTopList.size() * 1000);
			// The timer is started for each non-empty top list the banner receives.
			viewFlow.startAutoFlowTimer();
		} else {
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存数据库
	 * 
	 * @param jsonAnalystObject
	 */
	private void saveListdb(HeadlinesEntity jsonAnalystObject) {
		// Records the save time under the fixed key t_1011, then deletes and reinserts the cached
		// rows for the fixed values "1", "0" and "11", so no earlier rows remain.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_1011", System.currentTimeMillis());
		headlinesdb.deleteAllHeadline("1", "0", "11");
		headlinesdb.insertHeadline(jsonAnalystObject, "1", "0", "11");

	}

	private void saveTopdb(HeadlinesEntity jsonAnalystObject) {
		// Shares saveListdb's time key, so either call updates the same stored time; the top rows
		// are cleared and reinserted for the same fixed values.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_1011", System.currentTimeMillis());
		topdb.deleteTop("1", "0", "11");
		topdb.insertTop(jsonAnalystObject, "1", "0", "11");

	}

}
