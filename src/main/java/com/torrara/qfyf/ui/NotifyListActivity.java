/*
 * Shows a paged list of notification messages fetched by POST requests, and opens a detail screen
 * for a tapped message. initView wires the list and the retry button, then asks for page 1.
 * getHttppData builds each request from the shared pageIndex, and its callbacks merge the reply
 * into entitiesList, which the adapter displays. pageIndex is raised before a load-more request
 * and lowered again on an error reply, a network failure or an empty page, so the next attempt
 * asks for the same page.
 */
package com.torrara.qfyf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.adapter.NotifyListAdapter;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.entity.jsonentity.NotifyEntity;
import com.torrara.qfyf.entity.jsonentity.NotifyInfo;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.widget.SingleLayoutListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotifyListActivity extends BaseActivity {

	private static final String TAG = NotifyListActivity.class.getName();

	private SingleLayoutListView mListView;
	private TextView titleTextView;
	private ImageView backImageView;
	private NotifyListAdapter mylistAdapter;
	/**
	 * The adapter reads this same list, so it is only changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<NotifyInfo> entitiesList = new ArrayList<NotifyInfo>();

	private View view;

	private String lastTime = "";
	private int pageIndex = 1, itemIndex = 0;
	private boolean isFrist;
	private View loading;
	private View refresh;
	private Button refreshBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectlist);
		initView();
	}

	@Override
	public void initView() {
		isFrist = true;
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("消息");
		backImageView.setOnClickListener(clickListener);

		loading = findViewById(R.id.loading);
		refresh = findViewById(R.id.refreshBtn);
		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(refreshOnClickListener);

		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mylistAdapter = new NotifyListAdapter(this, entitiesList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);

		// Load-more, pull-to-refresh and auto-load all start off; load-more is switched on only
		// once a first page with rows arrives.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(false);
		mListView.setAutoLoadMore(false);
		mListView.setDoRefreshOnUIChanged(false);
		getHttppData(FusionCode.INIT);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int what = v.getId();
			switch (what) {
			case R.id.backImageView:
				finish();
				break;
			}
		}
	};

	private View.OnClickListener refreshOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry after a failed load: show the spinner, hide the retry view and restart from
			// page 1 with an INIT request, whose reply replaces the rows.
			loading.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			pageIndex = 1;
			getHttppData(FusionCode.INIT);
		}
	};

	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Raised before the request so the reply is for the next page; with page 1 shown this
			// asks for page 2, and a failed or empty reply lowers it back to 1.
			pageIndex++;
			getHttppData(FusionCode.MORE);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			// The list position runs one ahead of entitiesList, so position 1 maps to index 0.
			NotifyInfo notifyInfo = entitiesList.get(position - 1);
			String id = notifyInfo.getContentId();
			String edition = notifyInfo.getEdition();
			String isTopic = notifyInfo.getIsTopic();
			Intent intent = new Intent();
			if (null != id && id.length() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("columnid", "0");
				bundle.putString("fun", "1");
				bundle.putString("style", "0");
				bundle.putString("title", "消息");
				// Only items with a content id and an isTopic that is non-empty and not "1" open
				// anything. Edition then picks the screen: "5" opens InteractionDetailActivity,
				// SANXIAOTU opens PicPreviewPushActivity with pushFlag false, and any other
				// non-empty edition opens NewDetailActivity with hideflag true.
				if (null != isTopic && isTopic.length()>0 && !"1".equals(isTopic)) {
					if(null != edition && edition.length()>0){
						if("5".equals(edition)){
							intent.setClass(NotifyListActivity.this,
									InteractionDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(Constant.SANXIAOTU.equals(edition)){
							bundle.putBoolean("pushFlag", false);
							intent.setClass(NotifyListActivity.this,
									PicPreviewPushActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							bundle.putBoolean("hideflag", true);
							intent.setClass(NotifyListActivity.this,
									NewDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		}
	};

	public void getHttppData(final String isrefsh) {
		// The JSON is turned into a string by Utility.jsonToStr and appended to NOTIFY_URL; rows
		// and page are sent as strings, and the date range runs from a fixed start to the current
		// time.
		JSONObject json = new JSONObject();
		try {
			json.put("cityNo", FusionCode.CITYNO);
			json.put("rows", FusionCode.PAGE_SIZE + "");
			json.put("page", pageIndex + "");
			json.put("start", "2014-04-06");
			json.put("end", Util.getTimeStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.NOTIFY_URL + Utility.jsonToStr(json),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JsonController controller = JsonController.getInstance();
						// getNotifyInfo returns either a String message, which is shown as a
						// toast, or a NotifyEntity holding the rows.
						Object result = controller.getNotifyInfo(
								NotifyListActivity.this, arg0.result);
						if (result instanceof String) {
							if (isrefsh.equals(FusionCode.MORE)) {
								pageIndex--;
							}
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
							showShortToast(result.toString());
						} else {
							NotifyEntity entity = (NotifyEntity) result;
							List<NotifyInfo> entities = entity.getObj().getRows();
							if (isrefsh.equals(FusionCode.INIT)) {
								// An empty first page keeps the current rows and leaves load-more
								// off; in every case the spinner and retry view are hidden
								// afterwards.
								if (entities == null || entities.isEmpty()) {
									showShortToast(getResources().getString(
											R.string.load_empty));
								} else {
									// The first page replaces the rows shown, also on 重新加载.
									entitiesList.clear();
									entitiesList.addAll(entities);
									mylistAdapter.notifyDataSetChanged();
									mListView.setCanLoadMore(true);
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
								loading.setVisibility(View.GONE);
								refresh.setVisibility(View.GONE);
							} else if (isrefsh.equals(FusionCode.MORE)) {
								// This is taken before duplicates are removed, so it is true only
								// for a non-null empty list; a null list rolls back the page but
								// does not end paging.
								boolean emptyPage = entities != null && entities.isEmpty();
								if (entities == null || entities.isEmpty()) {
									pageIndex--;
								} else if(entities != null && !entities.isEmpty()) {
									// New rows whose id matches a row already shown are dropped.
									// If none remain, the page held only repeats, so paging ends
									// with the "full" message and the page number is lowered.
									for (int i = 0; i < entitiesList.size(); i++) {
										String id = entitiesList.get(i).getId();
										for (int k = 0; k < entities.size(); k++) {
											String idNow = entities.get(k)
													.getId();
											if (id.equals(idNow)) {
												entities.remove(k);
											}
										}
									}
									if (entities.size() <= 0) {
										if (NotifyListActivity.this != null) {
											showShortToast(getResources()
													.getString(
															R.string.load_full));
										}
										mListView.setCanLoadMore(false);
										pageIndex--;
									} else {
										entitiesList.addAll(entity.getObj()
												.getRows());
										mylistAdapter.notifyDataSetChanged();
									}
								}
								// A page that came back empty also ends paging. This runs after the
								// rollback on the empty branch above; a page of repeats has had its toast.
								if (emptyPage) {
									showShortToast(getResources().getString(
											R.string.load_full));
									mListView.setCanLoadMore(false);
								}
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed load-more re-enables loading and rolls the page back, for
						// example from 3 to 2; both request kinds then show the retry view.
						if (isrefsh.equals(FusionCode.MORE)) {
							mListView.setCanLoadMore(true);
							pageIndex--;
						}
						showShortToast(getResources().getString(
								R.string.network_warn));
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						loading.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}
				});
	}
}
