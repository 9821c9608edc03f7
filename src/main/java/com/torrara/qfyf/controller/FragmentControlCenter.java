/*
 * Caches one FragmentModel per menu section, so switching back to a section reuses the same
 * fragment instead of creating a new one. A single static instance keeps a map from tag string to
 * model. Each getter looks up its tag and, on the first request or after clear, asks the nested
 * FragmentBuilder to build the model, then stores and returns it. FragmentBuilder only creates
 * fresh fragments paired with a title read from string resources, and some of those fragments
 * receive their settings in an arguments Bundle. getFragmentModel and addFragmentModel read and
 * write the same map under any tag.
 */
package com.torrara.qfyf.controller;

import android.content.Context;
import android.os.Bundle;

import com.torrara.qfyf.fragment.HeadlinesFragment;
import com.torrara.qfyf.fragment.InteractionFragment;
import com.torrara.qfyf.fragment.ReleaseFragment;
import com.torrara.qfyf.fragment.ReportComplaintsFragment;
import com.torrara.qfyf.fragment.ServiceFragment;
import com.torrara.qfyf.fragment.ShowImageFragment;
import com.torrara.qfyf.fragment.VideoFragment;
import com.torrara.qfyf.ui.NewFragment;
import com.torrara.qfyf.ui.R;

import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: FragmentControlCenter
 * @Description:Fragment缓存管理类
 */
public class FragmentControlCenter {

	/**
	 * Keyed by the FragmentBuilder tag constants or by any tag given to addFragmentModel; because
	 * it is a HashMap, there is one model per tag and a later put replaces the earlier one.
	 */
	private Map<String, FragmentModel> mFragmentModelMaps;
	private static FragmentControlCenter instance = null;

	private FragmentControlCenter(Context context) {
		mFragmentModelMaps = new HashMap<String, FragmentModel>();
	}

	/**
	 * Synchronized so that two first calls made at the same time still create a single instance;
	 * later calls return that instance whatever context they pass.
	 */
	public static synchronized FragmentControlCenter getInstance(Context context) {
		if (instance == null) {
			instance = new FragmentControlCenter(context);
		}
		return instance;
	}

	/**
	 * 
	 * @Title: getTTTJFragmentModel
	 * @Description: 获取“头条推荐”model
	 * @param context
	 * @return
	 */
	public FragmentModel getTTTJFragmentModel(Context context) {
		// Lazy cache: the first call builds a HeadlinesFragment model and stores it under
		// FRAGMENT_TTTJ, and every later call returns that same model object until clear empties
		// the map.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_TTTJ);
		if (model == null) {
			model = FragmentBuilder.getTTTJModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_TTTJ, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getXWZXFragmentModel
	 * @Description: 获取“新闻中心”model
	 * @param context
	 * @return
	 */
	public FragmentModel getXWZXFragmentModel(Context context) {
		// Same lookup-then-build pattern for the FRAGMENT_XWZX tag; a miss is built by
		// getXWZXFragmentModel.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_XWZX);
		if (model == null) {
			model = FragmentBuilder.getXWZXFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_XWZX, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getMLQDFragmentModel
	 * @Description: 获取“名流签到”model
	 * @param context
	 * @return
	 */
	public FragmentModel getMLQDFragmentModel(Context context) {
		// Looks up FRAGMENT_MLQD and builds through getMLQDModel on a miss.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_MLQD);
		if (model == null) {
			model = FragmentBuilder.getMLQDModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_MLQD, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getTZPTFragmentModel
	 * @Description: 获取”投资平台“model
	 * @param context
	 * @return
	 */
	public FragmentModel getTZPTFragmentModel(Context context) {
		// Cached under FRAGMENT_TZPT; a miss creates a ShowImageFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_TZPT);
		if (model == null) {
			model = FragmentBuilder.getTZPTFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_TZPT, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getWSCFragmentModel
	 * @Description: 获取视频model
	 * @param context
	 * @return
	 */
	public FragmentModel getWSCFragmentModel(Context context) {
		// Cached under FRAGMENT_WSC; a miss creates a VideoFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_WSC);
		if (model == null) {
			model = FragmentBuilder.getWSCFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_WSC, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getQGSDFragmentModel
	 * @Description: 获取”全国时代“model
	 * @param context
	 * @return
	 */
	public FragmentModel getQGSDFragmentModel(Context context) {
		// Cached under FRAGMENT_QGSD; a miss creates a HeadlinesFragment whose arguments differ
		// from the FRAGMENT_TTTJ one only in columnId.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_QGSD);
		if (model == null) {
			model = FragmentBuilder.getQGSDFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_QGSD, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getBMFWFragmentModel
	 * @Description: 获取服务model
	 * @param context
	 * @return
	 */
	public FragmentModel getBMFWFragmentModel(Context context) {
		// Cached under FRAGMENT_BMFW; a miss creates a ServiceFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_BMFW);
		if (model == null) {
			model = FragmentBuilder.getBMFWFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_BMFW, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getTSJBFragmentModel
	 * @Description: 获取”投诉举报“model
	 * @param context
	 * @return
	 */
	public FragmentModel getTSJBFragmentModel(Context context) {
		// Cached under FRAGMENT_TSJB; a miss creates a ReportComplaintsFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_TSJB);
		if (model == null) {
			model = FragmentBuilder.getTSJBFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_TSJB, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getZXHDFragmentModel
	 * @Description: 获取”咨询互动“model
	 * @param context
	 * @return
	 */
	public FragmentModel getZXHDFragmentModel(Context context) {
		// Cached under FRAGMENT_ZXHD; a miss creates an InteractionFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.FRAGMENT_ZXHD);
		if (model == null) {
			model = FragmentBuilder.getZXHDFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.FRAGMENT_ZXHD, model);
		}
		return model;
	}

	/**
	 * 
	 * @Title: getReleaseFragmentModel
	 * @Description: 获取“我要投稿”model
	 * @param context
	 * @return
	 */
	public FragmentModel getReleaseFragmentModel(Context context) {
		// Cached under NEW_RELEASE; a miss creates a ReleaseFragment model.
		FragmentModel model = mFragmentModelMaps
				.get(FragmentBuilder.NEW_RELEASE);
		if (model == null) {
			model = FragmentBuilder.getReleaseFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_RELEASE, model);
		}
		return model;
	}

	/**
	 * Drops every cached model, so that a new MainActivity gets fragments of its own.
	 */
	public void clear() {
		// After this, each getter builds a fresh model on its next call, and getFragmentModel
		// returns null for every tag until something is stored again.
		mFragmentModelMaps.clear();
	}

	/**
	 * Plain lookup: returns null for a tag never stored or already cleared, and never builds a
	 * model.
	 */
	public FragmentModel getFragmentModel(String tag) {
		return mFragmentModelMaps.get(tag);
	}

	/**
	 * Stores a model under any tag and replaces one already there; a getter whose tag was filled
	 * this way returns the stored model instead of building one.
	 */
	public void addFragmentModel(String tag, FragmentModel model) {
		mFragmentModelMaps.put(tag, model);
	}

	/**
	 * 
	 * @ClassName: FragmentBuilder
	 * @Description: Fragment model构造类
	 */
	public static class FragmentBuilder {
		/**
		 * Tags used as map keys; each getter in the outer class uses one of them, and callers of
		 * getFragmentModel can pass the same constants.
		 */
		public static final String FRAGMENT_TTTJ = "FRAGMENT_TTTJ";
		public static final String FRAGMENT_XWZX = "FRAGMENT_XWZX";
		public static final String FRAGMENT_MLQD = "FRAGMENT_MSQD";
		public static final String FRAGMENT_TZPT = "FRAGMENT_TZPT";
		public static final String FRAGMENT_WSC = "FRAGMENT_WSC";
		public static final String FRAGMENT_QGSD = "FRAGMENT_QGSD";
		public static final String FRAGMENT_BMFW = "FRAGMENT_BMFW";
		public static final String FRAGMENT_ZXHD = "FRAGMENT_ZXHD";
		public static final String FRAGMENT_TSJB = "FRAGMENT_TSJB";
		public static final String NEW_RELEASE = "NEW_RELEASE";

		/**
		 * 
		 * @Title: getTTTJModel
		 * @Description: 生成头条推荐Fragment Model
		 * @param context
		 * @return
		 */
		public static FragmentModel getTTTJModel(Context context) {
			// HeadlinesFragment reads its settings from this arguments Bundle; all three values
			// are strings, and getQGSDFragmentModel passes the same fun and style with another
			// columnId.
			HeadlinesFragment f = null;
			String title = context.getString(R.string.main_left_menu_tttj);
			FragmentModel model = null;
			Bundle bundle = new Bundle();
			bundle.putString("fun", "1");
			bundle.putString("style", "0");
			bundle.putString("columnId", "102");
			f = new HeadlinesFragment();
			// setArguments is called right after construction, before the fragment is attached,
			// which the framework requires.
			f.setArguments(bundle);
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getXWZXFragmentModel
		 * @Description: 生成新闻中心Fragment Model
		 * @param context
		 * @return
		 */
		public static FragmentModel getXWZXFragmentModel(Context context) {
			NewFragment f;
			String title = context.getString(R.string.main_left_menu_xwzx);
			FragmentModel model = null;
			// NewFragment takes its column id string and its title through the constructor, not
			// through an arguments Bundle.
			f = new NewFragment("4176", title);
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getMLQDModel
		 * @Description: 获取”名流签到“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getMLQDModel(Context context) {
			NewFragment f;
			String title = context.getString(R.string.main_left_menu_mlqd);
			FragmentModel model = null;
			// Same construction as getXWZXFragmentModel, with a different column id string and
			// title.
			f = new NewFragment("4180", title);
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getDDSHModel
		 * @Description: 获取”达人秀“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getDDSHModel(Context context) {
			NewFragment f = null;
			String title = context.getString(R.string.main_left_menu_ddsh);
			FragmentModel model = null;
			// Builds the same kind of fragment with the same column id string as getMLQDModel,
			// under the main_left_menu_ddsh title.
			f = new NewFragment("4180", title);
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getTZPTFragmentModel
		 * @Description: 获取"投资平台“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getTZPTFragmentModel(Context context) {
			ShowImageFragment f = null;
			String title = context.getString(R.string.main_left_menu_ddsh);
			FragmentModel model = null;
			// ShowImageFragment is created with no arguments; only the title comes from resources.
			f = new ShowImageFragment();
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getWSCFragmentModel
		 * @Description: 获取视频model
		 * @param context
		 * @return
		 */
		public static FragmentModel getWSCFragmentModel(Context context) {
			VideoFragment f = null;
			String title = context.getString(R.string.main_left_menu_lzsp);
			FragmentModel model = null;
			// VideoFragment gets no arguments; the model pairs it with the main_left_menu_lzsp
			// string.
			f = new VideoFragment();
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getQGSDFragmentModel
		 * @Description: 获取”全国时代“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getQGSDFragmentModel(Context context) {
			HeadlinesFragment f = null;
			String title = context.getString(R.string.main_left_menu_qgsd);
			FragmentModel model = null;
			Bundle bundle = new Bundle();
			bundle.putString("fun", "1");
			bundle.putString("style", "0");
			bundle.putString("columnId", "106");
			f = new HeadlinesFragment();
			f.setArguments(bundle);
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getBMFWFragmentModel
		 * @Description: 获取服务model
		 * @param context
		 * @return
		 */
		public static FragmentModel getBMFWFragmentModel(Context context) {
			ServiceFragment f = null;
			String title = context.getString(R.string.main_left_menu_bmfw);
			FragmentModel model = null;
			// ServiceFragment is created with no arguments and paired with the main_left_menu_bmfw
			// title.
			f = new ServiceFragment();
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getTSJBFragmentModel
		 * @Description: 获取”投诉举报“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getTSJBFragmentModel(Context context) {
			ReportComplaintsFragment f = null;
			String title = context.getString(R.string.main_left_menu_bmfw);
			FragmentModel model = null;
			// ReportComplaintsFragment is created with no arguments.
			f = new ReportComplaintsFragment();
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getZXHDFragmentModel
		 * @Description: 获取"咨询互动“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getZXHDFragmentModel(Context context) {
			InteractionFragment f = null;
			String title = context.getString(R.string.main_left_menu_zxhd);
			FragmentModel model = null;
			// InteractionFragment is created with no arguments and paired with the
			// main_left_menu_zxhd title.
			f = new InteractionFragment();
			model = new FragmentModel(title, f);
			return model;
		}

		/**
		 * 
		 * @Title: getReleaseFragmentModel
		 * @Description: 获取”我要投稿“model
		 * @param context
		 * @return
		 */
		public static FragmentModel getReleaseFragmentModel(Context context) {
			ReleaseFragment f = null;
			String title = context.getString(R.string.main_left_menu_wfb);
			FragmentModel model = null;
			// ReleaseFragment is created with no arguments and paired with the main_left_menu_wfb
			// title.
			f = new ReleaseFragment();
			model = new FragmentModel(title, f);
			return model;
		}
	}
}
