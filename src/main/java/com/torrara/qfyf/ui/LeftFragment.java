/*
 * Builds the side menu: it finds a list and some weather views in the inflated layout, fills the
 * list from Utility.loadMenuData, and reacts to taps. A tap clears the old highlight and
 * highlights the tapped row with a background, a row-specific icon and blue text. It then asks the
 * host MainActivity to show a FragmentModel from the shared FragmentControlCenter, or opens
 * UrlActivity for row 6. The last* fields remember the one highlighted row so changeBGLast can
 * restore it. One second after the adapter is set, a Handler message highlights the first row; a
 * tap or onDestroyView removes that pending message. Lifecycle order matters: onCreate gets the
 * control center, onCreateView finds the views, and onActivityCreated fills the list.
 */
package com.torrara.qfyf.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torrara.qfyf.controller.FragmentControlCenter;
import com.torrara.qfyf.controller.FragmentModel;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;

public class LeftFragment extends Fragment implements OnItemClickListener {

	/**
	 * Obtained in onCreate; each go*Fragment method asks it for the FragmentModel that is passed
	 * to MainActivity.switchContent.
	 */
	private FragmentControlCenter mControlCenter;

	private ListView listView;

	private ImageView weather_icon_ImageView;

	private ImageView weather_icon_ImageView2;

	private TextView weather_TextView;

	private TextView weather_du_TextView;


	/**
	 * Background view of the highlighted row. It stays null until changeBG first runs, and
	 * changeBGLast uses that null as its "nothing highlighted yet" test.
	 */
	private View lastView;

	/**
	 * Text and icon views of the same row as lastView, assigned together in changeBG.
	 */
	private TextView lastText;

	private ImageView lastImage;

	/**
	 * The icon the row showed before changeBG replaced it, so changeBGLast can put back the
	 * original picture.
	 */
	private Drawable LastDraw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mControlCenter = FragmentControlCenter.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_left, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView has already been found when fillMenuAdapter sets
		// its adapter and listener.
		fillMenuAdapter();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The highlight must not run once the menu is gone; a new view sends it again.
		uiHanlder.removeMessages(0);
	}

	/**
	 * Must run before fillMenuAdapter, which uses listView.
	 */
	private void initView(View view) {
		weather_TextView = (TextView) view.findViewById(R.id.weather_TextView);
		weather_du_TextView = (TextView) view.findViewById(R.id.weather_du_TextView);
		weather_icon_ImageView = (ImageView) view.findViewById(R.id.weather_icon_ImageView);
		weather_icon_ImageView2 = (ImageView) view.findViewById(R.id.weather_icon_ImageView2);
		listView = (ListView) view.findViewById(R.id.main_left_menuGridView);
	}

	private void fillMenuAdapter() {
		// SimpleAdapter copies each row map's "ItemImage" value into menu_GridView_icon and its
		// "ItemTitle" value into menu_GridView_text, so the maps from loadMenuData must use these
		// two keys.
		SimpleAdapter menuAdapter = new SimpleAdapter(getActivity(), 
				Utility.loadMenuData(getActivity()), 
				R.layout.menu_gridview_item, 
				new String[] { "ItemImage", "ItemTitle" },
		        new int[] { R.id.menu_GridView_icon, R.id.menu_GridView_text });
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
		// If the rows are not laid out yet when the message arrives, getChildAt(0) is null and the
		// handler skips the highlight.
		uiHanlder.sendEmptyMessageDelayed(0, 1000);
	}
	
	// Highlights the first menu item once the list has been laid out
	private Handler uiHanlder = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getChildAt(0) is the top visible row, which is position 0 while the list is at its
			// top, so the icon chosen by changeBG(view, 0) fits it.
			View view = listView.getChildAt(0);
			if(view != null){
				// Restores any row already highlighted before marking the first one, keeping at
				// most one row highlighted.
				changeBGLast();
				changeBG(view, 0);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The old highlight is cleared before the new one because the last* fields track only one
		// row. Position numbers here and in changeBG must stay in step so the highlighted icon
		// matches the page that opens. A tapped row also replaces the first row's pending highlight.
		uiHanlder.removeMessages(0);
		changeBGLast();
		changeBG(arg1, arg2);
		// arg2 is the adapter position. Rows 0 to 5 switch the content fragment, row 6 opens a web
		// page, and any other position only moves the highlight.
		switch (arg2) {
		case 0:
			goXWZXFragment();
			FusionCode.IS_SHOW = true;
			break;
		case 1:
			goMLQDFragment();
			FusionCode.IS_SHOW = true;
			break;
		case 2:
			goWSCFragment();
			FusionCode.IS_SHOW = false;
			break;
		case 3:
			// Unlike the other fragment rows, this one leaves FusionCode.IS_SHOW at whatever value
			// it already had.
			goTZPTFragment();
			break;
		case 4:
			goReleaseFragment();
			FusionCode.IS_SHOW = false;
			break;
		case 5:
			goZXHDFragment();
			FusionCode.IS_SHOW = false;
			break;
		case 6:
			// Row 6 does not go through MainActivity. It starts UrlActivity with
			// Constant.ReportComplaints_Url under "url" and the menu string as "title".
			Bundle bundle = new Bundle();
			bundle.putString("url", Constant.ReportComplaints_Url);
			bundle.putString("title", getActivity().getString(R.string.main_left_menu_bmfw));
			Intent it = new Intent(getActivity(), UrlActivity.class);
			it.putExtras(bundle);
			getActivity().startActivity(it);
			FusionCode.IS_SHOW = true;
			break;

		default:
			break;
		}

	}

	private void changeBG(View view, int positon) {
		// Each view is stored before it is changed, so changeBGLast later undoes exactly this row.
		// A position outside 0 to 6 still gets the background but keeps its icon and text color.
		this.lastView = view.findViewById(R.id.item_background);
		lastView.setBackgroundDrawable(getResources().getDrawable(R.drawable.djxg2x));
		this.lastImage = (ImageView)view.findViewById(R.id.menu_GridView_icon);
		// Saved before the switch calls setImageDrawable; in the other order the highlighted icon
		// would be saved and the row could never get its normal icon back.
		this.LastDraw = lastImage.getDrawable();
		this.lastText = (TextView) view.findViewById(R.id.menu_GridView_text);

		switch (positon) {
		case 0:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon1_xwzx_djxg2));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 1:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon2_lzjy_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 2:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon3_lzsp_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 3:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon4_ddsh_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 4:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon8_wfb_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 5:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon6_wytp_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		case 6:
			lastImage.setImageDrawable(getResources().getDrawable(R.drawable.icon7_jbts_djxg2x));
			lastText.setTextColor(getResources().getColor(R.color.left_blue));
			break;
		default:
			break;
		}


	}

	/**
	 * Undoes changeBG on the previously highlighted row. It clears the background, sets the text
	 * to white and restores the saved icon. It does nothing until a row
	 * has been highlighted once.
	 */
	private void changeBGLast() {
		// Only lastView is tested, because lastText, lastImage and LastDraw are assigned in the
		// same changeBG call.
		if (lastView != null) {
			lastView.setBackgroundDrawable(null);
			lastText.setTextColor(Color.WHITE);
			lastImage.setImageDrawable(LastDraw);
		}
	}

	private void goTTTJFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getTTTJFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	/**
	 * Every go*Fragment method follows one pattern: do nothing when detached, get a model from
	 * mControlCenter, and call switchContent only if the host is a MainActivity. With any other
	 * host, a tap changes only the highlight.
	 */
	private void goXWZXFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getXWZXFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	private void goMLQDFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getMLQDFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	private void goTZPTFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getTZPTFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	private void goQGSDFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getQGSDFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	private void goWSCFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getWSCFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	private void goBMFWFragment() {
		if (getActivity() != null) {
			// Gets its model from getTSJBFragmentModel.
			FragmentModel fragmentModel = mControlCenter
					.getTSJBFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}
	
	private void goZXHDFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getZXHDFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}
	
	/**
	 * Reached from menu row 4.
	 */
	private void goReleaseFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = mControlCenter
					.getReleaseFragmentModel(getActivity());
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

}
