/*
 * Shows a pull-to-refresh list of picture articles for one column, with an auto-scrolling banner
 * of top items added as the list header. A first load or a refresh asks for page 1 and replaces
 * the rows; a load-more asks for the next pageIndex and appends only rows whose ids are not
 * already shown. Both go through getHttppData, which takes its request parameters from getParams,
 * posts them and, after a page-1 success, caches the rows and top items under the fun, style and
 * column values. Tapping a row opens PictureActivity with that article's original picture, title
 * and content.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.ImageAdapter;
import com.torrara.qfyf.adapter.NewsPicListAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.dbhelper.Headlinesdb;
import com.torrara.qfyf.dbhelper.Topdb;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.ui.PictureActivity;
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

public class ShowImageFragment extends BaseFragment {

	private View view;
	private SingleLayoutListView mListView;
	private NewsPicListAdapter mylistAdapter;
	/**
	 * The same list object is handed to the adapter in initView and afterwards only changed in
	 * place with clear and addAll, never reassigned.
	 */
	private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();
	private Headlinesdb headlinesdb;
	private Topdb topdb;
	/**
	 * Sent as ctime with every request; nothing in this class assigns it.
	 */
	private String lastTime = "";
	/**
	 * True until the first refresh runs, so that refresh goes out as INIT and every later one as
	 * REFSH.
	 */
	private boolean isFrist;
	private View banderView;
	private FrameLayout topFrameLayout;
	private ViewFlow viewFlow;
	private ImageAdapter banderAdapter;
	private List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();
	/**
	 * Page last requested: refresh resets it to 1, load-more raises it before sending and the
	 * callbacks step it back when that page adds nothing or fails.
	 */
	private int pageIndex = 1;
	private long nowTime = 0;
	/**
	 * Column whose articles are requested; it is also part of the cache key and of the database
	 * rows written by saveListdb and saveTopdb.
	 */
	private String columnId = "4056";
	// No arguments come with this page: the cache and the banner use the fun and style it asks with.
	private String fun = "1";
	private String style = "0";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getArguments();
		view = inflater.inflate(R.layout.activity_headlines, null);
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		nowTime = System.currentTimeMillis();
		initView(view);
		return view;
	}

	public void initView(View view) {
		super.initView(view);
		// Paging state is reset here, so a rebuilt view starts again from page 1 with no rows.
		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new NewsPicListAdapter(getActivity(), entitiesList, FusionCode.CITYNO);
		banderView = LayoutInflater.from(getActivity()).inflate(R.layout.bander, null);
		topFrameLayout = (FrameLayout) banderView.findViewById(R.id.PictureGuidLayout);
		// The banner stays hidden until setTopFillData receives a non-empty top list.
		topFrameLayout.setVisibility(View.GONE);
		banderView.setVisibility(View.GONE);
		viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
		// The header is added before setAdapter, the order ListView has required on older platform
		// versions.
		mListView.addHeaderView(banderView);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);
		// Load-more stays off until a page-1 reply brings at least ten rows.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		mListView.pull2RefreshManually();
		mListView.setSelection(0);

	}

	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			pageIndex = 1;
			// isFrist is read before it is cleared, so only the very first refresh is sent as
			// INIT.
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;

		}
	};
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Raised before the request so getParams sends the new page number; the callbacks
			// lower it again when nothing is added.
			pageIndex += 1;
			getHttppData(FusionCode.MORE);

		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The offset of two skips the rows that come before the data, the banner header added
			// in initView being one of them; position 2, for example, opens entitiesList.get(0).
			HeadlinesListInfo listItemContentObject = entitiesList.get(position - 2);
			Bundle bundle = new Bundle();
			bundle.putString("filelistitem", listItemContentObject.getOriginalpic());
			bundle.putString("title", listItemContentObject.getTitle());
			bundle.putString("fileContent", listItemContentObject.getFileContent());
			openActivity(PictureActivity.class, bundle);

		}
	};

	/**
	 * Replaces the banner content with the given top items and shows it, or hides the banner when
	 * the list is null or empty.
	 */
	private void setTopFillData(List<HeadlinesTopInfo> headlinesTopInfosList) {
		headlinesTopList = headlinesTopInfosList;
		if (headlinesTopList == null || headlinesTopList.isEmpty()) {
			// 没有话题
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
			return;
		} else {
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);
			viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
			banderAdapter = new ImageAdapter(MyApplication.context, headlinesTopList, fun, style,
					MyApplication.context.getResources().getString(R.string.main_left_menu_tttj));
			viewFlow.setAdapter(banderAdapter);
			// The side buffer is set to the number of top items.
			viewFlow.setmSideBuffer(headlinesTopList.size());
			viewFlow.setTimeSpan(4500);
			// Starts far into the range at a multiple of the item count, so 4 items start at 4000
			// and the flow can move backwards as well as forwards.
			viewFlow.setSelection(headlinesTopList.size() * 1000);
			if (headlinesTopList.size() > 0) {
				viewFlow.startAutoFlowTimer();
			} else {
				viewFlow.stopAutoFlowTimer();
			}
		}
	}

	/**
	 * Sends one article request in the given mode (INIT, REFSH or MORE) and applies the reply;
	 * each outcome handled below ends by stopping both the refresh and the load-more indicators.
	 */
	public void getHttppData(final String isrefsh) {
		JSONObject params = getParams(isrefsh);
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The parameters travel as text appended to GETARTICLE_URL, even though the method is
		// POST.
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Yields either a String or a HeadlinesEntity, and the instanceof check
						// below tells which.
						Object object = JsonController.getInstance().getHeadlinesInfo(getActivity(),
								responseInfo.result);
						// A String result carries no entity. The list and banner stay as they
						// were, a load-more steps its page back and the indicators are stopped.
						if (object instanceof String) {
							if (isrefsh.equals(FusionCode.MORE))
								pageIndex -= 1;
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
						} else {
							HeadlinesEntity headlinesEntity = (HeadlinesEntity) object;
							List<HeadlinesListInfo> list = headlinesEntity.getObj().getList();
							List<HeadlinesTopInfo> toplist = headlinesEntity.getObj().getTop();
							// A page-1 reply replaces the rows rather than appending to them.
							if (FusionCode.INIT.equals(isrefsh) || FusionCode.REFSH.equals(isrefsh)) {
								if (list != null) {
									entitiesList.clear();
									entitiesList.addAll(list);
									mylistAdapter.notifyDataSetChanged();
									// The cache is written only when a list arrived, after the new
									// rows are shown.
									saveListdb(headlinesEntity);
									// Fewer than ten rows means there is no further page: 7 rows
									// turn load-more off, while 10 keep it on.
									if (list.size() < 10) {
										mListView.setCanLoadMore(false);
									} else {
										mListView.setCanLoadMore(true);
									}
								} else {
									mListView.setCanLoadMore(false);
								}
								// A null top list leaves the banner as it was; a non-null one is
								// cached and displayed, and an empty one hides the banner.
								if (toplist != null) {
									saveTopdb(headlinesEntity);
									setTopFillData(toplist);
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
							} else if (isrefsh.equals(FusionCode.MORE)) {

								// A null list means nothing arrived, so the page number is stepped
								// back and the next load-more asks for the same page again.
								if (list != null) {
									int pageSize = list.size();
									// Drops from the new page each row whose id is already shown,
									// walking both lists backwards so that removing index j does
									// not skip a row; existing ids {a, b} and a page {b, c} append
									// only c.
									for (int i = entitiesList.size() - 1; i >= 0; i--) {
										String lid = entitiesList.get(i).getId();
										for (int j = list.size() - 1; j >= 0; j--) {
											String jid = list.get(j).getId();
											if (lid.equals(jid)) {
												list.remove(j);
											}
										}
									}
									entitiesList.addAll(list);
									mylistAdapter.notifyDataSetChanged();
									// The size is taken before duplicates are removed, so a full
									// page that overlaps the list keeps paging on.
									if (pageSize < 10) {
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
						// A failed load-more steps the page back and re-enables load-more so the
						// same page can be tried again; a failed refresh keeps the rows it already
						// had.
						if (isrefsh.equals(FusionCode.MORE)) {
							mListView.setCanLoadMore(true);
							pageIndex -= 1;
						}
						// The toast is skipped once the fragment is detached, because
						// getActivity() then returns null.
						if (getActivity() != null)
							showShortToast(getActivity().getResources().getString(R.string.network_warn));
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}

	/**
	 * Builds the request parameters from the current paging state; a JSON error is printed and the
	 * parameters set so far are returned.
	 */
	private JSONObject getParams(String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			// fun and style go out as fixed numbers, not from the fun and style fields used for
			// caching.
			params.put("fun", 1);
			params.put("style", 0);
			params.put("columnId", columnId);
			params.put("psize", FusionCode.PAGE_SIZE + "");
			// Only a load-more sends pageIndex; every refresh asks for page 1.
			if (isrefsh.equals(FusionCode.MORE))
				params.put("curpage", pageIndex + "");
			else
				params.put("curpage", "1");
			// This flag follows whether rows are loaded, not the mode: a pull refresh with rows on
			// screen sends MORE here, while the callback still handles it as REFSH.
			if (entitiesList.isEmpty())
				params.put("isrefsh", FusionCode.INIT);
			else
				params.put("isrefsh", FusionCode.MORE);
			params.put("ip", Utility.getIp(getActivity()));
			params.put("ctime", lastTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 保存数据库
	 * 
	 * @param jsonAnalystObject
	 */
	private void saveListdb(HeadlinesEntity jsonAnalystObject) {
		// Stores the save time under a key built from fun, style and column ("t_" + "1" + "0" +
		// "4056" gives t_104056), then deletes every cached row for that triple before inserting,
		// so old rows never mix with the new page.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_" + fun + style + columnId,
				System.currentTimeMillis());
		headlinesdb.deleteAllHeadline(fun, style, columnId);
		headlinesdb.insertHeadline(jsonAnalystObject, fun, style, columnId);

	}

	/**
	 * Uses the same key as saveListdb, so whichever of the two runs last sets the stored time; the
	 * top cache is likewise cleared before it is refilled.
	 */
	private void saveTopdb(HeadlinesEntity jsonAnalystObject) {
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_" + fun + style + columnId,
				System.currentTimeMillis());
		topdb.deleteTop(fun, style, columnId);
		topdb.insertTop(jsonAnalystObject, fun, style, columnId);

	}

}
