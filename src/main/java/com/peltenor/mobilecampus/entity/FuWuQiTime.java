/*
 * Holds a status, a remark and a detail as plain strings, each with its own getter and setter and
 * no validation.
 */
package com.peltenor.mobilecampus.entity;

public class FuWuQiTime {
	private String RecordStatus;
	private String RecordRemark;
	/**
	 * The detail stays one unparsed string.
	 */
	private String RecordDetail;
	public String getRecordStatus() {
		return RecordStatus;
	}
	public void setRecordStatus(String recordStatus) {
		RecordStatus = recordStatus;
	}
	public String getRecordRemark() {
		return RecordRemark;
	}
	public void setRecordRemark(String recordRemark) {
		RecordRemark = recordRemark;
	}
	public String getRecordDetail() {
		return RecordDetail;
	}
	public void setRecordDetail(String recordDetail) {
		RecordDetail = recordDetail;
	}
	
}
