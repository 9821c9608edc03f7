/*
 * Holds one news list item, which can come from a parsed reply, the offline cache or the carousel
 * conversion. JsonController fills every field, Headlinesdb keeps only ten of them, and
 * ImageAdapter sets five from a top story. So which fields are null depends on where the item came
 * from.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 新闻列表项
 */
public class HeadlinesListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String edition;
	private String title;
	private String summary;
	private String ctime;
	private String source;
	/**
	 * Numeric, unlike the other fields. JsonController reads it with optInt, so a missing value
	 * becomes 0, and items restored from the cache always have 0.
	 */
	private int isTopic;
	private String smallpic;
	/**
	 * A path that the carousel joins to Constant.BIG_URL. Items restored from the cache do not
	 * keep it.
	 */
	private String originalpic;
	private String fileContent;
	/**
	 * The item's own column id, stored separately from the columnId that a cached page is looked
	 * up by.
	 */
	private String columnid;
	/**
	 * Flags such as isClick, isHot, isTj and iscollect are kept as strings as received, and
	 * nothing here checks their values.
	 */
	private String isClick;
	private String isHot;
	private String isTj;
	private String iscollect;
	/**
	 * The picture size is kept as text as received, not as a number.
	 */
	private String smallpicHeight;
	private String smallpicWidth;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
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

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getOriginalpic() {
		return originalpic;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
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

	public String getSmallpicHeight() {
		return smallpicHeight;
	}

	public void setSmallpicHeight(String smallpicHeight) {
		this.smallpicHeight = smallpicHeight;
	}

	public String getSmallpicWidth() {
		return smallpicWidth;
	}

	public void setSmallpicWidth(String smallpicWidth) {
		this.smallpicWidth = smallpicWidth;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
