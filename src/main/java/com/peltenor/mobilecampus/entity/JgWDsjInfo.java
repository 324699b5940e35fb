/*
 * Holds a response made of a status string, a remark, a Total count and a list of records. Each
 * record has an ID, a title, content, a creation time string, a read flag and _totals. Every
 * member is a plain field with a getter and setter, so nothing here computes or checks values.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 未读数据
 */

public class JgWDsjInfo {

	/**
	 * RecordStatus : 0
	 * RecordRemark : 共查询到 1条数据
	 * RecordDetail : [{"ID":29,"Title":"[研讨平台]新数据提醒","Content":"数据统计：学习圈[4]、学生[1]。","CreateDate":"2016/11/29 09:58:13","IsRead":false,"_totals":0}]
	 * Total : 2
	 */

	private String RecordStatus;
	private String RecordRemark;
	/**
	 * Stored apart from RecordDetail and not computed from its size; the sample above has Total 2
	 * with only one record.
	 */
	private int Total;
	private List<RecordDetailBean> RecordDetail;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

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
		 * ID : 29
		 * Title : [研讨平台]新数据提醒
		 * Content : 数据统计：学习圈[4]、学生[1]。
		 * CreateDate : 2016/11/29 09:58:13
		 * IsRead : false
		 * _totals : 0
		 */

		private int ID;
		private String Title;
		private String Content;
		/**
		 * Kept as the slash-separated date-and-time text shown in the sample and never parsed
		 * here.
		 */
		private String CreateDate;
		private boolean IsRead;
		private int _totals;

		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String Content) {
			this.Content = Content;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String CreateDate) {
			this.CreateDate = CreateDate;
		}

		/**
		 * The getter is named isIsRead for the IsRead flag, which is false when unset.
		 */
		public boolean isIsRead() {
			return IsRead;
		}

		public void setIsRead(boolean IsRead) {
			this.IsRead = IsRead;
		}

		public int get_totals() {
			return _totals;
		}

		public void set_totals(int _totals) {
			this._totals = _totals;
		}
	}
}
