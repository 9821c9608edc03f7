/*
 * Shows a grid of city service tiles and opens the web page behind the tapped one. onCreateView
 * builds a fixed list of twelve items, each holding an icon, a name string resource and a URL,
 * passes it to the adapter and keeps it in a field. On a tap, the item at the tapped position
 * supplies the URL and the resolved title, which go to UrlActivity in a Bundle.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrara.qfyf.adapter.ServiceAdapter;
import com.torrara.qfyf.model.ServiceItem;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.UrlActivity;
import com.torrara.qfyf.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 *启东服务
 */
public class ServiceFragment extends CommonFragment implements  AdapterView.OnItemClickListener{

	private View view;
	private GridView gridView;
	/**
	 * Shared by onCreateView and onItemClick; null until the view has been created. The grid and
	 * the click handler both index it by the same position.
	 */
	private List<ServiceItem> list = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_bmfw, null);
		gridView = (GridView) view
				.findViewById(R.id.main_left_bmfw_menuGridView);

		list = initServiceItems();
		ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(), list);
		gridView.setAdapter(serviceAdapter);
		gridView.setSelector(android.R.color.transparent);// 设置GridView的点击背景色为透明
		gridView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * 初始化服务数据
	 * 
	 * @return
	 */
	private List<ServiceItem> initServiceItems() {

		// The order of the add calls fixes each tile's grid position, and the click handler reads
		// this list by that position; position 0 is the first item added.
		List<ServiceItem> list = new ArrayList<ServiceItem>();
		list.add(new ServiceItem(R.drawable.icon_tianqi,
				R.string.service_tianqi, "http://tianqi.2345.com/qidong/60673.htm"));
		list.add(new ServiceItem(R.drawable.icon_dianhua,
				R.string.service_dianhua, Constant.DFCYDH_URL));
		list.add(new ServiceItem(R.drawable.icon_gongjiao,
				R.string.service_gongjiao, "http://qidong.8684.cn/"));
		list.add(new ServiceItem(R.drawable.icon_weizhang,
				R.string.service_weizhang, "http://www.ntjxj.com/InternetWeb/wzcx.jsp"));
		list.add(new ServiceItem(R.drawable.icon_shuifei,
				R.string.service_shuifei, "http://www.qdzls.com/sfcx.asp"));
		list.add(new ServiceItem(R.drawable.icon_dianfei,
				R.string.service_dianfei, "http://95598.js.sgcc.com.cn/95598/index.action"));
		list.add(new ServiceItem(R.drawable.icon_ranqi,
				R.string.service_ranqi, "http://222.184.234.236/web/"));
		list.add(new ServiceItem(R.drawable.icon_gongjijin,
				R.string.service_gongjijin,  "http://www.ntgjj.com/gjjcx.asp"));
		// This entry loads a page bundled in the app's assets instead of a remote site.
		list.add(new ServiceItem(R.drawable.icon_dzdt,
				R.string.service_dzdt, "file:///android_asset/lbs.html"));
		list.add(new ServiceItem(R.drawable.icon_qcby, R.string.service_qybc,
				"http://58.221.14.206:8001/wsdg_nantong/"));
		list.add(new ServiceItem(R.drawable.icon_hcsk, R.string.service_qcskb,
				"http://www.12306.cn/mormhweb/"));
		list.add(new ServiceItem(R.drawable.icon_fjskb,
				R.string.service_fjskb, "http://www.ntcaac.com/ddhb_3.asp"));
		
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the service grid is handled; clicks from any other adapter view are ignored.
		switch (parent.getId()) {
		case R.id.main_left_bmfw_menuGridView:
			
			 Bundle bundle = new Bundle();
			
			// Every case from 0 to 11 does the same thing. Position 3, for example, passes the
			// fourth item's URL and its resolved name as "title". A tile at position 12 or beyond
			// has no case and opens nothing.
			switch (position) {
			case 0:// 天气
				bundle.putString("url",list.get(position).url);
				// The title is the name resource resolved to text, not the resource id itself.
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 1:// 电话
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 2:// 公交
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 3:// 违章
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 4:// 水费
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 5:// 电费
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 6:// 燃气
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 7:// 公积金
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 8:
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 9:
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 10:
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			case 11:// 航班
				bundle.putString("url",list.get(position).url);
				bundle.putString("title",getActivity().getString(list.get(position).nameRes));
				openActivity(UrlActivity.class, bundle);
				break;
			}
			break;
		}

	}

}
