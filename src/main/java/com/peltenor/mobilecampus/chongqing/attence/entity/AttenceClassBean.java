/*
 * Holds one class row from the class attendance list; AttenceManager fills it from the server's
 * JSON array through these setters.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.io.Serializable;

/**
 * 描述:班级列表Bean
 */
public class AttenceClassBean implements Serializable {

	/**
	 * Fixed version number, so serialized instances stay readable across builds of this class.
	 */
	private static final long serialVersionUID = 1672680519172044329L;
	
	/**
	 * 考勤状态: 未保存, 已保存, 已确认 -0--1--2-
	 */
	public static final int STATUS_DEFAULT = 0;//默认,未保存状态
	public static final int STATUS_SAVED = 1;//已保存未确认
	public static final int STATUS_CONFIRMED = 2;//已保存已确认状态
	
	/**
	 * Takes one of the STATUS_ values: 0 unsaved, 1 saved but unconfirmed, 2 confirmed. A value
	 * missing from the reply stays 0, which reads as the unsaved default.
	 */
	private int ConfirmStatus;
	
	private String ZXTime;
    private String ClassName;
    private String MainID;
    private String ClassID;
    private int ZCCount;
    private int TotalCount;
    
	public String getClassName() {
		return ClassName;
	}
	
	public void setClassName(String className) {
		ClassName = className;
	}
	
	public int getZCCount() {
		return ZCCount;
	}
	
	public void setZCCount(int zCCount) {
		ZCCount = zCCount;
	}

	public String getZXTime() {
		return ZXTime;
	}

	public void setZXTime(String zXTime) {
		ZXTime = zXTime;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getMainID() {
		return MainID;
	}

	public void setMainID(String mainID) {
		MainID = mainID;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public int getConfirmStatus() {
		return ConfirmStatus;
	}

	public void setConfirmStatus(int confirmStatus) {
		ConfirmStatus = confirmStatus;
	}
	
	
}
