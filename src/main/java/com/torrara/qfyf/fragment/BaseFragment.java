package com.torrara.qfyf.fragment;

import android.view.View;

/**
 * 页面Fragment的基类：initView、getViewData由子类重写。
 */
public class BaseFragment extends CommonFragment {

	/** 初始化界面 */
	public void initView(View view) {
	}

	/** 取页面数据 */
	public void getViewData() {
	}
}
