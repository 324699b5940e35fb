/*
 * Part of the school server stand-in: class management (the attendance area).
 * - BanJiFengCaiService/GetInterrelatedClass: the classes of a user (a teacher's: those they teach
 *   in table lessons; a student's: their class).
 * - UserService/GetStudentInfoByBjdm: the students of a class with their details and student-status
 *   changes. UserService/GetLodgingByBjdm: dormitory beds of a class (teachers) or of the room
 *   mates (students); GetLodgingExamResultByXH: a student's dormitory points.
 * - BanJiFengCaiService/GetBanJIFengCaiByClass, AddDz, AddBJFCTalk, AddBanJIFengCai: the class
 *   showcase: posts with their pictures, likes and comments; like, comment, publish.
 * - MoralEducationSubmitService/QueryExamineItem, QueryMoralRecord, SaveMoralRecord: moral
 *   education checks.
 * Tables:
 * - attendance_students: UserID, XB, Phone, GuardianName, GuardianPhone, Boarding (是/否),
 *   StatusChanges [{ChangeType, ChangeXq, ChangeFqName, ChangeApplyTime, SpDateTime,
 *   ChangeRemark}].
 * - attendance_dorm_beds: UserID, BanName, FloorName, RoomName, BedNum; attendance_dorm_exams: ID,
 *   UserID, Name, Grade (points, text), Date.
 * - attendance_showcase_posts: Fcid, Bjdm (class), Fbwznr (text), Fbtpurl (the GroupId of its
 *   pictures in table uploads), CreateUserId, CreateUserName, CreateTime;
 *   attendance_showcase_talks: Talkid, Fcid, TalkUserID, TalkUserName, TalkSay, JieshouUserID,
 *   JieshouUserName, TalkType (0 on the post, 1 a reply), CreateTime; attendance_showcase_likes:
 *   DZID, Fcid, DZuserid, DZuserName, DZtime.
 * - attendance_moral_items: RecordID, Name, ParentID ("0" = a group), Score (points given);
 *   attendance_moral_records: RecordID, UserID (the student), ProjectID (the item), Content,
 *   GroupId (pictures in uploads), CreateUserID, Date.
 * Pictures: table uploads (UploadService/UploadAttachment), by GroupId; FilePath is answered as
 * the address of this server.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttendanceClassService {

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final SchoolServer s) {
		// {UserID, UserType (else the user's type), PageIndex, PageSize}: [{Bjdm, Bjmc}].
		s.on("BanJiFengCaiService", "GetInterrelatedClass", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (String id : classesOf(s, user)) {
					JsonObject cls = s.store.first("classes", "ClassID", id);
					JsonObject d = new JsonObject();
					d.addProperty("Bjdm", id);
					d.addProperty("Bjmc", cls == null ? id : Store.text(cls, "ClassName"));
					out.add(d);
				}
				return Store.ok(Store.page(out, req));
			}
		});

		// {ClassID, PageIndex, PageSize}: UserID, UserName, XB, Phone, GuardianName,
		// GuardianPhone, Remark (boarding 是/否), Datas = the student-status changes.
		s.on("UserService", "GetStudentInfoByBjdm", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String classId = Store.text(req, "ClassID");
				if (s.store.first("classes", "ClassID", classId) == null) {
					return Store.fail("没有该班级");
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (String id : Store.page(studentsOf(s, classId), req)) {
					JsonObject p = s.store.first("attendance_students", "UserID", id);
					if (p == null) {
						p = new JsonObject();
					}
					JsonObject d = new JsonObject();
					d.addProperty("UserID", id);
					d.addProperty("UserName", userName(s, id));
					d.addProperty("XB", Store.text(p, "XB"));
					d.addProperty("Phone", Store.text(p, "Phone"));
					d.addProperty("GuardianName", Store.text(p, "GuardianName"));
					d.addProperty("GuardianPhone", Store.text(p, "GuardianPhone"));
					d.addProperty("Remark", Store.text(p, "Boarding"));
					d.add("Datas", p.has("StatusChanges") ? p.get("StatusChanges").deepCopy() : new JsonArray());
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// {UserID, ClassID, Type, PageIndex, PageSize}: the beds of the class's students (Type 0)
		// or of the user's room (else): UserID, UserName, Sex, BedNum, RoomName, FloorName, BanName.
		s.on("UserService", "GetLodgingByBjdm", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = Store.text(req, "Type").isEmpty() ? Store.text(user, "Type") : Store.text(req, "Type");
				List<JsonObject> beds = new ArrayList<JsonObject>();
				synchronized (s.store) {
					if ("0".equals(type)) {
						List<String> students = studentsOf(s, Store.text(req, "ClassID"));
						for (JsonElement e : s.store.table("attendance_dorm_beds")) {
							if (students.contains(Store.text(e.getAsJsonObject(), "UserID"))) {
								beds.add(e.getAsJsonObject());
							}
						}
					} else {
						JsonObject mine = s.store.first("attendance_dorm_beds", "UserID", Store.text(user, "UserID"));
						for (JsonElement e : s.store.table("attendance_dorm_beds")) {
							JsonObject b = e.getAsJsonObject();
							if (mine != null && Store.text(b, "BanName").equals(Store.text(mine, "BanName"))
									&& Store.text(b, "RoomName").equals(Store.text(mine, "RoomName"))) {
								beds.add(b);
							}
						}
					}
				}
				Collections.sort(beds, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int c = (Store.text(a, "BanName") + Store.text(a, "RoomName"))
								.compareTo(Store.text(b, "BanName") + Store.text(b, "RoomName"));
						return c != 0 ? c : Store.text(a, "BedNum").compareTo(Store.text(b, "BedNum"));
					}
				});
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject b : Store.page(beds, req)) {
					JsonObject p = s.store.first("attendance_students", "UserID", Store.text(b, "UserID"));
					JsonObject d = new JsonObject();
					d.addProperty("UserID", Store.text(b, "UserID"));
					d.addProperty("UserName", userName(s, Store.text(b, "UserID")));
					d.addProperty("Sex", p == null ? "" : Store.text(p, "XB"));
					for (String f : new String[] {"BedNum", "RoomName", "FloorName", "BanName"}) {
						d.addProperty(f, Store.text(b, f));
					}
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// {UserID = the student}: their dormitory points, newest first: Name, Grade.
		s.on("UserService", "GetLodgingExamResultByXH", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (s.store.first("users", "UserID", Store.text(req, "UserID")) == null) {
					return Store.fail("没有该学生");
				}
				List<JsonObject> rows = s.store.where("attendance_dorm_exams", "UserID", Store.text(req, "UserID"));
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(b, "Date").compareTo(Store.text(a, "Date"));
					}
				});
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject r : rows) {
					JsonObject d = new JsonObject();
					d.addProperty("Name", Store.text(r, "Name"));
					d.addProperty("Grade", Store.text(r, "Grade"));
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// {UserID, ClassID, Type, PageIndex, PageSize}: the posts of the class (Type 0) or of the
		// student's class, newest first: Fcid, Fbwznr, Dzsl, CreateUserId, CreateUserName,
		// CreateTime, Fbtpurl [{FilePath}], PL (comments, newest first), DZ (likes).
		s.on("BanJiFengCaiService", "GetBanJIFengCaiByClass", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = Store.text(req, "Type").isEmpty() ? Store.text(user, "Type") : Store.text(req, "Type");
				List<String> classes = "0".equals(type) ? Arrays.asList(Store.text(req, "ClassID")) : classesOf(s, user);
				List<JsonObject> posts = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("attendance_showcase_posts")) {
						if (classes.contains(Store.text(e.getAsJsonObject(), "Bjdm"))) {
							posts.add(e.getAsJsonObject());
						}
					}
				}
				Collections.sort(posts, newestFirst("CreateTime", "Fcid"));
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject p : Store.page(posts, req)) {
					String fcid = Store.text(p, "Fcid");
					JsonObject d = new JsonObject();
					d.add("Fcid", p.get("Fcid"));
					for (String f : new String[] {"Fbwznr", "CreateUserId", "CreateUserName", "CreateTime"}) {
						d.addProperty(f, Store.text(p, f));
					}
					d.add("Fbtpurl", pictures(s, Store.text(p, "Fbtpurl")));
					List<JsonObject> talks = s.store.where("attendance_showcase_talks", "Fcid", fcid);
					Collections.sort(talks, newestFirst("CreateTime", "Talkid"));
					JsonArray pl = new JsonArray();
					for (JsonObject t : talks) {
						pl.add(t.deepCopy());
					}
					d.add("PL", pl);
					JsonArray dz = new JsonArray();
					for (JsonObject l : s.store.where("attendance_showcase_likes", "Fcid", fcid)) {
						dz.add(l.deepCopy());
					}
					d.addProperty("Dzsl", dz.size());
					d.add("DZ", dz);
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// {CreateUser, Fcid}: the user likes the post (once).
		s.on("BanJiFengCaiService", "AddDz", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "CreateUser"));
				if (user == null || s.store.first("attendance_showcase_posts", "Fcid", Store.text(req, "Fcid")) == null) {
					return Store.fail("点赞失败");
				}
				synchronized (s.store) {
					for (JsonObject l : s.store.where("attendance_showcase_likes", "Fcid", Store.text(req, "Fcid"))) {
						if (Store.text(l, "DZuserid").equals(Store.text(user, "UserID"))) {
							return Store.fail("已经点过赞了");
						}
					}
					JsonObject l = new JsonObject();
					l.addProperty("DZID", nextId(s, "attendance_showcase_likes", "DZID"));
					l.add("Fcid", req.get("Fcid"));
					l.addProperty("DZuserid", Store.text(user, "UserID"));
					l.addProperty("DZuserName", Store.text(user, "UserName"));
					l.addProperty("DZtime", DATE_TIME.format(LocalDateTime.now()));
					s.store.table("attendance_showcase_likes").add(l);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// {TalkUserID, TalkSay, Fcid, JieshouUserID, TalkType}: a comment on the post (0) or a
		// reply to a comment (1).
		s.on("BanJiFengCaiService", "AddBJFCTalk", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "TalkUserID"));
				JsonObject to = s.store.first("users", "UserID", Store.text(req, "JieshouUserID"));
				if (user == null || s.store.first("attendance_showcase_posts", "Fcid", Store.text(req, "Fcid")) == null) {
					return Store.fail("评论对象不存在");
				}
				if (Store.text(req, "TalkSay").trim().isEmpty()) {
					return Store.fail("评论内容不能为空");
				}
				synchronized (s.store) {
					JsonObject t = new JsonObject();
					t.addProperty("Talkid", nextId(s, "attendance_showcase_talks", "Talkid"));
					t.add("Fcid", req.get("Fcid"));
					t.addProperty("TalkUserID", Store.text(user, "UserID"));
					t.addProperty("TalkUserName", Store.text(user, "UserName"));
					t.addProperty("TalkSay", Store.text(req, "TalkSay").trim());
					t.addProperty("JieshouUserID", Store.text(req, "JieshouUserID"));
					t.addProperty("JieshouUserName", to == null ? "" : Store.text(to, "UserName"));
					t.addProperty("TalkType", req.has("TalkType") ? req.get("TalkType").getAsInt() : 0);
					t.addProperty("CreateTime", DATE_TIME.format(LocalDateTime.now()));
					s.store.table("attendance_showcase_talks").add(t);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// {UserID, Fbwznr, Fbtpurl = the pictures' GroupId, Bjdm}: publishes a post for the class.
		s.on("BanJiFengCaiService", "AddBanJIFengCai", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null || s.store.first("classes", "ClassID", Store.text(req, "Bjdm")) == null) {
					return Store.fail("发布失败，没有该班级");
				}
				String group = Store.text(req, "Fbtpurl");
				if (Store.text(req, "Fbwznr").trim().isEmpty() && pictures(s, group).size() == 0) {
					return Store.fail("发布失败，内容不能为空");
				}
				synchronized (s.store) {
					JsonObject p = new JsonObject();
					p.addProperty("Fcid", nextId(s, "attendance_showcase_posts", "Fcid"));
					p.addProperty("Bjdm", Store.text(req, "Bjdm"));
					p.addProperty("Fbwznr", Store.text(req, "Fbwznr").trim());
					p.addProperty("Fbtpurl", group);
					p.addProperty("CreateUserId", Store.text(user, "UserID"));
					p.addProperty("CreateUserName", Store.text(user, "UserName"));
					p.addProperty("CreateTime", DATE_TIME.format(LocalDateTime.now()));
					s.store.table("attendance_showcase_posts").add(p);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// {UserID}: every examine item: Name, ParentID, RecordID, Score.
		s.on("MoralEducationSubmitService", "QueryExamineItem", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("attendance_moral_items")) {
						out.add(e.getAsJsonObject().deepCopy());
					}
				}
				return Store.ok(out);
			}
		});

		// {UserID, Type, PageIndex, PageSize}: the records a teacher made (Type 0) or those about
		// the student, newest first: RecordID, UserID, UserName (the student), Date, Title (the
		// item), Score, Content, Datas [{FilePath}].
		s.on("MoralEducationSubmitService", "QueryMoralRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = Store.text(req, "Type").isEmpty() ? Store.text(user, "Type") : Store.text(req, "Type");
				List<JsonObject> rows = s.store.where("attendance_moral_records",
						"0".equals(type) ? "CreateUserID" : "UserID", Store.text(user, "UserID"));
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int c = Store.text(b, "Date").compareTo(Store.text(a, "Date"));
						return c != 0 ? c : b.get("RecordID").getAsInt() - a.get("RecordID").getAsInt();
					}
				});
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject r : Store.page(rows, req)) {
					JsonObject item = s.store.first("attendance_moral_items", "RecordID", Store.text(r, "ProjectID"));
					JsonObject d = new JsonObject();
					d.add("RecordID", r.get("RecordID"));
					d.addProperty("UserID", Store.text(r, "UserID"));
					d.addProperty("UserName", userName(s, Store.text(r, "UserID")));
					d.addProperty("Date", Store.text(r, "Date"));
					d.addProperty("Title", item == null ? "" : Store.text(item, "Name"));
					d.addProperty("Score", item == null ? 0 : item.get("Score").getAsInt());
					d.addProperty("Content", Store.text(r, "Content"));
					d.add("Datas", pictures(s, Store.text(r, "GroupId")));
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// {UserIDs "id1|id2", UserID, Content, ProjectID = the item, GroupId}: one record per
		// student.
		s.on("MoralEducationSubmitService", "SaveMoralRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				JsonObject item = s.store.first("attendance_moral_items", "RecordID", Store.text(req, "ProjectID"));
				List<String> students = new ArrayList<String>();
				for (String id : Store.text(req, "UserIDs").split("\\|")) {
					if (!id.trim().isEmpty()) {
						students.add(id.trim());
					}
				}
				if (user == null) {
					return Store.fail("用户不存在");
				}
				if (students.isEmpty()) {
					return Store.fail("请选择检查对象");
				}
				if (item == null || "0".equals(Store.text(item, "ParentID"))) {
					return Store.fail("请选择检查项目");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请输入检查结果描述");
				}
				for (String id : students) {
					JsonObject u = s.store.first("users", "UserID", id);
					if (u == null || !"1".equals(Store.text(u, "Type"))) {
						return Store.fail("没有该学生：" + id);
					}
				}
				synchronized (s.store) {
					for (String id : students) {
						JsonObject r = new JsonObject();
						r.addProperty("RecordID", nextId(s, "attendance_moral_records", "RecordID"));
						r.addProperty("UserID", id);
						r.addProperty("ProjectID", Store.text(req, "ProjectID"));
						r.addProperty("Content", Store.text(req, "Content").trim());
						r.addProperty("GroupId", Store.text(req, "GroupId"));
						r.addProperty("CreateUserID", Store.text(user, "UserID"));
						r.addProperty("Date", DATE_TIME.format(LocalDateTime.now()));
						s.store.table("attendance_moral_records").add(r);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	/** A user's classes: a student's class, or the classes a teacher teaches (table lessons). */
	static List<String> classesOf(SchoolServer s, JsonObject user) {
		List<String> out = new ArrayList<String>();
		String id = Store.text(user, "UserID");
		synchronized (s.store) {
			if ("1".equals(Store.text(user, "Type"))) {
				out.addAll(s.store.classesOf(id));
			} else {
				for (JsonElement e : s.store.table("lessons")) {
					JsonObject l = e.getAsJsonObject();
					if (id.equals(Store.text(l, "TeacherID")) && !out.contains(Store.text(l, "ClassID"))) {
						out.add(Store.text(l, "ClassID"));
					}
				}
			}
		}
		return out;
	}

	/** The students of a class (Store.studentsOf). */
	static List<String> studentsOf(SchoolServer s, String classId) {
		return s.store.studentsOf(classId);
	}

	static String userName(SchoolServer s, String userId) {
		JsonObject u = s.store.first("users", "UserID", userId);
		return u == null ? userId : Store.text(u, "UserName");
	}

	/** The pictures uploaded with a GroupId: [{FilePath}], as addresses of this server. */
	static JsonArray pictures(SchoolServer s, String group) {
		JsonArray out = new JsonArray();
		if (group.isEmpty()) {
			return out;
		}
		for (JsonObject u : s.store.where("uploads", "GroupId", group)) {
			JsonObject d = new JsonObject();
			d.addProperty("FilePath", s.url(Store.text(u, "FilePath")));
			out.add(d);
		}
		return out;
	}

	/** One more than the largest number in the field. */
	static int nextId(SchoolServer s, String table, String field) {
		int max = 0;
		synchronized (s.store) {
			for (JsonElement e : s.store.table(table)) {
				JsonObject o = e.getAsJsonObject();
				if (o.has(field)) {
					max = Math.max(max, o.get(field).getAsInt());
				}
			}
		}
		return max + 1;
	}

	/** By the time field, newest first, then by the numeric id, largest first. */
	static Comparator<JsonObject> newestFirst(final String field, final String id) {
		return new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = Store.text(b, field).compareTo(Store.text(a, field));
				return c != 0 ? c : b.get(id).getAsInt() - a.get(id).getAsInt();
			}
		};
	}
}
