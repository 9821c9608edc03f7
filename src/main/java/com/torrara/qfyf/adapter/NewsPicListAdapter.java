/*
 * Binds headline items to list rows, picking a row variant from each item's edition: a three-image
 * variant, a TONGLAN variant and a default one. getView looks up a recycled row's holder under a
 * tag key chosen by edition, and when there is none it inflates a fresh row through initHolder. It
 * then fills in title, time, source and topic flag, and routes image handling either to
 * showThreeSmallPic or to setContentVisible. The latter measures the title with a Paint cached on
 * first use to decide whether the summary fits. The two width fields computed once in the
 * constructor are the limits that measurement is compared against.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.torrara.qfyf.util.CommonUtil;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsPicListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 动态布局映射
	/**
	 * Typed as List<?>, so getView checks each element with instanceof; a non-HeadlinesListInfo
	 * element gets a row with no data bound.
	 */
	private List<?> mList;// 数据集
	private BitmapUtils bitmapUtils;

	/**
	 * Taken from the first title TextView that setContentVisible sees and reused for every later
	 * measurement, so all rows are measured at that view's text size.
	 */
	private Paint paint;// 需要获取文本字段的像素值
	// 有图情况下的展示宽度
	private int showWidthWithPic;
	// 无图的情况下的展示宽度
	private int showWidthWithoutPic;
	private String cityNo;// 城市编码
	public NewsPicListAdapter(Context pContext, List<?> pList, String cityNo) {
		mInflater = LayoutInflater.from(pContext);// 典型的固定格式
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HeadlinesListInfo>();
		}
		this.bitmapUtils = MyApplication.getInstance().getBitmapUtils();
		// Space left for a title beside a thumbnail; e.g. on a 1080px screen where dip2px returns
		// 375 for 125dp, the limit is 705px.
		this.showWidthWithPic = MyApplication.screenWidth
				- CommonUtil.dip2px(pContext, 125.0F);
		// Same idea without a thumbnail: 1080px minus dip2px(20dp), e.g. 1080 - 60 = 1020px.
		this.showWidthWithoutPic = MyApplication.screenWidth
				- CommonUtil.dip2px(pContext, 20.0F);
		this.cityNo = cityNo;
	}

	public int getCount() {
		return mList.size();// 返回数据项数目
	}

	public Object getItem(int position) {
		return mList.get(position);// 返回数据集合中的某一个数据
	}

	public long getItemId(int position) {
		return position;// 返回列表项的编号
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list yields a null row view rather than an inflated one.
		if (getCount() == 0) {
			return null;
		}
		HeadlinesListInfo dataItem = null;
		String edition = null;

		if (mList.get(position) instanceof HeadlinesListInfo) {
			dataItem = (HeadlinesListInfo) mList.get(position);
			edition = dataItem.getEdition();
		}
		ViewHolder holder = null;
		// Each edition stores its holder under its own tag key (sanzhang, tonglan, moren), so a
		// recycled row built for another edition returns null here and falls through to the
		// re-inflation below.
		if (convertView == null) {// 如果返回的 convertView 是空的，我们就 new 一个 ViewHolder
			ViewObject vo = initHolder(edition, convertView, holder,
					dataItem);
			holder = vo.holder;
			convertView = vo.convertView;
		} else {
			if (edition != null && Constant.SANXIAOTU.equals(edition)) {
				holder = (ViewHolder) convertView.getTag(R.id.sanzhang);
			} else if (edition != null && Constant.TONGLAN.equals(edition)) {
				holder = (ViewHolder) convertView.getTag(R.id.tonglan);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.moren);
			}
		}
		// Also covers the case where convertView was recycled from a different edition, replacing
		// it with a freshly inflated row.
		if (holder == null) {
			ViewObject vo = initHolder(edition, convertView, holder,
					dataItem);
			holder = vo.holder;
			convertView = vo.convertView;
		}
		// Recycled rows keep their old visibility, so the summary is reset to GONE first; only
		// setContentVisible can turn it back on, and the three-image path leaves it hidden.
		if (holder.contentTextView != null) {
			holder.contentTextView.setVisibility(View.GONE);
		}
		if (mList != null && !mList.isEmpty()) {
			if (mList.get(position) instanceof HeadlinesListInfo) {
				HeadlinesListInfo listEntity = (HeadlinesListInfo) mList
						.get(position);

				holder.titleTextView.setText(listEntity.getTitle());// 显示标题
				if (holder.contentTextView != null) {
					holder.contentTextView.setText(listEntity.getSummary());
				}
				// The time text is only written when IS_SHOW is set, matching initHolder, which
				// hides timeTextView otherwise.
				if (FusionCode.IS_SHOW) {
					holder.timeTextView.setText(Utility
							.getTimeOfYYR(listEntity.getCtime()));
				}
				if (holder.mSourceTV != null) {
					if (dataItem != null
							&& !TextUtils.isEmpty(dataItem.getSource())) {
						holder.mSourceTV.setVisibility(View.VISIBLE);
						// The source label comes from the detail_source string with its "####"
						// placeholder replaced by the item's source.
						holder.mSourceTV.setText(convertView.getResources()
								.getString(R.string.detail_source).toString()
								.replace("####", dataItem.getSource()));
					} else {
						holder.mSourceTV.setVisibility(View.GONE);
					}
				}
				setTopic(listEntity, holder);

				String imgUrl = Constant.SMALL_URL;
				if (edition != null && Constant.SANXIAOTU.equals(edition)) {
					showThreeSmallPic(listEntity, holder, imgUrl);
				} else {
					// Runs before the layout rule below because the rule depends on the summary
					// visibility this call decides.
					setContentVisible(listEntity, holder, imgUrl);

					if (holder.relativeLayout_time != null) {
						// addRule with BELOW overwrites any earlier BELOW anchor, so a recycled
						// row switches correctly between anchoring the time block under the
						// summary or under the title.
						RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.relativeLayout_time
								.getLayoutParams();
						if (holder.contentTextView != null
								&& holder.titleTextView != null) {

							if (holder.contentTextView.getVisibility() == View.VISIBLE) {

								ll.addRule(RelativeLayout.BELOW,
										R.id.contentTextView);

							} else {
								ll.addRule(RelativeLayout.BELOW,
										R.id.titleTextView);
							}
						}
						
						holder.relativeLayout_time.setLayoutParams(ll);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Shows up to three comma-separated thumbnails, each as SMALL_URL plus the name, in
	 * headImageView, headImageView1 and headImageView2. Names past the third are ignored. With
	 * fewer names, the unused views stay INVISIBLE and keep their space. With no smallpic at all,
	 * all three views become GONE. Only holders built by initHolder's three-image branch have the
	 * second and third views set.
	 */
	private void showThreeSmallPic(HeadlinesListInfo listEntity,
			ViewHolder holder, String imgUrl) {
		if (listEntity.getSmallpic() != null) {
			String[] pics = listEntity.getSmallpic().split(",");
			holder.headImageView.setVisibility(View.INVISIBLE);// 大图隐藏
			holder.headImageView1.setVisibility(View.INVISIBLE);// 中图隐藏
			holder.headImageView2.setVisibility(View.INVISIBLE);// 小图隐藏
			for (int i = 0; i < pics.length; i++) {
				String url_img = pics[i];
				if (i == 0) {
					holder.headImageView.setVisibility(View.VISIBLE);// 大图显示
					bitmapUtils.display(holder.headImageView, imgUrl + url_img);
				} else if (i == 1) {
					holder.headImageView1.setVisibility(View.VISIBLE);// 中图显示
					bitmapUtils
							.display(holder.headImageView1, imgUrl + url_img);
				} else if (i == 2) {
					holder.headImageView2.setVisibility(View.VISIBLE);// 小图显示
					bitmapUtils
							.display(holder.headImageView2, imgUrl + url_img);
				}
			}

		} else {
			holder.headImageView.setVisibility(View.GONE);
			holder.headImageView1.setVisibility(View.GONE);
			holder.headImageView2.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化ViewHolder
	 */
	private ViewObject initHolder(String edition, View convertView,
			ViewHolder holder, HeadlinesListInfo listEntity) {
		ViewObject vo = new ViewObject();
		if (edition != null && Constant.SANXIAOTU.equals(edition)) {
			convertView = mInflater.inflate(R.layout.headlines_item, null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);// 获取图片
			holder.headImageView1 = (ImageView) convertView
					.findViewById(R.id.headImageView1);
			holder.headImageView2 = (ImageView) convertView
					.findViewById(R.id.headImageView2);
			holder.flagTextView = (TextView) convertView
					.findViewById(R.id.flagImageView);

			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.titleTextView);// 显示标题
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);// 显示时间
			holder.mSourceTV = (TextView) convertView
					.findViewById(R.id.detail_source_tv);

			holder.relativeLayout_time = (RelativeLayout) convertView
					.findViewById(R.id.relative_time);
		} else if (edition != null && Constant.TONGLAN.equals(edition)) {
			convertView = mInflater.inflate(R.layout.headlines_item, null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);
			holder.flagTextView = (TextView) convertView
					.findViewById(R.id.flagImageView);

			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.titleTextView);// 显示标题
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);// 显示时间
			holder.mSourceTV = (TextView) convertView
					.findViewById(R.id.detail_source_tv);

			holder.relativeLayout_time = (RelativeLayout) convertView
					.findViewById(R.id.relative_time);

		} else {
			convertView = mInflater.inflate(R.layout.headlines_item, null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.headImageView);// 获取图片
			holder.flagTextView = (TextView) convertView
					.findViewById(R.id.flagImageView);

			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.titleTextView);// 显示标题
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);// 显示时间

			holder.mSourceTV = (TextView) convertView
					.findViewById(R.id.detail_source_tv);
			holder.relativeLayout_time = (RelativeLayout) convertView
					.findViewById(R.id.relative_time);
		}
		// Showing the time trades one summary line: the summary gets 2 lines when the time is
		// visible and 3 when it is hidden.
		if (FusionCode.IS_SHOW) {// true显示时间
			holder.timeTextView.setVisibility(View.VISIBLE);
			if (holder.contentTextView != null) {
				holder.contentTextView.setMaxLines(2);
			}
		} else {
			holder.timeTextView.setVisibility(View.GONE);
			if (holder.contentTextView != null) {
				holder.contentTextView.setMaxLines(3);
			}
		}
		if (edition != null && Constant.SANXIAOTU.equals(edition)) {
			convertView.setTag(R.id.sanzhang, holder);
		} else if (edition != null && Constant.TONGLAN.equals(edition)) {
			convertView.setTag(R.id.tonglan, holder);
		} else {
			convertView.setTag(R.id.moren, holder);
		}
		vo.convertView = convertView;
		vo.holder = holder;
		return vo;
	}

	/**
	 * isTopic values 2 to 5 each show the flag with its own text and background; any other value
	 * hides the flag so a recycled row does not keep an old label.
	 */
	private void setTopic(HeadlinesListInfo listEntity, ViewHolder holder) {
		 switch (listEntity.getIsTopic()) {
		 case 2:
		 holder.flagTextView.setVisibility(View.VISIBLE);
		 holder.flagTextView.setText(R.string.tj_str);
		 holder.flagTextView.setBackgroundResource(R.drawable.icon_istj);
		 break;
		 case 3:
		 holder.flagTextView.setVisibility(View.VISIBLE);
		 holder.flagTextView.setText(R.string.rd_str);
		 holder.flagTextView.setBackgroundResource(R.drawable.icon_isrd);
		 break;
		 case 4:
		 holder.flagTextView.setVisibility(View.VISIBLE);
		 holder.flagTextView.setText(R.string.kx_str);
		 holder.flagTextView.setBackgroundResource(R.drawable.icon_iskx);
		 break;
		 case 5:
		 holder.flagTextView.setVisibility(View.VISIBLE);
		 holder.flagTextView.setText(R.string.dj_str);
		 holder.flagTextView.setBackgroundResource(R.drawable.icon_isdj);
		 break;
		 default:
		 holder.flagTextView.setVisibility(View.GONE);
		 break;
		 }
	}

	// 设置简介内容的样式
	private void setContentVisible(HeadlinesListInfo listEntity,
			ViewHolder holder, String imgUrl) {
		// A single-line pixel width of the title decides whether the summary is shown. With a
		// thumbnail, a 600px title under the 705px limit shows the summary, while an 800px title
		// leaves it GONE. Without a thumbnail the limit is showWidthWithoutPic and the image view
		// is hidden.
		if (paint == null) {
			paint = holder.titleTextView.getPaint();
			paint.setTextSize(holder.titleTextView.getTextSize());
		}
		// 用于判断标题占的行数，如果超过2行，则去掉简介文本
		int txtWidth = (int) paint.measureText(listEntity.getTitle());
		// 没有缩略图
		if (listEntity.getSmallpic() == null) {
			holder.headImageView.setVisibility(View.GONE);// 隐藏图片
			if (txtWidth < showWidthWithoutPic) {
				if (holder.contentTextView != null) {
					holder.contentTextView.setVisibility(View.VISIBLE);
				}
			}
			// 有缩略图
		} else {
			if (txtWidth < showWidthWithPic) {
				// 2行占不满
				if (holder.contentTextView != null) {
					holder.contentTextView.setVisibility(View.VISIBLE);
				}
			}
			holder.headImageView.setVisibility(View.VISIBLE);// 显示图片
			bitmapUtils.display(holder.headImageView,
					imgUrl + listEntity.getSmallpic());
		}
	}

	// 用于判定URL是否合法
	private boolean isUrl(String pInput) {
		if (pInput != null) {
			return (pInput.indexOf("http://") != -1);
		} else {
			return false;
		}
	}

	private static class ViewHolder {
		public ImageView headImageView;// 简介缩略图
		public ImageView headImageView1;// 简介缩略图
		public ImageView headImageView2;// 简介缩略图
		public TextView titleTextView;// 标题栏
		public TextView contentTextView;// 简介栏
		public TextView timeTextView;// 时间栏
		public TextView flagTextView;// 专题标识
		public RelativeLayout relativeLayout_time;// 包含时间的布局

		public TextView mSourceTV;// 新闻来源

		public String headUrl;
		public String titleStr;
		public String contentStr;
		public String timeStr;

	}

	// View+Holder对象，作为返回值
	private class ViewObject {
		public ViewHolder holder;
		public View convertView;

	}

}
