/*
 * A serializable holder for one pinned item: id, title, picture path, column id and four flags,
 * every value kept as a String with no parsing or checks.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 置顶新闻
 */
public class HeadlinesTopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String originalpic;
	private String columnid;
	/**
	 * The isClick, isHot, isTj and iscollect flags stay raw strings; this class never compares or
	 * converts them.
	 */
	private String isClick;
	private String isHot;
	private String isTj;
	private String iscollect;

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

	public String getOriginalpic() {
		return originalpic;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getIsClick() {
		return isClick;
	}

	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsTj() {
		return isTj;
	}

	public void setIsTj(String isTj) {
		this.isTj = isTj;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
}
