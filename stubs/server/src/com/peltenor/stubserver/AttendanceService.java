/*
 * Part of the school server stand-in: attendance.
 * - Attendance/QueryAttendanceDetail (and EducationalService/QueryAttendanceDetail, the name
 *   KaoQinActivity uses): the classroom attendance and discipline records of one day, for a class
 *   (teachers) or for the student asking.
 * - AttendanceService/GetStudentAttendanceAnalysis and GetStudentAttendanceRanking: how often each
 *   attendance item (正常, 迟到 ...) was given in the current week, month or term, for 课堂,
 *   早自习 or 晚自习, and the students most often given each item.
 * - AttendanceService/GetSpecialtyListInfo, GetZxMainAttendance, GetZxDetailAttendance,
 *   SaveZXAttendance: the morning and evening self-study roll call of the chongqing module. Its
 *   client posts {"obj": "<the request as JSON text>"} and reads the answer's payload as JSON text
 *   in RecordDetail[0].Datas.
 * Attendance items are the module's codes: 1 正常, 2 迟到, 3 早退, 4 旷课, 5 病假, 6 事假, 7 公假.
 * Tables (rows with DaysAgo get Date = that many days before the server started, yyyy-MM-dd):
 * - attendance_lesson_records: ID, ClassID, StudentID, CourseName, Lesson (number), Date, Status
 *   (item code), AttitudeName (discipline).
 * - attendance_departments: yxdm, yxmc; attendance_majors: zydm, zymc, yxdm, ClassIDs.
 * - attendance_zx_mains: one roll call of a class: MainID, ClassID, Date, Type (1 morning,
 *   2 evening), ZXTime, ConfirmStatus (0 saved, 1 submitted, 2 confirmed by the head teacher).
 *   A class whose roll call has not been started yet shows MainID ClassID_Date_Type, status 0.
 * - attendance_zx_details: detailID, MainID, StudentID, zxState (item code; a student without a
 *   row is 正常).
 * - attendance_students: student details (XB = sex ...), see AttendanceClassService.
 * Students of a class: Store.studentsOf (the class's StudentIDs and the users whose ClassID it is).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttendanceService {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final String[] ITEMS = {"", "正常", "迟到", "早退", "旷课", "病假", "事假", "公假"};
	static final String[] ZX_TIMES = {"", "07:20-08:00", "19:00-20:30"};

	static void register(final SchoolServer s) {
		LocalDate today = LocalDate.now();
		for (String table : new String[] {"attendance_lesson_records", "attendance_zx_mains"}) {
			synchronized (s.store) {
				for (JsonElement e : s.store.table(table)) {
					JsonObject row = e.getAsJsonObject();
					if (row.has("DaysAgo") && !row.has("Date")) {
						row.addProperty("Date", DATE.format(today.minusDays(row.get("DaysAgo").getAsLong())));
					}
				}
			}
		}

		// The records of one day (StartDate) and lesson (LessonID, empty = all): of ClassID (or of
		// every class of the teacher) for Type 0, of the asking student for Type 1; by lesson.
		SchoolServer.Handler lessonRecords = new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = Store.text(req, "Type").isEmpty() ? Store.text(user, "Type") : Store.text(req, "Type");
				String classId = Store.text(req, "ClassID");
				List<String> classes = classId.isEmpty() ? AttendanceClassService.classesOf(s, user) : Arrays.asList(classId);
				String date = Store.text(req, "StartDate");
				String lesson = Store.text(req, "LessonID");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("attendance_lesson_records")) {
						JsonObject r = e.getAsJsonObject();
						boolean mine = "1".equals(type) ? Store.text(r, "StudentID").equals(Store.text(user, "UserID"))
								: classes.contains(Store.text(r, "ClassID"));
						if (mine && (date.isEmpty() || date.equals(Store.text(r, "Date")))
								&& (lesson.isEmpty() || lesson.equals(Store.text(r, "Lesson")))) {
							rows.add(r);
						}
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int c = Store.text(b, "Date").compareTo(Store.text(a, "Date"));
						if (c == 0) {
							c = a.get("Lesson").getAsInt() - b.get("Lesson").getAsInt();
						}
						return c != 0 ? c : Store.text(a, "StudentID").compareTo(Store.text(b, "StudentID"));
					}
				});
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject r : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("StudentName", AttendanceClassService.userName(s, Store.text(r, "StudentID")));
					d.addProperty("CourseName", Store.text(r, "CourseName"));
					d.addProperty("StatusName", ITEMS[r.get("Status").getAsInt()]);
					d.addProperty("AttitudeName", Store.text(r, "AttitudeName"));
					d.addProperty("Lesson", "第" + Store.text(r, "Lesson") + "节");
					d.addProperty("TeachingDate", Store.text(r, "Date"));
					out.add(d);
				}
				return out.isEmpty() ? Store.fail("没有考勤记录") : Store.ok(out);
			}
		};
		s.on("Attendance", "QueryAttendanceDetail", lessonRecords);
		s.on("EducationalService", "QueryAttendanceDetail", lessonRecords);

		// One row per attendance item, in code order: Name, TotalCount (left out when none),
		// ParentID = the code.
		s.on("AttendanceService", "GetStudentAttendanceAnalysis", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				int[] counts = new int[ITEMS.length];
				for (String[] r : marks(s, req, user)) {
					counts[Integer.parseInt(r[1])]++;
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (int code = 1; code < ITEMS.length; code++) {
					JsonObject d = new JsonObject();
					d.addProperty("Name", ITEMS[code]);
					if (counts[code] > 0) {
						d.addProperty("TotalCount", counts[code]);
					}
					d.addProperty("ParentID", code);
					out.add(d);
				}
				return Store.ok(out);
			}
		});

		// For each attendance item given at least once: Name, Datas = the PageSize (default 5)
		// students given it most often, {ID = the item code, Name, TotalCount}.
		s.on("AttendanceService", "GetStudentAttendanceRanking", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				int size = req.has("PageSize") && req.get("PageSize").getAsInt() > 0 ? req.get("PageSize").getAsInt() : 5;
				List<Map<String, Integer>> byItem = new ArrayList<Map<String, Integer>>();
				for (int i = 0; i < ITEMS.length; i++) {
					byItem.add(new LinkedHashMap<String, Integer>());
				}
				for (String[] r : marks(s, req, user)) {
					Map<String, Integer> m = byItem.get(Integer.parseInt(r[1]));
					m.put(r[0], m.containsKey(r[0]) ? m.get(r[0]) + 1 : 1);
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (int code = 1; code < ITEMS.length; code++) {
					final Map<String, Integer> m = byItem.get(code);
					if (m.isEmpty()) {
						continue;
					}
					List<String> students = new ArrayList<String>(m.keySet());
					Collections.sort(students, new Comparator<String>() {
						public int compare(String a, String b) {
							int c = m.get(b) - m.get(a);
							return c != 0 ? c : a.compareTo(b);
						}
					});
					JsonArray datas = new JsonArray();
					for (String id : students.subList(0, Math.min(size, students.size()))) {
						JsonObject d = new JsonObject();
						d.addProperty("ID", code);
						d.addProperty("Name", AttendanceClassService.userName(s, id));
						d.addProperty("TotalCount", m.get(id));
						datas.add(d);
					}
					JsonObject row = new JsonObject();
					row.addProperty("Name", ITEMS[code]);
					row.add("Datas", datas);
					out.add(row);
				}
				return Store.ok(out);
			}
		});

		// {PageIndex, PageSize}: Datas = {Facultys: [{yxdm, yxmc}], Specialtys: one page of
		// [{zydm, zymc, yxdm}]}.
		s.on("AttendanceService", "GetSpecialtyListInfo", new SchoolServer.Handler() {
			public String handle(JsonObject request) {
				JsonObject req = unwrap(request);
				JsonObject info = new JsonObject();
				JsonArray faculties = new JsonArray();
				List<JsonObject> majors = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("attendance_departments")) {
						faculties.add(e.getAsJsonObject().deepCopy());
					}
					for (JsonElement e : s.store.table("attendance_majors")) {
						JsonObject m = new JsonObject();
						for (String f : new String[] {"zydm", "zymc", "yxdm"}) {
							m.add(f, e.getAsJsonObject().get(f));
						}
						majors.add(m);
					}
				}
				JsonArray specialties = new JsonArray();
				for (JsonObject m : Store.page(majors, req)) {
					specialties.add(m);
				}
				info.add("Facultys", faculties);
				info.add("Specialtys", specialties);
				return payload(info);
			}
		});

		// {ProjectID = the major, StartDate, Type, PageIndex, PageSize}: one page of the major's
		// classes with the day's roll call: ClassID, ClassName, MainID, ZXTime, ConfirmStatus,
		// TotalCount (students), ZCCount (students 正常).
		s.on("AttendanceService", "GetZxMainAttendance", new SchoolServer.Handler() {
			public String handle(JsonObject request) {
				JsonObject req = unwrap(request);
				JsonObject major = s.store.first("attendance_majors", "zydm", Store.text(req, "ProjectID"));
				if (major == null) {
					return Store.fail("没有该专业");
				}
				String date = Store.text(req, "StartDate");
				int type = req.has("Type") ? req.get("Type").getAsInt() : 0;
				if (date.isEmpty() || (type != 1 && type != 2)) {
					return Store.fail("请选择考勤日期和类型");
				}
				List<String> classIds = new ArrayList<String>();
				for (JsonElement e : major.getAsJsonArray("ClassIDs")) {
					classIds.add(e.getAsString());
				}
				JsonArray out = new JsonArray();
				for (String classId : Store.page(classIds, req)) {
					JsonObject main = main(s, classId, date, type);
					String mainId = main != null ? Store.text(main, "MainID") : classId + "_" + date + "_" + type;
					List<String> students = AttendanceClassService.studentsOf(s, classId);
					int present = 0;
					for (String id : students) {
						if (state(s, mainId, id) == 1) {
							present++;
						}
					}
					JsonObject cls = s.store.first("classes", "ClassID", classId);
					JsonObject d = new JsonObject();
					d.addProperty("ClassID", classId);
					d.addProperty("ClassName", cls == null ? classId : Store.text(cls, "ClassName"));
					d.addProperty("MainID", mainId);
					d.addProperty("ZXTime", main != null ? Store.text(main, "ZXTime") : ZX_TIMES[type]);
					d.addProperty("ConfirmStatus", main != null ? main.get("ConfirmStatus").getAsInt() : 0);
					d.addProperty("TotalCount", students.size());
					d.addProperty("ZCCount", present);
					out.add(d);
				}
				return payload(out);
			}
		});

		// {ClassID, ProjectID = the roll call's MainID, PageIndex, PageSize}: the class's students
		// with their state: StuID, StuName, studentID, detailID, zxState, MainID, XB, ClassID.
		s.on("AttendanceService", "GetZxDetailAttendance", new SchoolServer.Handler() {
			public String handle(JsonObject request) {
				JsonObject req = unwrap(request);
				String classId = Store.text(req, "ClassID");
				String mainId = Store.text(req, "ProjectID");
				if (s.store.first("classes", "ClassID", classId) == null || mainId.isEmpty()) {
					return Store.fail("没有该班级的考勤");
				}
				JsonArray out = new JsonArray();
				for (String id : Store.page(AttendanceClassService.studentsOf(s, classId), req)) {
					JsonObject profile = s.store.first("attendance_students", "UserID", id);
					JsonObject d = new JsonObject();
					d.addProperty("StuID", id);
					d.addProperty("StuName", AttendanceClassService.userName(s, id));
					d.addProperty("studentID", id);
					d.addProperty("detailID", mainId + "_" + id);
					d.addProperty("zxState", state(s, mainId, id));
					d.addProperty("MainID", mainId);
					d.addProperty("XB", profile == null ? "" : Store.text(profile, "XB"));
					d.addProperty("ClassID", classId);
					out.add(d);
				}
				return payload(out);
			}
		});

		// The AttenceSubmitBean: Status 0 stores the states in Datas [{MainID, detailID,
		// studentID, zxState}]; Status 1 submits the roll call (ConfirmStatus 1). A submitted or
		// confirmed roll call can't be changed.
		s.on("AttendanceService", "SaveZXAttendance", new SchoolServer.Handler() {
			public String handle(JsonObject request) {
				JsonObject req = unwrap(request);
				String mainId = Store.text(req, "ProjectID");
				String classId = Store.text(req, "ClassID");
				if (mainId.isEmpty() || s.store.first("classes", "ClassID", classId) == null) {
					return Store.fail("没有该班级的考勤");
				}
				List<String> students = AttendanceClassService.studentsOf(s, classId);
				synchronized (s.store) {
					JsonObject main = s.store.first("attendance_zx_mains", "MainID", mainId);
					if (main != null && main.get("ConfirmStatus").getAsInt() > 0) {
						return Store.fail("该班级的考勤已提交，不能再修改");
					}
					JsonArray datas = req.has("Datas") && req.get("Datas").isJsonArray() ? req.getAsJsonArray("Datas") : new JsonArray();
					for (JsonElement e : datas) {
						JsonObject d = e.getAsJsonObject();
						int zxState = d.has("zxState") ? d.get("zxState").getAsInt() : 0;
						if (!students.contains(Store.text(d, "studentID")) || zxState < 1 || zxState >= ITEMS.length) {
							return Store.fail("考勤数据有误");
						}
					}
					if (main == null) {
						int type = req.has("Type") ? req.get("Type").getAsInt() : 0;
						main = new JsonObject();
						main.addProperty("MainID", mainId);
						main.addProperty("ClassID", classId);
						main.addProperty("Date", Store.text(req, "StartDate"));
						main.addProperty("Type", type);
						main.addProperty("ZXTime", type == 1 || type == 2 ? ZX_TIMES[type] : "");
						main.addProperty("ConfirmStatus", 0);
						main.addProperty("UserID", Store.text(req, "UserID"));
						s.store.table("attendance_zx_mains").add(main);
					}
					for (JsonElement e : datas) {
						JsonObject d = e.getAsJsonObject();
						String studentId = Store.text(d, "studentID");
						JsonObject detail = null;
						for (JsonObject r : s.store.where("attendance_zx_details", "MainID", mainId)) {
							if (studentId.equals(Store.text(r, "StudentID"))) {
								detail = r;
							}
						}
						if (detail == null) {
							detail = new JsonObject();
							detail.addProperty("detailID", mainId + "_" + studentId);
							detail.addProperty("MainID", mainId);
							detail.addProperty("StudentID", studentId);
							s.store.table("attendance_zx_details").add(detail);
						}
						detail.addProperty("zxState", d.get("zxState").getAsInt());
					}
					if (req.has("Status") && req.get("Status").getAsInt() == 1) {
						main.addProperty("ConfirmStatus", 1);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	/** The chongqing client's request: the JSON text in "obj", or the body itself. */
	static JsonObject unwrap(JsonObject req) {
		if (req.has("obj") && req.get("obj").isJsonPrimitive()) {
			return JsonParser.parseString(req.get("obj").getAsString()).getAsJsonObject();
		}
		return req;
	}

	/** The chongqing client's answer: the payload as JSON text in RecordDetail[0].Datas. */
	static String payload(JsonElement datas) {
		JsonObject d = new JsonObject();
		d.addProperty("Datas", datas.toString());
		return Store.ok(Arrays.asList(d));
	}

	/** The roll call of a class on a day, or null when none has been started. */
	static JsonObject main(SchoolServer s, String classId, String date, int type) {
		for (JsonObject m : s.store.where("attendance_zx_mains", "ClassID", classId)) {
			if (date.equals(Store.text(m, "Date")) && m.get("Type").getAsInt() == type) {
				return m;
			}
		}
		return null;
	}

	/** A student's state in a roll call: the stored one, else 1 (正常). */
	static int state(SchoolServer s, String mainId, String studentId) {
		for (JsonObject r : s.store.where("attendance_zx_details", "MainID", mainId)) {
			if (studentId.equals(Store.text(r, "StudentID"))) {
				return r.get("zxState").getAsInt();
			}
		}
		return 1;
	}

	/**
	 * The attendance marks the statistics count: {StudentID, item code} for the kind (ProjectID
	 * 课堂, 早自习, 晚自习), the period (RecordID 当前周, 当前月, 本学期 = from the current term's
	 * start), the ClassID, SubjectID (major) and GradeID (part of the class name, e.g. "23级")
	 * given; a student sees only their own marks.
	 */
	static List<String[]> marks(SchoolServer s, JsonObject req, JsonObject user) {
		String kind = Store.text(req, "ProjectID");
		LocalDate today = LocalDate.now();
		LocalDate from;
		LocalDate to = today;
		String period = Store.text(req, "RecordID");
		if ("当前周".equals(period)) {
			from = today.with(DayOfWeek.MONDAY);
			to = from.plusDays(6);
		} else if ("当前月".equals(period)) {
			from = today.withDayOfMonth(1);
			to = today.withDayOfMonth(today.lengthOfMonth());
		} else if ("本学期".equals(period)) {
			JsonObject term = EducationalService.currentTerm(s, today);
			from = term == null ? LocalDate.MIN : LocalDate.parse(Store.text(term, "StartDate"), DATE);
		} else {
			from = LocalDate.MIN;
			to = LocalDate.MAX;
		}
		List<String> classes = null;
		if (!Store.text(req, "ClassID").isEmpty()) {
			classes = Arrays.asList(Store.text(req, "ClassID"));
		} else if (!Store.text(req, "SubjectID").isEmpty()) {
			classes = new ArrayList<String>();
			JsonObject major = s.store.first("attendance_majors", "zydm", Store.text(req, "SubjectID"));
			if (major != null) {
				for (JsonElement e : major.getAsJsonArray("ClassIDs")) {
					classes.add(e.getAsString());
				}
			}
		}
		String grade = Store.text(req, "GradeID");
		String own = "1".equals(Store.text(user, "Type")) ? Store.text(user, "UserID") : null;

		List<String[]> out = new ArrayList<String[]>();
		synchronized (s.store) {
			if ("课堂".equals(kind)) {
				for (JsonElement e : s.store.table("attendance_lesson_records")) {
					JsonObject r = e.getAsJsonObject();
					if (counts(s, Store.text(r, "ClassID"), Store.text(r, "Date"), from, to, classes, grade)
							&& (own == null || own.equals(Store.text(r, "StudentID")))) {
						out.add(new String[] {Store.text(r, "StudentID"), Store.text(r, "Status")});
					}
				}
			} else if ("早自习".equals(kind) || "晚自习".equals(kind)) {
				int type = "早自习".equals(kind) ? 1 : 2;
				for (JsonElement e : s.store.table("attendance_zx_mains")) {
					JsonObject m = e.getAsJsonObject();
					if (m.get("Type").getAsInt() != type
							|| !counts(s, Store.text(m, "ClassID"), Store.text(m, "Date"), from, to, classes, grade)) {
						continue;
					}
					for (String id : AttendanceClassService.studentsOf(s, Store.text(m, "ClassID"))) {
						if (own == null || own.equals(id)) {
							out.add(new String[] {id, String.valueOf(state(s, Store.text(m, "MainID"), id))});
						}
					}
				}
			}
		}
		return out;
	}

	static boolean counts(SchoolServer s, String classId, String date, LocalDate from, LocalDate to,
			List<String> classes, String grade) {
		LocalDate d = LocalDate.parse(date, DATE);
		if (d.isBefore(from) || d.isAfter(to) || (classes != null && !classes.contains(classId))) {
			return false;
		}
		JsonObject cls = s.store.first("classes", "ClassID", classId);
		return grade.isEmpty() || (cls != null && Store.text(cls, "ClassName").contains(grade));
	}
}
