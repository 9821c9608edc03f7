/*
 * A column page built on HeadlinesFragment. It writes the column's fun, style and id into the
 * fragment arguments before the parent builds its view, and it adds its title to bundles sent to
 * the detail screen.
 */
package com.torrara.qfyf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrara.qfyf.entity.jsonentity.TableObj;
import com.torrara.qfyf.ui.NewDetailActivity;

/**
 * 一个栏目的新闻列表：就是HeadlinesFragment，参数取自栏目（fun、style、栏目id）。
 */
public class NewItemFragment extends HeadlinesFragment {

	private TableObj tableObj;

	private String title;

	/**
	 * Used when the system recreates the fragment; tableObj and title then stay null, so both
	 * overrides leave the inherited behaviour unchanged.
	 */
	public NewItemFragment() {
	}

	public NewItemFragment(TableObj tableObj, String title) {
		this.tableObj = tableObj;
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 栏目参数放进arguments（重建时arguments里已有）
		if (tableObj != null) {
			// Writes into the existing arguments, so this path needs setArguments to have been
			// called beforehand.
			Bundle bundle = getArguments();
			bundle.putString("fun", tableObj.getFun());
			bundle.putString("style", tableObj.getStyle());
			bundle.putString("columnId", tableObj.getId());
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** 详情页的标题用本栏目所在菜单的标题 */
	@Override
	public void openActivity(Class<?> cls, Bundle bundle) {
		if (title != null && cls == NewDetailActivity.class) {
			// bundle must be non-null here, because the one-argument openActivity passes null.
			bundle.putString("title", title);
		}
		super.openActivity(cls, bundle);
	}
}
