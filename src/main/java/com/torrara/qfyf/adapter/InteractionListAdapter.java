/*
 * Binds each vote entry to a row inflated once from interaction_list_item and reused when the list
 * hands the row back, reading the InteractionObj at the same position.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrara.qfyf.entity.jsonentity.InteractionObj;
import com.torrara.qfyf.ui.R;

import java.util.List;

/**
 * 在线互动（投票）列表：标题、参与人数、时间。
 */
public class InteractionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<InteractionObj> mList;

	public InteractionListAdapter(Context context, List<InteractionObj> list) {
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
		// Ids are just positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.interaction_list_item, parent, false);
		}
		// All three texts are set on every call because a reused row still shows its previous
		// item. usrCount is passed as the format argument of uikit_vote_count, so the count's
		// wording comes from that string resource.
		InteractionObj obj = mList.get(position);
		((TextView) convertView.findViewById(R.id.interaction_title_tv)).setText(obj.getTitle());
		((TextView) convertView.findViewById(R.id.interaction_count_tv)).setText(
				mContext.getString(R.string.uikit_vote_count, obj.getUsrCount()));
		((TextView) convertView.findViewById(R.id.interaction_time_tv)).setText(obj.getCtime());
		return convertView;
	}
}
