/*
 * Holds a status string, a remark string and a list of name-and-grade pairs, all read and written
 * through plain getters and setters with no checks or conversion.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class ConductPointsInfo {
	private String RecordStatus;
	private String RecordRemark;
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

	/**
	 * Returns the stored list itself, not a copy, and null until setRecordDetail has run.
	 */
	public List<RecordDetailBean> getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
		this.RecordDetail = RecordDetail;
	}

	/**
	 * Nested pair of strings; the grade is kept as text, so no numeric range is enforced.
	 */
	public static class RecordDetailBean {
		private String Grade;
		private String Name;

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getGrade() {
			return Grade;
		}

		public void setGrade(String Grade) {
			this.Grade = Grade;
		}
	}
}
