/*
 * Shows a paged list of articles for one column, given as a TableObj, in an XListView, and opens a
 * detail screen for a tapped article. The fragment is its own list listener: onRefresh resets to
 * page 1 and requests INIT on the first call and REFSH after that, while onLoadMore raises
 * pageIndex and requests MORE. getHttppData builds the query with getParams, posts it and, in its
 * callback, replaces or extends entitiesList, which the adapter shares. The callback also sets
 * whether pulling up may load more. onResume starts a fresh refresh once whenever the
 * application-wide flag isAutoRefresh_PIC is set.
 */
package com.torrara.qfyf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.UploadPicListAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.TableObj;
import com.torrara.qfyf.ui.NewDetailActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.multilist.XListView;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPicFragment extends BaseFragment implements XListView.IXListViewListener{

	private View view;
	private XListView mListView = null;
	private UploadPicListAdapter picListAdapter;
	/**
	 * Mode of the latest request; the callback reads this field rather than its argument, so each
	 * response is handled under the mode of the most recent call.
	 */
	private String currentIsrefsh;
	private boolean isFrist;
	private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();
	/**
	 * 1-based page last requested; getParams sends it only for MORE.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as ctime in every request.
	 */
	private String lastTime = "";
	private TableObj tableObj;
	private static MyPicFragment instance = null;
	
		/**
		 * 获取单例，只有第一次调用时传入的 obj 生效
		 */
		public static MyPicFragment getInstance(TableObj obj) {
			if (instance == null) {
				instance = new MyPicFragment(obj);
			}
			return instance;
		}
	
	private MyPicFragment(TableObj obj){
		this.tableObj = obj;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mypic, null);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		// Runs on each view creation, so a new view starts over from an empty list, page 1 and an
		// INIT request.
		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();
		picListAdapter = new UploadPicListAdapter(getActivity(), entitiesList);

		mListView = (XListView) view.findViewById(R.id.mListView);

		mListView.setAdapter(picListAdapter);

		// Pull-up loading stays off until a refresh returns a full page.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.pull2RefreshManually();
		
		mListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row, so data item n sits at position n+1, e.g. position
				// 1 opens entitiesList[0].
				if (position!=0) {
					HeadlinesListInfo listInfo = entitiesList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putString("id", listInfo.getId()+"");
					// Without a TableObj, empty fun and style, as getParams sends.
					bundle.putString("fun", tableObj != null ? tableObj.getFun() : "");
					bundle.putString("style", tableObj != null ? tableObj.getStyle() : "");
					bundle.putString("columnid", listInfo.getColumnid());
					bundle.putString("title", MyApplication.context.getResources()
							.getString(R.string.main_left_menu_mlqd));
					MyPicFragment.this.openActivity(
							NewDetailActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getHttppData(isFrist ? Constant.INIT : Constant.REFSH);
		isFrist = false;
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getHttppData(Constant.MORE);
	}

	/**
	 * @param isrefsh
	 *            用来标记是下拉刷新还是上拉加载更多
	 */
	public void getHttppData(final String isrefsh) {
		this.currentIsrefsh = isrefsh;
		JSONObject params = getParams(isrefsh);
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL
				+ Utility.jsonToStr(params), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Object object = JsonController.getInstance().getHeadlinesInfo(
						getActivity(), responseInfo.result);
				// A String result means the parse failed. A load-more steps its page back, the
				// spinners are stopped and nothing is shown to the user.
				if (object instanceof String) {
					if (currentIsrefsh.equals(Constant.MORE))
						pageIndex--;
					mListView.stopLoadMore();
					mListView.stopRefresh();
				} else {
						HeadlinesEntity headlinesEntity = (HeadlinesEntity) object;
						List<HeadlinesListInfo> myList = headlinesEntity.getObj().getList();
					if (Constant.INIT.equals(currentIsrefsh)
							|| Constant.REFSH.equals(currentIsrefsh)) {
						if (myList != null) {
							entitiesList.clear();
							entitiesList.addAll(myList);
							picListAdapter.notifyDataSetChanged();
							// A page of fewer than PAGE_SIZE items ends pull-up loading; a null
							// list keeps the old items and also ends it.
							if(myList.size()<Constant.PAGE_SIZE){
								mListView.setPullLoadEnable(false);
							}else{
								mListView.setPullLoadEnable(true);
							}
						}else{
							mListView.setPullLoadEnable(false);
						}
						mListView.stopLoadMore();
						mListView.stopRefresh();
					} else if (currentIsrefsh.equals(Constant.MORE)) {
						if (myList != null) {
							// New items are appended as received; a page shorter than PAGE_SIZE is
							// taken to be the last one.
							entitiesList.addAll(myList);
							picListAdapter.notifyDataSetChanged();
							if (myList.size() < Constant.PAGE_SIZE) {
								mListView.setPullLoadEnable(false);
							}
						} else {
							// A null page counts as a failed load, so the page number steps back
							// for the next pull.
							pageIndex--;
						}
						mListView.stopLoadMore();
						mListView.stopRefresh();
					}
				}
			}

			public void onFailure(HttpException error, String msg) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// Any request past page 1 steps the page back; a refresh has already reset the
				// page to 1, so only load-more is affected. No message is shown to the user.
				if (pageIndex > 1) 
					pageIndex--;
			}
		});

	}

	/**
	 * 请求列表参数
	 * @param isrefsh 列表请求刷新类型 INIT:初始化 MORE：加载   REFSH：刷新
	 */
	private JSONObject getParams(String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			// Without a TableObj, fun and style are sent empty and columnId is sent as "0".
			if (tableObj!=null) {
				params.put("fun", String.valueOf(tableObj.getFun()));
				params.put("style", String.valueOf(tableObj.getStyle()));
				params.put("columnId", String.valueOf(tableObj.getId()));
			}else{
				params.put("fun","");
				params.put("style","");
				params.put("columnId","0");
			}
			params.put("psize", Constant.PAGE_SIZE + "");
			// Only load-more sends pageIndex; INIT and REFSH ask for page 1.
			if (isrefsh.equals(Constant.MORE)) {
				params.put("curpage", pageIndex + "");
			} else {
				params.put("curpage", "1");
			}
			// isrefsh follows whether the list is empty, not the argument: the first load sends
			// INIT, and any request made while items are shown sends MORE.
			if (entitiesList.isEmpty()) {
				params.put("isrefsh", Constant.INIT);
			} else {
				params.put("isrefsh", Constant.MORE);
			}
			params.put("ip", Utility.getIp(getActivity()));
			params.put("ctime", lastTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The global flag is acted on only once the list view exists, and it is cleared after one
		// refresh.
		if (MyApplication.isAutoRefresh_PIC && mListView!=null) {
			mListView.pull2RefreshManually();
			MyApplication.isAutoRefresh_PIC = false;
		}
	}

	/**
	 * Results of started activities are ignored here, and the base handler is not called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
