/*
 * Part of the school server stand-in: campus services.
 * - NewsService/GetXFZNewsList, GetXFZNewsDetail: school news (Type 0) and the notice boards for
 *   teachers (Type 1) and students (Type 2); OAService/GetRecordByID reads one of them in the OA
 *   shape; OAService/GetDynamicStatistics counts what the "dynamic" page lists.
 * - NoticeService: announcements (list, one, publish), their audience types and candidates, the
 *   announcer roles of a user. UploadService/UploadAttachment stores uploaded files (any caller).
 * - ApplicationService: an app's detail, its comments (list, add), praise and unpraise.
 * - SchoolBusService: shuttle lines, subscribe / unsubscribe, the runs of a line.
 * - OneCardService: the user's card, its attendance and spending records.
 * - UserService: students by class (QueryAllStudent), a teacher's or a student's details.
 * Tables (stubs/server/data):
 * - campus_news: RecordID, Type, Name (title), Remark (the department), StartDate (yyyy-MM-dd),
 *   Content (HTML).
 * - campus_notices: NoticeID (int), GroupId, NoticeTitle, NoticeContent, Announcer, CreateUser,
 *   CreateDate (yyyy-MM-dd HH:mm:ss), Status (2 = published), Ranges [{Type, ForeignID}]; no range =
 *   everyone. A range is an audience type of campus_notice_objects (ObjectID, ObjectName: 1
 *   departments, 2 classes, 3 teachers, 4 students) and one of its candidates.
 * - campus_notice_roles: UserID, NoticeRoleID, NoticeRoleName (who may announce as what).
 * - uploads: ID, GroupId, UserID, OriginalFileName, FileExtension, FileName, FilePath,
 *   ContentLength, Content (Base64, as far as received).
 * - campus_app_comments: AssessID, AppID, UserID, AssessUserName, AssessDisc, AssessRank,
 *   CreationDate (yyyy-MM-dd HH:mm:ss), EquipmentID; campus_app_praises: AssessID, UserID.
 * - campus_bus_lines: RecordID, Title ("from——to"), Remark, StartDate, EndDate (first and last bus);
 *   campus_bus_runs: RecordID, LineID, Name, Rank, Remark, StartDate, Departure, Destination,
 *   Stations [{BusStationID, BusStationName, ImageUrl, ArrivalTime}];
 *   campus_bus_subscriptions: UserID, RecordID.
 * - campus_cards: UserID, custname, cardno, sex, status, balance, cardtypename, stuempno;
 *   campus_card_records: ID, UserID, Type (1 attendance, 0 spending), Place, Amount,
 *   CreateTime (yyyy-MM-dd HH:mm:ss).
 * - campus_contacts: UserID, JobTitle, Tel, Phone, Email, Address, PhonePrivacy, PhoneList
 *   [{PhoneName, PhoneValue}], HeadTeacherID (students). Students belong to their classes by
 *   Store.studentsOf.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CampusService {

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[] NOTICE_TYPES = {"", "部门", "班级", "教师", "学生"};

	static void register(final SchoolServer s) {
		registerNews(s);
		registerNotices(s);
		registerUpload(s);
		registerAppStore(s);
		registerBus(s);
		registerOneCard(s);
		registerContacts(s);
	}

	// ---------------------------------------------------------------- news

	static void registerNews(final SchoolServer s) {
		// One page of news (Type 0) or of a notice board (1 teachers, 2 students), newest first.
		s.on("NewsService", "GetXFZNewsList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				String type = Store.text(req, "Type");
				if (type.isEmpty()) {
					return Store.fail("类型不能为空");
				}
				List<JsonObject> rows = newest(s.store.where("campus_news", "Type", type), "StartDate");
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject n : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(n, "RecordID"));
					d.addProperty("Name", Store.text(n, "Name"));
					d.addProperty("Remark", Store.text(n, "Remark"));
					d.addProperty("StartDate", Store.text(n, "StartDate"));
					out.add(d);
				}
				return Store.ok(out);
			}
		});
		// The body of one news item or notice; Type, when given, must be the item's.
		s.on("NewsService", "GetXFZNewsDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject n = s.store.first("campus_news", "RecordID", Store.text(req, "RecordID"));
				String type = Store.text(req, "Type");
				if (n == null || (!type.isEmpty() && !type.equals(Store.text(n, "Type")))) {
					return Store.fail("暂无数据");
				}
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", Store.text(n, "RecordID"));
				d.addProperty("Content", Store.text(n, "Content"));
				return Store.ok(Arrays.asList(d));
			}
		});
		// One news item or notice as an OA record: Title, Content, Date, Source.
		s.on("OAService", "GetRecordByID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject n = s.store.first("campus_news", "RecordID", Store.text(req, "RecordID"));
				if (n == null) {
					return Store.fail("暂无数据");
				}
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", Store.text(n, "RecordID"));
				d.addProperty("Title", Store.text(n, "Name"));
				d.addProperty("Content", Store.text(n, "Content"));
				d.addProperty("Date", Store.text(n, "StartDate"));
				d.addProperty("Source", Store.text(n, "Remark"));
				return Store.ok(Arrays.asList(d));
			}
		});
		// The rows of the "dynamic" page, each with its count and latest title: 5 new apps in the
		// store (not installed), 1 unread mails (teachers), 2 meetings, 3 school news, 4 unread
		// reminders (pushes), 6 OA notices.
		s.on("OAService", "GetDynamicStatistics", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				synchronized (s.store) {
					List<JsonObject> newApps = new ArrayList<JsonObject>();
					for (JsonElement e : s.store.table("applications")) {
						if (!ApplicationService.installed(s, userId, Store.text(e.getAsJsonObject(), "AppID"))) {
							newApps.add(e.getAsJsonObject());
						}
					}
					out.add(dynamic(5, newApps, "AppName", "UpdateDate"));
					if ("0".equals(Store.text(user, "Type"))) {
						List<JsonObject> unread = new ArrayList<JsonObject>();
						for (JsonObject r : s.store.where("mail_receipts", "UserID", userId)) {
							JsonObject mail = s.store.first("mail_mails", "ID", Store.text(r, "MailID"));
							if ("0".equals(Store.text(r, "Status")) && mail != null) {
								unread.add(mail);
							}
						}
						out.add(dynamic(1, newest(unread, "Date"), "Title", "Date"));
					}
					out.add(dynamic(2, newest(mine(s.store.table("meetings"), userId), "StartDate"), "Title", "StartDate"));
					out.add(dynamic(3, newest(s.store.where("campus_news", "Type", "0"), "StartDate"), "Name", "StartDate"));
					List<JsonObject> reminders = new ArrayList<JsonObject>();
					for (JsonObject p : s.store.where("pushes", "UserID", userId)) {
						if (!p.get("IsRead").getAsBoolean()) {
							reminders.add(p);
						}
					}
					out.add(dynamic(4, newest(reminders, "CreateTime"), "Title", "CreateTime"));
					out.add(dynamic(6, newest(mine(s.store.table("oa_notices"), userId), "Date"), "Title", "Date"));
				}
				return Store.ok(out);
			}
		});
	}

	/** A row of the dynamic page: Type, TotalCount, the first row's title and date. */
	static JsonObject dynamic(int type, List<JsonObject> rows, String titleField, String dateField) {
		JsonObject d = new JsonObject();
		d.addProperty("Type", type);
		d.addProperty("TotalCount", rows.size());
		d.addProperty("Title", rows.isEmpty() ? "暂无新内容" : Store.text(rows.get(0), titleField));
		d.addProperty("Date", rows.isEmpty() ? "" : Store.text(rows.get(0), dateField));
		return d;
	}

	/** The rows meant for the user: no UserIDs field, or the user among its comma/semicolon list. */
	static List<JsonObject> mine(JsonArray table, String userId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table) {
			JsonObject o = e.getAsJsonObject();
			String ids = Store.text(o, "UserIDs");
			if (ids.isEmpty() || Arrays.asList(ids.split("[,;]")).contains(userId)) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** A copy of the rows, the latest date (text, yyyy-MM-dd...) first. */
	static List<JsonObject> newest(List<JsonObject> rows, final String dateField) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, dateField).compareTo(Store.text(a, dateField));
			}
		});
		return sorted;
	}

	// ---------------------------------------------------------------- announcements

	static void registerNotices(final SchoolServer s) {
		// One page of the published announcements the user may read (written by the user, for
		// everyone, or for a range the user is in), newest first. RecordDetail[0] = the page.
		s.on("NoticeService", "GetNotice", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String status = Store.text(req, "Status");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("campus_notices")) {
						JsonObject n = e.getAsJsonObject();
						if ((status.isEmpty() || status.equals(Store.text(n, "Status"))) && canRead(s, n, user)) {
							rows.add(n);
						}
					}
				}
				JsonArray page = new JsonArray();
				for (JsonObject n : Store.page(newest(rows, "CreateDate"), req)) {
					JsonObject d = new JsonObject();
					d.addProperty("NoticeID", Store.text(n, "NoticeID"));
					d.addProperty("NoticeTitle", Store.text(n, "NoticeTitle"));
					d.addProperty("Announcer", Store.text(n, "Announcer"));
					d.addProperty("CreateDate", netDate(Store.text(n, "CreateDate"), ""));
					d.addProperty("NoticeContent", Store.text(n, "NoticeContent"));
					page.add(d);
				}
				return Store.answer("1", "成功", wrap(page));
			}
		});
		// One announcement (RecordID = NoticeID) with its ranges.
		s.on("NoticeService", "GetNoticeByID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject n = s.store.first("campus_notices", "NoticeID", Store.text(req, "RecordID"));
				if (n == null) {
					return Store.fail("公告不存在");
				}
				JsonObject d = n.deepCopy();
				d.add("NoticeID", n.get("NoticeID"));
				d.addProperty("CreateDate", netDate(Store.text(n, "CreateDate"), ""));
				d.remove("Status");
				d.remove("CreateUser");
				return Store.ok(Arrays.asList(d));
			}
		});
		// The audience types: RecordDetail[0] = [{ObjectID, ObjectName}].
		s.on("NoticeService", "GetNoticeObject", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				JsonArray types = new JsonArray();
				for (JsonElement e : s.store.table("campus_notice_objects")) {
					types.add(e.getAsJsonObject().deepCopy());
				}
				return Store.answer("1", "成功", wrap(types));
			}
		});
		// The candidates of one audience type (Type = ObjectID): RecordID (the ForeignID), Name.
		s.on("NoticeService", "GetNoticeObjectDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String type = Store.text(req, "Type");
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (Map.Entry<String, String> c : candidates(s, type).entrySet()) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", c.getKey());
					d.addProperty("Name", c.getValue());
					d.addProperty("Type", Integer.parseInt(type));
					out.add(d);
				}
				if (out.isEmpty()) {
					return Store.fail("没有可选的" + typeName(type));
				}
				return Store.ok(out);
			}
		});
		// The roles the user may announce as.
		s.on("NoticeService", "GetNoticeRole", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject r : s.store.where("campus_notice_roles", "UserID", Store.text(req, "UserID"))) {
					JsonObject d = new JsonObject();
					d.add("NoticeRoleID", r.get("NoticeRoleID"));
					d.addProperty("NoticeRoleName", Store.text(r, "NoticeRoleName"));
					out.add(d);
				}
				return Store.ok(out);
			}
		});
		// Publishes an announcement (NoticeID 0 = new) by CreateUser, as one of the user's roles,
		// to the ranges (none = everyone). Its pictures are the uploads of its GroupId.
		s.on("NoticeService", "SaveNotice", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "CreateUser");
				String title = Store.text(req, "NoticeTitle").trim();
				String content = Store.text(req, "NoticeContent").trim();
				String announcer = Store.text(req, "Announcer");
				if (s.store.first("users", "UserID", userId) == null) {
					return Store.fail("用户不存在");
				}
				if (title.isEmpty() || content.isEmpty()) {
					return Store.fail("标题和内容不能为空");
				}
				boolean hasRole = false;
				for (JsonObject r : s.store.where("campus_notice_roles", "UserID", userId)) {
					hasRole |= announcer.equals(Store.text(r, "NoticeRoleName"));
				}
				if (!hasRole) {
					return Store.fail("没有该发布角色");
				}
				JsonArray ranges = req.has("Ranges") && req.get("Ranges").isJsonArray() ? req.getAsJsonArray("Ranges") : new JsonArray();
				for (JsonElement e : ranges) {
					JsonObject r = e.getAsJsonObject();
					if (!candidates(s, Store.text(r, "Type")).containsKey(Store.text(r, "ForeignID"))) {
						return Store.fail("发布对象不存在");
					}
				}
				JsonObject n = new JsonObject();
				synchronized (s.store) {
					int id = 0;
					for (JsonElement e : s.store.table("campus_notices")) {
						id = Math.max(id, e.getAsJsonObject().get("NoticeID").getAsInt());
					}
					n.addProperty("NoticeID", id + 1);
					n.addProperty("GroupId", Store.text(req, "GroupId"));
					n.addProperty("NoticeTitle", title);
					n.addProperty("NoticeContent", content);
					n.addProperty("Announcer", announcer);
					n.addProperty("CreateUser", userId);
					n.addProperty("CreateDate", LocalDateTime.now().format(DATE_TIME));
					n.addProperty("Status", 2);
					n.add("Ranges", ranges.deepCopy());
					s.store.table("campus_notices").add(n);
				}
				JsonObject d = new JsonObject();
				d.addProperty("ObjectID", Store.text(n, "NoticeID"));
				d.addProperty("ObjectName", title);
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	/** [list] as the one element of RecordDetail. */
	static JsonArray wrap(JsonArray list) {
		JsonArray a = new JsonArray();
		a.add(list);
		return a;
	}

	static String typeName(String type) {
		return type.matches("[1-4]") ? NOTICE_TYPES[Integer.parseInt(type)] : "对象";
	}

	/** The candidates of an audience type, ForeignID to name, in table order. */
	static Map<String, String> candidates(SchoolServer s, String type) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		synchronized (s.store) {
			if ("2".equals(type)) {
				for (JsonElement e : s.store.table("classes")) {
					JsonObject c = e.getAsJsonObject();
					out.put(Store.text(c, "ClassID"), Store.text(c, "ClassName"));
				}
				return out;
			}
			for (JsonElement e : s.store.table("users")) {
				JsonObject u = e.getAsJsonObject();
				if ("1".equals(type) && !Store.text(u, "DepartmentID").isEmpty()) {
					out.put(Store.text(u, "DepartmentID"), Store.text(u, "Department"));
				} else if (("3".equals(type) && "0".equals(Store.text(u, "Type")))
						|| ("4".equals(type) && "1".equals(Store.text(u, "Type")))) {
					out.put(Store.text(u, "UserID"), Store.text(u, "UserName"));
				}
			}
		}
		return out;
	}

	/** Whether the user may read the announcement. */
	static boolean canRead(SchoolServer s, JsonObject notice, JsonObject user) {
		String userId = Store.text(user, "UserID");
		JsonArray ranges = notice.has("Ranges") ? notice.getAsJsonArray("Ranges") : new JsonArray();
		if (ranges.size() == 0 || userId.equals(Store.text(notice, "CreateUser"))) {
			return true;
		}
		for (JsonElement e : ranges) {
			JsonObject r = e.getAsJsonObject();
			String type = Store.text(r, "Type");
			String id = Store.text(r, "ForeignID");
			if (("1".equals(type) && id.equals(Store.text(user, "DepartmentID")))
					|| (("3".equals(type) || "4".equals(type)) && id.equals(userId))
					|| ("2".equals(type) && id.equals(classOf(s, userId)))) {
				return true;
			}
		}
		return false;
	}

	/** The ClassID of a student (Store.classesOf), "" when in no class. */
	static String classOf(SchoolServer s, String userId) {
		List<String> classes = s.store.classesOf(userId);
		return classes.isEmpty() ? "" : classes.get(0);
	}

	/** "yyyy-MM-dd HH:mm:ss" as "/Date(ms<zone>)/". */
	static String netDate(String dateTime, String zone) {
		LocalDateTime t = dateTime.length() > 10 ? LocalDateTime.parse(dateTime, DATE_TIME)
				: LocalDate.parse(dateTime).atStartOfDay();
		return "/Date(" + t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + zone + ")/";
	}

	// ---------------------------------------------------------------- uploads

	static void registerUpload(final SchoolServer s) {
		// Stores a file sent in one or more parts: Datas = {GroupId, OriginalFileName,
		// FileExtension, ContentLength, Position, bytes (Base64) or ToInt_bytes (byte values)}.
		// A part that is the whole file replaces what was received; otherwise it is written at
		// Position. Answer: UploadStatus 2 when the file is complete, else 1 with the Position to
		// send next; FileName and FilePath ("/Upload/<ID>.<ext>", served by SchoolServer) name the stored file.
		s.on("UploadService", "UploadAttachment", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty() || !req.has("Datas") || !req.get("Datas").isJsonObject()) {
					return Store.fail("参数不完整");
				}
				JsonObject f = req.getAsJsonObject("Datas");
				String name = Store.text(f, "OriginalFileName");
				if (name.isEmpty()) {
					return Store.fail("文件名不能为空");
				}
				byte[] part = partOf(f);
				long length = f.has("ContentLength") ? f.get("ContentLength").getAsLong() : part.length;
				long position = f.has("Position") ? f.get("Position").getAsLong() : 0;
				String ext = Store.text(f, "FileExtension");
				ext = ext.isEmpty() || ext.startsWith(".") ? ext : "." + ext;
				JsonObject row;
				synchronized (s.store) {
					row = null;
					for (JsonObject u : s.store.where("uploads", "GroupId", Store.text(f, "GroupId"))) {
						if (name.equals(Store.text(u, "OriginalFileName")) && Store.text(u, "FileName").equals(Store.text(f, "FileName"))) {
							row = u;
						}
					}
					if (row == null || position == 0) {
						row = new JsonObject();
						int id = s.store.nextId("uploads");
						row.addProperty("ID", id);
						row.addProperty("GroupId", Store.text(f, "GroupId"));
						row.addProperty("UserID", Store.text(req, "UserID"));
						row.addProperty("OriginalFileName", name);
						row.addProperty("FileExtension", ext);
						row.addProperty("FileName", id + ext);
						row.addProperty("FilePath", "/Upload/" + id + ext);
						row.addProperty("ContentLength", length);
						row.addProperty("Content", "");
						s.store.table("uploads").add(row);
					}
					byte[] old = Base64.getDecoder().decode(Store.text(row, "Content"));
					byte[] content;
					if (part.length >= length) {
						content = part;
					} else {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						out.write(old, 0, (int) Math.min(old.length, position));
						out.write(part, 0, part.length);
						content = out.toByteArray();
					}
					row.addProperty("Content", Base64.getEncoder().encodeToString(content));
					JsonObject d = new JsonObject();
					d.addProperty("UploadStatus", content.length >= length ? 2 : 1);
					d.addProperty("Position", content.length);
					d.addProperty("FileName", Store.text(row, "FileName"));
					d.addProperty("FilePath", Store.text(row, "FilePath"));
					d.addProperty("PhysicsFilePath", Store.text(row, "FilePath"));
					return Store.ok(Arrays.asList(d));
				}
			}
		});
	}

	static byte[] partOf(JsonObject f) {
		String base64 = Store.text(f, "bytes").replaceAll("\\s", "");
		if (!base64.isEmpty()) {
			return Base64.getDecoder().decode(base64);
		}
		if (f.has("ToInt_bytes") && f.get("ToInt_bytes").isJsonArray()) {
			JsonArray a = f.getAsJsonArray("ToInt_bytes");
			byte[] b = new byte[a.size()];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) a.get(i).getAsInt();
			}
			return b;
		}
		return new byte[0];
	}

	// ---------------------------------------------------------------- app store: detail, comments

	static void registerAppStore(final SchoolServer s) {
		// RecordDetail[0].Datas = the app (RecordID = AppID), AssessRank = the rounded mean of its
		// comments' ranks (the store's value while it has none), UserStatus for the user.
		s.on("ApplicationService", "GetAPPDetailInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String appId = Store.text(req, "RecordID");
				JsonObject app = s.store.first("applications", "AppID", appId);
				if (app == null) {
					return Store.fail("应用不存在");
				}
				JsonObject datas = app.deepCopy();
				List<JsonObject> comments = s.store.where("campus_app_comments", "AppID", appId);
				if (!comments.isEmpty()) {
					int sum = 0;
					for (JsonObject c : comments) {
						sum += c.get("AssessRank").getAsInt();
					}
					datas.addProperty("AssessRank", Math.round((float) sum / comments.size()));
				}
				datas.addProperty("UserStatus", ApplicationService.installed(s, Store.text(req, "UserID"), appId) ? 1 : 0);
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", appId);
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		});
		// One page of an app's comments, newest first: RecordDetail[0].Datas, each with status 1
		// when the user praised it.
		s.on("ApplicationService", "GetAppEvaluation", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String appId = Store.text(req, "RecordID");
				if (s.store.first("applications", "AppID", appId) == null) {
					return Store.fail("应用不存在");
				}
				List<JsonObject> rows = newest(s.store.where("campus_app_comments", "AppID", appId), "CreationDate");
				JsonArray datas = new JsonArray();
				for (JsonObject c : Store.page(rows, req)) {
					JsonObject d = c.deepCopy();
					d.addProperty("status", praised(s, Store.text(c, "AssessID"), userId) ? 1 : 0);
					datas.add(d);
				}
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", appId);
				d.addProperty("TotalCount", rows.size());
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		});
		s.on("ApplicationService", "AddPraiseAssess", praise(s, true));
		s.on("ApplicationService", "CancelPraiseAssess", praise(s, false));
		// A comment on an app (RecordID) by the user: Content, Score 1-5, ProjectID = device.
		s.on("ApplicationService", "EvaluationApp", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String appId = Store.text(req, "RecordID");
				JsonObject user = s.store.first("users", "UserID", userId);
				int score = req.has("Score") ? req.get("Score").getAsInt() : 0;
				if (user == null) {
					return Store.fail("用户不存在");
				}
				if (s.store.first("applications", "AppID", appId) == null) {
					return Store.fail("应用不存在");
				}
				if (Store.text(req, "Content").trim().isEmpty() || score < 1 || score > 5) {
					return Store.fail("评论内容和评分不能为空");
				}
				JsonObject c = new JsonObject();
				synchronized (s.store) {
					int id = 0;
					for (JsonElement e : s.store.table("campus_app_comments")) {
						id = Math.max(id, e.getAsJsonObject().get("AssessID").getAsInt());
					}
					c.addProperty("AssessID", id + 1);
					c.addProperty("AppID", Integer.parseInt(appId));
					c.addProperty("UserID", userId);
					c.addProperty("AssessUserName", Store.text(user, "UserName"));
					c.addProperty("AssessDisc", Store.text(req, "Content"));
					c.addProperty("AssessRank", score);
					c.addProperty("CreationDate", LocalDateTime.now().format(DATE_TIME));
					c.addProperty("EquipmentID", Store.text(req, "ProjectID"));
					s.store.table("campus_app_comments").add(c);
				}
				return Store.ok(Arrays.asList(c));
			}
		});
	}

	static boolean praised(SchoolServer s, String assessId, String userId) {
		for (JsonObject p : s.store.where("campus_app_praises", "AssessID", assessId)) {
			if (userId.equals(Store.text(p, "UserID"))) {
				return true;
			}
		}
		return false;
	}

	/** Praise (or take back the praise of) a comment: RecordID = AssessID. */
	static SchoolServer.Handler praise(final SchoolServer s, final boolean add) {
		return new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String assessId = Store.text(req, "RecordID");
				if (userId.isEmpty() || s.store.first("campus_app_comments", "AssessID", assessId) == null) {
					return Store.fail("评论不存在");
				}
				synchronized (s.store) {
					JsonArray praises = s.store.table("campus_app_praises");
					if (add && !praised(s, assessId, userId)) {
						JsonObject p = new JsonObject();
						p.addProperty("AssessID", assessId);
						p.addProperty("UserID", userId);
						praises.add(p);
					} else if (!add) {
						removeWhere(praises, assessId, userId);
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", assessId);
				d.addProperty("TotalCount", s.store.where("campus_app_praises", "AssessID", assessId).size());
				return Store.ok(Arrays.asList(d));
			}
		};
	}

	/** Removes the rows of the table whose RecordID / AssessID and UserID match. */
	static void removeWhere(JsonArray table, String recordId, String userId) {
		for (int i = table.size() - 1; i >= 0; i--) {
			JsonObject o = table.get(i).getAsJsonObject();
			String id = o.has("RecordID") ? Store.text(o, "RecordID") : Store.text(o, "AssessID");
			if (id.equals(recordId) && userId.equals(Store.text(o, "UserID"))) {
				table.remove(i);
			}
		}
	}

	// ---------------------------------------------------------------- shuttle bus

	static void registerBus(final SchoolServer s) {
		// All lines, Status 1 for the ones the user subscribed to.
		s.on("SchoolBusService", "GetSchoolBusLines", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("campus_bus_lines")) {
						JsonObject d = e.getAsJsonObject().deepCopy();
						d.addProperty("Status", subscribed(s, userId, Store.text(d, "RecordID")) ? 1 : 0);
						out.add(d);
					}
				}
				return Store.ok(out);
			}
		});
		s.on("SchoolBusService", "SubscribeSchoolBusLines", subscribe(s, true));
		s.on("SchoolBusService", "UnsubscribeSchoolBusLines", subscribe(s, false));
		// The runs of a line (RecordID), by Rank, each with its stations: Datas.
		s.on("SchoolBusService", "GetSchoolBusLinesDetails", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String lineId = Store.text(req, "RecordID");
				if (s.store.first("campus_bus_lines", "RecordID", lineId) == null) {
					return Store.fail("线路不存在");
				}
				List<JsonObject> runs = s.store.where("campus_bus_runs", "LineID", lineId);
				Collections.sort(runs, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return a.get("Rank").getAsInt() - b.get("Rank").getAsInt();
					}
				});
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject r : runs) {
					JsonObject d = r.deepCopy();
					d.remove("Stations");
					d.remove("LineID");
					JsonArray stations = new JsonArray();
					for (JsonElement e : r.getAsJsonArray("Stations")) {
						JsonObject st = e.getAsJsonObject().deepCopy();
						st.addProperty("_totals", r.getAsJsonArray("Stations").size());
						stations.add(st);
					}
					d.add("Datas", stations);
					out.add(d);
				}
				return Store.ok(out);
			}
		});
	}

	static boolean subscribed(SchoolServer s, String userId, String lineId) {
		for (JsonObject o : s.store.where("campus_bus_subscriptions", "UserID", userId)) {
			if (lineId.equals(Store.text(o, "RecordID"))) {
				return true;
			}
		}
		return false;
	}

	static SchoolServer.Handler subscribe(final SchoolServer s, final boolean add) {
		return new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String lineId = Store.text(req, "RecordID");
				if (userId.isEmpty() || s.store.first("campus_bus_lines", "RecordID", lineId) == null) {
					return Store.fail("线路不存在");
				}
				synchronized (s.store) {
					if (add && !subscribed(s, userId, lineId)) {
						JsonObject o = new JsonObject();
						o.addProperty("UserID", userId);
						o.addProperty("RecordID", lineId);
						s.store.table("campus_bus_subscriptions").add(o);
					} else if (!add) {
						removeWhere(s.store.table("campus_bus_subscriptions"), lineId, userId);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		};
	}

	// ---------------------------------------------------------------- one-card

	static void registerOneCard(final SchoolServer s) {
		s.on("OneCardService", "GetCustcardInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject card = s.store.first("campus_cards", "UserID", Store.text(req, "UserID"));
				if (card == null) {
					return Store.fail("没有一卡通信息");
				}
				JsonObject d = card.deepCopy();
				d.remove("UserID");
				return Store.ok(Arrays.asList(d));
			}
		});
		// One page of the user's records of a Type (1 attendance, 0 spending), newest first:
		// RecordDetail[0].Datas; no RecordDetail past the last page.
		s.on("OneCardService", "GetOneCardListInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject card = s.store.first("campus_cards", "UserID", userId);
				if (card == null) {
					return Store.fail("没有一卡通信息");
				}
				String type = Store.text(req, "Type");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject r : s.store.where("campus_card_records", "UserID", userId)) {
					if (type.equals(Store.text(r, "Type"))) {
						rows.add(r);
					}
				}
				List<JsonObject> page = Store.page(newest(rows, "CreateTime"), req);
				if (page.isEmpty()) {
					return Store.ok(page);
				}
				JsonArray datas = new JsonArray();
				for (JsonObject r : page) {
					JsonObject d = new JsonObject();
					d.addProperty("ID", Store.text(r, "ID"));
					d.addProperty("Place", Store.text(r, "Place"));
					d.addProperty("UserID", userId);
					d.addProperty("UserName", Store.text(card, "custname"));
					d.addProperty("Amount", Store.text(r, "Amount"));
					d.addProperty("CreateDate", netDate(Store.text(r, "CreateTime"), "+0800"));
					datas.add(d);
				}
				JsonObject d = new JsonObject();
				d.addProperty("TotalCount", rows.size());
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	// ---------------------------------------------------------------- contacts

	static void registerContacts(final SchoolServer s) {
		// Every student of every class, class by class: UserID, UserName, Source = the class,
		// Phone.
		s.on("UserService", "QueryAllStudent", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("classes")) {
						JsonObject c = e.getAsJsonObject();
						for (String id : s.store.studentsOf(Store.text(c, "ClassID"))) {
							JsonObject u = s.store.first("users", "UserID", id);
							if (u == null) {
								continue;
							}
							JsonObject d = new JsonObject();
							d.addProperty("UserID", Store.text(u, "UserID"));
							d.addProperty("UserName", Store.text(u, "UserName"));
							d.addProperty("Source", Store.text(c, "ClassName"));
							JsonObject more = s.store.first("campus_contacts", "UserID", Store.text(u, "UserID"));
							if (more != null && more.has("Phone")) {
								d.add("Phone", more.get("Phone"));
							}
							out.add(d);
						}
					}
				}
				return Store.ok(out);
			}
		});
		// A teacher: UserID, UserName, Datas = {Department, JobTitle, Tel, Phone, Email, Address,
		// PhonePrivacy, PhoneList}.
		s.on("UserService", "GetTeacherByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject u = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (u == null || !"0".equals(Store.text(u, "Type"))) {
					return Store.fail("没有该教师");
				}
				JsonObject datas = details(s, u);
				datas.addProperty("TeacherId", Store.text(u, "UserID"));
				datas.addProperty("TeacherName", Store.text(u, "UserName"));
				datas.addProperty("Department", Store.text(u, "Department"));
				return Store.ok(Arrays.asList(person(u, datas)));
			}
		});
		// A student: UserID, UserName, Datas = {ClassName, TeacherName (the head teacher),
		// TeacherID, Tel, Phone, Email, Address, PhoneList}.
		s.on("UserService", "GetStudentByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject u = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (u == null || !"1".equals(Store.text(u, "Type"))) {
					return Store.fail("没有该学生");
				}
				JsonObject datas = details(s, u);
				JsonObject c = s.store.first("classes", "ClassID", classOf(s, Store.text(u, "UserID")));
				datas.addProperty("ClassName", c == null ? "" : Store.text(c, "ClassName"));
				JsonObject head = s.store.first("users", "UserID", Store.text(datas, "HeadTeacherID"));
				datas.addProperty("TeacherID", head == null ? "" : Store.text(head, "UserID"));
				datas.addProperty("TeacherName", head == null ? "" : Store.text(head, "UserName"));
				datas.remove("HeadTeacherID");
				return Store.ok(Arrays.asList(person(u, datas)));
			}
		});
	}

	/** The user's campus_contacts row (without UserID), {} when none. */
	static JsonObject details(SchoolServer s, JsonObject user) {
		JsonObject more = s.store.first("campus_contacts", "UserID", Store.text(user, "UserID"));
		JsonObject d = more == null ? new JsonObject() : more.deepCopy();
		d.remove("UserID");
		return d;
	}

	static JsonObject person(JsonObject user, JsonObject datas) {
		JsonObject d = new JsonObject();
		d.addProperty("UserID", Store.text(user, "UserID"));
		d.addProperty("UserName", Store.text(user, "UserName"));
		d.add("Datas", datas);
		return d;
	}
}
