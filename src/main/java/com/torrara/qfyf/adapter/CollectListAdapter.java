/*
 * Binds CollectListObj items to headlines_item rows: a title, a summary, a flag label chosen by
 * getIsTopic, and an optional thumbnail loaded through the shared BitmapUtils. Rows are recycled
 * through a ViewHolder kept in each view's tag. Each getView also starts a TextLineAsyncTsk that
 * does no background work. Its onPostExecute runs on the main thread after getView returns, and
 * there the title's line count decides whether the summary is shown.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.CollectListObj;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends BaseAdapter {

	private LayoutInflater	mInflater;

	private List<CollectListObj>			 mList;
	private BitmapUtils bitmapUtils;

	public CollectListAdapter(Context pContext, List<CollectListObj> pList) {//构造方法   作用是给成员赋值
		mInflater 	= LayoutInflater.from(pContext);
		// A null list is replaced by an empty one, so getCount never dereferences null.
		if(pList!=null){
			this.mList 	= pList;
		}else{
			this.mList = new ArrayList<CollectListObj>(); 
		}
		// Uses the application's shared instance, so the no-image preference applies here. The
		// application must already be created.
		bitmapUtils = MyApplication.getInstance().getBitmapUtils();
	}

	@Override
	public int getCount() {//阅读提示：BaseAdapter会自动调用这个方法先去获取有多少条数据
		return this.mList.size();//返回新闻列表数量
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

		ViewHolder viewHolder = null;
		// With no items it returns null instead of a view.
		if(this.getCount()==0){
			return null;
		}
		// Only a freshly inflated view gets its holder filled. A recycled view reuses the holder
		// from its tag.
		if (convertView == null) {

			convertView = this.mInflater.inflate(R.layout.headlines_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
			viewHolder.flagTextView = (TextView) convertView.findViewById(R.id.flagImageView);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(mList!=null&&!mList.isEmpty()){
			viewHolder.titleTextView.setText(this.mList.get(position).getTitle());
			// onPostExecute is posted to the main thread, which is busy in this getView until it
			// returns. So the task always sees the contentStr set just below, even though it is
			// started first.
			TextLineAsyncTsk textAsyncTask1 = new TextLineAsyncTsk(viewHolder,position);
			textAsyncTask1.execute();
			// The row's summary is kept in its holder, so a late task writes the summary of the
			// item the row shows now.
			viewHolder.contentStr = this.mList.get(position).getSummary();
			if (viewHolder.contentTextView != null) 
				viewHolder.contentTextView.setText(this.mList.get(position).getSummary());
			// 2, 3, 4 and 5 each show a labelled badge. Any other value, for example 0 or 1, hides
			// the flag, so a recycled row does not keep a badge from its earlier item.
			switch (this.mList.get(position).getIsTopic()) {
			case 2:
				viewHolder.flagTextView.setVisibility(View.VISIBLE);
				viewHolder.flagTextView.setText(R.string.tj_str);
				viewHolder.flagTextView.setBackgroundResource(R.drawable.icon_istj);
				break;
			case 3://热点
				viewHolder.flagTextView.setVisibility(View.VISIBLE);
				viewHolder.flagTextView.setText(R.string.rd_str);
				viewHolder.flagTextView.setBackgroundResource(R.drawable.icon_isrd);
				break;
			case 4://快讯
				viewHolder.flagTextView.setVisibility(View.VISIBLE);
				viewHolder.flagTextView.setText(R.string.kx_str);
				viewHolder.flagTextView.setBackgroundResource(R.drawable.icon_iskx);
				break;
			case 5://独家
				viewHolder.flagTextView.setVisibility(View.VISIBLE);
				viewHolder.flagTextView.setText(R.string.dj_str);
				viewHolder.flagTextView.setBackgroundResource(R.drawable.icon_isdj);
				break;

			default:
				viewHolder.flagTextView.setVisibility(View.GONE);
				break;
			}
			// A null smallpic hides the image. Otherwise the URL is Constant.SMALL_URL followed by
			// the smallpic value.
			if (this.mList.get(position).getSmallpic()==null) {
				viewHolder.headImageView.setVisibility(View.GONE);
			} else {
				viewHolder.headImageView.setVisibility(View.VISIBLE);
				bitmapUtils.display(viewHolder.headImageView, Constant.SMALL_URL+this.mList.get(position).getSmallpic());
			}
			
		}

		return convertView;
	}

	private static class ViewHolder {

		public String headUrl;
		public String titleStr;
		public String contentStr;
		public String timeStr;
		public ImageView headImageView;
		public TextView flagTextView;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView timeTextView;
	}

	/**
	 * doInBackground returns at once, so the task's only effect is to run onPostExecute later on
	 * the main thread.
	 */
	private class TextLineAsyncTsk extends AsyncTask<Void, Void, Void>{

		private ViewHolder	holder;
		private int position;
		protected TextLineAsyncTsk(ViewHolder tv,int position) {
			holder = tv;
			this.position = position;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// A title of two or more lines hides the summary. A one-line title shows it again and
			// re-sets it from the holder, whose row may since show another item.
			if(holder.titleTextView.getLineCount()>=2){
				holder.titleTextView.setTextSize(16);
				if (holder.contentTextView != null) 
					holder.contentTextView.setVisibility(View.GONE);
			}else{
				holder.titleTextView.setTextSize(16);
				if (holder.contentTextView != null) {
					holder.contentTextView.setVisibility(View.VISIBLE);
					holder.contentTextView.setText(holder.contentStr);
				}
			}

			super.onPostExecute(result);
		}


	}
}
