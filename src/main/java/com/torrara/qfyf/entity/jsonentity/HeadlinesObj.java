/*
 * Groups two lists, ordinary items and pinned items, in one serializable holder; both start empty,
 * so readers can iterate them without a null check unless a setter is handed null.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表与置顶新闻
 */
public class HeadlinesObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HeadlinesListInfo> list = new ArrayList<HeadlinesListInfo>();
	private List<HeadlinesTopInfo> top = new ArrayList<HeadlinesTopInfo>();

	public List<HeadlinesListInfo> getList() {
		return list;
	}

	public void setList(List<HeadlinesListInfo> list) {
		this.list = list;
	}

	public List<HeadlinesTopInfo> getTop() {
		return top;
	}

	public void setTop(List<HeadlinesTopInfo> top) {
		this.top = top;
	}
}
