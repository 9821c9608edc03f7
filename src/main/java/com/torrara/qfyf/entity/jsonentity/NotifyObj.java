/*
 * One page of messages: rows holds the items on this page and total holds the count reported with
 * them, the only int count in this package.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息分页
 */
public class NotifyObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a page with no rows set can still be iterated.
	 */
	private List<NotifyInfo> rows = new ArrayList<NotifyInfo>();
	private int total;

	public List<NotifyInfo> getRows() {
		return rows;
	}

	public void setRows(List<NotifyInfo> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
