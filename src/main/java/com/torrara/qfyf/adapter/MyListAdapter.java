/*
 * Lists AppInfo entries, one row per app showing its name. Rows are inflated from appitemview only
 * when no row is offered for reuse.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrara.qfyf.model.AppInfo;
import com.torrara.qfyf.ui.R;

import java.util.List;

/**
 * 应用列表，每行显示应用名（行布局与AppAdapter共用appitemview）。
 */
public class MyListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<AppInfo> mList;

	public MyListAdapter(Context context, List<AppInfo> list) {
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
		// A reused row keeps its old name until the setText below runs, so that call must happen
		// on every pass.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.appitemview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.appname)).setText(mList.get(position).getName());
		return convertView;
	}
}
