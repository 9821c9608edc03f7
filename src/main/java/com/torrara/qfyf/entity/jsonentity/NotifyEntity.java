/*
 * Wraps one paged result under obj; it stays null until set, so readers must check it before
 * calling getRows.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 推送消息列表返回
 */
public class NotifyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private NotifyObj obj;

	public NotifyObj getObj() {
		return obj;
	}

	public void setObj(NotifyObj obj) {
		this.obj = obj;
	}
}
