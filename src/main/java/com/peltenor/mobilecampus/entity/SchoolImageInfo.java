/*
 * Pairs an image URL with a name; both are set only in the constructor and there are no setters.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 校园图片/分类格子的一项: 图片地址和名称。
 * 周边搜索分类只用名称 (作为搜索关键字), 校园风采格子显示图片和名称。
 */
public class SchoolImageInfo {

	private String url;
	private String name;

	public SchoolImageInfo(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

}
