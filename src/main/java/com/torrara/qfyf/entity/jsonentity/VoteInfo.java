/*
 * Holds one vote as a serializable record: its table key, vote number, title, submit time, the
 * list of VoteObjItem options, and the start and end of its valid period. The period getters turn
 * a "date time" value with dash-separated date parts into a year/month/day form and store the
 * result back in the field.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteInfo implements Serializable {
	
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * 提交时间
	 */
	private  String ctime;
	/**
	 * 数据表主键
	 */
	private  int id;
	
	/**
	 * 投票编号
	 */
	private  int pcid;
	
	/**
	 * 投票主题
	 */
	private  String title;
	/**
	 * 投票选项列表
	 */
	private List<VoteObjItem> voteObjectList= new ArrayList<VoteObjItem>();

	/**
	 * 开始时间
	 */
	private  String validBegin;
	
	/**
	 * 截止时间
	 */
	private  String validEnd;

	public String getCtime() {
		return ctime;
	}
	
	/**
	 * Starts as an empty list and returns that same list instance, so options added through it
	 * stay on this vote.
	 */
	public List<VoteObjItem> getVoteObjectList() {
		return voteObjectList;
	}

	public void setVoteObjectList(List<VoteObjItem> voteObjectList) {
		this.voteObjectList = voteObjectList;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPcid() {
		return pcid;
	}
	public void setPcid(int pcid) {
		this.pcid = pcid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValidBegin() {
		// The rewrite runs only when the value has both a space and a dash; for example "Y-M-D
		// h:m" is split at the space and then at the dashes, giving "Y年M月D日". The result has no
		// space, so later calls return it unchanged.
		if(validBegin.indexOf(" ")!=-1&&validBegin.indexOf("-")!=-1){
			String[] n=validBegin.split(" ");
			String[] d=n[0].split("-");
			validBegin=d[0]+"年"+d[1]+"月"+d[2]+"日";
		}
	 
		return validBegin;
	}
	public void setValidBegin(String validBegin) {
		this.validBegin = validBegin;
	}
	public String getValidEnd() {
		// Uses the same conversion as getValidBegin and also overwrites the field, so setValidEnd
		// must be called again to restore the raw value.
		if(validEnd.indexOf(" ")!=-1&&validEnd.indexOf("-")!=-1){
			String[] n=validEnd.split(" ");
			String[] d=n[0].split("-");
			validEnd=d[0]+"年"+d[1]+"月"+d[2]+"日";
		}
		return validEnd;
	}
	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}
}
