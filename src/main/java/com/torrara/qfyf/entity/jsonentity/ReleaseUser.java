/*
 * Carries only the poster's screen name and sits inside ReleaseInfo as its user field.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 爆料发布人
 */
public class ReleaseUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String screenName;

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
