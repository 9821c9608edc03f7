/*
 * Wraps the obj part of a picture-set detail reply. Entities built by JsonController always carry
 * a non-null obj.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 图集详情返回
 */
public class FigureDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private FigureDetailObj obj;

	public FigureDetailObj getObj() {
		return obj;
	}

	public void setObj(FigureDetailObj obj) {
		this.obj = obj;
	}
}
