/*
 * A serializable holder for one video entry: id, title, summary, two picture paths, the video
 * path, time, column id and four flags, all as strings. It repeats the id, title, originalpic,
 * columnid and flag fields of HeadlinesTopInfo under the same names, but the two classes share no
 * supertype, so code that handles both must treat them separately.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 视频项
 */
public class ScreenObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String summary;
	private String smallpic;
	private String originalpic;
	/**
	 * Holds the video location as plain text; nothing here checks its form.
	 */
	private String video;
	private String isClick;
	private String ctime;
	private String columnid;
	private String isHot;
	private String isTj;
	/**
	 * Like the other three flags, this one stays a raw string that this class never interprets.
	 */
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	public String getOriginalpic() {
		return originalpic;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getIsClick() {
		return isClick;
	}

	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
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
