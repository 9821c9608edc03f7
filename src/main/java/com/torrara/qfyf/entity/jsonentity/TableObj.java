/*
 * A serializable holder for one column, with all eight fields kept as strings. NewItemFragment
 * copies its fun, style and id into the fragment arguments under the keys fun, style and columnId.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 栏目
 */
public class TableObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * pid, disorder, isdel and lv are stored exactly as received; this class sorts, filters and
	 * checks nothing.
	 */
	private String pid;
	private String name;
	private String fun;
	private String style;
	private String disorder;
	private String isdel;
	private String lv;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getDisorder() {
		return disorder;
	}

	public void setDisorder(String disorder) {
		this.disorder = disorder;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}
}
