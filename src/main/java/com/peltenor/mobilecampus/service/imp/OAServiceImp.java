package com.peltenor.mobilecampus.service.imp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.base.BaseApplication;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendUploadFileEntity;
import com.peltenor.mobilecampus.service.IOAService;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

/**
 * 内部邮件业务实现（单例）：每个方法把请求发到 OAService，结果用 Toast 告诉用户。
 * <p>
 * Requests (SendRecordDetailEntity as JSON, unset fields left out; UserID/UserName are always
 * the logged-in user, the sender):
 * <ul>
 * <li>SetMailIsRead {RecordID, UserID}</li>
 * <li>DeleteMail {RecordID, UserID}</li>
 * <li>SaveDraft {RecordID (the draft being edited; for a reply it is the original mail, which the
 * server must not overwrite unless it is one of the user's drafts), UserID, UserName, UserIDs,
 * UserNames, Title, Content, Remark}</li>
 * <li>SendMail {UserID, UserName, UserIDs, UserNames, Title, Content, Remark, Type: 0 new, 1 reply,
 * 2 reply all, 3 forward; RecordID: the mail replied to or forwarded, types 1-3 only}</li>
 * <li>SaveAttachments {UserID, UserName, GroupId, Datas: SendUploadFileEntity without its file
 * bytes (FileName, FilePath, FileExtension, OriginalFileName, ContentLength, PhysicsFilePath,
 * NewPhysicsFilePath, GroupId)}</li>
 * </ul>
 * Every answer is a ReturnResultEntity; RecordStatus "1" is success. The Content typed in the
 * editor is plain text and is sent as HTML (escaped, line breaks as &lt;br&gt;), because the mail
 * screens show Content as HTML.
 */
public class OAServiceImp implements IOAService {

	private static final String TAG = "OAServiceImp";
	private static final String CONNECT_FAILED = "亲，服务器连接失败了哦~";

	/** SendMail 的 Type */
	private static final int SEND_NEW = 0;
	private static final int SEND_REPLY = 1;
	private static final int SEND_REPLY_ALL = 2;
	private static final int SEND_FORWARD = 3;

	private static OAServiceImp instance;

	private OAServiceImp() {
	}

	public static synchronized OAServiceImp getInstance() {
		if (instance == null) {
			instance = new OAServiceImp();
		}
		return instance;
	}

	@Override
	public void setMailReaded(ReturnRecordDetailEntity<?> mail) {
		SendRecordDetailEntity<String> sendEntity = new SendRecordDetailEntity<String>();
		sendEntity.RecordID = mail.RecordID;
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		// Nothing on screen depends on it (the list marks the row read itself), so only a log.
		PantoHttpRequestUtils.request(getUrl(InterfaceConfig.METHOD_SETMAILISREAD), sendEntity,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						if (!parse(result).isSuccess()) {
							Log.w(TAG, "SetMailIsRead: " + result);
						}
					}

					@Override
					public void onFailure() {
						Log.w(TAG, "SetMailIsRead: connection failed");
					}
				});
	}

	@Override
	public void deleteMail(final Context context, ReturnRecordDetailEntity<?> mail) {
		SendRecordDetailEntity<String> sendEntity = new SendRecordDetailEntity<String>();
		sendEntity.RecordID = mail.RecordID;
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		// The caller has already taken the mail off its list, so only a failure is told.
		PantoHttpRequestUtils.request(context, getUrl(InterfaceConfig.METHOD_DELETE_MAIL), sendEntity,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<Object> entity = parse(result);
						if (!entity.isSuccess()) {
							toast(context, remarkOr(entity, "删除失败"));
						}
					}

					@Override
					public void onFailure() {
						toast(context, CONNECT_FAILED);
					}
				});
	}

	@Override
	public void saveDraft(ReturnRecordDetailEntity<?> mail) {
		SendRecordDetailEntity<String> sendEntity = mailEntity(mail);
		sendEntity.RecordID = mail.RecordID;
		// The editor has already said "已保存为草稿" and closed, so only a failure is told.
		PantoHttpRequestUtils.request(getUrl(InterfaceConfig.METHOD_SAVEDRAFT), sendEntity,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<Object> entity = parse(result);
						if (!entity.isSuccess()) {
							toast(null, "草稿保存失败：" + remarkOr(entity, "服务器异常"));
						}
					}

					@Override
					public void onFailure() {
						toast(null, "草稿保存失败，" + CONNECT_FAILED);
					}
				});
	}

	@Override
	public void saveAttachments(final Context context, SendUploadFileEntity attachment) {
		// The upload entity still holds the whole file in bytes; the record needs only its facts.
		SendUploadFileEntity record = new SendUploadFileEntity();
		record.FileName = attachment.FileName;
		record.FilePath = attachment.FilePath;
		record.FileExtension = attachment.FileExtension;
		record.OriginalFileName = attachment.OriginalFileName;
		record.ContentLength = attachment.ContentLength;
		record.Length = attachment.Length;
		record.Position = attachment.Position;
		record.PhysicsFilePath = attachment.PhysicsFilePath;
		record.NewPhysicsFilePath = attachment.NewPhysicsFilePath;
		record.GroupId = attachment.GroupId;

		SendRecordDetailEntity<SendUploadFileEntity> sendEntity = new SendRecordDetailEntity<SendUploadFileEntity>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.UserName = SharedPrefrenceUtil.getUserName();
		sendEntity.GroupId = attachment.GroupId;
		sendEntity.Datas = record;
		final String fileName = attachment.OriginalFileName;
		PantoHttpRequestUtils.request(context, getUrl(InterfaceConfig.METHOD_SAVE_ATTACHMENTS), sendEntity,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<Object> entity = parse(result);
						if (!entity.isSuccess()) {
							toast(context, "附件" + (fileName == null ? "" : fileName) + "保存失败："
									+ remarkOr(entity, "服务器异常"));
						}
					}

					@Override
					public void onFailure() {
						toast(context, "附件保存失败，" + CONNECT_FAILED);
					}
				});
	}

	@Override
	public void sendMail(Context context, ReturnRecordDetailEntity<?> mail) {
		send(context, mail, SEND_NEW);
	}

	@Override
	public void replyMail(Context context, ReturnRecordDetailEntity<?> mail) {
		send(context, mail, SEND_REPLY);
	}

	@Override
	public void replyAllMail(Context context, ReturnRecordDetailEntity<?> mail) {
		send(context, mail, SEND_REPLY_ALL);
	}

	@Override
	public void forwardMail(Context context, ReturnRecordDetailEntity<?> mail) {
		send(context, mail, SEND_FORWARD);
	}

	/**
	 * OAService/SendMail. The editor closes right after calling, so the outcome is a toast.
	 */
	private void send(final Context context, ReturnRecordDetailEntity<?> mail, int type) {
		SendRecordDetailEntity<String> sendEntity = mailEntity(mail);
		sendEntity.Type = type;
		if (type != SEND_NEW) {
			// The mail replied to or forwarded. A new mail (also a draft being sent) gets its own
			// id from the server: the draft is deleted by the editor right after.
			sendEntity.RecordID = mail.RecordID;
		}
		PantoHttpRequestUtils.request(context, getUrl(InterfaceConfig.METHOD_SEND_MAIL), sendEntity,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<Object> entity = parse(result);
						if (entity.isSuccess()) {
							toast(context, "邮件发送成功");
						} else {
							toast(context, "邮件发送失败：" + remarkOr(entity, "服务器异常"));
						}
					}

					@Override
					public void onFailure() {
						toast(context, "邮件发送失败，" + CONNECT_FAILED);
					}
				});
	}

	/**
	 * The fields a mail or draft request shares: sender, receivers, title, content, group id.
	 */
	private SendRecordDetailEntity<String> mailEntity(ReturnRecordDetailEntity<?> mail) {
		SendRecordDetailEntity<String> sendEntity = new SendRecordDetailEntity<String>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.UserName = SharedPrefrenceUtil.getUserName();
		sendEntity.UserIDs = mail.UserIDs;
		sendEntity.UserNames = mail.UserNames;
		sendEntity.Title = mail.Title;
		sendEntity.Content = toHtml(mail.Content);
		sendEntity.Remark = mail.Remark == null ? "" : mail.Remark;
		return sendEntity;
	}

	/**
	 * 纯文本转成HTML：转义特殊字符，换行变成 &lt;br&gt;
	 */
	private static String toHtml(String text) {
		if (text == null) {
			return "";
		}
		return TextUtils.htmlEncode(text).replace("\r\n", "<br>").replace("\n", "<br>");
	}

	private static String getUrl(String method) {
		return PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_OA, method);
	}

	/**
	 * An answer that is not a result JSON counts as a failure.
	 */
	@SuppressWarnings("unchecked")
	private static ReturnResultEntity<Object> parse(String result) {
		ReturnResultEntity<Object> entity = null;
		try {
			entity = new Gson().fromJson(result, ReturnResultEntity.class);
		} catch (JsonParseException e) {
			Log.w(TAG, "not a result: " + result);
		}
		return entity == null ? new ReturnResultEntity<Object>() : entity;
	}

	private static String remarkOr(ReturnResultEntity<?> entity, String otherwise) {
		return TextUtils.isEmpty(entity.RecordRemark) ? otherwise : entity.RecordRemark;
	}

	/**
	 * The calling screen has usually closed by the time the answer comes, so the toast is shown
	 * through the application context.
	 */
	private static void toast(Context context, String text) {
		Context appContext = context != null ? context.getApplicationContext() : BaseApplication.getInstance();
		if (appContext == null) {
			Log.w(TAG, text);
			return;
		}
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}
}
