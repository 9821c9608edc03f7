/*
 * Shows the user's collected items as a paged list that loads more on demand and opens each item
 * in NewDetailActivity. getHttppData posts a signed request for page pageIndex. Its callback
 * either replaces the list (INIT) or appends the items not already listed (MORE), and showFailure
 * undoes the page step when a MORE request fails. pageIndex, entitiesList and the list view's
 * load-more flag are the shared state these paths keep consistent.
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
import com.torrara.qfyf.adapter.CollectListAdapter;
import com.torrara.qfyf.entity.jsonentity.CollectListObj;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏：分页列表，点击打开详情；详情返回2000（收藏有变动）时重新加载
 */
public class CollectListActivity extends BaseActivity {

	private static final int REQUEST_DETAIL = 200;

	private SingleLayoutListView mListView;
	private TextView titleTextView;
	private ImageView backImageView;
	private CollectListAdapter mylistAdapter;
	private List<CollectListObj> entitiesList = new ArrayList<CollectListObj>();
	/**
	 * A 1-based page number sent as page. It is raised before each MORE request and lowered again
	 * when that page fails or brings nothing new.
	 */
	private int pageIndex = 1;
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
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.collect_title);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loading = findViewById(R.id.loading);
		refresh = findViewById(R.id.refreshBtn);
		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});

		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mylistAdapter = new CollectListAdapter(this, entitiesList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is raised before the request so that getHttppData asks for the
				// next page; showFailure or an all-duplicate result lowers it again.
				pageIndex++;
				getHttppData(FusionCode.MORE);
			}
		});
		mListView.setOnItemClickListener(onItemClickListener);
		// Load-more starts off and is turned on only after a full first page arrives; refresh and
		// auto-load stay off, so paging happens only through the load-more control.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(false);
		mListView.setAutoLoadMore(false);
		mListView.setDoRefreshOnUIChanged(false);
		getHttppData(FusionCode.INIT);
	}

	private void reload() {
		loading.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);
		pageIndex = 1;
		getHttppData(FusionCode.INIT);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			// 列表位置比entitiesList下标大1（刷新头）
			if (position < 1 || position > entitiesList.size()) {
				return;
			}
			// Example: position 1 is the first item at index 0; position 0 (the header) and any
			// position past the last item are ignored by the check above.
			CollectListObj obj = entitiesList.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("id", obj.getId());
			bundle.putString("fun", obj.getFun());
			bundle.putString("style", obj.getStyle());
			bundle.putString("columnid", obj.getColumnid());
			bundle.putString("title", getString(R.string.collect_title));
			Intent intent = new Intent(CollectListActivity.this, NewDetailActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_DETAIL);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DETAIL && resultCode == 2000) {
			reload();
		}
	}

	public void getHttppData(final String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("loginname", Constant.USERNAME);
			params.put("pwd", Constant.PASSWORS);
			params.put("page", pageIndex + "");
			params.put("rows", FusionCode.PAGE_SIZE + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The ?sign= part is cut from the URL and the parameters go in the POST body built by
		// Utility.signBody, whereas InteractionDetailActivity appends its parameters to the URL.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.COLLECTIONLIST_URL.replace("?sign=", ""), Utility.signBody(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<CollectListObj> entities;
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Any code other than 1000 counts as a failure and the server's msg is
							// shown. A missing code or an unparseable body falls into the catch
							// and shows ui_data_error instead.
							if (1000 != jsonObject.getInt("code")) {
								showFailure(isrefsh, jsonObject.optString("msg"));
								return;
							}
							entities = parseCollects(jsonObject.optJSONArray("obj"));
						} catch (Exception e) {
							showFailure(isrefsh, getString(R.string.ui_data_error));
							return;
						}
						// INIT replaces the whole list. With a page size of, say, 10, a first page
						// of 10 items turns load-more on and one of 7 leaves it off.
						if (FusionCode.INIT.equals(isrefsh)) {
							entitiesList.clear();
							if (entities.isEmpty()) {
								showShortToast(getString(R.string.load_empty));
							}
							entitiesList.addAll(entities);
							mylistAdapter.notifyDataSetChanged();
							mListView.setCanLoadMore(entities.size() >= FusionCode.PAGE_SIZE);
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.GONE);
						} else {
							// 去掉已在列表中的重复项
							for (int i = entitiesList.size() - 1; i >= 0; i--) {
								String id = entitiesList.get(i).getId();
								// Walks the new page backwards so that remove(j) does not shift
								// indexes still to be checked. Example: with A, B, C listed and a
								// page of C, D, only D remains and is appended.
								for (int j = entities.size() - 1; j >= 0; j--) {
									if (id.equals(entities.get(j).getId())) {
										entities.remove(j);
									}
								}
							}
							if (entities.isEmpty()) {
								// A page made only of duplicates counts as the end: the page
								// number goes back, so a later attempt asks for the same page, and
								// load-more is turned off.
								pageIndex--;
								showShortToast(getString(R.string.load_full));
								mListView.setCanLoadMore(false);
							} else {
								entitiesList.addAll(entities);
								mylistAdapter.notifyDataSetChanged();
								if (entities.size() < FusionCode.PAGE_SIZE) {
									mListView.setCanLoadMore(false);
								}
							}
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showFailure(isrefsh, getString(R.string.network_warn));
					}
				});
	}

	/**
	 * 请求失败：加载更多时页码退回并可重试，首次加载失败时显示刷新按钮
	 */
	private void showFailure(String isrefsh, String msg) {
		// Undoing the increment from onLoadMore keeps pageIndex on the last page that loaded, so
		// the next load-more asks for the failed page again.
		if (FusionCode.MORE.equals(isrefsh)) {
			pageIndex--;
			mListView.setCanLoadMore(true);
		} else {
			refresh.setVisibility(View.VISIBLE);
		}
		loading.setVisibility(View.GONE);
		showShortToast(msg);
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	private List<CollectListObj> parseCollects(JSONArray array) throws Exception {
		List<CollectListObj> list = new ArrayList<CollectListObj>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			CollectListObj obj = new CollectListObj();
			obj.setId(o.optString("id"));
			obj.setTitle(o.optString("title"));
			obj.setSummary(o.optString("summary"));
			obj.setIsTopic(o.optInt("isTopic"));
			// 没有图片时为null，列表行就不显示图片
			String smallpic = o.optString("smallpic");
			// isNull is checked because optString turns a JSON null into the text "null", which
			// would otherwise pass the length test.
			obj.setSmallpic(o.isNull("smallpic") || smallpic.length() == 0 ? null : smallpic);
			obj.setColumnid(o.optString("columnid"));
			obj.setFun(o.optString("fun"));
			obj.setStyle(o.optString("style"));
			obj.setCtime(o.optString("ctime"));
			list.add(obj);
		}
		return list;
	}
}
