/*
 * Pages through full-size images in a ViewPager, loading each page from BIG_URL plus its name.
 * setList replaces the adapter's own copy of the URL list, and getItemPosition answers
 * POSITION_NONE so that a data-set change rebuilds every page. instantiateItem and destroyItem add
 * and remove the page view itself, which isViewFromObject matches by identity.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanAdapter extends PagerAdapter{
	private static final String TAG = "ScanPhotoPageAdapter";
	private Context context;

	private LayoutInflater inflater;
	/**
	 * 图片url路径集合
	 */
	private List<String> imageUrlList = new ArrayList<String>();
	private BitmapUtils bitmapUtils;
	
	public ScanAdapter(Context context){
		this.context = context;
		// Inflation goes through the application context's LAYOUT_INFLATER_SERVICE rather than the
		// passed context.
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = MyApplication.getInstance().getBitmapUtils();
		 // 设置加载显示的默认图片
		bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.default_pic_one_small));
		// 设置加载失败的默认图片
		bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.default_pic_one_small));
	}

	/**
	 * Copies the URLs into the internal list after clearing it, so later changes to the caller's
	 * list are not seen. It does not notify the pager, so the caller must call
	 * notifyDataSetChanged itself.
	 */
	public void setList(List<String> imageUrls) {
		this.imageUrlList.clear();
		this.imageUrlList.addAll(imageUrls);
	}

	
	@Override
	public int getCount() {
		return imageUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		Log.d(TAG, "getItemPosition");
		return POSITION_NONE;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.d(TAG, "destroyItem");
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.getChildCount();
		View v = inflater.inflate(R.layout.item_scan, null);
		ImageView imageView=(ImageView)v.findViewById(R.id.image);
		String url = imageUrlList.get(position);
		// The page's own URL name is kept as the image view's tag.
		imageView.setTag(url);
		MyApplication.getInstance().getBitmapUtils()
		.display(imageView, Constant.BIG_URL+imageUrlList.get(position));
		// Insertion index 0 does not affect paging order, because ViewPager tracks pages through
		// the returned object rather than child order.
		container.addView(v, 0);
		
		return v;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		Log.d(TAG, "restoreState");
	}

	@Override
	public Parcelable saveState() {
		Log.d(TAG, "saveState");
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}
}
