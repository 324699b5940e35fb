/*
 * Carries one record with its titles, dates, user lists and counters as a serializable bean whose
 * fields are read and written only through paired getters and setters, with no logic between them.
 * Every counter and code field is an Integer wrapper, so a field that was never set stays null
 * rather than 0. Images hang off the Datas list of MoralImageBean entries, and whole beans are
 * carried in the RecordDetail list of MoralResoponseBean.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类 名 称：MoralDataBean
 */
public class MoralDataBean implements Serializable {
	/**
	 * Fixed serial version id; while it stays the same, Java deserialization still accepts stored
	 * instances after fields are added or removed.
	 */
	private static final long serialVersionUID = 5054154586760228460L;
	// 记录id
	private String RecordID;
	// 姓名
	private String Name;
	// 学生id
	private String UserID;
	// 用户名
	private String UserName;
	// 学生id以逗号分隔
	private String UserIDs;
	// 用户名以逗号分割
	private String UserNames;
	// 考勤标题
	private String Title;
	// 考勤内容
	private String Content;
	/**
	 * Integer code whose values are not interpreted anywhere in this class; null when unset.
	 */
	private Integer Type;
	// 发布时间
	private String Date;
	/**
	 * StartDate and EndDate are plain Strings, so this class enforces no date format and does not
	 * check that StartDate comes before EndDate.
	 */
	private String StartDate;
	private String EndDate;
	/**
	 * The counters are Integer, not int: unboxing one that was never set, as in int n =
	 * bean.getTotalCount(), throws NullPointerException.
	 */
	private Integer TotalCount;
	private Integer Rank;
	private Integer SupportCount;
	private Integer CommentCount;
	// 发布者来源
	private String Source;
	// 发布者来源链接
	private String Url;
	// 备注
	private String Remark;
	// 已到的人数
	private Integer ArrivedCount;
	// 考勤状态
	private Integer Status;
	/**
	 * No count is derived from another; ArrivedCount, NotArrivedCount, OvertimeCount and
	 * LeaveCount are each stored as given and never summed or checked against TotalCount.
	 */
	private Integer NotArrivedCount;
	// 迟到人数
	private Integer OvertimeCount;
	// 请假人数
	private Integer LeaveCount;
	/**
	 * PlanCount and CompleteCount are likewise independent; nothing keeps CompleteCount at or
	 * below PlanCount.
	 */
	private Integer PlanCount;
	// 完成人数
	private Integer CompleteCount;
	/**
	 * Integer, so a missing score stays null and is distinct from a score of 0.
	 */
	private Integer Score;
	/**
	 * A plain String; this class does not resolve it to any other bean.
	 */
	private String ParentID;
	// 是否有图片
	private Integer IsAttachments;
	private String TermID;
	private String Pwd;
	/**
	 * Image entries for this record; the list is not derived from IsAttachments, which is set
	 * separately.
	 */
	private List<MoralImageBean> Datas;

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

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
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

	/**
	 * Stores the joined String as given; nothing in this class splits it or checks that its
	 * entries line up one to one with UserNames.
	 */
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

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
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

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	/**
	 * Returns the stored list itself, or null when setDatas was never called; no copy is made, so
	 * changes made through it show in this bean.
	 */
	public List<MoralImageBean> getDatas() {
		return Datas;
	}

	public void setDatas(List<MoralImageBean> datas) {
		Datas = datas;
	}

}
