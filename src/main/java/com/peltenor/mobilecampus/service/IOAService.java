package com.peltenor.mobilecampus.service;

import android.content.Context;

import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendUploadFileEntity;

/**
 * 内部邮件业务接口（OAService）。
 * <p>
 * The mail screens (MailDetailActivity, ReciveMailDetailActivity, MailAddActivity) call these and
 * then carry on at once (they finish or set their result without waiting), so each method posts
 * its request in the background and reports the outcome itself with a toast.
 * <p>
 * The mail entity carries RecordID, UserIDs/UserNames ("receivers;cc", each a comma list), Title,
 * Content and Remark (the GroupId of the mail's uploaded attachments, "" without attachments).
 */
public interface IOAService {

	/**
	 * 把收到的邮件设为已读（OAService/SetMailIsRead）。
	 */
	void setMailReaded(ReturnRecordDetailEntity<?> mail);

	/**
	 * 删除邮件（OAService/DeleteMail），收件、发件、草稿都用它。
	 */
	void deleteMail(Context context, ReturnRecordDetailEntity<?> mail);

	/**
	 * 保存草稿（OAService/SaveDraft）。
	 */
	void saveDraft(ReturnRecordDetailEntity<?> mail);

	/**
	 * 记录一个上传完成的附件（OAService/SaveAttachments），GroupId 把它连到邮件的 Remark。
	 */
	void saveAttachments(Context context, SendUploadFileEntity attachment);

	/**
	 * 发送新邮件（OAService/SendMail）：新建、发给指定人、草稿发送。
	 */
	void sendMail(Context context, ReturnRecordDetailEntity<?> mail);

	/**
	 * 回复邮件（OAService/SendMail），mail.RecordID 是被回复的邮件。
	 */
	void replyMail(Context context, ReturnRecordDetailEntity<?> mail);

	/**
	 * 回复全部（OAService/SendMail），mail.RecordID 是被回复的邮件。
	 */
	void replyAllMail(Context context, ReturnRecordDetailEntity<?> mail);

	/**
	 * 转发邮件（OAService/SendMail），mail.RecordID 是被转发的邮件（其附件随之转发）。
	 */
	void forwardMail(Context context, ReturnRecordDetailEntity<?> mail);
}
