/*
 * Part of the school server stand-in: InternShipService (顶岗实习: a teacher's visits to the
 * enterprises, the students' daily check-in and logs, back-to-school notices).
 * Tables:
 *   internship_enterprises (RecordID, Name, Address): the enterprises that take interns;
 *   internships (UserID = student, TeacherID = guiding teacher, EnterpriseID, StartDate, EndDate:
 *     "yyyy-MM-dd", an empty EndDate = not ended): who interns where, guided by whom;
 *   internship_visits (RecordID, UserID = teacher, EnterpriseID, Content = visit style, Remark =
 *     the record, Students = the names of the students visited, StartDate "yyyy-MM-dd HH:mm");
 *   internship_attendances (ID, UserID = student, Date "yyyy-MM-dd", Time "HH:mm", Type "1" signed,
 *     "2" sick leave, "3" personal leave, "4" absent, Content, Remark = location, Title = note);
 *   internship_logs (ID, UserID = student, StartDate "yyyy-MM-dd", Content): one log a day;
 *   internship_back_notices (BackID, UserID = teacher, BackTime, BackRemark);
 *   internship_back_students (ID, BackID, UserID = student, Status 0 not yet, 1 signed, 2 sick
 *     leave, 3 personal leave, 4 absent, StartDate = when the status was set, "" before).
 * Names come from the users table. "Today" is this machine's date.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InternShipService {

	static final String S = "InternShipService";

	static void register(final SchoolServer s) {
		registerVisits(s);
		registerAttendance(s);
		registerLogs(s);
		registerBackToSchool(s);
	}

	// ---------------------------------------------------------------- visits (teacher)

	static void registerVisits(final SchoolServer s) {
		// The teacher's visits, newest first, one page: UserName = the students visited, Name = the
		// enterprise, Content = the visit style.
		s.on(S, "GetPracticeVisitList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				if (teacher.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject v : newestFirst(s.store.where("internship_visits", "UserID", teacher), "StartDate")) {
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", Store.text(v, "RecordID"));
						d.addProperty("UserName", Store.text(v, "Students"));
						d.addProperty("Name", enterpriseName(s, Store.text(v, "EnterpriseID")));
						d.addProperty("Content", Store.text(v, "Content"));
						d.addProperty("StartDate", Store.text(v, "StartDate"));
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});
		// One visit: Title = the enterprise, Name = the students, Content = the style, Remark = the
		// record.
		s.on(S, "GetPracticeVisit", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					JsonObject v = s.store.first("internship_visits", "RecordID", Store.text(req, "RecordID"));
					if (v == null) {
						return Store.fail("走访记录不存在");
					}
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(v, "RecordID"));
					d.addProperty("Title", enterpriseName(s, Store.text(v, "EnterpriseID")));
					d.addProperty("Name", Store.text(v, "Students"));
					d.addProperty("Content", Store.text(v, "Content"));
					d.addProperty("Remark", Store.text(v, "Remark"));
					d.addProperty("StartDate", Store.text(v, "StartDate"));
					return Store.ok(Arrays.asList(d));
				}
			}
		});
		// The enterprises that take interns (the request is empty): RecordID, Name.
		s.on(S, "PracticeVisitEnterpriseInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("internship_enterprises")) {
						JsonObject ent = e.getAsJsonObject();
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", Store.text(ent, "RecordID"));
						d.addProperty("Name", Store.text(ent, "Name"));
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});
		// The students interning now at the enterprise RecordID (UserID, UserName), one page.
		s.on(S, "PracticeVisitStudents", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String enterpriseId = Store.text(req, "RecordID");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject in : currentInterns(s, enterpriseId)) {
						JsonObject d = new JsonObject();
						d.addProperty("UserID", Store.text(in, "UserID"));
						d.addProperty("UserName", userName(s, Store.text(in, "UserID")));
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});
		// A new visit by the teacher UserID to the enterprise RecordID, Content = style (电访 or 走访),
		// Remark = the record; the students visited are the enterprise's current interns.
		s.on(S, "InsertPracticeVisit", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				String style = Store.text(req, "Content");
				String record = Store.text(req, "Remark").trim();
				if (teacher.isEmpty() || record.isEmpty()) {
					return Store.fail("参数不完整");
				}
				if (!style.equals("电访") && !style.equals("走访")) {
					return Store.fail("走访方式不正确");
				}
				synchronized (s.store) {
					String enterpriseId = Store.text(req, "RecordID");
					if (s.store.first("internship_enterprises", "RecordID", enterpriseId) == null) {
						return Store.fail("企业不存在");
					}
					StringBuilder names = new StringBuilder();
					for (JsonObject in : currentInterns(s, enterpriseId)) {
						names.append(names.length() > 0 ? "," : "").append(userName(s, Store.text(in, "UserID")));
					}
					JsonObject v = new JsonObject();
					v.addProperty("RecordID", "V" + nextNumber(s, "internship_visits", "RecordID"));
					v.addProperty("UserID", teacher);
					v.addProperty("EnterpriseID", enterpriseId);
					v.addProperty("Content", style);
					v.addProperty("Remark", record);
					v.addProperty("Students", names.toString());
					v.addProperty("StartDate", now());
					s.store.table("internship_visits").add(v);
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(v, "RecordID"));
					return Store.ok(Arrays.asList(d));
				}
			}
		});
	}

	// ---------------------------------------------------------------- attendance

	static void registerAttendance(final SchoolServer s) {
		// The day's check-ins of the teacher's students (StartDate empty = today):
		// RecordDetail[0] = {StartDate: the day, Datas: one page of the students interning that
		// day, each {ID, StuID, StudentName, AttendanceType ("0" = no record), AttendanceDate}}.
		s.on(S, "PracticeAttendances", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				if (teacher.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				String day = day(req);
				JsonArray datas = new JsonArray();
				synchronized (s.store) {
					for (JsonObject in : Store.page(internsOf(s, teacher, day), req)) {
						String student = Store.text(in, "UserID");
						JsonObject att = attendance(s, student, day);
						JsonObject d = new JsonObject();
						d.addProperty("ID", att == null ? 0 : att.get("ID").getAsInt());
						d.addProperty("StuID", student);
						d.addProperty("StudentName", userName(s, student));
						d.addProperty("AttendanceType", att == null ? "0" : Store.text(att, "Type"));
						d.addProperty("AttendanceDate", att == null ? "" : Store.text(att, "Time"));
						datas.add(d);
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("StartDate", day);
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		});
		// The student's internship on the day (StartDate empty = today): Status 0 = going on,
		// 1 = ended; Content = the enterprise; Type = that day's check-in type (0 = none yet).
		s.on(S, "GetAttendanceByDay", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String student = Store.text(req, "UserID");
				String day = day(req);
				synchronized (s.store) {
					JsonObject in = s.store.first("internships", "UserID", student);
					if (in == null) {
						return Store.fail("没有实习记录");
					}
					JsonObject att = attendance(s, student, day);
					JsonObject d = new JsonObject();
					d.addProperty("UserID", student);
					d.addProperty("StartDate", day);
					d.addProperty("Status", ended(in, day) ? 1 : 0);
					d.addProperty("Content", enterpriseName(s, Store.text(in, "EnterpriseID")));
					d.addProperty("Type", att == null ? 0 : Integer.parseInt(Store.text(att, "Type")));
					return Store.ok(Arrays.asList(d));
				}
			}
		});
		// Today's check-in of the student UserID: Content = the enterprise, Remark = the location,
		// Title = the note. One a day, only while the internship goes on.
		s.on(S, "InsertAttendances", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String student = Store.text(req, "UserID");
				String location = Store.text(req, "Remark").trim();
				String today = LocalDate.now().toString();
				if (location.isEmpty()) {
					return Store.fail("没有定位信息");
				}
				synchronized (s.store) {
					JsonObject in = s.store.first("internships", "UserID", student);
					if (in == null || ended(in, today)) {
						return Store.fail("不在实习期内");
					}
					if (attendance(s, student, today) != null) {
						return Store.fail("今天已经签到过了");
					}
					JsonObject att = new JsonObject();
					att.addProperty("ID", s.store.nextId("internship_attendances"));
					att.addProperty("UserID", student);
					att.addProperty("Date", today);
					att.addProperty("Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
					att.addProperty("Type", "1");
					att.addProperty("Content", Store.text(req, "Content"));
					att.addProperty("Remark", location);
					att.addProperty("Title", Store.text(req, "Title"));
					s.store.table("internship_attendances").add(att);
					return Store.ok(Arrays.asList(att.deepCopy()));
				}
			}
		});
	}

	// ---------------------------------------------------------------- logs

	static void registerLogs(final SchoolServer s) {
		// The student's own logs, newest first, one page: RecordID, StartDate, Content.
		s.on(S, "PracticeRecords", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String student = Store.text(req, "UserID");
				if (student.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject log : newestFirst(s.store.where("internship_logs", "UserID", student), "StartDate")) {
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", Store.text(log, "ID"));
						d.addProperty("StartDate", Store.text(log, "StartDate"));
						d.addProperty("Content", Store.text(log, "Content"));
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});
		// The day's logs of the teacher's students (StartDate empty = today), one row for every
		// student interning that day, Content empty where none was written: UserID, UserName,
		// Content, StartDate = the day.
		s.on(S, "PracticeRecordsByTeacher", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				if (teacher.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				String day = day(req);
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject in : internsOf(s, teacher, day)) {
						String student = Store.text(in, "UserID");
						JsonObject log = log(s, student, day);
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", log == null ? "" : Store.text(log, "ID"));
						d.addProperty("UserID", student);
						d.addProperty("UserName", userName(s, student));
						d.addProperty("Content", log == null ? "" : Store.text(log, "Content"));
						d.addProperty("StartDate", day);
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});
		// The student UserID writes today's log (Content); writing again the same day replaces it.
		s.on(S, "InsertPracticeRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String student = Store.text(req, "UserID");
				String content = Store.text(req, "Content").trim();
				String today = LocalDate.now().toString();
				if (content.isEmpty()) {
					return Store.fail("日志内容不能为空");
				}
				synchronized (s.store) {
					if (s.store.first("internships", "UserID", student) == null) {
						return Store.fail("没有实习记录");
					}
					JsonObject log = log(s, student, today);
					if (log == null) {
						log = new JsonObject();
						log.addProperty("ID", s.store.nextId("internship_logs"));
						log.addProperty("UserID", student);
						log.addProperty("StartDate", today);
						s.store.table("internship_logs").add(log);
					}
					log.addProperty("Content", content);
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(log, "ID"));
					d.addProperty("StartDate", today);
					d.addProperty("Content", content);
					return Store.ok(Arrays.asList(d));
				}
			}
		});
	}

	// ---------------------------------------------------------------- back to school

	static void registerBackToSchool(final SchoolServer s) {
		// The notices the teacher sent, newest first, one page: RecordDetail[0].Datas =
		// {BackID, BackTime, BackRemark}.
		s.on(S, "BackNotices", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				if (teacher.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				synchronized (s.store) {
					return notices(newestFirst(s.store.where("internship_back_notices", "UserID", teacher), "BackTime"), req);
				}
			}
		});
		// The notices that call the student back, newest first, one page, in the same shape.
		s.on(S, "BackNoticesStuMap", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String student = Store.text(req, "UserID");
				if (student.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				synchronized (s.store) {
					List<JsonObject> mine = new ArrayList<JsonObject>();
					for (JsonObject row : s.store.where("internship_back_students", "UserID", student)) {
						JsonObject n = s.store.first("internship_back_notices", "BackID", Store.text(row, "BackID"));
						if (n != null) {
							mine.add(n);
						}
					}
					return notices(newestFirst(mine, "BackTime"), req);
				}
			}
		});
		// The students a notice (RecordID = BackID) calls back: Rank = the row's id, UserID,
		// UserName, Status, StartDate = when the status was set (the notice's time before).
		s.on(S, "BackNoticeStudents", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String backId = Store.text(req, "RecordID");
				synchronized (s.store) {
					JsonObject notice = s.store.first("internship_back_notices", "BackID", backId);
					if (notice == null) {
						return Store.fail("返校通知不存在");
					}
					List<JsonObject> rows = new ArrayList<JsonObject>();
					for (JsonObject row : s.store.where("internship_back_students", "BackID", backId)) {
						String when = Store.text(row, "StartDate");
						JsonObject d = new JsonObject();
						d.addProperty("Rank", row.get("ID").getAsInt());
						d.addProperty("UserID", Store.text(row, "UserID"));
						d.addProperty("UserName", userName(s, Store.text(row, "UserID")));
						d.addProperty("Status", row.get("Status").getAsInt());
						d.addProperty("StartDate", when.isEmpty() ? Store.text(notice, "BackTime") : when);
						rows.add(d);
					}
					return Store.ok(Store.page(rows, req));
				}
			}
		});
		// Sets the status (Type 1 signed, 2 sick leave, 3 personal leave, 4 absent) of the row
		// RecordID (its Rank) for the student UserID; answers its new StartDate (now).
		s.on(S, "UpdateBackNoticeStatus", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				int type = req.has("Type") ? req.get("Type").getAsInt() : 0;
				if (type < 1 || type > 4) {
					return Store.fail("状态不正确");
				}
				synchronized (s.store) {
					JsonObject row = s.store.first("internship_back_students", "ID", Store.text(req, "RecordID"));
					if (row == null || !Store.text(row, "UserID").equals(Store.text(req, "UserID"))) {
						return Store.fail("没有这条返校记录");
					}
					row.addProperty("Status", type);
					row.addProperty("StartDate", now());
					JsonObject d = new JsonObject();
					d.addProperty("Rank", row.get("ID").getAsInt());
					d.addProperty("Status", type);
					d.addProperty("StartDate", Store.text(row, "StartDate"));
					return Store.ok(Arrays.asList(d));
				}
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	/** One page of notices as RecordDetail[0].Datas = {BackID, BackTime, BackRemark}. */
	static String notices(List<JsonObject> notices, JsonObject req) {
		JsonArray datas = new JsonArray();
		for (JsonObject n : Store.page(notices, req)) {
			JsonObject d = new JsonObject();
			d.addProperty("BackID", n.get("BackID").getAsInt());
			d.addProperty("BackTime", Store.text(n, "BackTime"));
			d.addProperty("BackRemark", Store.text(n, "BackRemark"));
			datas.add(d);
		}
		JsonObject d = new JsonObject();
		d.add("Datas", datas);
		d.addProperty("TotalCount", notices.size());
		return Store.ok(Arrays.asList(d));
	}

	/** The request's StartDate ("yyyy-MM-dd"), today when it is missing or empty. */
	static String day(JsonObject req) {
		String day = Store.text(req, "StartDate").trim();
		return day.isEmpty() ? LocalDate.now().toString() : day;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Whether the internship had ended before the day. */
	static boolean ended(JsonObject internship, String day) {
		String end = Store.text(internship, "EndDate");
		return !end.isEmpty() && end.compareTo(day) < 0;
	}

	/** Whether the internship covers the day. */
	static boolean covers(JsonObject internship, String day) {
		return Store.text(internship, "StartDate").compareTo(day) <= 0 && !ended(internship, day);
	}

	/** The teacher's students interning on the day, by UserID. */
	static List<JsonObject> internsOf(SchoolServer s, String teacher, String day) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject in : s.store.where("internships", "TeacherID", teacher)) {
			if (covers(in, day)) {
				rows.add(in);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(a, "UserID").compareTo(Store.text(b, "UserID"));
			}
		});
		return rows;
	}

	/** The students interning at the enterprise today, by UserID. */
	static List<JsonObject> currentInterns(SchoolServer s, String enterpriseId) {
		String today = LocalDate.now().toString();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject in : s.store.where("internships", "EnterpriseID", enterpriseId)) {
			if (!ended(in, today)) {
				rows.add(in);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(a, "UserID").compareTo(Store.text(b, "UserID"));
			}
		});
		return rows;
	}

	static JsonObject attendance(SchoolServer s, String student, String day) {
		for (JsonObject att : s.store.where("internship_attendances", "UserID", student)) {
			if (Store.text(att, "Date").equals(day)) {
				return att;
			}
		}
		return null;
	}

	static JsonObject log(SchoolServer s, String student, String day) {
		for (JsonObject log : s.store.where("internship_logs", "UserID", student)) {
			if (Store.text(log, "StartDate").equals(day)) {
				return log;
			}
		}
		return null;
	}

	static String userName(SchoolServer s, String userId) {
		JsonObject user = s.store.first("users", "UserID", userId);
		return user == null ? userId : Store.text(user, "UserName");
	}

	static String enterpriseName(SchoolServer s, String enterpriseId) {
		JsonObject ent = s.store.first("internship_enterprises", "RecordID", enterpriseId);
		return ent == null ? "" : Store.text(ent, "Name");
	}

	/** The rows sorted by a date field ("yyyy-MM-dd..."), the latest first. */
	static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, field).compareTo(Store.text(a, field));
			}
		});
		return sorted;
	}

	/** One more than the largest number in the ids (a letter and digits, e.g. "V1302") of a table. */
	static int nextNumber(SchoolServer s, String table, String field) {
		int max = 0;
		for (JsonElement e : s.store.table(table)) {
			String id = Store.text(e.getAsJsonObject(), field).replaceAll("\\D", "");
			if (!id.isEmpty()) {
				max = Math.max(max, Integer.parseInt(id));
			}
		}
		return max + 1;
	}
}
