/*
 * Lists HeadlinesListInfo items as a picture above a title and a description, sizing each picture
 * to its own aspect ratio. getView inflates or recycles a row and works out the image height from
 * the item's smallpic width and height strings. It then loads the picture through BitmapUtils and
 * evens out the description's leading indent.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadPicListAdapter extends BaseAdapter {
	private List<HeadlinesListInfo> mList;
	private LayoutInflater mInflater;
	private int img_width;
	private BitmapUtils bitmapUtils;

	public UploadPicListAdapter(Context pContext, List<HeadlinesListInfo> pList) {
		super();
		mInflater = LayoutInflater.from(pContext);
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HeadlinesListInfo>();
		}
		DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
		// Half the screen width minus 10dp, in pixels: at 1080px and density 3, (1080 - 30) / 2 =
		// 525.
		img_width = (int) ((dm.widthPixels - 10 * dm.density) / 2);

		bitmapUtils = MyApplication.newBitmapUtils(pContext);
		bitmapUtils.configDefaultLoadingImage(pContext.getResources().getDrawable(
				R.drawable.bg_small_pic ));
		bitmapUtils.configDefaultLoadFailedImage(pContext.getResources().getDrawable(
				R.drawable.bg_small_pic ));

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

		if (getCount() == 0) {

			return null;
		}

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.upload_pic_list_item, null);
			holder = new ViewHolder();
			holder.img_pic_item = (ImageView) convertView
					.findViewById(R.id.img_pic_item);
			holder.txt_pic_item_title = (TextView) convertView
					.findViewById(R.id.txt_pic_item_title);
			holder.txt_pic_item_dis = (TextView) convertView
					.findViewById(R.id.txt_pic_item_discription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HeadlinesListInfo fiListItem = mList.get(position);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img_pic_item
				.getLayoutParams();
		// The width fills the row, while the height is computed against img_width.
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		if (fiListItem.getSmallpicHeight() == null
				|| fiListItem.getSmallpicWidth() == null) {

			// Without both dimensions, the image view sizes itself to the loaded picture.
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else {

			// The height follows the stored aspect ratio scaled to img_width: a 600 by 400 picture
			// gives 400 / 600 * 525 = 350px. Both values are strings and are parsed as floats
			// here.
			layoutParams.height = (int) (Float.parseFloat(fiListItem
					.getSmallpicHeight())
					/ Float.parseFloat(fiListItem.getSmallpicWidth()) * img_width);

		}
		// A zero result, for instance from a stored height of "0", falls back to WRAP_CONTENT so
		// the picture is not collapsed.
		if (layoutParams.height == 0) {
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}

		holder.img_pic_item.setLayoutParams(layoutParams);

		if (mList == null || mList.isEmpty()) {
			return convertView;
		}

		logicAction(mList.get(position).getSmallpic(), holder.img_pic_item);

		holder.txt_pic_item_title.setText(mList.get(position).getTitle());

		// When content is null, the description is cleared, so a recycled row shows none.
		if (mList.get(position).getContent() == null) {
			holder.txt_pic_item_dis.setText("");
			return convertView;
		}

		// trim() removes only characters up to U+0020, so leading full-width spaces (U+3000)
		// survive it and the loop below strips them.
		String disc = mList.get(position).getContent().trim();

		// 去掉开头的全角空格，再统一缩进两格
		while (!TextUtils.isEmpty(disc) && disc.startsWith("　")) {

			disc = disc.replaceFirst("　", "");

		}

		// Two full-width spaces give every description the same indent, whether the source had
		// none or several.
		holder.txt_pic_item_dis.setText("　　" + disc);

		return convertView;
	}

	private void logicAction(String smallPicStr, ImageView v) {

		String imageUrl = Constant.SMALL_URL + smallPicStr;
		bitmapUtils.display(v, imageUrl);

	}

	private static class ViewHolder {
		public ImageView img_pic_item;
		public TextView txt_pic_item_title;
		public TextView txt_pic_item_dis;
	}
}
