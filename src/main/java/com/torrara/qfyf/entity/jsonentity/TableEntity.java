/*
 * Wraps the list of columns under obj; it starts empty, so it can be iterated without a null check
 * unless setObj is given null.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表返回
 */
public class TableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TableObj> obj = new ArrayList<TableObj>();

	public List<TableObj> getObj() {
		return obj;
	}

	public void setObj(List<TableObj> obj) {
		this.obj = obj;
	}
}
