/*
 * Shows a list of ScreenObj videos two to a row, each row holding a left and a right cell filled
 * from consecutive list entries. getCount turns the entry count into a row count, getView inflates
 * or recycles the row through a ViewHold, and logicAction maps the row to its two list indexes and
 * starts the thumbnail loads. Each play button carries its list index as a tag, so the two shared
 * click listeners can fetch the entry and hand it to startVideo, which opens an external video
 * viewer.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.ScreenObj;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.CommonUtil;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ScreenObj> mList;
	private int itemW;
	private int itemH;
	
	private int size;
	private Context pContext;
	private BitmapUtils bitmapUtils;

	public ScreenListAdapter(Context pContext, List<ScreenObj> pList) {
		super();
		mInflater = LayoutInflater.from(pContext);
		this.pContext = pContext;
		if (pList != null) {
			mList = pList;
			// 删除头文件
			if (!mList.isEmpty()) {
				// mList is the caller's own list, so the caller also loses this entry. Only a
				// non-empty list is touched, which avoids an IndexOutOfBoundsException. Afterwards
				// index 0 is what the caller had at index 1.
				mList.remove(0);
			}
		} else {
			mList = new ArrayList<ScreenObj>();
		}
		// Half the screen width after taking off 10dp, one thumbnail per half. For example, a
		// 1080px screen where dip2px returns 30 gives itemW = 525.
		itemW = (MyApplication.screenWidth - CommonUtil.dip2px(pContext, 10)) / 2;
		// The division is truncated before the multiply, giving a roughly 4:3 box: 525 / 4 =
		// 131.25, cast to 131, times 3 = 393.
		itemH = (int) (itemW / 4f) * 3;
		bitmapUtils = MyApplication.getInstance().getBitmapUtils();
		bitmapUtils.configDefaultLoadingImage(pContext.getResources().getDrawable(
				R.drawable.bg_small_pic ));
		bitmapUtils.configDefaultLoadFailedImage(pContext.getResources().getDrawable(
				R.drawable.bg_small_pic ));
	}
	
	@Override
	public int getCount() {
		// Stores the entry count in size and rounds size / 2 up, because each row holds two
		// entries: 5 entries give 2 + 1 = 3 rows, and 4 give 2.
		size = mList.size();
		int temp = size % 2;
		return temp == 0 ?  size / 2 : size / 2 + 1;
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
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = mInflater.inflate(R.layout.adapter_sssp_video_view,
					null);
			View leftView = convertView.findViewById(R.id.left_include);
			viewHold.leftVideoIV = (ImageView) leftView
					.findViewById(R.id.video_pic_ll);
			viewHold.leftIb = (ImageButton) leftView.findViewById(R.id.play_ib);
			viewHold.leftTitleTv = (TextView) leftView
					.findViewById(R.id.video_title_tv);
			viewHold.leftDescTv = (TextView) leftView.findViewById(R.id.video_desc_tv);

			RelativeLayout.LayoutParams leftLL = (RelativeLayout.LayoutParams) viewHold.leftVideoIV
					.getLayoutParams();
			leftLL.width = itemW;
			leftLL.height = itemH;
			viewHold.leftVideoIV.setLayoutParams(leftLL);
			viewHold.leftView = leftView;
			// Listeners are attached once per inflated row. The index they use is read from the
			// button tag, which logicAction rewrites on every bind.
			viewHold.leftIb.setOnClickListener(leftListener);

			View rightView = convertView.findViewById(R.id.right_include);
			viewHold.rightView = rightView;
			viewHold.rightVideoIV = (ImageView) rightView
					.findViewById(R.id.video_pic_ll);
			viewHold.rightIb = (ImageButton) rightView
					.findViewById(R.id.play_ib);
			viewHold.rightTitleTv = (TextView) rightView
					.findViewById(R.id.video_title_tv);
			viewHold.rightDescTv = (TextView) rightView
					.findViewById(R.id.video_desc_tv);

			RelativeLayout.LayoutParams rightLL = (RelativeLayout.LayoutParams) viewHold.rightVideoIV
					.getLayoutParams();
			rightLL.width = itemW;
			rightLL.height = itemH;
			viewHold.rightVideoIV.setLayoutParams(rightLL);

			viewHold.rightIb.setOnClickListener(rightListener);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		logicAction(position, viewHold);
		return convertView;
	}

	private void logicAction(int position, ViewHold viewHold) {
		if (mList.size() == 0) {
			return;
		}

		// Row n shows entries 2n and 2n+1, and the tag lets leftListener find its entry without
		// knowing the row.
		viewHold.leftIb.setTag(position * 2);
		ScreenObj leftFileItem = mList.get(position * 2);
		viewHold.leftTitleTv.setText(leftFileItem.getTitle());
		viewHold.leftDescTv.setText(leftFileItem.getSummary());
		logicAction(leftFileItem.getSmallpic(), viewHold.leftVideoIV);

		int rightIndex = position * 2 + 1;

		// With an odd count the last row has no right entry: 5 entries and row 2 give rightIndex
		// 5. INVISIBLE keeps the cell's space, so the left cell stays at half width. The else
		// branch makes a recycled row visible again.
		if (rightIndex >= mList.size()) {
			viewHold.rightView.setVisibility(View.INVISIBLE);
		} else {
			viewHold.rightView.setVisibility(View.VISIBLE);
			viewHold.rightIb.setTag(rightIndex);

			ScreenObj rightFileItem = mList.get(rightIndex);
			viewHold.rightTitleTv.setText(rightFileItem.getTitle());
			viewHold.rightDescTv.setText(rightFileItem.getSummary());
			logicAction(rightFileItem.getSmallpic(), viewHold.rightVideoIV);
		}

	}

	private void logicAction(String smallPicStr, ImageView v) {

		// The thumbnail name is appended to a fixed base URL, and the default image set in the
		// constructor is shown while loading or on failure.
		String imageUrl = Constant.SMALL_URL + smallPicStr;
		bitmapUtils.display(v, imageUrl);

	}

	private static class ViewHold {
		View leftView;
		ImageView leftVideoIV;
		ImageButton leftIb;
		TextView leftTitleTv;
		TextView leftDescTv;

		View rightView;
		ImageView rightVideoIV;
		ImageButton rightIb;
		TextView rightTitleTv;
		TextView rightDescTv;
	}

	private View.OnClickListener leftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int leftIndex = (Integer) v.getTag();
			ScreenObj leftFileItem = mList
					.get(leftIndex);
			startVideo(leftFileItem);
		}
	};
	private View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int rightIndex = (Integer) v.getTag();
			ScreenObj rightFileItem = mList
					.get(rightIndex);
			startVideo(rightFileItem);
		}
	};

	private void startVideo(ScreenObj fli) {
		String videoPath = Constant.VIDEO_URL + fli.getVideo();

		// 跳转到播放页面
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the activity start from pContext even when it is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", fli.getId());
		intent.putExtra("name", fli.getTitle());
		intent.putExtra("url", Constant.VIDEO_URL + fli.getVideo());
		System.out.println(Constant.VIDEO_URL + fli.getVideo() + "   ===shipindizhi");
		intent.setDataAndType(Uri.parse(videoPath), "video/*");
		pContext.startActivity(intent);

	}

}
