/*
 * Plain public fields, written and read directly with no accessors.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 教务列表的一条：记录ID、标题、日期，Type 是行尾按钮的状态（1 或 0，点击时切换并回报给页面）
 */
public class AcademicEntity {

	public String RecordID;

	public String Title;

	public String Date;

	public int Type;
}
