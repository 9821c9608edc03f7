/*
 * Holds the posted items under statuses; the list starts empty, so it can be iterated before or
 * without a setter call.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 爆料列表
 */
public class ReleaseObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ReleaseInfo> statuses = new ArrayList<ReleaseInfo>();

	public List<ReleaseInfo> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<ReleaseInfo> statuses) {
		this.statuses = statuses;
	}
}
