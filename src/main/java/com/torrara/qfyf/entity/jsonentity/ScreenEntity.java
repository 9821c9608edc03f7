/*
 * Holds one parsed screen response: a result code, a message, a list of ScreenObj items and a
 * separate list of pinned items. Both lists start empty, so their getters return a non-null list
 * unless a setter has been given null.
 */
package com.torrara.qfyf.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenEntity implements Serializable {
	
	
	
	
	private static final long serialVersionUID = 1L;
	

	/**
	 * 	送回结果码
	 */
	public String code;
	
	
	public String msg;
	
	public List<ScreenObj> obj= new ArrayList<ScreenObj>();
	/**
	 * 置顶内容
	 */
	public List<ScreenObj> top=new ArrayList<ScreenObj>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the live list, so callers that add to or clear it change this entity.
	 */
	public List<ScreenObj> getObj() {
		return obj;
	}

	public void setObj(List<ScreenObj> obj) {
		this.obj = obj;
	}

	public List<ScreenObj> getTop() {
		return top;
	}

	public void setTop(List<ScreenObj> top) {
		this.top = top;
	}
	@Override
	public String toString() {
		return "ScreenEntity [code=" + code + ", msg=" + msg + ", obj=" + obj
				+ "]";
	}
	
	
}
