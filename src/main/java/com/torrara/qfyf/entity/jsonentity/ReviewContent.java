/*
 * Names the item a comment refers to by id and title; it sits in ReviewListObj as pcontent.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 评论的原文
 */
public class ReviewContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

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
}
