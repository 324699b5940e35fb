/*
 * Wraps a response made of an int status, a remark String and a RecordDetail list of
 * MoralDataBean, serializable with a fixed version id.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class MoralResoponseBean implements Serializable {
	private static final long serialVersionUID = -6205663275367812339L;
	/**
	 * Holds 1 as an int, the same type as RecordStatus, so a status can be tested with
	 * getRecordStatus() == SUCCEESS.
	 */
	public static final int SUCCEESS = 1;
	// 结果状态
	private int RecordStatus;
	// 结果列表说明
	private String RecordRemark;
	// 结果列表
	private List<MoralDataBean> RecordDetail;

	public int getRecordStatus() {
		return RecordStatus;
	}

	public void setRecordStatus(int recordStatus) {
		RecordStatus = recordStatus;
	}

	public String getRecordRemark() {
		return RecordRemark;
	}

	public void setRecordRemark(String recordRemark) {
		RecordRemark = recordRemark;
	}

	public List<MoralDataBean> getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(List<MoralDataBean> recordDetail) {
		RecordDetail = recordDetail;
	}

}
