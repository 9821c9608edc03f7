/*
 * A small serializable record of a related item, holding its id, title and column id as strings;
 * it is the element type of the related list in NewDetailObj.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 相关新闻
 */
public class NewDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String columnid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
}
