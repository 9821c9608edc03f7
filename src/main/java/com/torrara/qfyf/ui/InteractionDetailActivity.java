/*
 * Shows one poll with its options and lets the user vote by tapping an option. initView takes the
 * poll id from the interactionObj extra or else the id extra, then getDetailHttppData loads the
 * title, period and options. A tap calls getVoteHttppData, and a successful vote calls
 * getResultHttppData to reload the counts. voteList backs the adapter and is replaced by both the
 * detail and the result responses.
 */
package com.torrara.qfyf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.adapter.VoteListAdapter;
import com.torrara.qfyf.entity.jsonentity.InteractionObj;
import com.torrara.qfyf.entity.jsonentity.VoteInfo;
import com.torrara.qfyf.entity.jsonentity.VoteObjItem;
import com.torrara.qfyf.ui.base.BaseActivity;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票详情：投票来自extra interactionObj（在线互动列表）或extra id（消息）。点击选项即投票，
 * 成功后重新取得票数。离开时返回结果码100，boolean extra isVote表示是否投票成功。
 */
public class InteractionDetailActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private TextView voteTitleTv;
	private TextView voteTimeTv;
	private View loading;
	private ListView mListView;
	private VoteListAdapter voteListAdapter;
	private List<VoteObjItem> voteList = new ArrayList<VoteObjItem>();
	private VoteInfo voteInfo;
	/**
	 * Set once in initView and sent as id in every request; it is null if neither extra is
	 * present.
	 */
	private String pollId;
	/**
	 * Becomes true on the first successful vote and never goes back to false, even if a later vote
	 * fails.
	 */
	private boolean isVote = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_detail);
		initView();
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		InteractionObj interactionObj = (InteractionObj) bundle.getSerializable("interactionObj");
		// When both extras are given, interactionObj takes priority over id.
		pollId = interactionObj != null ? interactionObj.getId() : bundle.getString("id");

		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.interaction_title);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		voteTitleTv = (TextView) findViewById(R.id.vote_title_tv);
		voteTimeTv = (TextView) findViewById(R.id.vote_time_tv);
		if (interactionObj != null) {
			voteTitleTv.setText(interactionObj.getTitle());
		}
		loading = findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.vote_listView);
		voteListAdapter = new VoteListAdapter(this, voteList);
		mListView.setAdapter(voteListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is a plain ListView with no header, so position indexes voteList directly;
				// each tap sends a vote request for that option's id.
				getVoteHttppData(voteList.get(position).getId());
			}
		});
		getDetailHttppData();
	}

	/**
	 * Returns a new object on each call, so getVoteHttppData can add voteId and ip to its copy
	 * without affecting the other requests.
	 */
	private JSONObject idParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("id", pollId);
			params.put("cityNo", FusionCode.CITYNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// 投票详情
	public void getDetailHttppData() {
		// The parameters are turned into text by Utility.jsonToStr and appended to the URL; the
		// POST carries no separate body.
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Constant.ZXHDDETAILS_URL + Utility.jsonToStr(idParams()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading view is hidden before the code check, so an error response
						// also removes it.
						loading.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (1000 != jsonObject.getInt("code")) {
								showShortToast(jsonObject.optString("msg"));
								return;
							}
							JSONObject obj = jsonObject.getJSONObject("obj");
							voteInfo = new VoteInfo();
							voteInfo.setId(obj.optInt("id"));
							voteInfo.setPcid(obj.optInt("pcid"));
							voteInfo.setTitle(obj.optString("title"));
							voteInfo.setCtime(obj.optString("ctime"));
							voteInfo.setValidBegin(obj.optString("validBegin"));
							voteInfo.setValidEnd(obj.optString("validEnd"));
							voteInfo.setVoteObjectList(parseItems(obj.optJSONArray("voteObjectList")));
						} catch (Exception e) {
							showShortToast(getString(R.string.ui_data_error));
							return;
						}
						// The screen is updated only after parsing fully succeeds, so a bad
						// response leaves the earlier title and options in place.
						voteTitleTv.setText(voteInfo.getTitle());
						voteTimeTv.setText(getString(R.string.interaction_period,
								voteInfo.getValidBegin(), voteInfo.getValidEnd()));
						voteList.clear();
						voteList.addAll(voteInfo.getVoteObjectList());
						voteListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.setVisibility(View.GONE);
						showShortToast(getString(R.string.network_warn));
					}
				});
	}

	// 投票
	public void getVoteHttppData(String voteId) {
		JSONObject params = idParams();
		try {
			params.put("voteId", voteId);
			params.put("ip", Utility.getIp(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog();
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Constant.ZXHDVOTE_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (1000 == jsonObject.getInt("code")) {
								isVote = true;
								showShortToast(getString(R.string.vote_success));
								// Counts are not changed locally; the result request replaces the
								// whole option list with fresh counts.
								getResultHttppData();
							} else {
								showShortToast(jsonObject.optString("msg"));
							}
						} catch (Exception e) {
							showShortToast(getString(R.string.ui_data_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissDialog();
						showShortToast(getString(R.string.network_warn));
					}
				});
	}

	// 投票后的票数
	public void getResultHttppData() {
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Constant.ZXHDVOTERESULT_URL + Utility.jsonToStr(idParams()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (1000 != jsonObject.getInt("code")) {
								showShortToast(jsonObject.optString("msg"));
								return;
							}
							// Here the options are the obj array itself, whereas in the detail
							// response they sit under obj.voteObjectList.
							List<VoteObjItem> items = parseItems(jsonObject.optJSONArray("obj"));
							voteList.clear();
							voteList.addAll(items);
							voteListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							showShortToast(getString(R.string.ui_data_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(getString(R.string.network_warn));
					}
				});
	}

	/**
	 * Shared by the detail and the result responses. A null array gives an empty list, and missing
	 * keys become empty strings through optString.
	 */
	private List<VoteObjItem> parseItems(JSONArray array) throws Exception {
		List<VoteObjItem> list = new ArrayList<VoteObjItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			VoteObjItem item = new VoteObjItem();
			item.setId(o.optString("id"));
			item.setAddress(o.optString("address"));
			item.setPerson(o.optString("person"));
			item.setContent(o.optString("content"));
			item.setSmallPic(o.optString("smallPic"));
			item.setUsrCount(o.optString("usrCount"));
			list.add(item);
		}
		return list;
	}

	/**
	 * 返回结果码100，isVote告诉列表是否要给这一项的人数加1
	 */
	private void goBack() {
		Intent data = new Intent();
		data.putExtra("isVote", isVote);
		setResult(100, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack, so the result is set the same way as with the
		// back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
