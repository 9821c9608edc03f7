/*
 * Wraps a ReleaseObj under obj; it is null until set, so callers check it before reading statuses.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 爆料列表返回
 */
public class ReleasetListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private ReleaseObj obj;

	public ReleaseObj getObj() {
		return obj;
	}

	public void setObj(ReleaseObj obj) {
		this.obj = obj;
	}
}
