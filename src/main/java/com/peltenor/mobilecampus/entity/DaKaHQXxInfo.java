/*
 * Holds a status string, a remark string and a list of per-day records, each a mutable bean of
 * attendance-style fields read and written only through getters and setters. No method here
 * computes, converts or validates anything: every setter stores its argument as given and every
 * getter returns the stored value. Primitive fields start at 0 or false, while String, Object and
 * List fields start at null, so an unset number cannot be told apart from a real zero.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class DaKaHQXxInfo {
	/**
	 * Free-form status text; nothing in this class interprets or restricts its values.
	 */
	private String RecordStatus;
	private String RecordRemark;
	/**
	 * Stays null until setRecordDetail is called; the outer object owns no default empty list, so
	 * callers iterating it must allow for null.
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

	/**
	 * Returns the stored list reference itself, so adding or removing entries through the result
	 * changes this object's contents.
	 */
	public List<RecordDetailBean> getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
		this.RecordDetail = RecordDetail;
	}

	/**
	 * Static nested class, so a record can be created and filled on its own without an enclosing
	 * instance of the outer type.
	 */
	public static class RecordDetailBean {
		/**
		 * Primitive int, so an unset ID reads as 0 rather than null.
		 */
		private int ID;
		private String UserID;
		private String AttendanceDate;
		/**
		 * Each time or date field has a second Str field; both are plain strings set
		 * independently, and this class never derives one from the other.
		 */
		private String AttendanceDateStr;
		private String MorningGoWorkTime;
		private String MorningGoWorkTimeStr;
		/**
		 * Address and coordinate fields are typed Object, so they accept any value, a String, a
		 * number or null alike, and readers must check the runtime type before casting.
		 */
		private Object MorningGoWorkAddress;
		private Object MorningGoWorkLatitude;
		private Object MorningGoWorkLongitude;
		private String AfternoonOffWorkTime;
		private String AfternoonOffWorkTimeStr;
		private Object AfternoonOffWorkAddress;
		private Object AfternoonOffWorkLatitude;
		private Object AfternoonOffWorkLongitude;
		/**
		 * Numeric status kept separate from StatusNote below; no code here keeps the two
		 * consistent.
		 */
		private int Status;
		private String ModifyDate;
		private Object ModifyUser;
		private String MorningOffWorkTime;
		private String MorningOffWorkTimeStr;
		private Object MorningOffWorkAddress;
		private Object MorningOffWorkLatitude;
		private Object MorningOffWorkLongitude;
		private String AfternoonGoWorkTime;
		private String AfternoonGoWorkTimeStr;
		private Object AfternoonGoWorkAddress;
		private Object AfternoonGoWorkLatitude;
		private Object AfternoonGoWorkLongitude;
		private String UserName;
		/**
		 * Spelled UserDepatment, so the accessors are getUserDepatment and setUserDepatment and
		 * any name-based lookup must use that exact spelling.
		 */
		private String UserDepatment;
		private int AttendanceType;
		/**
		 * Typed Object like the coordinates, unlike AttendanceDate which is a String.
		 */
		private Object YearAndMonth;
		private Object Latitude;
		private Object Longitude;
		/**
		 * Plain int with no range or sign check in its setter.
		 */
		private int Radius;
		/**
		 * Four deadline strings, one per time slot above; they are stored only and never compared
		 * against the recorded times in this class.
		 */
		private String MorningGoDeadline;
		private String MorningOffDeadline;
		private String AfternoonGoDeadline;
		private String AfternoonOffDeadline;
		private String StatusNote;
		/**
		 * Primitive boolean, defaults to false when never set.
		 */
		private boolean IsPass;
		/**
		 * Leading underscore carries into the accessor names get_totals and set_totals.
		 */
		private int _totals;

		/**
		 * Under JavaBeans naming this getter yields the property name _totals, since
		 * decapitalizing a name starting with an underscore leaves it unchanged.
		 */
		public int get_totals() {
			return _totals;
		}

		public void set_totals(int _totals) {
			this._totals = _totals;
		}

		/**
		 * JavaBeans introspection maps getID to the property name ID, not iD, because
		 * decapitalization is skipped when the first two letters are both upper case.
		 */
		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		/**
		 * Getter names keep the capitalized field names: getUserID reads UserID, and Introspector
		 * would report it as property userID.
		 */
		public String getUserID() {
			return UserID;
		}

		public void setUserID(String UserID) {
			this.UserID = UserID;
		}

		public String getAttendanceDate() {
			return AttendanceDate;
		}

		public void setAttendanceDate(String AttendanceDate) {
			this.AttendanceDate = AttendanceDate;
		}

		public String getAttendanceDateStr() {
			return AttendanceDateStr;
		}

		public void setAttendanceDateStr(String AttendanceDateStr) {
			this.AttendanceDateStr = AttendanceDateStr;
		}

		public String getMorningGoWorkTime() {
			return MorningGoWorkTime;
		}

		public void setMorningGoWorkTime(String MorningGoWorkTime) {
			this.MorningGoWorkTime = MorningGoWorkTime;
		}

		public String getMorningGoWorkTimeStr() {
			return MorningGoWorkTimeStr;
		}

		public void setMorningGoWorkTimeStr(String MorningGoWorkTimeStr) {
			this.MorningGoWorkTimeStr = MorningGoWorkTimeStr;
		}

		public Object getMorningGoWorkAddress() {
			return MorningGoWorkAddress;
		}

		/**
		 * Takes any Object with no type check, so a later caller casting the result to a specific
		 * type can fail with ClassCastException.
		 */
		public void setMorningGoWorkAddress(Object MorningGoWorkAddress) {
			this.MorningGoWorkAddress = MorningGoWorkAddress;
		}

		public Object getMorningGoWorkLatitude() {
			return MorningGoWorkLatitude;
		}

		public void setMorningGoWorkLatitude(Object MorningGoWorkLatitude) {
			this.MorningGoWorkLatitude = MorningGoWorkLatitude;
		}

		public Object getMorningGoWorkLongitude() {
			return MorningGoWorkLongitude;
		}

		public void setMorningGoWorkLongitude(Object MorningGoWorkLongitude) {
			this.MorningGoWorkLongitude = MorningGoWorkLongitude;
		}

		public String getAfternoonOffWorkTime() {
			return AfternoonOffWorkTime;
		}

		public void setAfternoonOffWorkTime(String AfternoonOffWorkTime) {
			this.AfternoonOffWorkTime = AfternoonOffWorkTime;
		}

		public String getAfternoonOffWorkTimeStr() {
			return AfternoonOffWorkTimeStr;
		}

		public void setAfternoonOffWorkTimeStr(String AfternoonOffWorkTimeStr) {
			this.AfternoonOffWorkTimeStr = AfternoonOffWorkTimeStr;
		}

		public Object getAfternoonOffWorkAddress() {
			return AfternoonOffWorkAddress;
		}

		public void setAfternoonOffWorkAddress(Object AfternoonOffWorkAddress) {
			this.AfternoonOffWorkAddress = AfternoonOffWorkAddress;
		}

		public Object getAfternoonOffWorkLatitude() {
			return AfternoonOffWorkLatitude;
		}

		public void setAfternoonOffWorkLatitude(Object AfternoonOffWorkLatitude) {
			this.AfternoonOffWorkLatitude = AfternoonOffWorkLatitude;
		}

		public Object getAfternoonOffWorkLongitude() {
			return AfternoonOffWorkLongitude;
		}

		public void setAfternoonOffWorkLongitude(Object AfternoonOffWorkLongitude) {
			this.AfternoonOffWorkLongitude = AfternoonOffWorkLongitude;
		}

		public int getStatus() {
			return Status;
		}

		/**
		 * Overwrites the status with no validation; any int is accepted.
		 */
		public void setStatus(int Status) {
			this.Status = Status;
		}

		public String getModifyDate() {
			return ModifyDate;
		}

		public void setModifyDate(String ModifyDate) {
			this.ModifyDate = ModifyDate;
		}

		public Object getModifyUser() {
			return ModifyUser;
		}

		public void setModifyUser(Object ModifyUser) {
			this.ModifyUser = ModifyUser;
		}

		public String getMorningOffWorkTime() {
			return MorningOffWorkTime;
		}

		public void setMorningOffWorkTime(String MorningOffWorkTime) {
			this.MorningOffWorkTime = MorningOffWorkTime;
		}

		public String getMorningOffWorkTimeStr() {
			return MorningOffWorkTimeStr;
		}

		public void setMorningOffWorkTimeStr(String MorningOffWorkTimeStr) {
			this.MorningOffWorkTimeStr = MorningOffWorkTimeStr;
		}

		public Object getMorningOffWorkAddress() {
			return MorningOffWorkAddress;
		}

		public void setMorningOffWorkAddress(Object MorningOffWorkAddress) {
			this.MorningOffWorkAddress = MorningOffWorkAddress;
		}

		public Object getMorningOffWorkLatitude() {
			return MorningOffWorkLatitude;
		}

		public void setMorningOffWorkLatitude(Object MorningOffWorkLatitude) {
			this.MorningOffWorkLatitude = MorningOffWorkLatitude;
		}

		public Object getMorningOffWorkLongitude() {
			return MorningOffWorkLongitude;
		}

		public void setMorningOffWorkLongitude(Object MorningOffWorkLongitude) {
			this.MorningOffWorkLongitude = MorningOffWorkLongitude;
		}

		public String getAfternoonGoWorkTime() {
			return AfternoonGoWorkTime;
		}

		public void setAfternoonGoWorkTime(String AfternoonGoWorkTime) {
			this.AfternoonGoWorkTime = AfternoonGoWorkTime;
		}

		public String getAfternoonGoWorkTimeStr() {
			return AfternoonGoWorkTimeStr;
		}

		public void setAfternoonGoWorkTimeStr(String AfternoonGoWorkTimeStr) {
			this.AfternoonGoWorkTimeStr = AfternoonGoWorkTimeStr;
		}

		public Object getAfternoonGoWorkAddress() {
			return AfternoonGoWorkAddress;
		}

		public void setAfternoonGoWorkAddress(Object AfternoonGoWorkAddress) {
			this.AfternoonGoWorkAddress = AfternoonGoWorkAddress;
		}

		public Object getAfternoonGoWorkLatitude() {
			return AfternoonGoWorkLatitude;
		}

		public void setAfternoonGoWorkLatitude(Object AfternoonGoWorkLatitude) {
			this.AfternoonGoWorkLatitude = AfternoonGoWorkLatitude;
		}

		public Object getAfternoonGoWorkLongitude() {
			return AfternoonGoWorkLongitude;
		}

		public void setAfternoonGoWorkLongitude(Object AfternoonGoWorkLongitude) {
			this.AfternoonGoWorkLongitude = AfternoonGoWorkLongitude;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String UserName) {
			this.UserName = UserName;
		}

		public String getUserDepatment() {
			return UserDepatment;
		}

		public void setUserDepatment(String UserDepatment) {
			this.UserDepatment = UserDepatment;
		}

		public int getAttendanceType() {
			return AttendanceType;
		}

		public void setAttendanceType(int AttendanceType) {
			this.AttendanceType = AttendanceType;
		}

		public Object getYearAndMonth() {
			return YearAndMonth;
		}

		public void setYearAndMonth(Object YearAndMonth) {
			this.YearAndMonth = YearAndMonth;
		}

		public Object getLatitude() {
			return Latitude;
		}

		public void setLatitude(Object Latitude) {
			this.Latitude = Latitude;
		}

		public Object getLongitude() {
			return Longitude;
		}

		public void setLongitude(Object Longitude) {
			this.Longitude = Longitude;
		}

		public int getRadius() {
			return Radius;
		}

		public void setRadius(int Radius) {
			this.Radius = Radius;
		}

		public String getMorningGoDeadline() {
			return MorningGoDeadline;
		}

		public void setMorningGoDeadline(String MorningGoDeadline) {
			this.MorningGoDeadline = MorningGoDeadline;
		}

		public String getMorningOffDeadline() {
			return MorningOffDeadline;
		}

		public void setMorningOffDeadline(String MorningOffDeadline) {
			this.MorningOffDeadline = MorningOffDeadline;
		}

		public String getAfternoonGoDeadline() {
			return AfternoonGoDeadline;
		}

		public void setAfternoonGoDeadline(String AfternoonGoDeadline) {
			this.AfternoonGoDeadline = AfternoonGoDeadline;
		}

		public String getAfternoonOffDeadline() {
			return AfternoonOffDeadline;
		}

		public void setAfternoonOffDeadline(String AfternoonOffDeadline) {
			this.AfternoonOffDeadline = AfternoonOffDeadline;
		}

		public String getStatusNote() {
			return StatusNote;
		}

		public void setStatusNote(String StatusNote) {
			this.StatusNote = StatusNote;
		}

		/**
		 * Named isIsPass because the field is IsPass; JavaBeans turns isIsPass into the property
		 * isPass, whose name differs from the field's spelling.
		 */
		public boolean isIsPass() {
			return IsPass;
		}

		/**
		 * Paired with isIsPass; introspection finds setIsPass for property isPass, so both
		 * accessors resolve to the same boolean.
		 */
		public void setIsPass(boolean IsPass) {
			this.IsPass = IsPass;
		}
	}
}
