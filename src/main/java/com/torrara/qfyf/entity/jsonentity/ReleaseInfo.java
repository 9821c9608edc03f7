/*
 * A serializable holder for one posted item: id, creation time, text, a nested ReleaseUser for the
 * poster, comment count and a picture path. Only user is an object, and it stays null until set,
 * so showing the poster name needs a null check.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 爆料
 */
public class ReleaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String createdAt;
	private String text;
	private ReleaseUser user;
	private String commentsCount;
	/**
	 * A picture path kept as a String; it is null when never set.
	 */
	private String bmiddlePic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ReleaseUser getUser() {
		return user;
	}

	public void setUser(ReleaseUser user) {
		this.user = user;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getBmiddlePic() {
		return bmiddlePic;
	}

	public void setBmiddlePic(String bmiddlePic) {
		this.bmiddlePic = bmiddlePic;
	}
}
