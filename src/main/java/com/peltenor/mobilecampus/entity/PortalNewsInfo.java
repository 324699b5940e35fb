/*
 * A Serializable holder of one news list entry, with ID, title and date strings read through
 * getters only.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 门户新闻列表的一条（工作安排 NewsService/GetSchedule）
 */
public class PortalNewsInfo implements Serializable {

	/**
	 * A fixed value keeps older serialized forms readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 编号 */
	private String ID;
	/** 标题 */
	private String Name;
	/** 发布日期，两位年份，如 "24-09-02" */
	private String CreatedWhen;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCreatedWhen() {
		return CreatedWhen;
	}
}
