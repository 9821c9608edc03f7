/*
 * A plain, non-serializable holder for an application's name, score and detail text; the score is
 * a String and is never parsed here.
 */
package com.torrara.qfyf.model;

/**
 * 应用列表项：名称、评分、简介
 */
public class AppItem {

	private String name;

	private String score;

	private String detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
