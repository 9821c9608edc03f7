/*
 * Shows picture items as rows of an image and a title. Each image is loaded from SMALL_URL plus
 * the item's smallpic name. Its height is a third of the screen height, and the row's width
 * matches its parent.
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

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.PicListItem;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;//动态布局映射
	private List<PicListItem> mList;//数据集
	private BitmapUtils bitmapUtils;
	/**
	 * Screen height divided by 3 and truncated, e.g. 1920px gives 640px.
	 */
	private int img_height;
	/**
	 * Created from the first inflated row's image params and then set on every new row's image
	 * view, so all rows share one LayoutParams object.
	 */
	private RelativeLayout.LayoutParams layoutParams=null;
	

	public PicListAdapter(Context pContext, List<PicListItem> pList) {
		this.mInflater=LayoutInflater.from(pContext);//典型的固定格式
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<PicListItem>();
		}
		this.bitmapUtils=MyApplication.getInstance().getBitmapUtils();
		  // 设置加载显示的默认图片
		bitmapUtils.configDefaultLoadingImage(pContext
				.getResources().getDrawable(R.drawable.default_pic_one_small));
		// 设置加载失败的默认图片
		bitmapUtils
				.configDefaultLoadFailedImage(pContext.getResources()
						.getDrawable(R.drawable.default_pic_one_small));
		//獲取屏幕高度，根據高度計算圖片的高度
		this.img_height = (int) (pContext.getResources().getDisplayMetrics().heightPixels/3.0f);
	
	}

	@Override
	public int getCount() {
		return mList.size();//返回数据项数目
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);//返回数据集合中的某一个数据
	}

	@Override
	public long getItemId(int position) {
		return position;//返回列表项的编号
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// With no items the adapter returns null instead of a row.
		if (getCount() == 0) {
			return null;
		}
	    ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pic_list_item, null);
			holder = new ViewHolder();
			holder.img_pic_item = (ImageView) convertView.findViewById(R.id.img_pic_item);

		    if(layoutParams==null){
				layoutParams=(RelativeLayout.LayoutParams) holder.img_pic_item.getLayoutParams();
				layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
				layoutParams.height=img_height;//設置圖片高度
		    }
		    
			holder.img_pic_item.setLayoutParams(layoutParams);
			holder.txt_pic_item = (TextView) convertView.findViewById(R.id.txt_pic_item);//获取图片标题
	       
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null && !mList.isEmpty()) {
				// Image and title are rebound on every call, so recycled rows never show stale
				// content.
				bitmapUtils.display(holder.img_pic_item, Constant.SMALL_URL+mList.get(position).getSmallpic());
				holder.txt_pic_item.setText(mList.get(position).getTitle());//显示标题
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView img_pic_item;	    //简介缩略图
	    public TextView txt_pic_item;	    //标题栏
		
	}


}
