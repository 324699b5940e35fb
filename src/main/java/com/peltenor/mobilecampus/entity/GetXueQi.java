/*
 * Holds a status string, a remark and a list of records, each pairing a RecordID with a Name, all
 * behind plain getters and setters. Field names keep the exact capitalisation of the keys in the
 * sample below.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class GetXueQi {

	/**
	 * RecordStatus : 1
	 * RecordRemark : 共查询到 3条数据
	 * RecordDetail : [{"RecordID":"18","Name":"2016—2017秋季学期"},{"RecordID":"1","Name":"2016—2017春季学期"},{"RecordID":"4","Name":"2015—2016秋季学期"}]
	 */

	private String RecordStatus;
	private String RecordRemark;
	/**
	 * Stays null until it is set, and the getter returns this same list.
	 */
	private List<RecordDetailBean> RecordDetail;

	public String getRecordStatus() {
		return RecordStatus;
	}

	public void setRecordStatus(String RecordStatus) {
		this.RecordStatus = RecordStatus;
	}

	public String getRecordRemark() {
		return RecordRemark;
	}

	public void setRecordRemark(String RecordRemark) {
		this.RecordRemark = RecordRemark;
	}

	public List<RecordDetailBean> getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
		this.RecordDetail = RecordDetail;
	}

	/**
	 * Static, so records can be created without an enclosing GetXueQi.
	 */
	public static class RecordDetailBean {
		/**
		 * RecordID : 18
		 * Name : 2016—2017秋季学期
		 */

		private String RecordID;
		private String Name;

		public String getRecordID() {
			return RecordID;
		}

		public void setRecordID(String RecordID) {
			this.RecordID = RecordID;
		}

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name =  Name;
		}
	}
}
