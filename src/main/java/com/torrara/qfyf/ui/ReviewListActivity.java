/*
 * Shows a paged list of comments. When flage is "0", it lists the logged-in user's comments using
 * Constant.USERNAME and PASSWORS; any other value lists the comments on article conId.
 * getHttppData posts the page request. Its callback replaces the list for INIT or appends only new
 * ids for MORE, and showFailure rolls back the page step or shows the refresh button. pageIndex is
 * shared: onLoadMore increments it before the request, and it is decremented again when a MORE
 * request fails or adds nothing. Pull-to-refresh and auto-load are off, so only an explicit
 * load-more fetches further pages.
 */
package com.torrara.qfyf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.CommentListAdapter;
import com.torrara.qfyf.entity.jsonentity.ReviewContent;
import com.torrara.qfyf.entity.jsonentity.ReviewListObj;
import com.torrara.qfyf.entity.jsonentity.ReviewUser;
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
 * 评论列表。extra flage "0"：当前用户的跟帖（带原文标题）；"1"：文章conId的评论。
 * 分页同NotifyListActivity：INIT取第一页，MORE追加下一页，重复的id丢弃。
 */
public class ReviewListActivity extends BaseActivity {

	private SingleLayoutListView mListView;
	private TextView titleTextView;
	private ImageView backImageView;
	private CommentListAdapter mylistAdapter;
	private List<ReviewListObj> entitiesList = new ArrayList<ReviewListObj>();
	/**
	 * The page number is one-based and is sent as "page"; the refresh button resets it to 1.
	 */
	private int pageIndex = 1;
	private String flage;
	private String conId;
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
		Bundle bundle = getIntent().getExtras();
		flage = bundle.getString("flage");
		conId = bundle.getString("conId");
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		// The title follows the same "0" test used for the request fields and the adapter layout.
		titleTextView.setText("0".equals(flage) ? R.string.review_title_mine
				: R.string.review_title_article);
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
				loading.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				// Refresh restarts from page 1 with INIT, so the rows are replaced rather than
				// appended.
				pageIndex = 1;
				getHttppData(FusionCode.INIT);
			}
		});

		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		// 跟帖（"0"）用带原文标题的布局
		mylistAdapter = new CommentListAdapter(this, entitiesList, !"0".equals(flage));
		// The third adapter argument is false for "0", which selects the layout that includes the
		// original article title.
		mListView.setAdapter(mylistAdapter);
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; the callbacks decrement it if that page
				// fails or brings nothing new.
				pageIndex++;
				getHttppData(FusionCode.MORE);
			}
		});
		// Load-more starts disabled; it is enabled only after the first page comes back full.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(false);
		mListView.setAutoLoadMore(false);
		mListView.setDoRefreshOnUIChanged(false);
		getHttppData(FusionCode.INIT);
	}

	/**
	 * isrefsh is FusionCode.INIT or FusionCode.MORE and decides whether the result replaces or
	 * extends entitiesList. The "0" mode sends the login name and password, and the other mode
	 * sends conId.
	 */
	public void getHttppData(final String isrefsh) {
		JSONObject params = new JSONObject();
		String url;
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("page", pageIndex + "");
			params.put("rows", FusionCode.PAGE_SIZE + "");
			if ("0".equals(flage)) {
				params.put("loginname", Constant.USERNAME);
				params.put("pwd", Constant.PASSWORS);
			} else {
				params.put("conId", conId);
			}
		} catch (Exception e) {
			// If a put fails, the partly filled params are still sent.
			e.printStackTrace();
		}
		// The literal "?sign=" is removed from either URL constant, and Utility.signBody(params)
		// supplies the POST body.
		url = ("0".equals(flage) ? Constant.COMMENTLIST_URL
				: Constant.COMMENTLISTBYID_URL).replace("?sign=", "");
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, Utility.signBody(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<ReviewListObj> entities;
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Any code other than 1000 goes through showFailure with the server's
							// "msg".
							if (1000 != jsonObject.getInt("code")) {
								showFailure(isrefsh, jsonObject.optString("msg"));
								return;
							}
							// A missing "obj" array gives an empty list, not an error.
							entities = parseReviews(jsonObject.optJSONArray("obj"));
						} catch (Exception e) {
							showFailure(isrefsh, getString(R.string.ui_data_error));
							return;
						}
						if (FusionCode.INIT.equals(isrefsh)) {
							entitiesList.clear();
							if (entities.isEmpty()) {
								showShortToast(getString(R.string.load_empty));
							}
							entitiesList.addAll(entities);
							mylistAdapter.notifyDataSetChanged();
							// With a page size of 10, a 10-item page keeps load-more on and a
							// 7-item page turns it off.
							mListView.setCanLoadMore(entities.size() >= FusionCode.PAGE_SIZE);
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.GONE);
						} else {
							// 去掉已在列表中的重复项
							for (int i = entitiesList.size() - 1; i >= 0; i--) {
								// Each existing row's id is checked against the whole new page,
								// and matches are removed from the new page; for example, existing
								// ids a,b and a page of b,c leave only c.
								String id = entitiesList.get(i).getId();
								for (int j = entities.size() - 1; j >= 0; j--) {
									if (id.equals(entities.get(j).getId())) {
										entities.remove(j);
									}
								}
							}
							// If nothing new is left, the page number goes back to the last page
							// that added rows and load-more stops.
							if (entities.isEmpty()) {
								// 没有新的一页：页码退回，不再加载
								pageIndex--;
								showShortToast(getString(R.string.load_full));
								mListView.setCanLoadMore(false);
							} else {
								entitiesList.addAll(entities);
								mylistAdapter.notifyDataSetChanged();
								// A short page after de-duplication is treated as the last page.
								if (entities.size() < FusionCode.PAGE_SIZE) {
									mListView.setCanLoadMore(false);
								}
							}
						}
						// Both completion calls run so that whichever indicator started is
						// stopped.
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
		// After a failed MORE, the page is stepped back and load-more is re-enabled, so the next
		// attempt asks for the same page. After a failed INIT, the list is kept and the refresh
		// button appears.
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

	private List<ReviewListObj> parseReviews(JSONArray array) throws Exception {
		List<ReviewListObj> list = new ArrayList<ReviewListObj>();
		// A null array gives an empty list. Missing string fields become "", a missing puser gives
		// an empty dn, and a missing pcontent leaves the content's id and title unset. A
		// non-object element makes getJSONObject throw, which the caller reports as a data error.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			ReviewListObj obj = new ReviewListObj();
			obj.setId(o.optString("id"));
			obj.setSummary(o.optString("summary"));
			obj.setCtime(o.optString("ctime"));
			ReviewUser user = new ReviewUser();
			JSONObject puser = o.optJSONObject("puser");
			user.setDn(puser == null ? "" : puser.optString("dn"));
			obj.setPuser(user);
			ReviewContent content = new ReviewContent();
			JSONObject pcontent = o.optJSONObject("pcontent");
			if (pcontent != null) {
				content.setId(pcontent.optString("id"));
				content.setTitle(pcontent.optString("title"));
			}
			obj.setPcontent(content);
			list.add(obj);
		}
		return list;
	}
}
