/*
 * Wraps the list of interaction items under obj; the list starts empty, so iteration works before
 * any setter call.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线互动列表返回
 */
public class InteractionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<InteractionObj> obj = new ArrayList<InteractionObj>();

	public List<InteractionObj> getObj() {
		return obj;
	}

	public void setObj(List<InteractionObj> obj) {
		this.obj = obj;
	}
}
