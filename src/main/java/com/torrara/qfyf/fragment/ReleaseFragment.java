/*
 * Shows a pull-to-refresh, load-more list of release items fetched by POST and lets a logged-in
 * user open one. initView resets paging state, binds the adapter to entitiesList and triggers a
 * manual pull. That pull calls getHttppData with INIT the first time and REFSH after that, while
 * load-more increments pageIndex and passes MORE. The response callback parses through
 * JsonController, then either replaces or appends to entitiesList, which the adapter reads
 * directly. Failed or unusable responses step pageIndex back. Tapping an item sends the user to
 * login when stored credentials are empty, or to WeiboSendActivity with the item's id otherwise.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.ReleaseListAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.ReleaseInfo;
import com.torrara.qfyf.entity.jsonentity.ReleaseObj;
import com.torrara.qfyf.entity.jsonentity.ReleasetListEntity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.WeiboSendActivity;
import com.torrara.qfyf.ui.login.LoginActivity;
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

public class ReleaseFragment extends BaseFragment {

	private static final String TAG = ReleaseFragment.class.getName();
	private View view;

	private SingleLayoutListView mListView;
	private List<ReleaseInfo> entitiesList = new ArrayList<ReleaseInfo>();
	private ReleaseListAdapter mylistAdapter;
	private String lastTime = "";// 记录某条件下的刷新时间
	private int pageIndex = 1;// 上拉刷新页数，from1.
	private int itemIndex = 0;// 列表位置
	private boolean isFrist;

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

		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();

		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new ReleaseListAdapter(getActivity(), entitiesList);
		mListView.setAdapter(mylistAdapter);

		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);

		// Load-more stays off until a refresh response shows a full page.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);

		// Fires onRefresh, so the first request is made here with isFrist still true, giving INIT.
		mListView.pull2RefreshManually();

	}

	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			pageIndex = 1;

			// isFrist is cleared after the first call, so later pulls send REFSH.
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;

		}
	};

	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			pageIndex++;
			getHttppData(FusionCode.MORE);
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (TextUtils.isEmpty(Constant.USERNAME)
					|| TextUtils.isEmpty(Constant.PASSWORS)) {
				openActivity(LoginActivity.class);
				return;
			}
			Bundle mBundle = new Bundle();
			// The click position is one ahead of the list index: position 1 reads entitiesList
			// entry 0.
			mBundle.putString("id", entitiesList.get(arg2 - 1).getId());
			openActivity(WeiboSendActivity.class, mBundle);

		}
	};

	@SuppressWarnings("rawtypes")
	public void getHttppData(final String isrefsh) {

		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("count", FusionCode.PAGE_SIZE + "");

			// Only load-more asks for pageIndex; INIT and REFSH always fetch page 1.
			if (isrefsh.equals(FusionCode.MORE))
				params.put("page", pageIndex + "");
			else
				params.put("page", "1");

			// The flag follows whether anything is shown yet, not which kind of request this is.
			if (entitiesList.isEmpty())
				params.put("refreshFlag", FusionCode.INIT);
			else
				params.put("refreshFlag", FusionCode.MORE);

			params.put("lastTime", lastTime);

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The JSON parameters are serialized and appended to the URL rather than sent as a body.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.VSEND_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Object obj = JsonController.getInstance()
								.getReleasetListInfo(getActivity(),
										responseInfo.result);
						// A String result means the response could not be used; a load-more steps
						// its page back and the spinners are stopped.
						if (obj instanceof String) {
							if (isrefsh.equals(FusionCode.MORE))
								pageIndex--;
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
							return;
						}
						ReleasetListEntity entity = (ReleasetListEntity) obj;
						ReleaseObj releaseObj = entity.getObj();

						List<ReleaseInfo> list = releaseObj.getStatuses();

						// Refresh types replace the whole list. For example, 7 returned items
						// (fewer than 10) turn load-more off, while 10 turn it on.
						if (FusionCode.INIT.equals(isrefsh)
								|| FusionCode.REFSH.equals(isrefsh)) {
							if (list != null) {
								entitiesList.clear();
								entitiesList.addAll(list);
								mylistAdapter.notifyDataSetChanged();
								if (list.size() < 10)
									mListView.setCanLoadMore(false);
								else
									mListView.setCanLoadMore(true);
							} else
								mListView.setCanLoadMore(false);

							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();

						} else if (isrefsh.equals(FusionCode.MORE)) {
							if (null != list) {
								// A full page means more may follow, even when some of it is shown.
								int pageSize = list.size();
								// Both loops run backwards, so removing from list does not skip
								// the next element. For example, shown ids A,B and a new page B,C
								// leave only C to append.
								for (int i = entitiesList.size() - 1; i >= 0; i--) {
									String id = entitiesList.get(i).getId();
									for (int j = list.size() - 1; j >= 0; j--) {
										String jid = list.get(j).getId();
										if (id.equals(jid)) {
											list.remove(j);
										}
									}
								}

								entitiesList.addAll(list);
								mylistAdapter.notifyDataSetChanged();
								// This uses the size taken before duplicates were removed. A page
								// of 10 with 3 duplicates still counts as full.
								if (pageSize < 10)
									mListView.setCanLoadMore(false);
							} else
								pageIndex--;

							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Stepping the page back means the next load-more asks for the same page
						// again.
						if (isrefsh.equals(FusionCode.MORE)) {
							mListView.setCanLoadMore(true);
							pageIndex--;
						}
						// getActivity() can be null once the fragment is detached, so the toast is
						// skipped then.
						if (null != getActivity())
							showShortToast(getActivity().getResources()
									.getString(R.string.network_warn));
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}

}
