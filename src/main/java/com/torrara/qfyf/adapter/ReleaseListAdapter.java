/*
 * Lists released posts, each with text, a relative "time ago" label, the author's screen name
 * after the lz prefix string, a comment count and an optional image. getView binds rows through a
 * tagged ViewHolder. It computes the time label through calDataSpace, which compares the post's
 * creation time with the current clock. The image shows only when the item has a bmiddle picture
 * path, which is loaded as-is with no URL prefix.
 */
package com.torrara.qfyf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.entity.jsonentity.ReleaseInfo;
import com.torrara.qfyf.ui.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;// 动态布局映射
    private Context mContext;
    private List<ReleaseInfo> mList;// 数据集
    private BitmapUtils bitmapUtils;

    public ReleaseListAdapter(Context pContext, List<ReleaseInfo> pList ) {

        this.mContext = pContext;

        this.mInflater = LayoutInflater.from(pContext);// 典型的固定格式

        if (pList != null) {
            this.mList = pList;
        } else {
            this.mList = new ArrayList<ReleaseInfo>();
        }
        this.bitmapUtils = MyApplication.getInstance().getBitmapUtils();

        // 设置加载显示的默认图片
        bitmapUtils.configDefaultLoadingImage(pContext.getResources().getDrawable(
                R.drawable.bg_small_pic));
        // 设置加载失败的默认图片
        bitmapUtils.configDefaultLoadFailedImage(pContext.getResources().getDrawable(
                R.drawable.bg_small_pic));
    }

    @Override
    public int getCount() {
        return mList.size();// 返回数据项数目
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);// 返回数据集合中的某一个数据
    }

    @Override
    public long getItemId(int position) {
        return position;// 返回列表项的编号
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // With no items the adapter returns null instead of a row.
        if (getCount() == 0) {
            return null;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vsend_listitem, null);
            holder = new ViewHolder();
            holder.headImageView = (ImageView) convertView.findViewById(R.id.img);// 获取图片
            holder.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            holder.fromwhere = (TextView) convertView.findViewById(R.id.fromWhere);
            holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList != null && !mList.isEmpty()) {
            String timeStr = calDataSpace(mList.get(position).getCreatedAt());
            // calDataSpace returns null when the creation time cannot be parsed, so the rqjxcw_str
            // message is shown instead.
            if (timeStr == null) {
                holder.timeTextView.setText(R.string.rqjxcw_str);
            } else {
                holder.timeTextView.setText(timeStr);
            }

            holder.contentTextView.setText(mList.get(position).getText());// 返回内容

            holder.fromwhere.setText(mContext.getString(R.string.lz) + mList.get(position).getUser().getScreenName());// 来自哪里

            // The count is concatenated in front of the localized comment word, e.g. 12 followed
            // by that string.
            holder.commentNum.setText(mList.get(position).getCommentsCount()  + mContext.getString(R.string.comment));// 评论数量

            String imagePath = mList.get(position).getBmiddlePic();// 图片路径
            // An empty or null path hides the image, so recycled rows do not keep a previous
            // post's picture.
            if (!TextUtils.isEmpty(imagePath)) {
                holder.headImageView.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.headImageView, imagePath);
            } else {
                holder.headImageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView headImageView;// 简介缩略图
        public TextView contentTextView;// 简介栏
        public TextView fromwhere;// 简介来自哪里
        public TextView timeTextView;// 时间
        public TextView commentNum;

    }

    /**
     * 计算两段时间的时间差，并格式化成指定格式展示结果
     */
    @SuppressLint("SimpleDateFormat")
    public String calDataSpace(String startDate) {
        // A new formatter is built on each call rather than shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //时间格式化

        String s = null;

        try {
            Date d = sdf.parse(startDate);
            Date end = new Date();
            long startTime = d.getTime();
            long endTime = end.getTime();
            if (endTime >= startTime) {
                long spaceTime = endTime - startTime;
                if (spaceTime > (24 * 60 * 60 * 1000)) { //大于一天
                    s = (spaceTime / (24 * 60 * 60 * 1000)) + "天前";
                } else if (spaceTime > (60 * 60 * 1000)) { //大于一小时
                    s = (spaceTime / (60 * 60 * 1000)) + "时前";
                } else if (spaceTime > (60 * 1000)) {
                    s = (spaceTime / (60 * 1000)) + "分钟前";
                } else if (spaceTime > 1000) { //大于一秒钟
                    s = (spaceTime / 1000) + "秒前";
                } else {
                    s = "1秒前";
                }
            } else { //结束时间早于开始时间，即时间超前
                s = mContext.getString(R.string.bjrqcw_str);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

}
