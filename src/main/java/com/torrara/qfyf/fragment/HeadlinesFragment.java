/*
 * Shows one news column as a pull-to-refresh list with an optional auto-scrolling banner of pinned
 * items at its top. On creation it reads the column's arguments and fills the list from the local
 * databases. It pulls from the network when nothing is cached, or when the last saved refresh time
 * is at least Constant.TIME old. Refresh and load-more both call getHttppData, which posts to the
 * article URL. On a refresh the reply replaces the list and the cached rows; on a load-more it
 * adds only items whose ids are not already shown. pageIndex moves forward before each load-more
 * and moves back when that request brings nothing.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.NewsPicListAdapter;
import com.torrara.qfyf.adapter.ImageAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.dbhelper.Headlinesdb;
import com.torrara.qfyf.dbhelper.Topdb;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.ui.NewDetailActivity;
import com.torrara.qfyf.ui.PictureActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.SingleLayoutListView;
import com.torrara.qfyf.widget.bander.ViewFlow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻首页的fragment
 */
public class HeadlinesFragment extends BaseFragment {

	
	/**
	 * 新闻中的新闻类别
	 */
	private String fun;
	
	/**
	 * Sent to the server, used in cache and preference keys, and passed on to detail screens,
	 * together with fun and columnId.
	 */
	private String style;
	/**
	 * 定位的栏目id
	 */
	private String columnId;
	/**
	 * 传给网络端的上次的时间
	 */
	private String lastTime = "";
	/**
	 * 列表数据
	 */
	private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();

	private NewsPicListAdapter mylistAdapter;

	/**
	 * 上下拉的listview
	 */
	private SingleLayoutListView mListView;
	/**
	 * 置顶数据
	 */
	private List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();

	/**
	 * The banner pager inside banderView, which is a header row of mListView.
	 */
	private ViewFlow viewFlow;

	private ImageAdapter banderAdapter;

	/**
	 * 头部置顶
	 */
	private FrameLayout topFrameLayout;

	/**
	 * 当前页数
	 */
	private int pageIndex = 1;

	/**
	 * 进入当前时间
	 */
	private long nowTime = 0L;

	/***
	 * 头条新闻第一次进入标记 为true
	 */
	private boolean isFrist;

	private Headlinesdb headlinesdb;

	private Topdb topdb;

	private View view;
	
	private View banderView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments() must supply fun, style and columnId, because they key the request, the
		// cached rows and the refresh-time preference.
		fun = bundle.getString("fun");
		style = bundle.getString("style");
		columnId = bundle.getString("columnId");
		
		view = inflater.inflate(R.layout.activity_headlines, null);
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		// Taken before initView, which compares it with the saved refresh time to decide whether
		// the cache is stale.
		nowTime = System.currentTimeMillis();
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		/** 第一次进入头条新闻 */
		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new NewsPicListAdapter(getActivity(), entitiesList, FusionCode.CITYNO);
		banderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bander, null);
		topFrameLayout = (FrameLayout) banderView
				.findViewById(R.id.PictureGuidLayout);
		topFrameLayout.setVisibility(View.GONE);
		banderView.setVisibility(View.GONE);
		viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
		mListView.addHeaderView(banderView);
		mListView.setAdapter(mylistAdapter);

		/** 刷新 */
		mListView.setOnRefreshListener(onRefreshListener);
		/** 加载更多监听器 */
		mListView.setOnLoadListener(onLoadMoreListener);
		/** 点击item事件 */
		mListView.setOnItemClickListener(onItemClickListener);
		/** 不显示更多 */
		mListView.setCanLoadMore(false);
		/** 可刷新 */
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);

		/** 取出数据库数据 */
		List<HeadlinesListInfo> listInfos = headlinesdb.getLinesEntity(fun,
				style, columnId);

		/** 判断数据库中是否存有新闻数据 */
		if (listInfos != null && !listInfos.isEmpty()) {
			pageIndex = 1;
			/** 存有 */
			/** 取出数据库置顶数据并填充 */
			List<HeadlinesTopInfo> topInfos = topdb.getTop(fun, style,
					columnId);
			if (topInfos != null && !topInfos.isEmpty()) {
				setTopFillData(topInfos);
			}
			mListView.setCanLoadMore(true);
			isFrist = false;
			entitiesList.addAll(listInfos);
			mylistAdapter.notifyDataSetChanged();
			// Elapsed milliseconds since the last saved refresh for this column; the key joins the
			// three arguments, so fun "a", style "b", columnId "c" gives "t_abc". With no saved
			// value the default 0 makes the difference as large as nowTime, so the list refreshes.
			long frist = nowTime - PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "t_"+fun+style+columnId, Long.valueOf(0L));
			if(frist>= Constant.TIME)
			{
				mListView.pull2RefreshManually();
			}
		} else {
			/** 不存有 */
			mListView.pull2RefreshManually();
		}
		mListView.setSelection(0);


	}

	private void setTopFillData(List<HeadlinesTopInfo> headlinesTopInfosList) {
		headlinesTopList = headlinesTopInfosList;
		/**不为空 且有数据*/
		if (headlinesTopList != null && !headlinesTopList.isEmpty() 
				) {
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);
			viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
			// The banner adapter receives the pinned list and the headline menu string, which
			// serves as the title for items opened from it.
			banderAdapter = new ImageAdapter(MyApplication.context,
					headlinesTopList, fun, style, MyApplication.context
							.getResources().getString(
									R.string.main_left_menu_tttj));
			viewFlow.setAdapter(banderAdapter);
			// The side buffer gets the real number of pinned items, while the start position
			// further down is placed far into the range.
			viewFlow.setmSideBuffer(headlinesTopList.size());
			// 动画停留时间
			viewFlow.setTimeSpan(4500);
			// 循环图片1000倍
			viewFlow.setSelection(headlinesTopList.size() * 1000);
			if (headlinesTopList.size() > 0) {
				viewFlow.startAutoFlowTimer();
			} else {
				viewFlow.stopAutoFlowTimer();
			}
		} else { 
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
		}

	}

	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh()
		{

			pageIndex = 1;
			// Only the first refresh after initView sends INIT; later pulls send REFSH. Showing
			// cached data clears isFrist earlier, so those refreshes also send REFSH.
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;
		}

	};

	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// The page number moves forward before the request, and the callback moves it back
			// when the page brings nothing or the request fails.
			++pageIndex;
			getHttppData(FusionCode.MORE);

		}

	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is two rows ahead of entitiesList; the banner added with
			// addHeaderView accounts for one of those rows.
			HeadlinesListInfo listInfo = entitiesList.get(position - 2);
			String edition = listInfo.getEdition();
			// Picture layouts open the picture viewer with the item's own content. Every other
			// layout opens the detail screen by id, which loads the article there.
			if (Constant.SANXIAOTU.equals(edition) || Constant.TONGLAN.equals(edition) ) {
				Bundle bundle = new Bundle();
				bundle.putString("filelistitem", listInfo.getOriginalpic());
				bundle.putString("title", listInfo.getTitle());
				bundle.putString("fileContent", listInfo.getFileContent());
				openActivity(PictureActivity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("id", listInfo.getId() + "");
				bundle.putString("fun", fun);
				bundle.putString("style", style);
				bundle.putString("columnid",listInfo.getColumnid());
				bundle.putString("title", MyApplication.context
						.getResources().getString(R.string.main_left_menu_tttj));
				openActivity(NewDetailActivity.class, bundle);
			}

		}

	};

	public void getHttppData(final String isrefsh) {




		JSONObject params = getParams(isrefsh);

		// The request is a POST, but its parameters go into the URL as the text made from the JSON
		// object.
		MyApplication.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL +Utility.jsonToStr(params), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Object object = JsonController.getInstance()
								.getHeadlinesInfo(getActivity(),
										responseInfo.result);

						// A String from JsonController means no entity could be built, so both the
						// refresh and load-more indicators are closed and the list is left as it
						// is.
						if (object instanceof String) {
							// Nothing came, so a load-more asks for the same page next time.
							if (isrefsh.equals(FusionCode.MORE)) {
								--pageIndex;
							}
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();

						} else {
							HeadlinesEntity entity = (HeadlinesEntity) object;
							List<HeadlinesListInfo> listInfos = entity.getObj()
									.getList();
							List<HeadlinesTopInfo> topInfos = entity.getObj()
									.getTop();
							// A refresh replaces the shown list instead of adding to it, and it
							// writes the reply to the database for the next start.
							if (FusionCode.INIT.equals(isrefsh) || FusionCode.REFSH.equals(isrefsh)) {

								if (listInfos != null) {
									entitiesList.clear();
									entitiesList.addAll(listInfos);
									mylistAdapter.notifyDataSetChanged();
									/** 保存到数据库中 */
									saveListdb(entity);
									// A reply of fewer than 10 items is taken as the last page, so
									// load-more is turned off; 10 or more keeps it on.
									if (listInfos.size() < 10) {
										mListView.setCanLoadMore(false);
									} else {
										mListView.setCanLoadMore(true);
									}
								} else {
									mListView.setCanLoadMore(false);
								}
								// Pinned items are saved and shown only when the reply carries a
								// pinned list; otherwise the banner from the cache stays.
								if (topInfos != null) {
									saveTopdb(entity);
									/** 置顶新闻 */
									setTopFillData(topInfos);
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();

							} else if (isrefsh.equals(FusionCode.MORE)) {
								if(listInfos!=null){
									// A full page means more may follow, even when some of it is shown.
									int pageSize = listInfos.size();
									// Drops every new item whose id matches any item already
									// shown. For example, shown ids A and B with a new page B, C
									// leave only C to append.
									for (int i = entitiesList.size() - 1; i >= 0; i--) {
										String id = entitiesList.get(i).getId();
										for (int j = listInfos.size() - 1; j >= 0; j--) {
											String newId = listInfos.get(j).getId();
											if (id.equals(newId)) {
												listInfos.remove(j);
											}
										}
									}
									entitiesList.addAll(listInfos);
									mylistAdapter.notifyDataSetChanged();
									
									// The size is taken before duplicates are removed, so a page
									// of 10 with some items already shown still allows another
									// load.
									if (pageSize < 10) {
										mListView.setCanLoadMore(false);
									}
								}else{
									--pageIndex;
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load-more turns load-more back on and restores the page number,
						// so the next try asks for the same page.
						if (isrefsh.equals(FusionCode.MORE)) {
							mListView.setCanLoadMore(true);
							--pageIndex;
						}
						// The callback can arrive after the fragment has left its activity, and
						// the toast needs the activity's resources.
						if (getActivity() != null) {
							showShortToast(getActivity().getResources().getString(
									R.string.network_warn));
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

				});

	}

	
	
	private JSONObject getParams(String isrefsh){
		JSONObject params = new JSONObject();
		try
		{
			params.put("cityNo", FusionCode.CITYNO);
			params.put("fun", fun);
			params.put("style", style);
			params.put("columnId", columnId);
			params.put("psize", FusionCode.PAGE_SIZE + "");
			// Only load-more sends the current page number; INIT and REFSH always ask for page 1.
			if (isrefsh.equals(FusionCode.MORE)) {
				params.put("curpage", pageIndex + "");
			} else {
				params.put("curpage", 1 + "");
			}

			// This value depends only on whether the list is empty, not on the argument: an empty
			// list sends INIT and a filled one sends MORE, even during a refresh.
			if (entitiesList.isEmpty()) {
				params.put("isrefsh", FusionCode.INIT);
			} else {
				params.put("isrefsh", FusionCode.MORE);
			}
			
			params.put("ip", Utility.getIp(getActivity()));
			
			params.put("ctime", lastTime);
			
		}catch (Exception e){
			// A failed put is only printed, and the request goes out with the fields set before
			// the failure.
			e.printStackTrace();
		}
		return params;
		
	}
	
	/**
	 * 保存list数据
	 * @param entity
	 */
	private void saveListdb(HeadlinesEntity entity){
		/** 保存刷新时间 */
		 PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_"+fun+style+columnId, System.currentTimeMillis());
		// The column's old rows are deleted before the new reply is inserted, so the cache holds
		// only the latest first page. The refresh time was saved just above, which resets the
		// staleness check in initView.
		headlinesdb.deleteAllHeadline(fun, style, columnId);
		headlinesdb.insertHeadline(entity, fun, style, columnId);
	}
	
	/**
	 * 保存top数据
	 * @param entity
	 */
	private void saveTopdb(HeadlinesEntity entity){

		/** 保存刷新时间 */
		 PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_"+fun+style+columnId, System.currentTimeMillis());
		// Writes the same refresh-time key as saveListdb, then replaces the column's pinned rows
		// in the same delete-then-insert order.
		topdb.deleteTop(fun, style, columnId);
		topdb.insertTop(entity, fun, style, columnId);
	}
	
}
