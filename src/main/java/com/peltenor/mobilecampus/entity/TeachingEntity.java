/*
 * Carries one record of teaching-related data in a single wide, generic container whose optional
 * fields cover names, user lists, dates, counts, status and score, plus a typed list of child
 * items in Datas. The type parameter T fixes only the element type of Datas; every other field is
 * the same for all uses. Values can be read or written through the public fields or through the
 * getters and setters, which act on the same state, and the one constructor fills all 32 fields at
 * once. toString lists every field in declaration order.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable in practice only when T and the concrete list held in Datas are serializable;
 * otherwise writing an instance throws NotSerializableException.
 */
public class TeachingEntity<T> implements Serializable{

	/**
	 * Explicit, so compatible edits to the class keep the same stream identity; changing the value
	 * breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = -7752840512766118655L;
	public String RecordID;//记录ID;
	public String Name; //备课安排
	public String UserName; //人员信息
	public String UserID;
	public String UserIDs; 
	public String UserNames; 
	public String Title; 
	public String Content;//内容;
	public Integer Type; //类型;
	/**
	 * Dates are kept as raw strings; nothing in this class parses or validates their format or
	 * checks that StartDate comes before EndDate.
	 */
	public String Date;//日期;
	public String StartDate; //开始时间;
	public String EndDate;//截至时间;
	/**
	 * Integer fields here are boxed and start as null, so code unboxing them into int must first
	 * check for null or it throws NullPointerException.
	 */
	public Integer TotalCount; //总数;
	public Integer Rank;    //查询级别;
	public Integer SupportCount;//支持数;
	public Integer CommentCount;
	public String Source; //来源;
	public String Url; 
	public String Remark; 
	public Integer ArrivedCount;//已到;
	public Integer NotArrivedCount;//未到;
	public Integer Status;//状态;
	public Integer OvertimeCount;//超时;
	public Integer LeaveCount;//请假;
	public Integer PlanCount;//计划
	public Integer CompleteCount;
	public Integer Score;
	/**
	 * An Integer rather than a boolean, so any code testing it must compare against a value and
	 * handle null.
	 */
	public Integer IsAttachments;
	public String TermID;
	/**
	 * getDatas returns this same list object, so changes made through the returned list change the
	 * entity.
	 */
	public List<T> Datas; //T类型
	/**
	 * Declared after Datas and likewise passed last to the constructor, after datas.
	 */
	public String Departure;
	public String Destination;
	
	public String getDeparture() {
		return Departure;
	}



	public void setDeparture(String departure) {
		Departure = departure;
	}



	public String getDestination() {
		return Destination;
	}



	public void setDestination(String destination) {
		Destination = destination;
	}
	
	
	
	

	public String getRecordID() {
		return RecordID;
	}



	public void setRecordID(String recordID) {
		RecordID = recordID;
	}



	public String getName() {
		return Name;
	}



	public void setName(String name) {
		Name = name;
	}



	public String getUserName() {
		return UserName;
	}



	public void setUserName(String userName) {
		UserName = userName;
	}



	public String getUserID() {
		return UserID;
	}



	public void setUserID(String userID) {
		UserID = userID;
	}



	public String getUserIDs() {
		return UserIDs;
	}



	public void setUserIDs(String userIDs) {
		UserIDs = userIDs;
	}



	public String getUserNames() {
		return UserNames;
	}



	public void setUserNames(String userNames) {
		UserNames = userNames;
	}



	public String getTitle() {
		return Title;
	}



	public void setTitle(String title) {
		Title = title;
	}



	public String getContent() {
		return Content;
	}



	public void setContent(String content) {
		Content = content;
	}



	public Integer getType() {
		return Type;
	}



	public void setType(Integer type) {
		Type = type;
	}



	public String getDate() {
		return Date;
	}



	public void setDate(String date) {
		Date = date;
	}



	public String getStartDate() {
		return StartDate;
	}



	public void setStartDate(String startDate) {
		StartDate = startDate;
	}



	public String getEndDate() {
		return EndDate;
	}



	public void setEndDate(String endDate) {
		EndDate = endDate;
	}



	public Integer getTotalCount() {
		return TotalCount;
	}



	public void setTotalCount(Integer totalCount) {
		TotalCount = totalCount;
	}



	public Integer getRank() {
		return Rank;
	}



	public void setRank(Integer rank) {
		Rank = rank;
	}



	public Integer getSupportCount() {
		return SupportCount;
	}



	public void setSupportCount(Integer supportCount) {
		SupportCount = supportCount;
	}



	public Integer getCommentCount() {
		return CommentCount;
	}



	public void setCommentCount(Integer commentCount) {
		CommentCount = commentCount;
	}



	public String getSource() {
		return Source;
	}



	public void setSource(String source) {
		Source = source;
	}



	public String getUrl() {
		return Url;
	}



	public void setUrl(String url) {
		Url = url;
	}



	public String getRemark() {
		return Remark;
	}



	public void setRemark(String remark) {
		Remark = remark;
	}



	public Integer getArrivedCount() {
		return ArrivedCount;
	}



	public void setArrivedCount(Integer arrivedCount) {
		ArrivedCount = arrivedCount;
	}



	public Integer getNotArrivedCount() {
		return NotArrivedCount;
	}



	public void setNotArrivedCount(Integer notArrivedCount) {
		NotArrivedCount = notArrivedCount;
	}



	public Integer getStatus() {
		return Status;
	}



	public void setStatus(Integer status) {
		Status = status;
	}



	public Integer getOvertimeCount() {
		return OvertimeCount;
	}



	public void setOvertimeCount(Integer overtimeCount) {
		OvertimeCount = overtimeCount;
	}



	public Integer getLeaveCount() {
		return LeaveCount;
	}



	public void setLeaveCount(Integer leaveCount) {
		LeaveCount = leaveCount;
	}



	public Integer getPlanCount() {
		return PlanCount;
	}



	public void setPlanCount(Integer planCount) {
		PlanCount = planCount;
	}



	public Integer getCompleteCount() {
		return CompleteCount;
	}



	public void setCompleteCount(Integer completeCount) {
		CompleteCount = completeCount;
	}



	public Integer getScore() {
		return Score;
	}



	public void setScore(Integer score) {
		Score = score;
	}



	public Integer getIsAttachments() {
		return IsAttachments;
	}



	public void setIsAttachments(Integer isAttachments) {
		IsAttachments = isAttachments;
	}



	public String getTermID() {
		return TermID;
	}



	public void setTermID(String termID) {
		TermID = termID;
	}



	public List<T> getDatas() {
		return Datas;
	}



	public void setDatas(List<T> datas) {
		Datas = datas;
	}



	/**
	 * The only constructor, so Java supplies no no-argument constructor and creating an instance
	 * in code requires all 32 values in this exact order. Many neighbouring parameters share a
	 * type, in runs of String and Integer, so swapping two of them still compiles and silently
	 * stores values in the wrong fields; for example passing the userIDs string where userID
	 * belongs puts it into UserID.
	 */
	public TeachingEntity(String recordID, String name, String userName,
			String userID, String userIDs, String userNames, String title,
			String content, Integer type, String date, String startDate,
			String endDate, Integer totalCount, Integer rank,
			Integer supportCount, Integer commentCount, String source,
			String url, String remark, Integer arrivedCount,
			Integer notArrivedCount, Integer status, Integer overtimeCount,
			Integer leaveCount, Integer planCount, Integer completeCount,
			Integer score, Integer isAttachments, String termID,
			List<T> datas,String departure,String destination) {
		// Calls Object's constructor; each following line copies one argument into the field of
		// the same name, keeping references as given, so the caller's datas list is shared with
		// this entity.
		super();
		RecordID = recordID;
		Name = name;
		UserName = userName;
		UserID = userID;
		UserIDs = userIDs;
		UserNames = userNames;
		Title = title;
		Content = content;
		Type = type;
		Date = date;
		StartDate = startDate;
		EndDate = endDate;
		TotalCount = totalCount;
		Rank = rank;
		SupportCount = supportCount;
		CommentCount = commentCount;
		Source = source;
		Url = url;
		Remark = remark;
		ArrivedCount = arrivedCount;
		NotArrivedCount = notArrivedCount;
		Status = status;
		OvertimeCount = overtimeCount;
		LeaveCount = leaveCount;
		PlanCount = planCount;
		CompleteCount = completeCount;
		Score = score;
		IsAttachments = isAttachments;
		TermID = termID;
		Datas = datas;
		Departure = departure;
		Destination = destination;
	}



	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as "null" and Datas is rendered by
		// its list's toString, which calls toString on each element.
		return "TeachingEntity [RecordID=" + RecordID + ", Name=" + Name
				+ ", UserName=" + UserName + ", UserID=" + UserID
				+ ", UserIDs=" + UserIDs + ", UserNames=" + UserNames
				+ ", Title=" + Title + ", Content=" + Content + ", Type="
				+ Type + ", Date=" + Date + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", TotalCount=" + TotalCount
				+ ", Rank=" + Rank + ", SupportCount=" + SupportCount
				+ ", CommentCount=" + CommentCount + ", Source=" + Source
				+ ", Url=" + Url + ", Remark=" + Remark + ", ArrivedCount="
				+ ArrivedCount + ", NotArrivedCount=" + NotArrivedCount
				+ ", Status=" + Status + ", OvertimeCount=" + OvertimeCount
				+ ", LeaveCount=" + LeaveCount + ", PlanCount=" + PlanCount
				+ ", CompleteCount=" + CompleteCount + ", Score=" + Score
				+ ", IsAttachments=" + IsAttachments + ", TermID=" + TermID
				+ ", Datas=" + Datas + ", Departure=" + Departure
				+ ", Destination=" + Destination + "]";
	}

	
	
	
	
	
}
