/*
 * A serializable holder for one comment: id, summary text and time as strings, plus two nested
 * objects, puser for the commenter and pcontent for the item commented on.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 评论
 */
public class ReviewListObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String summary;
	private String ctime;
	/**
	 * Both nested objects are null until set, so reading the commenter name or the item title
	 * needs a null check.
	 */
	private ReviewUser puser;
	private ReviewContent pcontent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public ReviewUser getPuser() {
		return puser;
	}

	public void setPuser(ReviewUser puser) {
		this.puser = puser;
	}

	public ReviewContent getPcontent() {
		return pcontent;
	}

	public void setPcontent(ReviewContent pcontent) {
		this.pcontent = pcontent;
	}
}
