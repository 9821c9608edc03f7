/*
 * Holds a single detail object under obj, which stays null until set, so callers must check it
 * before use.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 新闻详情返回
 */
public class NewDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private NewDetailObj obj;

	public NewDetailObj getObj() {
		return obj;
	}

	public void setObj(NewDetailObj obj) {
		this.obj = obj;
	}
}
