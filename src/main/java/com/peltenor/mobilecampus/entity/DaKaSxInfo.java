/*
 * Wraps the people list for attendance filtering; each nested entry pairs a user ID with a display
 * name.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 考勤筛选：本部门可查看考勤的人员（OAService/GetDepartmentAttendanceUserByMobile 的返回）
 */
public class DaKaSxInfo {

	/**
	 * Stays null unless it is filled in, because no code here initializes it.
	 */
	private List<RecordDetailBean> RecordDetail;

	public List<RecordDetailBean> getRecordDetail() {
		return RecordDetail;
	}

	public static class RecordDetailBean {
		private String UserID;
		private String UserName;

		public String getUserID() {
			return UserID;
		}

		public String getUserName() {
			return UserName;
		}
	}
}
