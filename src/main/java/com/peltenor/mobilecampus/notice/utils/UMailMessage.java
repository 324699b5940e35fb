/*
 * Serializable mail message record whose equals and hashCode both work over the same 24 public
 * fields by value. Two instances with identical contents are therefore equal and hash alike, which
 * lets them serve as keys in hash-based collections. Because every field is public and mutable,
 * changing one after the object is placed in a HashSet or HashMap changes its hash and strands it
 * there. Adding a field means extending both methods together, or equal objects may hash
 * differently.
 */
package com.peltenor.mobilecampus.notice.utils;

import java.io.Serializable;

public class UMailMessage implements Serializable{

		public String AttsGroupID;//附件列表ID
		public String Body;//主要内容
		public String BodyText;//内容纯文本
		public String FromEmail;//发件邮箱
		public String FromName;//发件人姓名
		public String HeaderText;//邮件头
		public String HtmlBody;//Html内容
		public boolean IsRead;//是否已读
		public int MailByte;//邮件大小
		/**
		 * A boxed Byte, so unlike the int fields it can be null, and equals and hashCode treat
		 * that null as a distinct value.
		 */
		public Byte MailFolder;//邮件状态
		public String MailSize;//大小
		public Byte MailType;//邮件类型
		/**
		 * Plain int with a default of 0, so an unset value cannot be told apart from an explicit
		 * 0.
		 */
		public int ParentMailId;
		public int Priority;//优先级
		public String RecipientBCCs;
		public String RecipientCCs;
		public String Recipients;//收件人
		public String ReplyTo;
		public String SendDate;//发送日期
		public String Subject;//邮件主题
		public int UMailMessageID;
		public String UserID;
		public String XM;//邮箱姓名
		public String orgMailId;
		public enum InterfaceName{
	   		UMailMessageService,
			UMailMessageInnerService,
			Insert,
			Update,
			Delete,
			GetByUMailMessageID,
	    	DeleteByUMailMessageID,
	    	GetAll,
	    	GetPage,
	    	UpdateList,
	    	DeleteList,
	    	GetMailEndDate,
	    	InsertBatch,
	    	UpdateMailFolder,
	    	GetCommonPage,
	    	UpdateMailIsRead,
	    	InsertJmail,
	    	GetPageSimple,
	    	GetByUMailMessageIDForMoble,
	   	};
	   	
		/**
		 * Folds each field into the result with multiplier 31, starting from 1. Null references
		 * add 0. For example, with AttsGroupID and Body both null, the result goes 31*1+0 = 31,
		 * then 31*31+0 = 961.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((AttsGroupID == null) ? 0 : AttsGroupID.hashCode());
			result = prime * result + ((Body == null) ? 0 : Body.hashCode());
			result = prime * result
					+ ((BodyText == null) ? 0 : BodyText.hashCode());
			result = prime * result
					+ ((FromEmail == null) ? 0 : FromEmail.hashCode());
			result = prime * result
					+ ((FromName == null) ? 0 : FromName.hashCode());
			result = prime * result
					+ ((HeaderText == null) ? 0 : HeaderText.hashCode());
			result = prime * result
					+ ((HtmlBody == null) ? 0 : HtmlBody.hashCode());
			// Adds 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
			result = prime * result + (IsRead ? 1231 : 1237);
			// Int fields are added as they are; overflow simply wraps, which is harmless for a
			// hash.
			result = prime * result + MailByte;
			result = prime * result
					+ ((MailFolder == null) ? 0 : MailFolder.hashCode());
			result = prime * result
					+ ((MailSize == null) ? 0 : MailSize.hashCode());
			result = prime * result
					+ ((MailType == null) ? 0 : MailType.hashCode());
			result = prime * result + ParentMailId;
			result = prime * result + Priority;
			result = prime * result
					+ ((RecipientBCCs == null) ? 0 : RecipientBCCs.hashCode());
			result = prime * result
					+ ((RecipientCCs == null) ? 0 : RecipientCCs.hashCode());
			result = prime * result
					+ ((Recipients == null) ? 0 : Recipients.hashCode());
			result = prime * result
					+ ((ReplyTo == null) ? 0 : ReplyTo.hashCode());
			result = prime * result
					+ ((SendDate == null) ? 0 : SendDate.hashCode());
			result = prime * result
					+ ((Subject == null) ? 0 : Subject.hashCode());
			result = prime * result + UMailMessageID;
			result = prime * result
					+ ((UserID == null) ? 0 : UserID.hashCode());
			result = prime * result + ((XM == null) ? 0 : XM.hashCode());
			// The null test is written the other way round from the lines above, but it gives the
			// same result: 0 for null.
			result = prime * result
					+ ((orgMailId != null) ? orgMailId.hashCode() : 0);
			return result;
		}

		/**
		 * Compares the same fields hashCode uses, so equal objects always produce equal hash
		 * codes.
		 */
		@Override
		public boolean equals(Object obj) {
			// Identity shortcut that skips the field-by-field comparison.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// instanceof also accepts subclass instances, not only exact UMailMessage objects.
			if (!(obj instanceof UMailMessage))
				return false;
			UMailMessage other = (UMailMessage) obj;
			// Null-safe comparison: two nulls count as equal, while one null and one non-null do
			// not.
			if (AttsGroupID == null) {
				if (other.AttsGroupID != null)
					return false;
			} else if (!AttsGroupID.equals(other.AttsGroupID))
				return false;
			if (Body == null) {
				if (other.Body != null)
					return false;
			} else if (!Body.equals(other.Body))
				return false;
			if (BodyText == null) {
				if (other.BodyText != null)
					return false;
			} else if (!BodyText.equals(other.BodyText))
				return false;
			if (FromEmail == null) {
				if (other.FromEmail != null)
					return false;
			} else if (!FromEmail.equals(other.FromEmail))
				return false;
			if (FromName == null) {
				if (other.FromName != null)
					return false;
			} else if (!FromName.equals(other.FromName))
				return false;
			if (HeaderText == null) {
				if (other.HeaderText != null)
					return false;
			} else if (!HeaderText.equals(other.HeaderText))
				return false;
			if (HtmlBody == null) {
				if (other.HtmlBody != null)
					return false;
			} else if (!HtmlBody.equals(other.HtmlBody))
				return false;
			// Primitive fields are compared with != rather than equals.
			if (IsRead != other.IsRead)
				return false;
			if (MailByte != other.MailByte)
				return false;
			// Byte is compared with equals, so boxed values match by value and not by reference.
			if (MailFolder == null) {
				if (other.MailFolder != null)
					return false;
			} else if (!MailFolder.equals(other.MailFolder))
				return false;
			if (MailSize == null) {
				if (other.MailSize != null)
					return false;
			} else if (!MailSize.equals(other.MailSize))
				return false;
			if (MailType == null) {
				if (other.MailType != null)
					return false;
			} else if (!MailType.equals(other.MailType))
				return false;
			if (ParentMailId != other.ParentMailId)
				return false;
			if (Priority != other.Priority)
				return false;
			if (RecipientBCCs == null) {
				if (other.RecipientBCCs != null)
					return false;
			} else if (!RecipientBCCs.equals(other.RecipientBCCs))
				return false;
			if (RecipientCCs == null) {
				if (other.RecipientCCs != null)
					return false;
			} else if (!RecipientCCs.equals(other.RecipientCCs))
				return false;
			if (Recipients == null) {
				if (other.Recipients != null)
					return false;
			} else if (!Recipients.equals(other.Recipients))
				return false;
			if (ReplyTo == null) {
				if (other.ReplyTo != null)
					return false;
			} else if (!ReplyTo.equals(other.ReplyTo))
				return false;
			if (SendDate == null) {
				if (other.SendDate != null)
					return false;
			} else if (!SendDate.equals(other.SendDate))
				return false;
			if (Subject == null) {
				if (other.Subject != null)
					return false;
			} else if (!Subject.equals(other.Subject))
				return false;
			if (UMailMessageID != other.UMailMessageID)
				return false;
			if (UserID == null) {
				if (other.UserID != null)
					return false;
			} else if (!UserID.equals(other.UserID))
				return false;
			if (XM == null) {
				if (other.XM != null)
					return false;
			} else if (!XM.equals(other.XM))
				return false;
			if (orgMailId == null) {
				if (other.orgMailId != null)
					return false;
			} else if (!orgMailId.equals(other.orgMailId))
				return false;
			return true;
		}
}
