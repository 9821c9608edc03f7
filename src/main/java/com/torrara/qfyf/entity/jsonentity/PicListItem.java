/*
 * A serializable holder for one picture entry with a title, two picture paths and fileContent, all
 * strings, with no checks.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 图片列表项
 */
public class PicListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * Uses the lower-case spelling smallpic, as ScreenObj and CollectListActivity do, unlike
	 * smallPic in InteractionObj and VoteObjItem.
	 */
	private String smallpic;
	private String originalpic;
	private String fileContent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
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
