/*
 * Holds one period's start and end times as strings, readable through getters and with no setters.
 */
package com.peltenor.mobilecampus.adapter;

/**
 * 作息时间的一节：开始和结束时刻，如 "08:00"、"08:45"（RestTimeTimeAdapter 一行的 Datas 项）
 */
public class RestTimeTimeInfo {

	private String StartDate;
	private String EndDate;

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}
}
