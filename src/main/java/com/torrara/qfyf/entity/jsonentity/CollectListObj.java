/*
 * Holds one favourite entry as plain fields with getters and setters. It is Serializable, so it
 * can be written and read with Java serialization.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 收藏列表项
 */
public class CollectListObj implements Serializable {

	/**
	 * Fixed, so objects serialized before a compatible field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The string fields stay null until they are set.
	 */
	private String id;
	private String title;
	private String summary;
	/**
	 * The only numeric field; it reads 0 until it is set.
	 */
	private int isTopic;
	private String smallpic;
	private String columnid;
	private String fun;
	private String style;
	private String ctime;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getIsTopic() {
		return isTopic;
	}

	public void setIsTopic(int isTopic) {
		this.isTopic = isTopic;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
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

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
