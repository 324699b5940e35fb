/*
 * One wide generic record whose fields cover several kinds of entry, from counts and scores to
 * dates, routes and attachments; each use fills only the fields it needs and the rest stay null.
 * The type parameter T is only the element type of Datas, so the same class can wrap a list of any
 * row type. One constructor builds an entry from record ID, name and parent ID, and the other
 * wraps a list. There is no no-argument constructor, so one of the two must always be used.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:评论、校历、审批
 */
public class CommentEntity<T> implements Serializable {
	
	/**
	 * Fixed so serialized instances stay readable after compatible edits. Java serialization also
	 * needs each element of a non-null Datas list to be serializable, or it throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = -2291274189495678953L;
	/**
	 * 公开公告对象属性
	 */
	public String RecordID;
	public String Name;
	public String UserName;//发布者
	public String UserIDs;
	public String UserNames;
	public String Title;//标题
	public String Content;
	/**
	 * Counts, type, status and flags are Integer, not int, so they are null until set; unboxing
	 * one into an int while it is null throws NullPointerException.
	 */
	public Integer Type;
	public String Date;//发布时间
	public String StartDate;
	public String EndDate;
	public String Url;//消息地址
	public Integer TotalCount;
	public Integer SupportCount;
	public Integer CommentCount;
	public String Source;
	public String Remark;
	public Integer ArrivedCount;
	public Integer NotArrivedCount;
	public Integer Status;
	public Integer OvertimeCount;
	public Integer LeaveCount;
	public Integer PlanCount;
	public String TermID;
	public Integer CompleteCount;
	public Integer Score;
	/**
	 * UserID has no getter or setter and is not printed by toString, so it is reached only through
	 * the public field.
	 */
	public String UserID;
	public Integer Rank;
	//公开公告增加附件
	public Integer IsAttachments;
	public List<T> Datas;
	public String Departure;
	public String Destination;
	/**
	 * ParentID is declared below this constructor, and Java lets the constructor assign it
	 * regardless of declaration order. Every field other than these three stays null.
	 */
	public CommentEntity(String recordID, String name,String parentID) {
		super();
		RecordID = recordID;
		Name = name;
		ParentID = parentID;
	}
	/**
	 * Like UserID, ParentID has no accessor and is left out of toString.
	 */
	public String ParentID;
	/**
	 * Stores the given list reference as Datas and nothing else; every other field stays null.
	 */
	public CommentEntity(List<T> datas) {
		super();
		Datas = datas;
	}
	
	@Override
	public String toString() {
		// The fields appear in an order different from their declarations, with Rank after
		// TotalCount and Url after Source. Datas is printed through the list's own toString, which
		// calls each element's toString.
		return "CommentEntity [RecordID=" + RecordID + ", Name=" + Name
				+ ", UserName=" + UserName + ", UserIDs=" + UserIDs
				+ ", UserNames=" + UserNames + ", Title=" + Title + ", Content="
				+ Content + ", Type=" + Type + ", Date=" + Date + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + ", TotalCount="
				+ TotalCount + ", Rank=" + Rank + ", SupportCount="
				+ SupportCount + ", CommentCount=" + CommentCount + ", Source="
				+ Source + ", Url=" + Url + ", Remark=" + Remark
				+ ", ArrivedCount=" + ArrivedCount + ", NotArrivedCount="
				+ NotArrivedCount + ", Status=" + Status + ", OvertimeCount="
				+ OvertimeCount + ", LeaveCount=" + LeaveCount + ", PlanCount="
				+ PlanCount + ", CompleteCount=" + CompleteCount + ", Score="
				+ Score + ", IsAttachments=" + IsAttachments + ", TermID="
				+ TermID + ", Datas=" + Datas + ", Departure=" + Departure
				+ ", Destination=" + Destination + "]";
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
	
	/**
	 * Returns the stored list itself, so changes made through the result, where the list allows
	 * them, alter this entity's Datas.
	 */
	public List<T> getDatas() {
		return Datas;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setDatas(List<T> datas) {
		Datas = datas;
	}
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
	
}
