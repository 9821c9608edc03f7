/*
 * Binds a list of VoteObjItem entries to rows of the item_vote_list layout. Each row shows the
 * item's address, person, user count with a "人" suffix, content, a rank text taken from the row
 * position, and an avatar that BitmapUtils loads from Constant.SMALL_URL plus the item's small
 * picture name. Rows are reused through a ViewHolder stored in the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.VoteObjItem;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Title: VoteListAdapter.java 
 * @Package com.torrara.qfyf.adapter 
 * @Description: 投票列表Adapter
 */
public class VoteListAdapter extends BaseAdapter {
	/**
	 * Refers to the caller's list itself, not a copy, so edits to it show up after
	 * notifyDataSetChanged; the constructor never leaves it null.
	 */
	private List<VoteObjItem> mList;

	private LayoutInflater mInflater;

	private BitmapUtils bitmapUtils;

	public VoteListAdapter(Context pContext, List<VoteObjItem> pList) {
		this.mInflater = LayoutInflater.from(pContext);
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<VoteObjItem>();
		}
		// This adapter has its own BitmapUtils, so its placeholders do not touch the shared
		// instance.
		bitmapUtils = MyApplication.newBitmapUtils(pContext);
		// The same small default picture serves as both the loading image and the load-failed
		// image.
		bitmapUtils.configDefaultLoadingImage(pContext.getResources()
				.getDrawable(R.drawable.default_pic_one_small));
		bitmapUtils.configDefaultLoadFailedImage(pContext.getResources()
				.getDrawable(R.drawable.default_pic_one_small));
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
		// The id is only the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getCount() == 0)
			return null;
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a holder on the tag; otherwise the tag already holds that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_vote_list, null);
			holder = new ViewHolder();
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_address);
			holder.txt_person = (TextView) convertView
					.findViewById(R.id.txt_person);
			holder.txt_mc = (TextView) convertView.findViewById(R.id.txt_mc);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.img_avator = (ImageView) convertView
					.findViewById(R.id.img_avator);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null && !mList.isEmpty()) {
			String address = mList.get(position).getAddress();
			String person = mList.get(position).getPerson();
			String num = mList.get(position).getUsrCount();
			String content = mList.get(position).getContent();
			bitmapUtils.display(holder.img_avator, Constant.SMALL_URL
					+ mList.get(position).getSmallPic());

			holder.txt_address.setText(address);
			holder.txt_person.setText(person);
			holder.txt_num.setText(num + "人");
			holder.txt_content.setText(content);
			// Rank comes from list order, not from any field of the item: position 0 shows "暂排第1"
			// and position 4 shows "暂排第5".
			holder.txt_mc.setText("暂排第" + (position + 1));
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView img_avator;
		private TextView txt_address;
		private TextView txt_person;
		private TextView txt_num;
		private TextView txt_content;
		private TextView txt_mc;
	}

}
