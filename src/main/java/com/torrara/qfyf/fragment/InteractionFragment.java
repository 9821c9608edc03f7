/*
 * Shows a paged list of interaction items from the server in a pull-to-refresh list, and opens a
 * detail screen for a tapped item. initView resets the state and starts a manual pull. The refresh
 * listener then calls getHttppData with INIT the first time and REFSH after that, while the
 * load-more listener raises pageIndex and calls it with MORE. getHttppData posts the request and,
 * in its callback, replaces or extends entitiesList, which the adapter shares, and sets whether
 * more pages may load. When the detail screen reports a vote, onActivityResult adds one to the
 * tapped item's user count.
 */
package com.torrara.qfyf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.InteractionListAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.InteractionEntity;
import com.torrara.qfyf.entity.jsonentity.InteractionObj;
import com.torrara.qfyf.ui.InteractionDetailActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.SingleLayoutListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InteractionFragment extends BaseFragment {
	private View view;
	private SingleLayoutListView mListView;
	private ImageView iv;
	private InteractionListAdapter mylistAdapter;
	/**
	 * True until the first refresh, so that request is tagged INIT and every later refresh is
	 * tagged REFSH.
	 */
	private boolean isFrist;
	private List<InteractionObj> entitiesList = new ArrayList<InteractionObj>();
	/**
	 * 1-based page last asked for; load-more raises it before the request and a failed load-more
	 * lowers it again, so the next pull asks for the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Index into entitiesList of the item last opened; onActivityResult updates that row.
	 */
	private int itemIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_headlines, null);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// initView runs on each view creation, so a new view starts over from an empty list, page
		// 1 and an INIT request.
		this.isFrist = true;
		this.pageIndex = 1;
		entitiesList.clear();
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		iv = (ImageView) view.findViewById(R.id.toupiao_null);
		mylistAdapter = new InteractionListAdapter(getActivity(), entitiesList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);
		
		// Load-more stays off until a refresh returns a full page.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);

		//  手动触发一次下拉刷新
		mListView.pull2RefreshManually();

	}
	
	 // 下拉刷新监听
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		public void onRefresh() {
			pageIndex = 1;
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;
		}
	};

	// 上拉加载更多监听
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		public void onLoadMore() {
			pageIndex++;
			getHttppData(FusionCode.MORE);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The click position is one past the entitiesList index, e.g. position 3 opens
			// entitiesList[2].
			InteractionObj zxhdInfo = entitiesList.get(arg2 - 1);
			Bundle bundle = new Bundle();
			itemIndex = arg2-1;
			Intent intent = new Intent(getActivity(), InteractionDetailActivity.class);
			bundle.putSerializable("interactionObj", zxhdInfo);
			intent.putExtras(bundle);
			// onActivityResult acts only when both the request code and the result code are 100.
			startActivityForResult(intent, 100);
		}
	};
	
	/**
	 * 网络获取数据
	 * @param isrefsh 刷新状态 INIT:系统第一次进入界面获取数据 REFSH 刷新 MORE 加载更多
	 */
	public void getHttppData(final String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("psize", FusionCode.PAGE_SIZE + "");
			// Only a load-more sends pageIndex; INIT and REFSH always ask for page 1.
			if (isrefsh.equals(FusionCode.MORE)) {
				params.put("curpage", pageIndex + "");
			} else {
				params.put("curpage", "1");
			}
			// The server's isrefsh follows whether the list is empty, not the argument: the first
			// load sends INIT without ctime, while a refresh of a filled list sends curpage 1 with
			// MORE and a fixed ctime.
			if (entitiesList.isEmpty()) {
				params.put("isrefsh", FusionCode.INIT);
			} else {
				params.put("isrefsh", FusionCode.MORE);
				params.put("ctime", "1970-00-00 00:00:00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.ZXHDLIST_URL
				+ Utility.jsonToStr(params), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Object object = JsonController.getInstance()
						.getInteractionInfo(getActivity(), responseInfo.result);
				// A String result is an error message from the parser. A load-more steps its page
				// back, both spinners are stopped and the message is shown.
				if (object instanceof String) {
					if (isrefsh.equals(FusionCode.MORE)) {
						pageIndex--;
					}
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
					showShortToast(object.toString());
				} else {
					InteractionEntity zxhdEntity = (InteractionEntity) object;
					List<InteractionObj> myList = zxhdEntity.getObj();
					if (FusionCode.INIT.equals(isrefsh)
							|| FusionCode.REFSH.equals(isrefsh)) {
						// A page shorter than 10 items ends loading more, e.g. 7 items turn it off
						// and 10 keep it on; a null list leaves the old items in place and also
						// turns it off.
						if (myList != null) {
							entitiesList.clear();
							entitiesList.addAll(myList);
							mylistAdapter.notifyDataSetChanged();
							if (myList.size() < 10) {
								mListView.setCanLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
							}
						} else {
							mListView.setCanLoadMore(false);
						}
						// When nothing is shown, the empty image takes the list's place.
						if (entitiesList.size() == 0) {
							iv.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						// Both stop calls run on every path so that neither spinner stays on.
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					} else if (isrefsh.equals(FusionCode.MORE)) {
						if (myList != null) {
							// A full page means more may follow, even when some of it is already shown.
							int pageSize = myList.size();
							// 去掉已在列表中的重复项
							for(int i = entitiesList.size()-1;i>=0; i--){
								String id = entitiesList.get(i).getId();
								for(int j = myList.size()-1; j>=0;j--){
									String mid = myList.get(j).getId();
									if(id.equals(mid)){
										myList.remove(j);
									}
								}
							}
							// By now myList holds only ids not already shown, e.g. a page of 10
							// with 3 known ids appends 7; pageSize was taken before the removal,
							// so loading more stays on.
							entitiesList.addAll(myList);
							mylistAdapter.notifyDataSetChanged();
							if (pageSize < 10) {
								mListView.setCanLoadMore(false);
							}
						} else {
							// A null page is treated as a failed load, so the page number steps
							// back for the next try.
							pageIndex--;
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed load-more turns loading more back on and steps the page back, so the
				// next pull retries the same page.
				if (isrefsh.equals(FusionCode.MORE)) {
					mListView.setCanLoadMore(true);
					pageIndex--;
				}
				// The toast needs an attached activity for its resources; the spinners are stopped
				// either way.
				if (getActivity() != null) {
					showShortToast(getActivity().getResources().getString(
							R.string.network_warn));
				}
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only the detail screen's result, with code 100 both ways, is handled.
			if (resultCode == 100 && 100 == requestCode) {
				boolean isVote = data.getBooleanExtra("isVote", false);
				if (isVote) {
					try {
						// usrCount is held as a string, so it is parsed, raised by one and stored
						// back, e.g. "12" becomes "13"; a non-number or a stale index is caught
						// and the row stays as it was.
						InteractionObj info = entitiesList.get(itemIndex);
						int userCount = Integer.valueOf(info.getUsrCount());
						userCount++;
						info.setUsrCount(userCount + "");
						mylistAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
