/*
 * A serializable holder for one vote option, with all six fields as strings.
 * InteractionDetailActivity fills it field by field from both the detail and the result responses,
 * and sends its id as voteId when the option is tapped.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VoteObjItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String address;
	private String person;
	private String content;
	private String smallPic;
	/**
	 * The vote count as text, shown as received; new counts arrive by reloading the list, not by
	 * changing this value.
	 */
	private String usrCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getUsrCount() {
		return usrCount;
	}

	public void setUsrCount(String usrCount) {
		this.usrCount = usrCount;
	}
}
