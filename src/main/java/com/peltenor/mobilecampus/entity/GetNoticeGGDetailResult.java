/*
 * Serializable wrapper around one detail record held in GetNoticeInfoResult. The record's type,
 * Article_result, is a non-static inner class that also extends the wrapper. Each Article_result
 * therefore needs an enclosing GetNoticeGGDetailResult to be constructed and keeps a reference to
 * it. It also inherits a GetNoticeInfoResult field of its own, so records can nest.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class GetNoticeGGDetailResult implements Serializable {
	@Override
	public String toString() {
		// The label reads GetNoticeGGResult, and a null record prints as the text null through
		// string concatenation.
		return "GetNoticeGGDetailResult [GetNoticeGGResult="
				+ GetNoticeInfoResult + "]";
	}

	private static final long serialVersionUID = 8708656645571038831L;

	public Article_result GetNoticeInfoResult;

	/**
	 * Its toString replaces the inherited one, so the GetNoticeInfoResult field it inherits is
	 * never printed.
	 */
	public class Article_result extends GetNoticeGGDetailResult {

		public int ApplyID;
		public int ApplyStatus;
		public String InstanceID;
		public String ApplyUser;
		public String ApplyDate;
		public int AffairOpenType;
		public String AffairOpenName;
		public String AffairOpenContent;
		public String Remark;
		public String AttachmentNames;
		public String AttachmentPaths;
		public int Flag;
		public int IsTop;
		public int BMSH;
		public String BMYJ;
		public String wf_CompletedTime;
		public String TaskPage_;
		public String BookmarkName_;
		public String ActiveType;
		public String GroupIds;
		public boolean wf_IsCompleted;
		public String CompletedTime_;
		public String AffairOpenCode;
		public int ApprovalUserType;
		public String ApprovalUser;
		public String ApprovalDate;
		public int IsOpen;
		public int LDSH;
		public String LDYJ;
		public String LDApprovalUser;
		public String LDApprovalDate;
		public String TaskName_;
		public String UserName;
		public String DepName;
		public String ApprovalUserName;
		public String LDApprovalUserName;

		@Override
		public String toString() {
			// Lists every declared field under the label Article, in an order that does not follow
			// the declarations; for example, CompletedTime_ comes before TaskPage_.
			return "Article [ApplyID=" + ApplyID + ", ApplyStatus="
					+ ApplyStatus + ", InstanceID=" + InstanceID
					+ ", ApplyUser=" + ApplyUser + ", ApplyDate=" + ApplyDate
					+ ", AffairOpenType=" + AffairOpenType
					+ ", AffairOpenName=" + AffairOpenName
					+ ", AffairOpenContent=" + AffairOpenContent + ", Remark="
					+ Remark + ", AttachmentNames=" + AttachmentNames
					+ ", AttachmentPaths=" + AttachmentPaths + ", Flag=" + Flag
					+ ", IsTop=" + IsTop + ", BMSH=" + BMSH + ", BMYJ=" + BMYJ
					+ ", CompletedTime_=" + CompletedTime_ + ", TaskPage_="
					+ TaskPage_ + ", BookmarkName_=" + BookmarkName_
					+ ", ActiveType=" + ActiveType + ", GroupIds=" + GroupIds
					+ ", wf_IsCompleted=" + wf_IsCompleted
					+ ", wf_CompletedTime=" + wf_CompletedTime
					+ ", AffairOpenCode=" + AffairOpenCode
					+ ", ApprovalUserType=" + ApprovalUserType
					+ ", ApprovalUser=" + ApprovalUser + ", ApprovalDate="
					+ ApprovalDate + ", IsOpen=" + IsOpen + ", LDSH=" + LDSH
					+ ", LDYJ=" + LDYJ + ", LDApprovalUser=" + LDApprovalUser
					+ ", LDApprovalDate=" + LDApprovalDate + ", TaskName_="
					+ TaskName_ + ", UserName=" + UserName + ", DepName="
					+ DepName + ", ApprovalUserName=" + ApprovalUserName
					+ ", LDApprovalUserName=" + LDApprovalUserName + "]";
		}

	}

}
