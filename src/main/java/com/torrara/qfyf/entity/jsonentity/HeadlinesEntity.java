/*
 * Wraps the obj of a news list reply. Entities built by JsonController always have a non-null obj.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 新闻列表返回
 */
public class HeadlinesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private HeadlinesObj obj;

	public HeadlinesObj getObj() {
		return obj;
	}

	public void setObj(HeadlinesObj obj) {
		this.obj = obj;
	}
}
