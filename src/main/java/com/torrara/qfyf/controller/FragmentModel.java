/*
 * Pairs a menu title with the Fragment it opens. Both are set once in the constructor and only
 * read afterwards.
 */
package com.torrara.qfyf.controller;

import android.support.v4.app.Fragment;

/**
 * 菜单页面：标题和对应的Fragment
 */
public class FragmentModel {

	private String title;

	private Fragment fragment;

	public FragmentModel(String title, Fragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}

	public String getTitle() {
		return title;
	}

	public Fragment getFragment() {
		return fragment;
	}
}
