/*
 * Fills rows from notify_list_item with each NotifyInfo, inflating a row only when none is offered
 * for reuse and rebinding both texts on every call.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrara.qfyf.entity.jsonentity.NotifyInfo;
import com.torrara.qfyf.ui.R;

import java.util.List;

/**
 * 推送消息列表：标题和时间。
 */
public class NotifyListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, so getCount and getView read the caller's list directly, and it must not
	 * be null.
	 */
	private List<NotifyInfo> mList;

	public NotifyListAdapter(Context context, List<NotifyInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notify_list_item, parent, false);
		}
		// The time is shown as the raw ctime string, with no formatting.
		NotifyInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.notify_title_tv)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.notify_time_tv)).setText(info.getCtime());
		return convertView;
	}
}
