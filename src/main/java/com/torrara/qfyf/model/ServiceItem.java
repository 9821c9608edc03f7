/*
 * An entry built once through the constructor; its three fields are public and have no setters.
 */
package com.torrara.qfyf.model;

/**
 * 便民服务项：图标、名称、链接
 */
public class ServiceItem {

	/** 图标资源id */
	public int imgRes;

	/** 名称字符串资源id */
	public int nameRes;

	/** 链接地址 */
	public String url;

	public ServiceItem(int imgRes, int nameRes, String url) {
		this.imgRes = imgRes;
		this.nameRes = nameRes;
		this.url = url;
	}
}
