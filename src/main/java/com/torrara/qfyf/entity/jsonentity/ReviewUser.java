/*
 * Holds one string field, dn, for the commenter; it sits in ReviewListObj as puser.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 评论人
 */
public class ReviewUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dn;

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}
}
