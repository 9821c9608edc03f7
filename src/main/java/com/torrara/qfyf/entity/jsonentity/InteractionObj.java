/*
 * A serializable holder for one interaction (vote) item, with every field kept as a String.
 * InteractionDetailActivity reads it back from the intent extra interactionObj and uses its id as
 * the poll id and its title as the heading until the detail request returns.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 在线互动（投票）项
 */
public class InteractionObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * A count held as text; nothing here converts or validates it.
	 */
	private String usrCount;
	private String ctime;
	private String smallPic;
	private String validBegin;
	private String validEnd;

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

	public String getUsrCount() {
		return usrCount;
	}

	public void setUsrCount(String usrCount) {
		this.usrCount = usrCount;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getValidBegin() {
		return validBegin;
	}

	public void setValidBegin(String validBegin) {
		this.validBegin = validBegin;
	}

	public String getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}
}
