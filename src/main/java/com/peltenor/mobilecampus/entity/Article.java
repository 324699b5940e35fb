/*
 * Holds one online affair record, such as a document or an application, as public fields that
 * callers can read and write directly or through the matching getter and setter, since both reach
 * the same field. Besides the applicant's data, it carries department and leader review values and
 * a set of wf_task helper values. Three constructors fill different subsets: the no-argument one
 * leaves every field at its Java default, one sets ID, instance ID, date and title, and one sets
 * ID, date, title and the two attachment strings. toString lists every field for logging.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 公文、申请等事务信息
 */
public class Article implements Serializable {

	/**
	 * Primitive int, so an unset ID reads as 0 rather than null, and a caller cannot tell an unset
	 * ID from a real 0.
	 */
	public int ApplyID;// 申请ID

	/**
	 * Status is a bare int code; this class attaches no meaning or range check to it and stores
	 * any value the setter receives.
	 */
	public int ApplyStatus; //公文状态
	public String InstanceID; // 申请实例ID
	public String ApplyUser;// 申请人
	public String ApplyDate;// 申请时间
	public int AffairOpenType;// 网上事务服务类型
	public String AffairOpenName;// 网上事务服务标题
	public String AffairOpenContent;// 网上事务服务内容
	public String Remark;// 备注说明
	/**
	 * Names and paths are one string each; this class does no splitting and does not check that
	 * the names and the paths match up.
	 */
	public String AttachmentNames;// 附件名
	public String AttachmentPaths;// 附件路径
	public int Flag; // 标记
	public int IsTop; //是否置顶
	public int BMSH; //部门审核
	public String BMYJ; //部门意见
	/**
	 * No constructor here sets any of the wf_task helper fields below, so each stays null, 0 or
	 * false until it is assigned directly or through its setter.
	 */
	public String CompletedTime_; //wf_task辅助字段
	public String TaskPage_; //wf_task辅助字段
	public String BookmarkName_; //wf_task辅助字段
	public String ActiveType; //wf_task辅助字段
	public String GroupIds; //wf_task辅助字段
	/**
	 * The boolean primitive defaults to false, and its getter follows the bean is-prefix, giving
	 * isWf_IsCompleted.
	 */
	public boolean wf_IsCompleted; //wf_task辅助字段
	public String wf_CompletedTime; //wf_task辅助字段
	public String AffairOpenCode; //wf_task辅助字段
	public int ApprovalUserType; //wf_task辅助字段
	public String ApprovalUser; //wf_task辅助字段
	public String ApprovalDate; //wf_task辅助字段
	public int IsOpen; //wf_task辅助字段
	/**
	 * LDSH and LDYJ pair up like BMSH and BMYJ above: the int holds the leader review value and
	 * the string holds the opinion text, with no link enforced between them.
	 */
	public int LDSH; //院领导审核
	public String LDYJ; //院领导意见
	public String LDApprovalUser; //wf_task辅助字段
	public String LDApprovalDate; //wf_task辅助字段


	/**
	 * No constructor sets the fields below either, and they default to null.
	 */
	public String TaskName_;  //任务名称
	public String UserName;  //公开公告---创建人
	public String DepName;  //公开公告---部门
	public String ApprovalUserName;//部门审批人
	public String LDApprovalUserName;  //公开公告---领导审批人


	/**
	 * All int fields start at 0, the strings at null and the boolean at false.
	 */
	public Article() { }

	public int getApplyID() {
		return ApplyID;
	}

	public void setApplyID(int applyID) {
		ApplyID = applyID;
	}

	public int getApplyStatus() {
		return ApplyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		ApplyStatus = applyStatus;
	}

	public String getInstanceID() {
		return InstanceID;
	}

	public void setInstanceID(String instanceID) {
		InstanceID = instanceID;
	}

	public String getApplyUser() {
		return ApplyUser;
	}

	public void setApplyUser(String applyUser) {
		ApplyUser = applyUser;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	public int getAffairOpenType() {
		return AffairOpenType;
	}

	public void setAffairOpenType(int affairOpenType) {
		AffairOpenType = affairOpenType;
	}

	public String getAffairOpenName() {
		return AffairOpenName;
	}

	public void setAffairOpenName(String affairOpenName) {
		AffairOpenName = affairOpenName;
	}

	public String getAffairOpenContent() {
		return AffairOpenContent;
	}

	public void setAffairOpenContent(String affairOpenContent) {
		AffairOpenContent = affairOpenContent;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getAttachmentNames() {
		return AttachmentNames;
	}

	public void setAttachmentNames(String attachmentNames) {
		AttachmentNames = attachmentNames;
	}

	public String getAttachmentPaths() {
		return AttachmentPaths;
	}

	public void setAttachmentPaths(String attachmentPaths) {
		AttachmentPaths = attachmentPaths;
	}

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}

	public int getIsTop() {
		return IsTop;
	}

	public void setIsTop(int isTop) {
		IsTop = isTop;
	}

	public int getBMSH() {
		return BMSH;
	}

	public void setBMSH(int BMSH) {
		// The parameter shares the field's name, so this. is needed; without it the parameter
		// would be assigned to itself and the field left unchanged. The same holds for the other
		// setters written with this.
		this.BMSH = BMSH;
	}

	public String getBMYJ() {
		return BMYJ;
	}

	public void setBMYJ(String BMYJ) {
		this.BMYJ = BMYJ;
	}

	public String getCompletedTime_() {
		return CompletedTime_;
	}

	public void setCompletedTime_(String completedTime_) {
		CompletedTime_ = completedTime_;
	}

	public String getTaskPage_() {
		return TaskPage_;
	}

	public void setTaskPage_(String taskPage_) {
		TaskPage_ = taskPage_;
	}

	public String getBookmarkName_() {
		return BookmarkName_;
	}

	public void setBookmarkName_(String bookmarkName_) {
		BookmarkName_ = bookmarkName_;
	}

	public String getActiveType() {
		return ActiveType;
	}

	public void setActiveType(String activeType) {
		ActiveType = activeType;
	}

	public String getGroupIds() {
		return GroupIds;
	}

	public void setGroupIds(String groupIds) {
		GroupIds = groupIds;
	}

	public boolean isWf_IsCompleted() {
		return wf_IsCompleted;
	}

	public void setWf_IsCompleted(boolean wf_IsCompleted) {
		this.wf_IsCompleted = wf_IsCompleted;
	}

	public String getWf_CompletedTime() {
		return wf_CompletedTime;
	}

	public void setWf_CompletedTime(String wf_CompletedTime) {
		this.wf_CompletedTime = wf_CompletedTime;
	}

	public String getAffairOpenCode() {
		return AffairOpenCode;
	}

	public void setAffairOpenCode(String affairOpenCode) {
		AffairOpenCode = affairOpenCode;
	}

	public int getApprovalUserType() {
		return ApprovalUserType;
	}

	public void setApprovalUserType(int approvalUserType) {
		ApprovalUserType = approvalUserType;
	}

	public String getApprovalUser() {
		return ApprovalUser;
	}

	public void setApprovalUser(String approvalUser) {
		ApprovalUser = approvalUser;
	}

	public String getApprovalDate() {
		return ApprovalDate;
	}

	public void setApprovalDate(String approvalDate) {
		ApprovalDate = approvalDate;
	}

	public int getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}

	public int getLDSH() {
		return LDSH;
	}

	public void setLDSH(int LDSH) {
		this.LDSH = LDSH;
	}

	public String getLDYJ() {
		return LDYJ;
	}

	public void setLDYJ(String LDYJ) {
		this.LDYJ = LDYJ;
	}

	public String getLDApprovalUser() {
		return LDApprovalUser;
	}

	public void setLDApprovalUser(String LDApprovalUser) {
		this.LDApprovalUser = LDApprovalUser;
	}

	public String getLDApprovalDate() {
		return LDApprovalDate;
	}

	public void setLDApprovalDate(String LDApprovalDate) {
		this.LDApprovalDate = LDApprovalDate;
	}

	public String getTaskName_() {
		return TaskName_;
	}

	public void setTaskName_(String taskName_) {
		TaskName_ = taskName_;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDepName() {
		return DepName;
	}

	public void setDepName(String depName) {
		DepName = depName;
	}

	public String getApprovalUserName() {
		return ApprovalUserName;
	}

	public void setApprovalUserName(String approvalUserName) {
		ApprovalUserName = approvalUserName;
	}

	public String getLDApprovalUserName() {
		return LDApprovalUserName;
	}

	public void setLDApprovalUserName(String LDApprovalUserName) {
		this.LDApprovalUserName = LDApprovalUserName;
	}

	@Override
	public String toString() {
		// Built by plain concatenation, so a null field prints as null and no exception is thrown;
		// a new field shows up here only if it is added to this chain.
		return "Article [ApplyID=" + ApplyID + ", ApplyStatus=" + ApplyStatus
				+ ", InstanceID=" + InstanceID + ", ApplyUser=" + ApplyUser
				+ ", ApplyDate=" + ApplyDate + ", AffairOpenType="
				+ AffairOpenType + ", AffairOpenName=" + AffairOpenName
				+ ", AffairOpenContent=" + AffairOpenContent + ", Remark="
				+ Remark + ", AttachmentNames=" + AttachmentNames
				+ ", AttachmentPaths=" + AttachmentPaths + ", Flag=" + Flag
				+ ", IsTop=" + IsTop + ", BMSH=" + BMSH + ", BMYJ=" + BMYJ
				+ ", CompletedTime_=" + CompletedTime_ + ", TaskPage_="
				+ TaskPage_ + ", BookmarkName_=" + BookmarkName_
				+ ", ActiveType=" + ActiveType + ", GroupIds=" + GroupIds
				+ ", wf_IsCompleted=" + wf_IsCompleted + ", wf_CompletedTime="
				+ wf_CompletedTime + ", AffairOpenCode=" + AffairOpenCode
				+ ", ApprovalUserType=" + ApprovalUserType + ", ApprovalUser="
				+ ApprovalUser + ", ApprovalDate=" + ApprovalDate
				+ ", IsOpen=" + IsOpen + ", LDSH=" + LDSH + ", LDYJ=" + LDYJ
				+ ", LDApprovalUser=" + LDApprovalUser + ", LDApprovalDate="
				+ LDApprovalDate + ", TaskName_=" + TaskName_ + ", UserName="
				+ UserName + ", DepName=" + DepName + ", ApprovalUserName="
				+ ApprovalUserName + ", LDApprovalUserName="
				+ LDApprovalUserName + "]";
	}

	/**
	 * Fills four fields and leaves the rest at their defaults; for example, new Article(5, "i1",
	 * "d", "n") gives ApplyID 5, InstanceID "i1", ApplyDate "d", AffairOpenName "n", and Remark
	 * stays null.
	 */
	public Article(int applyID, String instanceID, String applyDate, String affairOpenName) {
		ApplyID = applyID;
		InstanceID = instanceID;
		ApplyDate = applyDate;
		AffairOpenName = affairOpenName;
	}

	/**
	 * The parameters come in a different order from the other constructor and start with the date
	 * string. Java picks between the two by argument types, so new Article("d", "n", 5, "a", "p")
	 * lands here and sets ApplyID 5 with attachment names "a" and paths "p", leaving InstanceID
	 * null.
	 */
	public Article(String applyDate, String affairOpenName, int applyID, String attachmentNames, String attachmentPaths) {
		ApplyID = applyID;
		AffairOpenName = affairOpenName;
		ApplyDate = applyDate;
		AttachmentNames = attachmentNames;
		AttachmentPaths = attachmentPaths;
	}
}
