/*
 * A serializable holder for one pushed message, with all nine fields kept as strings. Besides its
 * own id it carries contentId and the columnId, fun and style values, the same trio that
 * CollectListActivity passes to the detail screen for a collected item.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 推送消息
 */
public class NotifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String contentId;
	private String title;
	private String edition;
	/**
	 * Kept as a String here, while CollectListActivity reads a field of the same name as an int,
	 * so any conversion is left to the caller.
	 */
	private String isTopic;
	private String ctime;
	private String columnId;
	private String fun;
	private String style;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getIsTopic() {
		return isTopic;
	}

	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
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
}
