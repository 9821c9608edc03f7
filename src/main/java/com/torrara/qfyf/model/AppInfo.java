/*
 * A plain holder for an application name, with no checks.
 */
package com.torrara.qfyf.model;

/**
 * 应用信息
 */
public class AppInfo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
