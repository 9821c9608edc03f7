/*
 * Binds ReviewListObj comments to one of two row layouts, chosen once by layoutFlag. One shows
 * plain comment rows; the other also shows the title of the commented content. Both paths show the
 * summary, a relative age from calDataSpace and the author's name from getPuser().getDn().
 * calDataSpace parses the creation time and returns a coarse "N units ago" string. For a future
 * time it returns an error string, and for an unparsable time it returns null, which getView maps
 * to that same error string.
 */
package com.torrara.qfyf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.qfyf.entity.jsonentity.ReviewListObj;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.widget.MarqueeText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater	mInflater;
	private Context context;

	private List<ReviewListObj>			 mList;
	private boolean layoutFlag = true;
	public CommentListAdapter(Context pContext, List<ReviewListObj> pList,boolean layoutFlag) {//构造方法   
		mInflater 	= LayoutInflater.from(pContext);
		// The flag is fixed for the adapter's lifetime, so every recycled view comes from the
		// layout its holder was built for.
		this.layoutFlag = layoutFlag;
		this.context = pContext;
		if(pList!=null){
			this.mList 	= pList;
		}else{
			this.mList = new ArrayList<ReviewListObj>();
		}

	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {


		// With no items it returns null instead of a view.
		if(this.getCount()==0){
			return null;
		}

		if(layoutFlag){

			ViewHolder viewHolder = null;
			if (convertView == null) {

				convertView = this.mInflater.inflate(R.layout.comment_listitem_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.comment_content_tv);
				viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.comment_ctime_tv);
				viewHolder.userTextView = (TextView) convertView.findViewById(R.id.comment_username_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(mList!=null&&!mList.isEmpty()){
				viewHolder.contentTextView.setText(this.mList.get(position).getSummary());
				String temString = calDataSpace(this.mList.get(position).getCtime());
				// Null means the time could not be parsed, so the row shows the same error string
				// used for a future time.
				if(temString==null){
					viewHolder.timeTextView.setText(R.string.bjrqcw_str);
				}else{
					viewHolder.timeTextView.setText(temString);
				}
				// Every item needs a non-null puser, or this call throws.
				viewHolder.userTextView.setText(this.mList.get(position).getPuser().getDn());

			}
		}else{
			ViewHolder viewHolder = null;
			if (convertView == null) {

				convertView = this.mInflater.inflate(R.layout.gentie_list_item_view, null);
				viewHolder = new ViewHolder();
				viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.comment_content_tv);
				viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.comment_ctime_tv);
				viewHolder.userTextView = (TextView) convertView.findViewById(R.id.comment_username_tv);
				// Only this layout's holder has newsTitleNameTextView set, which is why the two
				// layouts must not mix.
				viewHolder.newsTitleNameTextView = (TextView) convertView.findViewById(R.id.news_title_name_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(mList!=null&&!mList.isEmpty()){
				viewHolder.contentTextView.setText(this.mList.get(position).getSummary());
				String temString = calDataSpace(this.mList.get(position).getCtime());
				if(temString==null){
					viewHolder.timeTextView.setText(R.string.bjrqcw_str);
				}else{
					viewHolder.timeTextView.setText(temString);
				}
				viewHolder.userTextView.setText(this.mList.get(position).getPuser().getDn());
				// Every item in this mode also needs a non-null pcontent, whose title follows the
				// fixed prefix.
				viewHolder.newsTitleNameTextView.setText("[原文]"+this.mList.get(position).getPcontent().getTitle());

			}
		}

		return convertView;
	}

	@SuppressLint("SimpleDateFormat") 
	public  String calDataSpace(String startDate){ 
		// The time string must match this pattern exactly and is read in the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = null;
		try {
			Date d1 = sdf.parse(startDate);
			Date d2 = new Date(); 
			long startTime = d1.getTime();
			long endTime=d2.getTime();
			// Equal times give 0 ms, which falls through to "1秒前".
			if(endTime>=startTime){
				long dateSpace=endTime-startTime;
				// Thresholds are strict and division truncates. For example, 90,000,000 ms gives
				// 90,000,000/86,400,000 = 1, so "1天前". Exactly 86,400,000 ms drops to the hour
				// branch and gives 24 hours.
				if (dateSpace>86400000) {
					dateSpace/=86400000;
					dateTime = dateSpace+"天前";
				}else
					if(dateSpace>3600000){
						dateSpace/=3600000;
						dateTime = dateSpace+"时前";
					}else
						if(dateSpace>60000){
							dateSpace/=60000;
							dateTime = dateSpace+"分钟前";
						}else if(dateSpace>1000){
							dateSpace/=1000;
							dateTime = dateSpace+"秒前";
						}else{
							dateTime = "1"+"秒前";
						}
			}else{
				// A creation time later than the current clock gives the same error string getView
				// uses.
				dateTime=context.getString(R.string.bjrqcw_str);
			}
		} 
		catch (ParseException e) { 
			// After a parse failure dateTime stays null, and the caller checks for that.
			e.printStackTrace(); 
		} 
		return dateTime;

	}

	private static class ViewHolder {

		public ImageView stateImageView;
		public ImageView typeImageView;
		public ImageView contentImageView;
		public LinearLayout itemLayout;
		public TextView timeTextView;
		public TextView userTextView;
		public TextView newsTitleNameTextView;
		public TextView contentTextView;
		public MarqueeText titleMarqueeText;//走马灯效果
	}
}
