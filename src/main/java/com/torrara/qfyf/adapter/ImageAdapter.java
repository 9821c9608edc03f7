/*
 * Feeds the top-story carousel. The constructor turns each HeadlinesTopInfo into a
 * HeadlinesListInfo for ShowImageAdapter to build rows from. getView then loads each row's
 * gallery_image from Constant.BIG_URL plus that item's originalpic.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶新闻的轮播图（给ViewFlow用）。
 * 行、标题和点击打开详情都由ShowImageAdapter完成；这里把置顶数据转成它的列表项，图片用大图地址。
 */
public class ImageAdapter extends ShowImageAdapter {
	private List<HeadlinesListInfo> items;

	public ImageAdapter(Context context, List<HeadlinesTopInfo> topList,
			String fun, String style, String title) {
		this(toListInfo(topList), context, fun, style, title);
	}

	private ImageAdapter(List<HeadlinesListInfo> items, Context context,
			String fun, String style, String title) {
		super(context, items, fun, style, title, null);
		this.items = items;
	}

	/** 置顶数据转成列表项：不填smallpic，ShowImageAdapter就不加载小图 */
	private static List<HeadlinesListInfo> toListInfo(List<HeadlinesTopInfo> topList) {
		// Only id, title, originalpic, columnid and isClick are copied, so isHot, isTj and
		// iscollect of the top story are not carried over.
		List<HeadlinesListInfo> list = new ArrayList<HeadlinesListInfo>();
		for (HeadlinesTopInfo top : topList) {
			HeadlinesListInfo info = new HeadlinesListInfo();
			info.setId(top.getId());
			info.setTitle(top.getTitle());
			info.setOriginalpic(top.getOriginalpic());
			info.setColumnid(top.getColumnid());
			info.setIsClick(top.getIsClick());
			list.add(info);
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The empty check guards the modulo below, which would throw on a zero size. The modulo
		// wraps positions past the end, e.g. position 5 with 3 items loads item 2.
		if (!items.isEmpty()) {
			// 轮播图用原图
			MyApplication.getInstance().getBitmapUtils().display(
					(ImageView) view.findViewById(R.id.gallery_image),
					Constant.BIG_URL + items.get(position % items.size()).getOriginalpic());
		}
		return view;
	}
}
