/*
 * Part of the school server stand-in: exam plans, exam rooms and the term lists of the exam and
 * transcript screens (EducationalService, BasicService, InstructionService calls).
 * Tables:
 * - academic_exam_plans: ID, TermID, ClassID (the class that sits it; "" = only its UserID's),
 *   UserID (the teacher whose plan it is, or who added it), Title (the subject), StartDate and
 *   EndDate ("yyyy-MM-dd HH:mm"), ExamType, ExamForm, ExamStyle, ExamLocations, Invigilate.
 * - academic_exam_scores: ExamID, UserID (a student), Score.
 * - academic_exam_sessions: the exam weeks, ExamInfoId, TermID, Kslx (kind), Ksmc (name), Kssj
 *   and Jssj (first and last day, "yyyy-MM-dd").
 * - academic_exam_rooms: one exam sitting in one room, ID, Date ("yyyy-MM-dd"), Ccmc (sitting),
 *   examType (笔试, 机试, or 楼栋巡考 for a building patrol), Kssj and Jssj ("HH:mm"), Kssc
 *   (minutes), Kcmc (course), Ksrs (candidates), Ldmc (building), Jslc (floors), Jsmc (room),
 *   ClassID (the class that sits there), TeacherIDs (the invigilators).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AcademicExamService {

	static final String PLANS = "academic_exam_plans";
	static final String SCORES = "academic_exam_scores";
	static final String SESSIONS = "academic_exam_sessions";
	static final String ROOMS = "academic_exam_rooms";

	static void register(final SchoolServer s) {
		// The exam plans of one term for a user, one page, the earliest first: a student's are
		// those of the student's class and their own, a teacher's those with the teacher's UserID.
		// Two screens of the app share this call and read it differently:
		// - the exam schedule names the term by the TermID of the rows it was last given, which
		//   this call fills with the term's Title (the screen shows it as the term's name); "" is
		//   the current term, and Type -1 / 1 asks for the term before / after it. A sat exam has
		//   Status 0, one to come Status 1.
		// - the older exam plan screen names the term by its TermID (from QueryLessons or
		//   GetSemesterByWhere) and sends the user type as Type. There an exam to come has
		//   Status 0 and a sat one Status 1, and the rows carry the TermID.
		// Date = the days left before an exam to come; Score = a student's score, for a teacher
		// the mean of the class's scores, -1 while there is none.
		s.on("EducationalService", "GetExamPlanByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String ref = Store.text(req, "TermID");
				boolean byTermId = s.store.first("terms", "TermID", ref) != null;
				JsonObject term;
				if (byTermId) {
					term = s.store.first("terms", "TermID", ref);
				} else {
					JsonObject base = ref.isEmpty() ? AcademicData.termOf(s, LocalDate.now()) : AcademicData.term(s, ref);
					if (base == null) {
						return Store.fail("没有该学期");
					}
					int step = Store.text(req, "Type").isEmpty() ? 0 : req.get("Type").getAsInt();
					term = AcademicData.neighbour(s, base, step);
					if (term == null) {
						return Store.fail(step < 0 ? "已经是第一个学期了" : "已经是最后一个学期了");
					}
				}
				String userId = Store.text(user, "UserID");
				boolean teacher = AcademicData.isTeacher(user);
				String classId = teacher ? null : AcademicData.classOf(s, userId);
				List<JsonObject> plans = new ArrayList<JsonObject>();
				for (JsonObject p : s.store.where(PLANS, "TermID", Store.text(term, "TermID"))) {
					String planClass = Store.text(p, "ClassID");
					if (userId.equals(Store.text(p, "UserID")) || (!teacher && !planClass.isEmpty() && planClass.equals(classId))) {
						plans.add(p);
					}
				}
				Collections.sort(plans, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(a, "StartDate").compareTo(Store.text(b, "StartDate"));
					}
				});
				LocalDateTime now = LocalDateTime.now();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject p : Store.page(plans, req)) {
					LocalDateTime start = AcademicData.minute(Store.text(p, "StartDate"));
					boolean toCome = start != null && start.isAfter(now);
					JsonObject r = new JsonObject();
					r.addProperty("RecordID", Store.text(p, "ID"));
					r.addProperty("Title", Store.text(p, "Title"));
					r.addProperty("StartDate", Store.text(p, "StartDate"));
					r.addProperty("EndDate", Store.text(p, "EndDate"));
					r.addProperty("TermID", byTermId ? Store.text(term, "TermID") : Store.text(term, "Title"));
					r.addProperty("Status", toCome == byTermId ? 0 : 1);
					r.addProperty("Date", toCome ? String.valueOf(ChronoUnit.DAYS.between(now.toLocalDate(), start.toLocalDate())) : "0");
					r.addProperty("Score", toCome ? -1 : score(s, p, userId, teacher));
					JsonObject d = new JsonObject();
					for (String f : new String[] {"ExamType", "ExamForm", "ExamStyle", "ExamLocations", "Invigilate"}) {
						d.addProperty(f, Store.text(p, f));
					}
					d.addProperty("ExamSubject", Store.text(p, "Title"));
					r.add("Datas", d);
					rows.add(r);
				}
				return Store.ok(rows);
			}
		});

		// Adds an exam plan of the user: {UserID, TermID ("" = the term of the start), StartDate,
		// EndDate ("yyyy-MM-dd HH:mm"), Datas: {ExamType, ExamLocations, Invigilate, ExamSubject}}.
		s.on("EducationalService", "AddExamPlanByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				JsonObject datas = req.has("Datas") && req.get("Datas").isJsonObject() ? req.getAsJsonObject("Datas") : new JsonObject();
				String subject = Store.text(datas, "ExamSubject").trim();
				if (subject.isEmpty()) {
					return Store.fail("科目不能为空");
				}
				LocalDateTime start = AcademicData.minute(Store.text(req, "StartDate"));
				LocalDateTime end = AcademicData.minute(Store.text(req, "EndDate"));
				if (start == null || end == null) {
					return Store.fail("时间格式不正确");
				}
				if (end.isBefore(start)) {
					return Store.fail("考试结束时间不能小于开始时间");
				}
				JsonObject term = AcademicData.term(s, Store.text(req, "TermID"));
				if (term == null) {
					term = AcademicData.termOf(s, start.toLocalDate());
				}
				JsonObject p = new JsonObject();
				synchronized (s.store) {
					p.addProperty("ID", String.valueOf(s.store.nextId(PLANS)));
					p.addProperty("TermID", Store.text(term, "TermID"));
					p.addProperty("ClassID", "");
					p.addProperty("UserID", Store.text(user, "UserID"));
					p.addProperty("Title", subject);
					p.addProperty("StartDate", AcademicData.MINUTES.format(start));
					p.addProperty("EndDate", AcademicData.MINUTES.format(end));
					p.addProperty("ExamType", Store.text(datas, "ExamType"));
					p.addProperty("ExamForm", "");
					p.addProperty("ExamStyle", "");
					p.addProperty("ExamLocations", Store.text(datas, "ExamLocations"));
					p.addProperty("Invigilate", Store.text(datas, "Invigilate"));
					s.store.table(PLANS).add(p);
				}
				JsonObject r = new JsonObject();
				r.addProperty("RecordID", Store.text(p, "ID"));
				r.addProperty("TermID", Store.text(p, "TermID"));
				return Store.ok(Arrays.asList(r));
			}
		});

		// The term before (Type -1) or after (Type 1) the one whose TermID is RecordID:
		// RecordDetail[0] = {RecordID: its TermID, Name: its Title}.
		s.on("BasicService", "GetSemesterByWhere", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject base = AcademicData.term(s, Store.text(req, "RecordID"));
				if (base == null) {
					return Store.fail("没有该学期");
				}
				int step = Store.text(req, "Type").isEmpty() ? 0 : req.get("Type").getAsInt();
				JsonObject term = AcademicData.neighbour(s, base, step);
				if (term == null) {
					return Store.fail("没有更多学期了");
				}
				JsonObject r = new JsonObject();
				r.addProperty("RecordID", Store.text(term, "TermID"));
				r.addProperty("Name", Store.text(term, "Title"));
				return Store.ok(Arrays.asList(r));
			}
		});

		// All terms, the earliest first: TermName, TermID, StartDate, EndDate, SchoolYear and
		// TermIndex (from a TermID like "2025-2026-2"), IsCurrent 1 for today's term.
		s.on("EducationalService", "GetSemesterInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject current = AcademicData.termOf(s, LocalDate.now());
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject t : AcademicData.terms(s)) {
					String id = Store.text(t, "TermID");
					String[] parts = id.split("-");
					JsonObject r = new JsonObject();
					r.addProperty("TermName", Store.text(t, "Title"));
					r.addProperty("TermID", id);
					r.addProperty("StartDate", AcademicData.DATE.format(AcademicData.firstMonday(t)));
					r.addProperty("EndDate", AcademicData.DATE.format(AcademicData.lastDay(t)));
					r.addProperty("SchoolYear", parts.length == 3 && parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 0);
					r.addProperty("TermIndex", parts.length == 3 && parts[2].matches("\\d+") ? Integer.parseInt(parts[2]) : 0);
					r.addProperty("IsCurrent", t == current ? 1 : 0);
					rows.add(r);
				}
				return Store.ok(rows);
			}
		});

		// The exam weeks of a term (TermID "" = today's term), the one not yet over (else the
		// last) first with CurrentPK true: ExamInfoId, Xqmc, Xqdm, Kslx, Ksmc, CurrentPK, Kssj, Jssj.
		s.on("InstructionService", "GetExamInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String ref = Store.text(req, "TermID");
				JsonObject term = ref.isEmpty() ? AcademicData.termOf(s, LocalDate.now()) : AcademicData.term(s, ref);
				if (term == null) {
					return Store.fail("没有该学期");
				}
				List<JsonObject> sessions = s.store.where(SESSIONS, "TermID", Store.text(term, "TermID"));
				Collections.sort(sessions, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(a, "Kssj").compareTo(Store.text(b, "Kssj"));
					}
				});
				JsonObject current = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
				String today = AcademicData.DATE.format(LocalDate.now());
				for (JsonObject e : sessions) {
					if (Store.text(e, "Jssj").compareTo(today) >= 0) {
						current = e;
						break;
					}
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject e : sessions) {
					JsonObject r = new JsonObject();
					r.add("ExamInfoId", e.get("ExamInfoId"));
					r.addProperty("Xqmc", Store.text(term, "Title"));
					r.addProperty("Xqdm", Store.text(term, "TermID"));
					r.addProperty("Kslx", Store.text(e, "Kslx"));
					r.addProperty("Ksmc", Store.text(e, "Ksmc"));
					r.addProperty("CurrentPK", e == current);
					r.addProperty("Kssj", Store.text(e, "Kssj"));
					r.addProperty("Jssj", Store.text(e, "Jssj"));
					rows.add(e == current ? 0 : rows.size(), r);
				}
				return Store.ok(rows);
			}
		});

		// A day's exam sittings of a user, {UserID, Type (0 teacher: the ones they invigilate or
		// patrol; 1 student: their class's), StartDate (the day)}, in time order.
		s.on("InstructionService", "GetExamRoomInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				LocalDate day = AcademicData.day(Store.text(req, "StartDate"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				if (day == null) {
					return Store.fail("日期格式不正确");
				}
				String userId = Store.text(user, "UserID");
				String type = Store.text(req, "Type").isEmpty() ? Store.text(user, "Type") : Store.text(req, "Type");
				String classId = AcademicData.classOf(s, userId);
				List<JsonObject> rooms = new ArrayList<JsonObject>();
				for (JsonObject r : s.store.where(ROOMS, "Date", AcademicData.DATE.format(day))) {
					boolean mine = "0".equals(type)
							? r.has("TeacherIDs") && r.getAsJsonArray("TeacherIDs").contains(user.get("UserID"))
							: classId != null && classId.equals(Store.text(r, "ClassID"));
					if (mine) {
						rooms.add(r);
					}
				}
				Collections.sort(rooms, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(a, "Kssj").compareTo(Store.text(b, "Kssj"));
					}
				});
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject r : rooms) {
					JsonObject o = new JsonObject();
					for (String f : new String[] {"Ccmc", "examType", "Kssj", "Jssj", "Kssc", "Kcmc", "Ksrs", "Ldmc", "Jslc", "Jsmc"}) {
						o.add(f, r.get(f));
					}
					rows.add(o);
				}
				return Store.ok(rows);
			}
		});
	}

	/** A student's score in a sat exam, for a teacher the rounded mean of all scores; -1 if none. */
	static int score(SchoolServer s, JsonObject plan, String userId, boolean teacher) {
		int sum = 0;
		int n = 0;
		for (JsonObject sc : s.store.where(SCORES, "ExamID", Store.text(plan, "ID"))) {
			if (teacher || userId.equals(Store.text(sc, "UserID"))) {
				sum += sc.get("Score").getAsInt();
				n++;
			}
		}
		return n == 0 ? -1 : Math.round((float) sum / n);
	}
}
