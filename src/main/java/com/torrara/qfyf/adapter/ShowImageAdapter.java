/*
 * Feeds an endlessly scrolling banner of HeadlinesListInfo items. getCount reports
 * Integer.MAX_VALUE whenever the list is non-empty, and every lookup in getView folds the position
 * back with position % mList.size(). Each bound view loads the item's small picture and shows its
 * title. On a click it opens NewDetailActivity for that item when its isClick flag is "1", passing
 * on the fun, style and title given to the constructor.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.ui.NewDetailActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShowImageAdapter extends BaseAdapter {
	private List<HeadlinesListInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private String fun;
	private String style;
	private String title;
	private String cityNo = null;
	public ShowImageAdapter(Context context, List<HeadlinesListInfo> mList,
			String fun, String style, String title,String cityNo) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This adapter makes its own BitmapUtils and gives it bg_yuanqu as both the loading and
		// the failure image. Items without a small picture also show that drawable.
		bitmapUtils = MyApplication.newBitmapUtils(context);

		bitmapUtils.configDefaultLoadingImage(context.getResources()
				.getDrawable(R.drawable.bg_yuanqu));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources()
				.getDrawable(R.drawable.bg_yuanqu));

		this.mList = mList;
		this.fun = fun;
		this.style = style;
		this.title = title;
		this.cityNo = cityNo;
	}

	@Override
	public int getCount() {
		// An empty list reports zero, so no view is built. Otherwise the huge count keeps
		// scrolling from reaching an end.
		return mList.size() == 0 ? 0 : Integer.MAX_VALUE;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_pageview_showbigimage, null);
			holder = new ViewHolder();
			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.dian);
			holder.textView = (TextView) convertView.findViewById(R.id.viewflowindicTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList.size() != 0) {

			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);

			String imageUrl = Constant.SMALL_URL;
			// Positions wrap around the real list: with 3 items, position 7 maps to 7 % 3 = 1.
			String imagNameString = mList.get(position % mList.size())
					.getSmallpic();
			// When smallpic is null, no image load is started for this item; it shows the
			// default picture instead of a recycled one.
			if (imagNameString != null) {

				bitmapUtils.display(holder.picImageView, imageUrl
						+ imagNameString);
			} else {
				holder.picImageView.setImageResource(R.drawable.bg_yuanqu);
			}
			holder.textView.setText(mList.get(position % mList.size()).getTitle());
			

			// A new listener is set on every bind because it captures this call's position.
			// Without that, a recycled view would open the item it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only items flagged "1" react; any other value leaves the click without
					// effect.
					if (mList.get(position % mList.size()).getIsClick()
							.equals("1")) {

						
						
						Bundle bundle = new Bundle();
						// Concatenating with "" turns the id into a String.
						bundle.putString("id", "" + mList.get(position % mList.size()).getId());
						bundle.putString("fun", fun);
						bundle.putString("style", style);
						bundle.putString("title", title);
						bundle.putString("columnid", mList.get(position % mList.size()).getColumnid());
						Intent intent = new Intent(mContext, NewDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout layout;
		public TextView textView;
		public ImageView picImageView;
	}

}
