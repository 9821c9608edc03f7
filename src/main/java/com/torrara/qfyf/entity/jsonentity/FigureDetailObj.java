/*
 * Holds one picture-set detail. JsonController fills each field from the same-named field of obj,
 * or leaves it null when that field is missing or JSON null.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 图集详情
 */
public class FigureDetailObj implements Serializable {

	/**
	 * Fixed, so serialized copies still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String originalpic;
	private String fileContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOriginalpic() {
		return originalpic;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
