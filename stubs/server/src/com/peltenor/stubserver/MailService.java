/*
 * Part of the school server stand-in: internal mail (OAService mail calls), school messages
 * (SendMessageService), one-to-one chat (MobileIMService), notices (OAService notice calls) and
 * the employee list the mail's receiver picker shows (UserService/QueryAllEmployee).
 * Tables (stubs/server/data/<table>.json):
 * - mail_mails: ID (int), SenderID, SenderName, UserIDs / UserNames ("receivers;cc", each part a
 *   comma list), Title, Content (HTML), Date (yyyy-MM-dd HH:mm), GroupId (the attachments' group,
 *   "" without), Draft (a draft of its sender, not sent), SenderDeleted (gone from the sent box).
 * - mail_receipts: MailID, UserID, Status (0 unread, 1 read): one per receiver (receivers and cc);
 *   deleting from the inbox removes it.
 * - mail_attachments: GroupId, FileID (a mail_files row).
 * - mail_files: ID (int), FileName, Path ("/Files/<ID>.<ext>", served by SchoolServer at that
 *   address with its bytes), Content (Base64). mail_uploads: Key, Content: unfinished uploads.
 * - mail_schoolmsgs: ID, senderId, senderUserName, rcvuserId / rcvsavenames (comma lists), title,
 *   content, sendDate (yyyy-MM-dd HH:mm:ss), Attach [{AttachName, AttachPath (a file's Path)}];
 *   mail_schoolmsg_receipts: MessageID, UserID, state.
 * - mail_chats: ID, SendUserID, SendUserName, ToUserID, ToUserName, SendDate (yyyy-MM-dd HH:mm:ss),
 *   SendDetail, Status (1 = read by ToUserID).
 * - mail_notices: ID, MessageSubject, MessageContent (HTML; links to "/Files/..." are given out with
 *   this server's address), CreateDate (yyyy-MM-dd HH:mm:ss), CreateUser, MessageType;
 *   mail_notice_receivers: ID (the MessageReceiverID), MessageID, UserID, IsRead, Hidden.
 * Sending a mail also records a push (table pushes, MsgType 3) for each receiver, and reading it
 * marks that push read, as the push service of the real server does.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MailService {

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final SchoolServer s) {
		registerEmployees(s);
		registerMail(s);
		registerSchoolMessages(s);
		registerChat(s);
		registerNotices(s);
	}

	// ---------------------------------------------------------------- employees

	static void registerEmployees(final SchoolServer s) {
		// Every teacher (Type 0), grouped by department (Source = Department), then by UserID.
		s.on("UserService", "QueryAllEmployee", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject u : s.store.where("users", "Type", "0")) {
						JsonObject d = new JsonObject();
						d.addProperty("UserID", Store.text(u, "UserID"));
						d.addProperty("UserName", Store.text(u, "UserName"));
						d.addProperty("Source", Store.text(u, "Department"));
						for (String f : new String[] {"Phone", "Tel"}) {
							if (u.has(f)) {
								d.add(f, u.get(f));
							}
						}
						rows.add(d);
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int c = Store.text(a, "Source").compareTo(Store.text(b, "Source"));
						return c != 0 ? c : Store.text(a, "UserID").compareTo(Store.text(b, "UserID"));
					}
				});
				return Store.ok(rows);
			}
		});
	}

	// ---------------------------------------------------------------- mail

	static void registerMail(final SchoolServer s) {
		// Type 1: inbox count, 2: drafts, 3: sent box.
		s.on("OAService", "GetMailsCount", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				synchronized (s.store) {
					return Store.ok(Arrays.asList(count(1, inbox(s, userId).size()),
							count(2, ownMails(s, userId, true).size()), count(3, ownMails(s, userId, false).size())));
				}
			}
		});

		// One page of a box, newest first: Type 1 inbox, 2 drafts, 3 sent.
		s.on("OAService", "GetMyMail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String type = Store.text(req, "Type");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					if ("1".equals(type)) {
						for (JsonObject receipt : inbox(s, userId)) {
							JsonObject mail = s.store.first("mail_mails", "ID", Store.text(receipt, "MailID"));
							JsonObject row = mailRow(s, mail);
							row.addProperty("Status", receipt.get("Status").getAsInt());
							rows.add(row);
						}
					} else if ("2".equals(type) || "3".equals(type)) {
						for (JsonObject mail : ownMails(s, userId, "2".equals(type))) {
							JsonObject row = mailRow(s, mail);
							// The sent and draft boxes show whom the mail goes to.
							row.addProperty("UserName", Store.text(mail, "UserNames").split(";")[0]);
							row.addProperty("Status", 1);
							rows.add(row);
						}
					} else {
						return Store.fail("邮件类型不正确");
					}
				}
				Collections.sort(rows, byNumber("RecordID", true));
				List<JsonObject> page = Store.page(rows, req);
				for (JsonObject row : page) {
					row.addProperty("Type", Integer.parseInt(type));
					row.addProperty("TotalCount", rows.size());
				}
				return Store.ok(page);
			}
		});

		// One mail with its attachments, for its sender or one of its receivers.
		s.on("OAService", "GetMailDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					JsonObject mail = visibleMail(s, Store.text(req, "RecordID"), userId);
					if (mail == null) {
						return Store.fail("没有该邮件");
					}
					JsonObject row = mailRow(s, mail);
					row.addProperty("Remark", Store.text(mail, "GroupId"));
					row.add("Datas", attachments(s, Store.text(mail, "GroupId")));
					JsonObject receipt = receipt(s, Store.text(mail, "ID"), userId);
					row.addProperty("Status", receipt == null ? 1 : receipt.get("Status").getAsInt());
					return Store.ok(Arrays.asList(row));
				}
			}
		});

		// Inbox: the user's copy goes. Sent box: the mail leaves it. Drafts: the draft is removed.
		s.on("OAService", "DeleteMail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String mailId = Store.text(req, "RecordID");
				boolean changed = false;
				synchronized (s.store) {
					JsonObject mail = s.store.first("mail_mails", "ID", mailId);
					if (mail == null || userId.isEmpty()) {
						return Store.fail("没有该邮件");
					}
					JsonObject receipt = receipt(s, mailId, userId);
					if (receipt != null) {
						s.store.table("mail_receipts").remove(receipt);
						changed = true;
					}
					if (userId.equals(Store.text(mail, "SenderID")) && !flag(mail, "SenderDeleted")) {
						mail.addProperty("SenderDeleted", true);
						changed = true;
					}
					if (!changed) {
						return Store.fail("没有该邮件");
					}
					if (flag(mail, "SenderDeleted") && s.store.where("mail_receipts", "MailID", mailId).isEmpty()) {
						s.store.table("mail_mails").remove(mail);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The receiver has read the mail; its push goes read with it.
		s.on("OAService", "SetMailIsRead", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String mailId = Store.text(req, "RecordID");
				synchronized (s.store) {
					JsonObject receipt = receipt(s, mailId, userId);
					if (receipt == null) {
						return Store.fail("没有该邮件");
					}
					receipt.addProperty("Status", 1);
					for (JsonObject p : s.store.where("pushes", "UserID", userId)) {
						JsonObject message = p.getAsJsonObject("Message");
						if ("3".equals(Store.text(message, "MsgType")) && mailId.equals(Store.text(message, "RecordID"))) {
							p.addProperty("IsRead", true);
						}
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// A draft of the user (RecordID) is updated; anything else (a new mail, a reply to
		// someone's mail) makes a new draft.
		s.on("OAService", "SaveDraft", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				if (Store.text(req, "UserIDs").replace(";", "").isEmpty() && Store.text(req, "Title").isEmpty()
						&& Store.text(req, "Content").isEmpty()) {
					return Store.fail("草稿内容为空");
				}
				synchronized (s.store) {
					JsonObject draft = s.store.first("mail_mails", "ID", Store.text(req, "RecordID"));
					if (draft == null || !userId.equals(Store.text(draft, "SenderID")) || !flag(draft, "Draft")) {
						draft = newMail(s, req, true);
						s.store.table("mail_mails").add(draft);
					} else {
						for (String f : new String[] {"UserIDs", "UserNames", "Title", "Content"}) {
							draft.addProperty(f, Store.text(req, f));
						}
						draft.addProperty("GroupId", Store.text(req, "Remark"));
						draft.addProperty("Date", LocalDateTime.now().format(MINUTE));
					}
					return Store.ok(Arrays.asList(idRow(draft)));
				}
			}
		});

		// Type 0 new, 1 reply, 2 reply all, 3 forward (RecordID = the mail forwarded: its
		// attachments go along). Every receiver and cc gets the mail and a push.
		s.on("OAService", "SendMail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (Store.text(req, "Title").trim().isEmpty()) {
					return Store.fail("邮件标题不能为空");
				}
				synchronized (s.store) {
					if (s.store.first("users", "UserID", userId) == null) {
						return Store.fail("发件人不存在");
					}
					Set<String> receivers = new LinkedHashSet<String>();
					for (String part : Store.text(req, "UserIDs").split(";")) {
						receivers.addAll(ids(part, ","));
					}
					if (receivers.isEmpty()) {
						return Store.fail("请添加收件人");
					}
					for (String id : receivers) {
						if (s.store.first("users", "UserID", id) == null) {
							return Store.fail("收件人" + id + "不存在");
						}
					}
					JsonObject forwarded = null;
					if ("3".equals(Store.text(req, "Type"))) {
						forwarded = visibleMail(s, Store.text(req, "RecordID"), userId);
						if (forwarded == null) {
							return Store.fail("没有要转发的邮件");
						}
					}
					JsonObject mail = newMail(s, req, false);
					s.store.table("mail_mails").add(mail);
					if (forwarded != null && !Store.text(forwarded, "GroupId").isEmpty()) {
						if (Store.text(mail, "GroupId").isEmpty()) {
							mail.addProperty("GroupId", "fw-" + Store.text(mail, "ID"));
						}
						for (JsonObject a : s.store.where("mail_attachments", "GroupId", Store.text(forwarded, "GroupId"))) {
							JsonObject copy = a.deepCopy();
							copy.addProperty("GroupId", Store.text(mail, "GroupId"));
							s.store.table("mail_attachments").add(copy);
						}
					}
					for (String id : receivers) {
						JsonObject receipt = new JsonObject();
						receipt.addProperty("MailID", mail.get("ID").getAsInt());
						receipt.addProperty("UserID", id);
						receipt.addProperty("Status", 0);
						s.store.table("mail_receipts").add(receipt);
						push(s, id, 3, Store.text(mail, "ID"), Store.text(mail, "Title"), userId, Store.text(mail, "SenderName"));
					}
					return Store.ok(Arrays.asList(idRow(mail)));
				}
			}
		});

		// One chunk of a mail attachment: Datas.bytes is Base64 (the mail editor sends the whole
		// file each time, so the first request finishes it).
		s.on("OAService", "UploadAttachments", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (!req.has("Datas") || !req.get("Datas").isJsonObject()) {
					return Store.fail("没有附件");
				}
				JsonObject datas = req.getAsJsonObject("Datas");
				return upload(s, datas, Base64.getMimeDecoder().decode(Store.text(datas, "bytes")));
			}
		});

		// Ties an uploaded file (Datas.PhysicsFilePath, or Datas.FilePath: its address) to a mail's
		// attachment group.
		s.on("OAService", "SaveAttachments", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject datas = req.has("Datas") && req.get("Datas").isJsonObject() ? req.getAsJsonObject("Datas") : new JsonObject();
				String groupId = Store.text(req, "GroupId");
				if (groupId.isEmpty()) {
					groupId = Store.text(datas, "GroupId");
				}
				if (groupId.isEmpty()) {
					return Store.fail("附件分组不能为空");
				}
				// The file by its path here, or by the address the upload gave for it.
				String path = Store.text(datas, "PhysicsFilePath");
				if (path.isEmpty()) {
					path = URI.create(Store.text(datas, "FilePath")).getPath();
				}
				synchronized (s.store) {
					JsonObject file = path == null ? null : s.store.first("mail_files", "Path", path);
					if (file == null) {
						return Store.fail("附件不存在");
					}
					for (JsonObject a : s.store.where("mail_attachments", "GroupId", groupId)) {
						if (Store.text(a, "FileID").equals(Store.text(file, "ID"))) {
							return Store.ok(new ArrayList<JsonObject>());
						}
					}
					JsonObject a = new JsonObject();
					a.addProperty("GroupId", groupId);
					a.add("FileID", file.get("ID"));
					s.store.table("mail_attachments").add(a);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	static JsonObject count(int type, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("Type", type);
		o.addProperty("TotalCount", total);
		return o;
	}

	/** The user's inbox receipts whose mail is there. */
	static List<JsonObject> inbox(SchoolServer s, String userId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : s.store.where("mail_receipts", "UserID", userId)) {
			if (s.store.first("mail_mails", "ID", Store.text(r, "MailID")) != null) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** The user's drafts, or the mails the user sent and still keeps. */
	static List<JsonObject> ownMails(SchoolServer s, String userId, boolean drafts) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : s.store.where("mail_mails", "SenderID", userId)) {
			if (flag(m, "Draft") == drafts && !flag(m, "SenderDeleted")) {
				rows.add(m);
			}
		}
		return rows;
	}

	static JsonObject receipt(SchoolServer s, String mailId, String userId) {
		for (JsonObject r : s.store.where("mail_receipts", "MailID", mailId)) {
			if (userId.equals(Store.text(r, "UserID"))) {
				return r;
			}
		}
		return null;
	}

	/** The mail when the user sent it (and keeps it) or holds a copy of it. */
	static JsonObject visibleMail(SchoolServer s, String mailId, String userId) {
		JsonObject mail = s.store.first("mail_mails", "ID", mailId);
		if (mail == null || userId.isEmpty()) {
			return null;
		}
		boolean sender = userId.equals(Store.text(mail, "SenderID")) && !flag(mail, "SenderDeleted");
		return sender || receipt(s, mailId, userId) != null ? mail : null;
	}

	/** The fields of a mail the list rows and the detail share. */
	static JsonObject mailRow(SchoolServer s, JsonObject mail) {
		JsonObject row = new JsonObject();
		row.addProperty("RecordID", Store.text(mail, "ID"));
		row.addProperty("UserID", Store.text(mail, "SenderID"));
		row.addProperty("UserName", Store.text(mail, "SenderName"));
		for (String f : new String[] {"UserIDs", "UserNames", "Title", "Content", "Date"}) {
			row.addProperty(f, Store.text(mail, f));
		}
		String groupId = Store.text(mail, "GroupId");
		row.addProperty("IsAttachments", !groupId.isEmpty() && !s.store.where("mail_attachments", "GroupId", groupId).isEmpty() ? 1 : 0);
		return row;
	}

	static JsonArray attachments(SchoolServer s, String groupId) {
		JsonArray a = new JsonArray();
		if (groupId.isEmpty()) {
			return a;
		}
		for (JsonObject att : s.store.where("mail_attachments", "GroupId", groupId)) {
			JsonObject file = s.store.first("mail_files", "ID", Store.text(att, "FileID"));
			if (file != null) {
				JsonObject d = new JsonObject();
				d.addProperty("FileName", Store.text(file, "FileName"));
				d.addProperty("FilePath", s.url(Store.text(file, "Path")));
				d.addProperty("GroupId", groupId);
				d.addProperty("FileSize", Base64.getMimeDecoder().decode(Store.text(file, "Content")).length);
				a.add(d);
			}
		}
		return a;
	}

	/** A new mail or draft row from a SendMail / SaveDraft request. */
	static JsonObject newMail(SchoolServer s, JsonObject req, boolean draft) {
		String userId = Store.text(req, "UserID");
		JsonObject user = s.store.first("users", "UserID", userId);
		JsonObject mail = new JsonObject();
		mail.addProperty("ID", s.store.nextId("mail_mails"));
		mail.addProperty("SenderID", userId);
		mail.addProperty("SenderName", user != null ? Store.text(user, "UserName") : Store.text(req, "UserName"));
		for (String f : new String[] {"UserIDs", "UserNames", "Title", "Content"}) {
			mail.addProperty(f, Store.text(req, f));
		}
		mail.addProperty("Date", LocalDateTime.now().format(MINUTE));
		mail.addProperty("GroupId", Store.text(req, "Remark"));
		mail.addProperty("Draft", draft);
		mail.addProperty("SenderDeleted", false);
		return mail;
	}

	static JsonObject idRow(JsonObject row) {
		JsonObject o = new JsonObject();
		o.addProperty("RecordID", Store.text(row, "ID"));
		return o;
	}

	/** Records a push to the user, as the push service would send it (see JPushService). */
	static void push(SchoolServer s, String userId, int msgType, String recordId, String title, String fromId, String fromName) {
		JsonObject message = new JsonObject();
		message.addProperty("MsgType", msgType);
		message.addProperty("RecordID", recordId);
		message.addProperty("Title", title);
		message.addProperty("SubNoticeType", 0);
		message.addProperty("UserID", fromId);
		message.addProperty("UserName", fromName);
		message.addProperty("InNetUrl", "");
		message.addProperty("OutNetUrl", "");
		message.addProperty("UrlParam", "");
		message.addProperty("CurUserIds", "[]");
		JsonObject p = new JsonObject();
		p.addProperty("ID", s.store.nextId("pushes"));
		p.addProperty("UserID", userId);
		p.addProperty("Title", title);
		p.addProperty("CreateTime", LocalDateTime.now().format(SECOND));
		p.addProperty("IsRead", false);
		p.add("Message", message);
		s.store.table("pushes").add(p);
	}

	// ---------------------------------------------------------------- files

	/**
	 * Takes one chunk of a file at Datas.Position (ContentLength = the whole size). When the file
	 * is complete it is stored and served: UploadStatus 2 with FileName, FilePath (its address)
	 * and PhysicsFilePath (its path on this server); otherwise UploadStatus 1 with the next
	 * Position and PhysicsFilePath = the key of the unfinished upload to send back.
	 */
	static String upload(SchoolServer s, JsonObject datas, byte[] chunk) {
		int total = datas.has("ContentLength") ? datas.get("ContentLength").getAsInt() : 0;
		long position = datas.has("Position") ? datas.get("Position").getAsLong() : 0;
		String original = Store.text(datas, "OriginalFileName");
		String ext = Store.text(datas, "FileExtension");
		if (total <= 0 || chunk.length == 0) {
			return Store.fail("文件内容为空");
		}
		if (original.isEmpty()) {
			return Store.fail("文件名不能为空");
		}
		JsonObject answer = new JsonObject();
		synchronized (s.store) {
			byte[] whole;
			if (position == 0 && chunk.length >= total) {
				whole = Arrays.copyOf(chunk, total);
			} else {
				String key = Store.text(datas, "PhysicsFilePath");
				JsonObject partial = key.isEmpty() ? null : s.store.first("mail_uploads", "Key", key);
				if (partial == null) {
					key = "/Uploads/" + UUID.randomUUID();
					partial = new JsonObject();
					partial.addProperty("Key", key);
					partial.addProperty("Content", "");
					s.store.table("mail_uploads").add(partial);
				}
				byte[] sofar = Base64.getDecoder().decode(Store.text(partial, "Content"));
				byte[] merged = Arrays.copyOf(sofar, (int) Math.max(sofar.length, position + chunk.length));
				System.arraycopy(chunk, 0, merged, (int) position, chunk.length);
				if (merged.length < total) {
					partial.addProperty("Content", Base64.getEncoder().encodeToString(merged));
					answer.addProperty("UploadStatus", 1);
					answer.addProperty("Position", merged.length);
					answer.addProperty("FileName", original + (ext.isEmpty() ? "" : "." + ext));
					answer.addProperty("FilePath", "");
					answer.addProperty("PhysicsFilePath", key);
					answer.addProperty("NewPhysicsFilePath", key);
					return Store.ok(Arrays.asList(answer));
				}
				s.store.table("mail_uploads").remove(partial);
				whole = Arrays.copyOf(merged, total);
			}
			int id = s.store.nextId("mail_files");
			JsonObject file = new JsonObject();
			file.addProperty("ID", id);
			file.addProperty("FileName", original + (ext.isEmpty() ? "" : "." + ext));
			file.addProperty("Path", "/Files/" + id + (ext.isEmpty() ? "" : "." + ext));
			file.addProperty("Content", Base64.getEncoder().encodeToString(whole));
			s.store.table("mail_files").add(file);
			answer.addProperty("UploadStatus", 2);
			answer.addProperty("Position", total);
			answer.addProperty("FileName", Store.text(file, "FileName"));
			answer.addProperty("FilePath", s.url(Store.text(file, "Path")));
			answer.addProperty("PhysicsFilePath", Store.text(file, "Path"));
			answer.addProperty("NewPhysicsFilePath", Store.text(file, "Path"));
		}
		return Store.ok(Arrays.asList(answer));
	}

	// ---------------------------------------------------------------- school messages

	static void registerSchoolMessages(final SchoolServer s) {
		// Received messages, newest first; PageIndex from 1.
		s.on("SendMessageService", "GetInMessage", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject r : s.store.where("mail_schoolmsg_receipts", "UserID", userId)) {
						JsonObject m = s.store.first("mail_schoolmsgs", "ID", Store.text(r, "MessageID"));
						if (m != null && matches(m, req)) {
							JsonObject row = schoolRow(s, m);
							row.addProperty("rcvUserName", userName(s, userId));
							row.add("state", r.get("state"));
							rows.add(row);
						}
					}
				}
				Collections.sort(rows, byNumber("ID", true));
				return Store.ok(Store.page(rows, req));
			}
		});

		// Sent messages, newest first; this call counts PageIndex from 0.
		s.on("SendMessageService", "GetOutMessage", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject m : s.store.where("mail_schoolmsgs", "senderId", userId)) {
						if (matches(m, req)) {
							JsonObject row = schoolRow(s, m);
							row.addProperty("state", 1);
							rows.add(row);
						}
					}
				}
				Collections.sort(rows, byNumber("ID", true));
				JsonObject paging = req.deepCopy();
				paging.addProperty("PageIndex", (req.has("PageIndex") ? req.get("PageIndex").getAsInt() : 0) + 1);
				return Store.ok(Store.page(rows, paging));
			}
		});

		// UserIDs: the receivers, separated by ",", ";" or "|"; Title: the subject (may be empty);
		// Datas: [{AttachName, AttachPath}] of uploaded files.
		s.on("SendMessageService", "SendMessage", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String content = Store.text(req, "Content");
				if (content.trim().isEmpty()) {
					return Store.fail("信息内容不能为空");
				}
				synchronized (s.store) {
					if (s.store.first("users", "UserID", userId) == null) {
						return Store.fail("发送人不存在");
					}
					List<String> receivers = ids(Store.text(req, "UserIDs"), "[,;|]");
					if (receivers.isEmpty()) {
						return Store.fail("请添加收件人");
					}
					List<String> names = new ArrayList<String>();
					for (String id : receivers) {
						if (s.store.first("users", "UserID", id) == null) {
							return Store.fail("收件人" + id + "不存在");
						}
						names.add(userName(s, id));
					}
					JsonArray attach = new JsonArray();
					if (req.has("Datas") && req.get("Datas").isJsonArray()) {
						for (JsonElement e : req.getAsJsonArray("Datas")) {
							JsonObject a = e.getAsJsonObject();
							if (s.store.first("mail_files", "Path", Store.text(a, "AttachPath")) == null) {
								return Store.fail("附件不存在");
							}
							JsonObject d = new JsonObject();
							d.addProperty("AttachName", Store.text(a, "AttachName"));
							d.addProperty("AttachPath", Store.text(a, "AttachPath"));
							attach.add(d);
						}
					}
					JsonObject m = new JsonObject();
					m.addProperty("ID", s.store.nextId("mail_schoolmsgs"));
					m.addProperty("senderId", userId);
					m.addProperty("senderUserName", userName(s, userId));
					m.addProperty("rcvuserId", String.join(",", receivers));
					m.addProperty("rcvsavenames", String.join(",", names));
					m.addProperty("title", Store.text(req, "Title"));
					m.addProperty("content", content);
					m.addProperty("sendDate", LocalDateTime.now().format(SECOND));
					m.add("Attach", attach);
					s.store.table("mail_schoolmsgs").add(m);
					for (String id : receivers) {
						JsonObject r = new JsonObject();
						r.add("MessageID", m.get("ID"));
						r.addProperty("UserID", id);
						r.addProperty("state", 0);
						s.store.table("mail_schoolmsg_receipts").add(r);
					}
					return Store.ok(Arrays.asList(idRow(m)));
				}
			}
		});

		// One chunk of an attachment as Datas.ToInt_bytes (0-255 each).
		s.on("SendMessageService", "UploadAttachments", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (!req.has("Datas") || !req.get("Datas").isJsonObject()) {
					return Store.fail("没有附件");
				}
				JsonObject datas = req.getAsJsonObject("Datas");
				JsonArray ints = datas.has("ToInt_bytes") && datas.get("ToInt_bytes").isJsonArray()
						? datas.getAsJsonArray("ToInt_bytes") : new JsonArray();
				byte[] chunk = new byte[ints.size()];
				for (int i = 0; i < chunk.length; i++) {
					chunk[i] = (byte) ints.get(i).getAsInt();
				}
				return upload(s, datas, chunk);
			}
		});
	}

	/** The filters of the message lists: Content (contained), StartDate / EndDate (yyyy-MM-dd). */
	static boolean matches(JsonObject m, JsonObject req) {
		String date = Store.text(m, "sendDate").substring(0, 10);
		String start = Store.text(req, "StartDate");
		String end = Store.text(req, "EndDate");
		return Store.text(m, "content").contains(Store.text(req, "Content"))
				&& (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
	}

	static JsonObject schoolRow(SchoolServer s, JsonObject m) {
		JsonObject row = new JsonObject();
		row.add("ID", m.get("ID"));
		for (String f : new String[] {"title", "content", "senderUserName", "rcvsavenames", "rcvuserId", "senderId", "sendDate"}) {
			row.addProperty(f, Store.text(m, f));
		}
		JsonArray attach = m.has("Attach") ? m.getAsJsonArray("Attach") : new JsonArray();
		if (attach.size() > 0) {
			JsonArray out = new JsonArray();
			for (JsonElement e : attach) {
				JsonObject a = e.getAsJsonObject();
				JsonObject d = new JsonObject();
				d.addProperty("AttachName", Store.text(a, "AttachName"));
				d.addProperty("AttachBase64", "");
				d.addProperty("AttachPath", s.url(Store.text(a, "AttachPath")));
				out.add(d);
			}
			row.add("Attach", out);
		}
		return row;
	}

	// ---------------------------------------------------------------- chat

	static void registerChat(final SchoolServer s) {
		// The messages between UserID and RecordID, one page counted from the newest (page 1 =
		// the latest PageSize), oldest first within the page. The user has now read what was sent
		// to him. RecordDetail[0] = {Datas, TotalCount}.
		s.on("MobileIMService", "GetMobileIM", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String otherId = Store.text(req, "RecordID");
				if (userId.isEmpty() || otherId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("mail_chats")) {
						JsonObject c = e.getAsJsonObject();
						String from = Store.text(c, "SendUserID");
						String to = Store.text(c, "ToUserID");
						if (from.equals(userId) && to.equals(otherId) || from.equals(otherId) && to.equals(userId)) {
							rows.add(c);
						}
					}
					Collections.sort(rows, byNumber("ID", true));
					List<JsonObject> page = new ArrayList<JsonObject>(Store.page(rows, req));
					Collections.reverse(page);
					JsonArray datas = new JsonArray();
					for (JsonObject c : page) {
						if (Store.text(c, "ToUserID").equals(userId)) {
							c.addProperty("Status", 1);
						}
						JsonObject d = c.deepCopy();
						d.remove("ID");
						d.add("MessageID", c.get("ID"));
						datas.add(d);
					}
					JsonObject d = new JsonObject();
					d.add("Datas", datas);
					d.addProperty("TotalCount", rows.size());
					return Store.ok(Arrays.asList(d));
				}
			}
		});

		// UserID says Content to RecordID.
		s.on("MobileIMService", "AddMobileIM", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String otherId = Store.text(req, "RecordID");
				String content = Store.text(req, "Content");
				if (content.trim().isEmpty()) {
					return Store.fail("消息内容不能为空");
				}
				synchronized (s.store) {
					if (s.store.first("users", "UserID", userId) == null || s.store.first("users", "UserID", otherId) == null) {
						return Store.fail("用户不存在");
					}
					JsonObject c = new JsonObject();
					c.addProperty("ID", s.store.nextId("mail_chats"));
					c.addProperty("SendUserID", userId);
					c.addProperty("SendUserName", userName(s, userId));
					c.addProperty("ToUserID", otherId);
					c.addProperty("ToUserName", userName(s, otherId));
					c.addProperty("SendDate", LocalDateTime.now().format(SECOND));
					c.addProperty("SendDetail", content);
					c.addProperty("Status", 0);
					s.store.table("mail_chats").add(c);
					return Store.ok(Arrays.asList(idRow(c)));
				}
			}
		});
	}

	// ---------------------------------------------------------------- notices

	static void registerNotices(final SchoolServer s) {
		// The user's notices that are not hidden, newest first; PageIndex from 1, Rows per page.
		s.on("OAService", "GetMessageListByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject r : s.store.where("mail_notice_receivers", "UserID", userId)) {
						JsonObject n = s.store.first("mail_notices", "ID", Store.text(r, "MessageID"));
						if (n == null || flag(r, "Hidden")) {
							continue;
						}
						JsonObject row = noticeRow(s, n);
						row.add("IsRead", r.get("IsRead"));
						row.add("MessageReceiverID", r.get("ID"));
						rows.add(row);
					}
				}
				Collections.sort(rows, byNumber("ID", true));
				JsonObject paging = new JsonObject();
				paging.add("PageIndex", req.get("PageIndex"));
				paging.addProperty("PageSize", Store.text(req, "Rows").isEmpty() ? 0 : Integer.parseInt(Store.text(req, "Rows")));
				List<JsonObject> page = Store.page(rows, paging);
				for (JsonObject row : page) {
					row.addProperty("_totals", rows.size());
				}
				return Store.ok(page);
			}
		});

		// One notice by its ID.
		s.on("OAService", "GetMessageInfoByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					JsonObject n = s.store.first("mail_notices", "ID", Store.text(req, "ID"));
					if (n == null) {
						return Store.fail("获取通知失败");
					}
					return Store.ok(Arrays.asList(noticeRow(s, n)));
				}
			}
		});

		// The user has read (IsRead) the notice MessageID.
		s.on("OAService", "UpdateToIsRead", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				boolean read = !"false".equals(Store.text(req, "IsRead"));
				synchronized (s.store) {
					for (JsonObject r : s.store.where("mail_notice_receivers", "MessageID", Store.text(req, "MessageID"))) {
						if (userId.equals(Store.text(r, "UserID"))) {
							r.addProperty("IsRead", read);
							return Store.ok(new ArrayList<JsonObject>());
						}
					}
				}
				return Store.fail("没有该通知");
			}
		});

		// Hides the user's notices: ReceiverIDs and MessageIDs are comma lists, paired by position.
		s.on("OAService", "UpdateToHidden", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				List<String> receiverIds = ids(Store.text(req, "ReceiverIDs"), ",");
				List<String> messageIds = ids(Store.text(req, "MessageIDs"), ",");
				if (receiverIds.isEmpty() || receiverIds.size() != messageIds.size()) {
					return Store.fail("请选择需要删除的通知");
				}
				int count = 0;
				synchronized (s.store) {
					for (int i = 0; i < receiverIds.size(); i++) {
						JsonObject r = s.store.first("mail_notice_receivers", "ID", receiverIds.get(i));
						if (r != null && userId.equals(Store.text(r, "UserID")) && messageIds.get(i).equals(Store.text(r, "MessageID"))) {
							r.addProperty("Hidden", true);
							count++;
						}
					}
				}
				if (count == 0) {
					return Store.fail("没有要删除的通知");
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	static JsonObject noticeRow(SchoolServer s, JsonObject n) {
		LocalDateTime created = LocalDateTime.parse(Store.text(n, "CreateDate"), SECOND);
		JsonObject row = new JsonObject();
		row.addProperty("ID", Store.text(n, "ID"));
		row.addProperty("MessageSubject", Store.text(n, "MessageSubject"));
		row.addProperty("MessageContent", Store.text(n, "MessageContent").replace("=\"/Files/", "=\"" + s.url("/Files/")));
		row.addProperty("MessageType", Store.text(n, "MessageType"));
		row.addProperty("CreateUser", Store.text(n, "CreateUser"));
		row.addProperty("CreateDate", "/Date(" + created.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/");
		row.addProperty("CreateDateStr", created.format(MINUTE));
		row.addProperty("Status", 1);
		return row;
	}

	// ---------------------------------------------------------------- helpers

	/** The non-empty entries of a list split by the regex. */
	static List<String> ids(String text, String separator) {
		List<String> ids = new ArrayList<String>();
		for (String id : text.split(separator)) {
			if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static String userName(SchoolServer s, String userId) {
		JsonObject u = s.store.first("users", "UserID", userId);
		return u == null ? "" : Store.text(u, "UserName");
	}

	static Comparator<JsonObject> byNumber(final String field, final boolean descending) {
		return new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = Long.compare(Long.parseLong(Store.text(a, field)), Long.parseLong(Store.text(b, field)));
				return descending ? -c : c;
			}
		};
	}

	static boolean flag(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
	}
}
