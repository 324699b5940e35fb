/*
 * Holds a status string, a remark and a list of detail records, each carrying an ID, JXNR, ZYQK,
 * Grade, KTJL and Status, all reached through plain getters and setters.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class JSRZDataInfo {

	/**
	 * RecordStatus : 0
	 * RecordRemark : 查询数据成功
	 * RecordDetail : [{"ID":32,"JXNR":null,"ZYQK":null,"Grade":null,"KTJL":2,"Status":"已阅"}]
	 */

	private String RecordStatus;
	private String RecordRemark;
	/**
	 * Null until it is set, and the getter returns this same list.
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

	public static class RecordDetailBean {
		/**
		 * ID : 32
		 * JXNR : null
		 * ZYQK : null
		 * Grade : null
		 * KTJL : 2
		 * Status : 已阅
		 */

		private int ID;
		/**
		 * JXNR, ZYQK and Grade are typed Object, matching the null values in the sample, so
		 * callers must check the runtime type before casting.
		 */
		private Object JXNR;
		private Object ZYQK;
		private Object Grade;
		/**
		 * ID and KTJL are primitive ints, so an unset value reads as 0 rather than null.
		 */
		private int KTJL;
		private String Status;

		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public Object getJXNR() {
			return JXNR;
		}

		public void setJXNR(Object JXNR) {
			this.JXNR = JXNR;
		}

		public Object getZYQK() {
			return ZYQK;
		}

		public void setZYQK(Object ZYQK) {
			this.ZYQK = ZYQK;
		}

		public Object getGrade() {
			return Grade;
		}

		public void setGrade(Object Grade) {
			this.Grade = Grade;
		}

		public int getKTJL() {
			return KTJL;
		}

		public void setKTJL(int KTJL) {
			this.KTJL = KTJL;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String Status) {
			this.Status = Status;
		}
	}
}
