/*
 * Lists ServiceItem entries as icon-and-label cells, adding 15px of top padding to the first row
 * of three and 15px of bottom padding to the last row.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.model.ServiceItem;
import com.torrara.qfyf.ui.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	private List<ServiceItem> mList;
	private LayoutInflater mInflater;
	private  int rowNum;
	public ServiceAdapter(Context context, List<ServiceItem> mList) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		int size = mList.size() % 3;
		if (size == 0) {
			// rowNum is the item count divided by three, rounded up, so 7 items give 2 + 1 = 3. It
			// is fixed at construction.
			rowNum = mList.size() / 3;
		}else {
			rowNum = mList.size() / 3 +1;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.service_item, null);
			holder = new ViewHolder();
			holder.img_icon = (ImageView)convertView.findViewById(R.id.img_service_icon);
			holder.textView = (TextView)convertView.findViewById(R.id.txt_service);
			holder.itemParenLL = (RelativeLayout)convertView.findViewById(R.id.service_item_parent_ll);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img_icon.setImageResource(mList.get(position).imgRes);
		holder.textView.setText(mList.get(position).nameRes);
		//首行顶部15px，末行底部15px
		double temp = (position + 1) / 3.0;
		if (temp <= 1) {
			holder.itemParenLL.setPadding(0,15,0,0);
		}else if (temp > rowNum - 1 && temp <= rowNum) {
			holder.itemParenLL.setPadding(0,0,0,15);
		}else {
			holder.itemParenLL.setPadding(0,0,0,0);// 复用的首末行去掉边距
		}
		return convertView;
	}
	
	private static class ViewHolder{
		public ImageView img_icon;
		public TextView textView;
		public RelativeLayout itemParenLL;
	}
}
