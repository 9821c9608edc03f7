/*
 * Feeds an endlessly scrolling strip of ScreenObj videos. getCount reports Integer.MAX_VALUE for a
 * non-empty list, and getView folds each position back with position % mList.size(). Each bound
 * view shows the item's original picture and title and redraws a row of indicator dots, with the
 * current item's dot in white. On a click it opens PlayActivityNew with the item's id, title and
 * video URL when its isClick flag is "1".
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
import com.torrara.qfyf.entity.jsonentity.ScreenObj;
import com.torrara.qfyf.ui.PlayActivityNew;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private List<ScreenObj> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private String fun;
	private String style;
	private String title;
	public VideoAdapter(Context context, List<ScreenObj> mList,
			String fun, String style, String title) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The BitmapUtils comes from MyApplication, and its default loading and failure images are
		// set here to bg_small_pic.
		bitmapUtils = MyApplication.getInstance().getBitmapUtils();

		bitmapUtils.configDefaultLoadingImage(context.getResources()
				.getDrawable(R.drawable.bg_small_pic));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources()
				.getDrawable(R.drawable.bg_small_pic));

		this.mList = mList;
		this.fun = fun;
		this.style = style;
		this.title = title;
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.video_item, null);
			holder = new ViewHolder();
			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.dian);
			holder.textView = (TextView) convertView.findViewById(R.id.viewflowindicTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 重建指示点
		holder.layout.removeAllViews();
		
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setId(i);
			imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_dot_black));
			holder.layout.addView(imageView);
		}

		if (mList.size() != 0) {
			// Child indexes match list indexes, so the dot at position % size marks the shown
			// item: with 4 items, position 9 whitens dot 1.
			holder.layout.getChildAt(position % mList.size()).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_dot_white));

			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);

			// Loads the original picture from the big-image base URL.
			String imageUrl = Constant.BIG_URL
					+ mList.get(position % mList.size()).getOriginalpic();
			
			bitmapUtils.display(holder.picImageView, imageUrl);
			holder.textView.setText(mList.get(position % mList.size()).getTitle());
			
			
			// The listener is set on each bind because it captures this call's position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mList.get(position % mList.size()).getIsClick()
							.equals("1")) {
						
						
						Bundle bundle = new Bundle();
						bundle.putString("id", mList.get(position % mList.size()).getId());
						bundle.putString("name", mList.get(position % mList.size()).getTitle());
						
						// The playable URL is the video name appended to the video base URL. The
						// id and name travel with it in the same bundle.
						bundle.putString("url", Constant.VIDEO_URL  +  mList.get(position % mList.size()).getVideo());
						Intent intent = new Intent(mContext, PlayActivityNew.class);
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
