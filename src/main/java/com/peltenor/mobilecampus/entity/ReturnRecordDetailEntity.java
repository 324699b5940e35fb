/*
 * Carries one record of a shape that varies with the request, so one class covers attendance,
 * submissions, user selection, articles, counts, trips and department data as public fields side
 * by side. Nearly every field also has a getter and setter that read or write it directly with no
 * checks, so field access and accessor access always agree. The type parameter T types only the
 * nested Datas payload. toString joins most fields into one line for logging.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Generic record detail entity returned by requests
 * 
 */
public class ReturnRecordDetailEntity<T> implements Serializable {
	/**
	 * Whether selected (e.g. a student checked as signed in)
	 */
	public boolean isSelect;
	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		// The pair isSelect and setSelect follows the JavaBeans boolean pattern, so bean
		// introspection reports a property named select rather than isSelect.
		return isSelect;
	}

	/**
	 * @param isSelect the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * A primitive boolean, so an unset value reads as false rather than null, unlike the Integer
	 * fields below.
	 */
	public boolean isSearch;
	/**
	 * @return the isSearch
	 */
	public boolean isSearch() {
		// Same pattern as isSelect: bean introspection sees this as the property search.
		return isSearch;
	}

	/**
	 * @param isSearch the isSearch to set
	 */
	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}


	/**
	 * Student attendance: the student's status
	 */
	public Integer AttendanceStatus;
	/**
	 * @return the attendanceStatus
	 */
	public Integer getAttendanceStatus() {
		// Returns the boxed value as stored; assigning a null result to an int unboxes it and
		// throws NullPointerException, and this holds for every Integer getter in this class.
		return AttendanceStatus;
	}

	/**
	 * @param attendanceStatus the attendanceStatus to set
	 */
	public void setAttendanceStatus(Integer attendanceStatus) {
		AttendanceStatus = attendanceStatus;
	}


	/**
	 * Is handed in
	 */
	public Integer WJQK;

	public Integer getWJQK() {
		return WJQK;
	}

	public void setWJQK(Integer wJQK) {
		WJQK = wJQK;
	}
	/**
	 * Student ID
	 */
	public String studentID;
	/**
	 * Student name
	 */
	public String XM;

	/**
	 * studentID starts in lowercase while its neighbours start in uppercase, so any code that
	 * matches fields by name must use this exact spelling.
	 */
	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	/**
	 * submit properties : ID
	 */
	public String RecordID;
	
	public String getRecordID() {
		return RecordID;
	}

	public void setRecordID(String recordID) {
		RecordID = recordID;
	}

	/**
	 * Name
	 */
	public String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	
	public String UserID;
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * Submit properties : User
	 */
	public String UserName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Submit properties : selected collection
	 */
	public String UserIDs;

	/**
	 * The selected users are held as one String, not a list; nothing in this class splits or joins
	 * it, so its writers and readers must agree on the separator.
	 */
	public String getUserIDs() {
		return UserIDs;
	}

	public void setUserIDs(String userIDs) {
		UserIDs = userIDs;
	}

	/**
	 * Selected collection of names
	 */
	public String UserNames;

	/**
	 * UserNames is stored apart from UserIDs; nothing here keeps the two strings in step.
	 */
	public String getUserNames() {
		return UserNames;
	}

	public void setUserNames(String userNames) {
		UserNames = userNames;
	}

	/**
	 * Title
	 */
	public String Title;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Content
	 */
	public String Content;
	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * Type
	 */
	public Integer Type;
	public Integer getType() {
		return Type;
	}

	public void setType(Integer type) {
		Type = type;
	}

	/**
	 * Date (its meaning may differ by type)
	 */
	public String Date;

	/**
	 * Returns the string as stored; no parsing or format check happens here, and the same applies
	 * to StartDate and EndDate.
	 */
	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Start date
	 */
	public String StartDate;

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	/**
	 * End date
	 */
	public String EndDate;

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	/**
	 * Total number
	 */
	public Integer TotalCount;

	/**
	 * TotalCount and the other counts such as ArrivedCount and NotArrivedCount are set on their
	 * own; nothing here checks that they add up.
	 */
	public Integer getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(Integer totalCount) {
		TotalCount = totalCount;
	}

	/**
	 * Ranking
	 */
	public Integer Rank;

	public Integer getRank() {
		return Rank;
	}

	public void setRank(Integer rank) {
		Rank = rank;
	}

	/**
	 * Number of supports
	 */
	public Integer SupportCount;

	public Integer getSupportCount() {
		return SupportCount;
	}

	public void setSupportCount(Integer supportCount) {
		SupportCount = supportCount;
	}

	/**
	 * Number of comments
	 */
	public Integer CommentCount;

	public Integer getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(Integer commentCount) {
		CommentCount = commentCount;
	}

	/**
	 * Source of information
	 */
	public String Source;
	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	/**
	 * Link address
	 */
	public String Url;
	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * Remark
	 */
	public String Remark;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}


	/**
	 * An attendance list : the number of people arrived
	 */
	public Integer ArrivedCount;

	public Integer getArrivedCount() {
		return ArrivedCount;
	}

	public void setArrivedCount(Integer arrivedCount) {
		ArrivedCount = arrivedCount;
	}

	/**
	 * An attendance list : the number of people not arrived
	 */
	public Integer NotArrivedCount;

	public Integer getNotArrivedCount() {
		return NotArrivedCount;
	}

	public void setNotArrivedCount(Integer notArrivedCount) {
		NotArrivedCount = notArrivedCount;
	}

	/**
	 * Status
	 */
	public Integer Status;

	/**
	 * This Status is a nullable Integer, whereas several other entities in this package use an int
	 * Status that defaults to 0.
	 */
	public Integer getStatus() {
		return Status;
	}

	public void setStatus(Integer status) {
		Status = status;
	}

	/**
	 * Overtime count
	 */
	public Integer OvertimeCount;

	public Integer getOvertimeCount() {
		return OvertimeCount;
	}

	public void setOvertimeCount(Integer overtimeCount) {
		OvertimeCount = overtimeCount;
	}

	/**
	 * Leave population
	 */
	public Integer LeaveCount;

	public Integer getLeaveCount() {
		return LeaveCount;
	}

	public void setLeaveCount(Integer leaveCount) {
		LeaveCount = leaveCount;
	}

	/**
	 * Planned count
	 */
	public Integer PlanCount;

	public Integer getPlanCount() {
		return PlanCount;
	}

	public void setPlanCount(Integer planCount) {
		PlanCount = planCount;
	}

	/**
	 * Completed population
	 */
	public Integer CompleteCount;

	public Integer getCompleteCount() {
		return CompleteCount;
	}

	public void setCompleteCount(Integer completeCount) {
		CompleteCount = completeCount;
	}

	/**
	 * Score
	 */
	public Integer Score;

	public Integer getScore() {
		return Score;
	}

	public void setScore(Integer score) {
		Score = score;
	}

	/**
	 * Whether there are attachments
	 */
	public Integer IsAttachments;

	/**
	 * Held as an Integer rather than a boolean, so this class does not limit it to two values and
	 * it may be null.
	 */
	public Integer getIsAttachments() {
		return IsAttachments;
	}

	public void setIsAttachments(Integer isAttachments) {
		IsAttachments = isAttachments;
	}

	/**
	 * Semester ID
	 */
	public String TermID;

	public String getTermID() {
		return TermID;
	}

	public void setTermID(String termID) {
		TermID = termID;
	}

	/**
	 * Datas is the only field typed by T, so the caller picks the payload type when declaring the
	 * entity, for example ReturnRecordDetailEntity<List<String>>; toString prints it through its
	 * own toString, or as null when unset.
	 */
	public T Datas;
	public T getDatas() {
		return Datas;
	}

	public void setDatas(T datas) {
		Datas = datas;
	}

	/**
	 * Departure
	 */
	public String Departure;

	public String getDeparture() {
		return Departure;
	}

	public void setDeparture(String departure) {
		Departure = departure;
	}

	/**
	 * destination
	 */
	public String Destination;

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}
	
	/**
	 * Phone
	 */
	public String Tel;

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}
	
	/**
	 * Phone is kept apart from Tel; both are plain strings, and neither is derived from the other.
	 */
	public String Phone;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
	
	/**
	 * Pwd and ServerTime below have no getter or setter, so they are reached only as public
	 * fields, and toString leaves both out.
	 */
	public String Pwd;
	
	public String ServerTime;
	

	/**
	 * DepartmentID and Department are separate strings; setting one does not update the other.
	 */
	public String DepartmentID;
	
	public String Department;

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	/**
	 * A primitive boolean like isSelect, so it defaults to false when never set.
	 */
	public boolean DepartmentFZR;

	public boolean isDepartmentFZR() {
		return DepartmentFZR;
	}

	public void setDepartmentFZR(boolean departmentFZR) {
		DepartmentFZR = departmentFZR;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation in a fixed order that differs from the declaration
		// order; each null field prints as null, and a large Datas payload makes the line long.
		return "ReturnRecordDetailEntity [isSelect=" +isSelect+ ",isSearch="+ isSearch +  ",AttendanceStatus=" +AttendanceStatus+",WJQK=" +WJQK+",studentID=" +studentID+",XM=" +XM+",RecordID=" + RecordID+ ", Name="+Name+", DepartmentFZR="+ DepartmentFZR 
				+", DepartmentID="  +DepartmentID+", Department="  +Department+", Phone="  +Phone+", Tel="+Tel+", UserID=" + UserID + ", UserName="
				+ UserName + ", UserIDs=" + UserIDs + ", UserNames=" + UserNames
				+ ", Title=" + Title + ", Content=" + Content + ", Type=" + Type
				+ ", Date=" + Date + ", StartDate=" + StartDate + ", EndDate="
				+ EndDate + ", TotalCount=" + TotalCount + ", Rank=" + Rank
				+ ", SupportCount=" + SupportCount + ", CommentCount="
				+ CommentCount + ", Source=" + Source + ", Url=" + Url
				+ ", Remark=" + Remark +  ", ArrivedCount=" + ArrivedCount
				+ ", NotArrivedCount=" + NotArrivedCount +  ", Status=" + Status + ", OvertimeCount="
				+ OvertimeCount + ", LeaveCount=" + LeaveCount
				+ ", PlanCount=" + PlanCount + ", CompleteCount="
				+ CompleteCount + ", Score=" + Score + ", IsAttachments="
				+ IsAttachments +  ", TermID=" + TermID + ", Datas=" + Datas + ", Departure=" + Departure 
				+ ", Destination=" + Destination + "]";
	}

}
