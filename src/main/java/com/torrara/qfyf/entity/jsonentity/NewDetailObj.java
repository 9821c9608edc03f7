/*
 * A serializable holder for one detail page: id, title, body content, time, source, comment count,
 * the collected flag and a list of related items, with every scalar kept as a String.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewDetailObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Stored exactly as given; whatever markup the content holds is not checked or stripped here.
	 */
	private String content;
	private String ctime;
	private String source;
	/**
	 * The comment count is text, so a caller must parse it before doing arithmetic on it.
	 */
	private String cmtCount;
	private String iscollect;
	/**
	 * Starts empty rather than null, so the related list can be iterated even when no items were
	 * set, unless setPcollectList is given null.
	 */
	private List<NewDetailInfo> pcollectList = new ArrayList<NewDetailInfo>();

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getCmtCount() {
		return cmtCount;
	}

	public void setCmtCount(String cmtCount) {
		this.cmtCount = cmtCount;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public List<NewDetailInfo> getPcollectList() {
		return pcollectList;
	}

	public void setPcollectList(List<NewDetailInfo> pcollectList) {
		this.pcollectList = pcollectList;
	}
}
