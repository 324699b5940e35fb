/*
 * Part of the school server stand-in: what the timetable's course popup opens (the timetable area).
 * - EducationalService: the questions of a lesson (QueryQuestion, SaveQuestion, SaveQuestionReply),
 *   the students' ratings (GetAssessForLesson, SaveAssess), the teacher's preview
 *   (QueryPrepContent, SavePrepContent), the class lists of a lesson block with check-in, attitude
 *   and homework (GetStudentStateTemplet, QueryTeachLogDetail, AddTeachLogDetailForAttendance,
 *   AddTeachLogDetailForAttitudeScore, AddTeachLogDetailForTaskScore) and the course-change lists
 *   (GetDeanTDKList, GetTransferCourseList).
 * - Attendance: the teaching log of one lesson (QueryTeachingLog, SaveTeachingLog) and its older
 *   student lists (QueryStuAttencanceDetail, SaveStuAttencanceDetail).
 * - UploadService/DeleteAttachment: removes an uploaded picture (table uploads, filled by
 *   UploadService/UploadAttachment).
 * A lesson is named as the app sends it: RecordID = CourseID, TermID, WeekID, Days (1 = Monday),
 * LessonID ("3,4", the lessons of the block) and ClassID ("C1,C2"); a row belongs to a request's
 * lesson when course, term, week and day are the same and they share a lesson and a class
 * (StartDate, the lesson's date, is kept but not compared: the older screens send "0-0-0").
 * Tables:
 * - questions: ID, RecordID, TeacherID, ClassID, TermID, WeekID, Days, LessonID, StartDate, UserID
 *   (the asker), UserName, Date, Content, GroupId (its pictures in uploads), Status (0 not
 *   answered, 1 answered, 2 answered for the whole class), ReplyDetail, ReplyDate, ReplyGroupId.
 * - assess: ID, the lesson's keys, TeacherID, UserID (the student), Content, Score (1-5), Date.
 * - preps: ID, the lesson's keys, UserID (the teacher), Content, GroupId, CreateDate.
 * - timetable_states: Type (1 check-in, 0 attitude), StateName, StateVal, Color.
 * - timetable_teach_logs: ID, the lesson block (CourseID, TeacherID, ClassID, TermID, WeekID, Days),
 *   StartDate; timetable_teach_details: LogID, UserID, Lesson, Status (check-in, 0 = not yet),
 *   AttitudeScore, TaskScore (1-4), Content (the homework comment); timetable_teach_locks: LogID,
 *   Lesson (a lesson whose lists were submitted).
 * - timetable_teaching_logs: ID, UserID, Jxbdm (class), TermID, Day, Lesson, ClassDate, JXNR, ZYQK,
 *   Grade, KTJL (1-4), Status ("0" open, "1" submitted); timetable_log_students: LogID, UserID, KQ,
 *   WJ (the older lists' check-in and discipline states).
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
import java.util.Iterator;
import java.util.List;

public class TimetableService {

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] LESSON_KEYS = { "RecordID", "ClassID", "TermID", "WeekID", "LessonID", "Days", "StartDate" };

	static void register(SchoolServer s) {
		registerQuestions(s);
		registerAssess(s);
		registerPreps(s);
		registerClassLists(s);
		registerTeachingLog(s);
		registerCourseChanges(s);
	}

	// ---------------------------------------------------------------- questions

	static void registerQuestions(final SchoolServer s) {
		// The questions of a lesson, newest first. Teachers (Type 0) see them all; a student sees
		// their own and those answered for the whole class (Status 2).
		s.on("EducationalService", "QueryQuestion", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String me = Store.text(req, "CurrentUserID");
				boolean teacher = "0".equals(Store.text(req, "Type"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject q : newestFirst(forRequest(s, "questions", req))) {
					if (teacher || me.equals(Store.text(q, "UserID")) || "2".equals(Store.text(q, "Status"))) {
						rows.add(question(s, q));
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});

		// A student asks a question about a lesson; its pictures were uploaded under GroupId.
		s.on("EducationalService", "SaveQuestion", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "CurrentUserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写问题内容");
				}
				if (!teaches(s, Store.text(req, "UserID"), Store.text(req, "RecordID"))) {
					return Store.fail("没有找到该课程");
				}
				JsonObject q = lessonRow(req);
				q.addProperty("TeacherID", Store.text(req, "UserID"));
				q.addProperty("UserID", Store.text(user, "UserID"));
				q.addProperty("UserName", Store.text(user, "UserName"));
				q.addProperty("Date", DATE_TIME.format(LocalDateTime.now()));
				q.addProperty("Content", Store.text(req, "Content").trim());
				q.addProperty("GroupId", Store.text(req, "GroupId"));
				q.addProperty("Status", 0);
				insert(s, "questions", q);
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The course's teacher answers a question or edits the answer (RecordID = the question);
		// Status 2 shows the answer to the whole class, 1 to the asker only.
		s.on("EducationalService", "SaveQuestionReply", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject q = s.store.first("questions", "ID", Store.text(req, "RecordID"));
				if (q == null) {
					return Store.fail("问题不存在");
				}
				if (!Store.text(q, "TeacherID").equals(Store.text(req, "CurrentUserID"))) {
					return Store.fail("只有任课老师可以回答");
				}
				String content = Store.text(req, "Content").trim();
				if (content.isEmpty()) {
					return Store.fail("请填写回答内容");
				}
				synchronized (s.store) {
					q.addProperty("ReplyDetail", content);
					q.addProperty("ReplyDate", DATE_TIME.format(LocalDateTime.now()));
					q.addProperty("ReplyGroupId", Store.text(req, "GroupId"));
					q.addProperty("Status", "2".equals(Store.text(req, "Status")) ? 2 : 1);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// Removes an uploaded file (RecordID = its FileID).
		s.on("UploadService", "DeleteAttachment", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					if (removeWhere(s.store.table("uploads"), "ID", Store.text(req, "RecordID")) == 0) {
						return Store.fail("附件不存在");
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	/** A question as the client's TiWenInfo.RecordDetailBean. */
	static JsonObject question(SchoolServer s, JsonObject q) {
		JsonObject d = new JsonObject();
		d.addProperty("RecordID", Store.text(q, "ID"));
		d.addProperty("UserID", Store.text(q, "UserID"));
		d.addProperty("UserName", Store.text(q, "UserName"));
		d.addProperty("Date", Store.text(q, "Date"));
		d.addProperty("Content", Store.text(q, "Content"));
		d.addProperty("Status", number(q, "Status"));
		d.add("FilePathJson", files(s, Store.text(q, "GroupId")));
		JsonObject reply = new JsonObject();
		if (q.has("ReplyDetail")) {
			reply.addProperty("ReplyDetail", Store.text(q, "ReplyDetail"));
			reply.addProperty("ReplyDate", Store.text(q, "ReplyDate"));
		}
		reply.addProperty("GroupId", Store.text(q, "ReplyGroupId"));
		reply.add("FilePathJson", files(s, Store.text(q, "ReplyGroupId")));
		d.add("Datas", reply);
		return d;
	}

	// ---------------------------------------------------------------- ratings

	static void registerAssess(final SchoolServer s) {
		// The ratings of a lesson, newest first; with CurrentUserID only that student's.
		s.on("EducationalService", "GetAssessForLesson", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String me = Store.text(req, "CurrentUserID");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject a : newestFirst(forRequest(s, "assess", req))) {
					if (me.isEmpty() || me.equals(Store.text(a, "UserID"))) {
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", Store.text(a, "ID"));
						d.addProperty("Content", Store.text(a, "Content"));
						d.addProperty("Score", number(a, "Score"));
						d.addProperty("Date", Store.text(a, "Date"));
						rows.add(d);
					}
				}
				return Store.ok(Store.page(rows, req));
			}
		});

		// A student rates a lesson once: Score 1-5 and a comment.
		s.on("EducationalService", "SaveAssess", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String me = Store.text(req, "CurrentUserID");
				if (s.store.first("users", "UserID", me) == null) {
					return Store.fail("用户不存在");
				}
				int score = number(req, "Score");
				if (score < 1 || score > 5) {
					return Store.fail("请选择评分");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写评价内容");
				}
				for (JsonObject a : forRequest(s, "assess", req)) {
					if (me.equals(Store.text(a, "UserID"))) {
						return Store.fail("已经评价过这节课了");
					}
				}
				JsonObject a = lessonRow(req);
				a.addProperty("TeacherID", Store.text(req, "UserID"));
				a.addProperty("UserID", me);
				a.addProperty("Content", Store.text(req, "Content").trim());
				a.addProperty("Score", score);
				a.addProperty("Date", MINUTE.format(LocalDateTime.now()));
				insert(s, "assess", a);
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	// ---------------------------------------------------------------- previews

	static void registerPreps(final SchoolServer s) {
		// The preview a teacher (UserID) published for a lesson: RecordDetail[0] (Content "" when
		// there is none yet) with its pictures in Datas.FilePathJson.
		s.on("EducationalService", "QueryPrepContent", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject prep = null;
				for (JsonObject p : forRequest(s, "preps", req)) {
					if (Store.text(req, "UserID").equals(Store.text(p, "UserID"))) {
						prep = p;
					}
				}
				JsonObject d = new JsonObject();
				JsonObject datas = new JsonObject();
				if (prep == null) {
					d.addProperty("Content", "");
					d.addProperty("GroupId", "");
					datas.add("FilePathJson", new JsonArray());
				} else {
					JsonObject teacher = s.store.first("users", "UserID", Store.text(prep, "UserID"));
					d.addProperty("Content", Store.text(prep, "Content"));
					d.addProperty("GroupId", Store.text(prep, "GroupId"));
					d.addProperty("UserName", teacher == null ? Store.text(prep, "UserID") : Store.text(teacher, "UserName"));
					d.addProperty("CreateDate", Store.text(prep, "CreateDate"));
					datas.add("FilePathJson", files(s, Store.text(prep, "GroupId")));
				}
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		});

		// The course's teacher publishes (or rewrites) the preview of a lesson.
		s.on("EducationalService", "SavePrepContent", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				if (!teaches(s, teacher, Store.text(req, "RecordID"))) {
					return Store.fail("只有任课老师可以发布预习");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写预习内容");
				}
				JsonObject prep = null;
				for (JsonObject p : forRequest(s, "preps", req)) {
					if (teacher.equals(Store.text(p, "UserID"))) {
						prep = p;
					}
				}
				synchronized (s.store) {
					if (prep == null) {
						prep = lessonRow(req);
						prep.addProperty("UserID", teacher);
						insert(s, "preps", prep);
					}
					prep.addProperty("Content", Store.text(req, "Content").trim());
					if (!Store.text(req, "GroupId").isEmpty()) {
						prep.addProperty("GroupId", Store.text(req, "GroupId"));
					}
					prep.addProperty("CreateDate", MINUTE.format(LocalDateTime.now()));
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	// ---------------------------------------------------------------- class lists of a lesson block

	static void registerClassLists(final SchoolServer s) {
		// The school's states: Type 1 check-in, Type 0 attitude.
		s.on("EducationalService", "GetStudentStateTemplet", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject t : s.store.where("timetable_states", "Type", Store.text(req, "Type"))) {
					JsonObject d = new JsonObject();
					d.add("StateName", t.get("StateName"));
					d.add("StateVal", t.get("StateVal"));
					d.add("Color", t.get("Color"));
					rows.add(d);
				}
				return Store.ok(rows);
			}
		});

		// The class (ClassID) of a lesson block taught by UserID, one row per student and lesson
		// of LessonID: RecordID = the block's log (made on the first call), Status = check-in,
		// Content = homework comment, Datas = {Lesson, TaskScore, AttitudeScore, IsLock}.
		s.on("EducationalService", "QueryTeachLogDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				String classId = Store.text(req, "ClassID");
				if (!teaches(s, teacher, Store.text(req, "RecordID"), classId)) {
					return Store.fail("没有找到该课程");
				}
				JsonObject log = teachLog(s, req);
				String logId = Store.text(log, "ID");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String lesson : Store.text(req, "LessonID").split(",")) {
					if (lesson.trim().isEmpty()) {
						continue;
					}
					boolean locked = locked(s, logId, lesson.trim());
					for (String student : students(s, classId)) {
						JsonObject detail = detail(s, logId, student, lesson.trim());
						JsonObject user = s.store.first("users", "UserID", student);
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", logId);
						d.addProperty("UserID", student);
						d.addProperty("Name", user == null ? student : Store.text(user, "UserName"));
						d.addProperty("Status", number(detail, "Status"));
						d.addProperty("Content", Store.text(detail, "Content"));
						JsonObject datas = new JsonObject();
						datas.addProperty("Lesson", Integer.parseInt(lesson.trim()));
						datas.addProperty("TaskScore", number(detail, "TaskScore"));
						datas.addProperty("AttitudeScore", number(detail, "AttitudeScore"));
						datas.addProperty("IsLock", locked);
						d.add("Datas", datas);
						rows.add(d);
					}
				}
				return Store.ok(rows);
			}
		});

		// Check-in: Type 0 sets Status for the students UserIDs ("a|b") in lesson LessonID of the
		// log RecordID; Type 1 submits the lesson, which locks its lists.
		s.on("EducationalService", "AddTeachLogDetailForAttendance", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String logId = Store.text(req, "RecordID");
				String lesson = Store.text(req, "LessonID");
				String refused = refuse(s, logId, lesson);
				if (refused != null) {
					return Store.fail(refused);
				}
				if ("1".equals(Store.text(req, "Type"))) {
					lock(s, logId, lesson);
					return Store.ok(new ArrayList<JsonObject>());
				}
				int status = number(req, "Status");
				if (!isState(s, "1", status)) {
					return Store.fail("考勤状态不存在");
				}
				for (String student : ids(req, "UserIDs")) {
					synchronized (s.store) {
						detail(s, logId, student, lesson).addProperty("Status", status);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// Attitude: Type 0 sets the scores Datas ("2|3", one per student of UserIDs, or one for
		// all); Type 1 submits the lesson.
		s.on("EducationalService", "AddTeachLogDetailForAttitudeScore", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String logId = Store.text(req, "RecordID");
				String lesson = Store.text(req, "LessonID");
				String refused = refuse(s, logId, lesson);
				if (refused != null) {
					return Store.fail(refused);
				}
				if ("1".equals(Store.text(req, "Type"))) {
					lock(s, logId, lesson);
					return Store.ok(new ArrayList<JsonObject>());
				}
				List<String> students = ids(req, "UserIDs");
				String[] scores = Store.text(req, "Datas").split("\\|");
				for (int i = 0; i < students.size(); i++) {
					String score = scores[Math.min(i, scores.length - 1)].trim();
					if (!score.matches("\\d+") || !isState(s, "0", Integer.parseInt(score))) {
						return Store.fail("课堂表现分值不存在");
					}
				}
				for (int i = 0; i < students.size(); i++) {
					synchronized (s.store) {
						detail(s, logId, students.get(i), lesson).addProperty("AttitudeScore",
								Integer.parseInt(scores[Math.min(i, scores.length - 1)].trim()));
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// Homework: Score 1-4 (差 中 良 优) and the comment Content for the students UserIDs.
		s.on("EducationalService", "AddTeachLogDetailForTaskScore", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String logId = Store.text(req, "RecordID");
				String lesson = Store.text(req, "LessonID");
				String refused = refuse(s, logId, lesson);
				if (refused != null) {
					return Store.fail(refused);
				}
				int score = number(req, "Score");
				if (score < 1 || score > 4) {
					return Store.fail("请选择作业评分");
				}
				for (String student : ids(req, "UserIDs")) {
					synchronized (s.store) {
						JsonObject d = detail(s, logId, student, lesson);
						d.addProperty("TaskScore", score);
						d.addProperty("Content", Store.text(req, "Content"));
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	/** The log of the request's lesson block, made on first use. */
	static JsonObject teachLog(SchoolServer s, JsonObject req) {
		String[][] keys = { { "CourseID", "RecordID" }, { "TeacherID", "UserID" }, { "ClassID", "ClassID" },
				{ "TermID", "TermID" }, { "WeekID", "WeekID" }, { "Days", "Days" } };
		synchronized (s.store) {
			for (JsonElement e : s.store.table("timetable_teach_logs")) {
				JsonObject log = e.getAsJsonObject();
				boolean same = true;
				for (String[] k : keys) {
					same &= Store.text(log, k[0]).equals(Store.text(req, k[1]));
				}
				if (same) {
					return log;
				}
			}
			JsonObject log = new JsonObject();
			log.addProperty("ID", s.store.nextId("timetable_teach_logs"));
			for (String[] k : keys) {
				log.addProperty(k[0], Store.text(req, k[1]));
			}
			log.addProperty("StartDate", Store.text(req, "StartDate"));
			s.store.table("timetable_teach_logs").add(log);
			return log;
		}
	}

	/** Why a change to the lists of the lesson is refused: no such log, or the lesson submitted. */
	static String refuse(SchoolServer s, String logId, String lesson) {
		if (s.store.first("timetable_teach_logs", "ID", logId) == null) {
			return "没有找到该课程记录";
		}
		if (locked(s, logId, lesson)) {
			return "已提交，不能修改！";
		}
		return null;
	}

	static boolean locked(SchoolServer s, String logId, String lesson) {
		for (JsonObject l : s.store.where("timetable_teach_locks", "LogID", logId)) {
			if (lesson.equals(Store.text(l, "Lesson"))) {
				return true;
			}
		}
		return false;
	}

	static void lock(SchoolServer s, String logId, String lesson) {
		synchronized (s.store) {
			if (!locked(s, logId, lesson)) {
				JsonObject l = new JsonObject();
				l.addProperty("LogID", logId);
				l.addProperty("Lesson", lesson);
				s.store.table("timetable_teach_locks").add(l);
			}
		}
	}

	/** A student's row of a lesson of the log, made on first use. */
	static JsonObject detail(SchoolServer s, String logId, String student, String lesson) {
		synchronized (s.store) {
			for (JsonObject d : s.store.where("timetable_teach_details", "LogID", logId)) {
				if (student.equals(Store.text(d, "UserID")) && lesson.equals(Store.text(d, "Lesson"))) {
					return d;
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("LogID", logId);
			d.addProperty("UserID", student);
			d.addProperty("Lesson", lesson);
			d.addProperty("Status", 0);
			d.addProperty("AttitudeScore", 0);
			d.addProperty("TaskScore", 0);
			d.addProperty("Content", "");
			s.store.table("timetable_teach_details").add(d);
			return d;
		}
	}

	static boolean isState(SchoolServer s, String type, int value) {
		for (JsonObject t : s.store.where("timetable_states", "Type", type)) {
			if (number(t, "StateVal") == value) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- teaching log

	static void registerTeachingLog(final SchoolServer s) {
		// The teaching log of one lesson the teacher (UserID) gives the class Jxbdm on the day
		// ClassDate (Day = weekday, Lesson = lesson number), made on the first call.
		s.on("Attendance", "QueryTeachingLog", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String teacher = Store.text(req, "UserID");
				String classId = Store.text(req, "Jxbdm");
				int day = number(req, "Day");
				int lesson = number(req, "Lesson");
				boolean taught = false;
				for (JsonObject l : s.store.where("lessons", "TeacherID", teacher)) {
					int first = number(l, "Lesson");
					taught |= classId.equals(Store.text(l, "ClassID")) && number(l, "Day") == day && lesson >= first
							&& lesson < first + number(l, "LessonCount");
				}
				if (!taught) {
					return Store.fail("该节次没有您的课程");
				}
				String[] keys = { "UserID", "Jxbdm", "TermID", "Day", "Lesson", "ClassDate" };
				JsonObject log = null;
				synchronized (s.store) {
					for (JsonElement e : s.store.table("timetable_teaching_logs")) {
						JsonObject l = e.getAsJsonObject();
						boolean same = true;
						for (String k : keys) {
							same &= Store.text(l, k).equals(Store.text(req, k));
						}
						if (same) {
							log = l;
						}
					}
					if (log == null) {
						log = new JsonObject();
						log.addProperty("ID", s.store.nextId("timetable_teaching_logs"));
						for (String k : keys) {
							log.addProperty(k, Store.text(req, k));
						}
						log.addProperty("KTJL", 1);
						log.addProperty("Status", "0");
						s.store.table("timetable_teaching_logs").add(log);
					}
				}
				JsonObject d = new JsonObject();
				d.add("ID", log.get("ID"));
				for (String f : new String[] { "JXNR", "ZYQK", "Grade" }) {
					if (log.has(f)) {
						d.add(f, log.get(f));
					}
				}
				d.add("KTJL", log.get("KTJL"));
				d.add("Status", log.get("Status"));
				return Store.ok(Arrays.asList(d));
			}
		});

		// Saves the log (Submit true also submits it: no change after that). The app looks for
		// "成功" in the answer.
		s.on("Attendance", "SaveTeachingLog", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject log = s.store.first("timetable_teaching_logs", "ID", Store.text(req, "ID"));
				if (log == null || !Store.text(log, "UserID").equals(Store.text(req, "UserID"))) {
					return Store.fail("没有找到该教学日志");
				}
				if ("1".equals(Store.text(log, "Status"))) {
					return Store.fail("日志已提交，不能修改");
				}
				String grade = Store.text(req, "Grade");
				if (!grade.isEmpty() && (!grade.matches("\\d+") || Integer.parseInt(grade) > 10)) {
					return Store.fail("班级评分为0到10的整数");
				}
				int ktjl = number(req, "KTJL");
				if (ktjl < 1 || ktjl > 4) {
					return Store.fail("请选择课堂纪律");
				}
				boolean submit = req.has("Submit") && req.get("Submit").getAsBoolean();
				if (submit && (Store.text(req, "JXNR").isEmpty() || Store.text(req, "ZYQK").isEmpty() || grade.isEmpty())) {
					return Store.fail("日志未填写完整");
				}
				synchronized (s.store) {
					for (String f : new String[] { "JXNR", "ZYQK", "Grade" }) {
						if (Store.text(req, f).isEmpty()) {
							log.remove(f);
						} else {
							log.addProperty(f, Store.text(req, f));
						}
					}
					log.addProperty("KTJL", ktjl);
					if (submit) {
						log.addProperty("Status", "1");
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The older lists of a teaching log (ID) for its class (Days = ClassID): XM, studentID,
		// AttendanceStatus and WJQK (0 = not yet).
		s.on("Attendance", "QueryStuAttencanceDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject log = s.store.first("timetable_teaching_logs", "ID", Store.text(req, "ID"));
				if (log == null) {
					return Store.fail("没有找到该教学日志");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String student : students(s, Store.text(log, "Jxbdm"))) {
					JsonObject state = logStudent(s, Store.text(log, "ID"), student);
					JsonObject user = s.store.first("users", "UserID", student);
					JsonObject d = new JsonObject();
					d.addProperty("studentID", student);
					d.addProperty("XM", user == null ? student : Store.text(user, "UserName"));
					d.addProperty("AttendanceStatus", number(state, "KQ"));
					d.addProperty("WJQK", number(state, "WJ"));
					rows.add(d);
				}
				return Store.ok(rows);
			}
		});

		// Sets the check-in (Type "KQ") or discipline ("WJ") state of StudentIDs ("a|b"); Status is
		// one value for all or one per student ("2|2").
		s.on("Attendance", "SaveStuAttencanceDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject log = s.store.first("timetable_teaching_logs", "ID", Store.text(req, "ID"));
				if (log == null) {
					return Store.fail("没有找到该教学日志");
				}
				if ("1".equals(Store.text(log, "Status"))) {
					return Store.fail("日志已提交，不能修改");
				}
				String type = Store.text(req, "Type");
				if (!"KQ".equals(type) && !"WJ".equals(type)) {
					return Store.fail("类型错误");
				}
				List<String> students = ids(req, "StudentIDs");
				String[] values = Store.text(req, "Status").split("\\|");
				for (int i = 0; i < students.size(); i++) {
					String v = values[Math.min(i, values.length - 1)].trim();
					if (!v.matches("\\d+") || !isState(s, "KQ".equals(type) ? "1" : "0", Integer.parseInt(v))) {
						return Store.fail("状态不存在");
					}
				}
				for (int i = 0; i < students.size(); i++) {
					synchronized (s.store) {
						logStudent(s, Store.text(log, "ID"), students.get(i)).addProperty(type,
								Integer.parseInt(values[Math.min(i, values.length - 1)].trim()));
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	static JsonObject logStudent(SchoolServer s, String logId, String student) {
		synchronized (s.store) {
			for (JsonObject d : s.store.where("timetable_log_students", "LogID", logId)) {
				if (student.equals(Store.text(d, "UserID"))) {
					return d;
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("LogID", logId);
			d.addProperty("UserID", student);
			d.addProperty("KQ", 0);
			d.addProperty("WJ", 0);
			s.store.table("timetable_log_students").add(d);
			return d;
		}
	}

	// ---------------------------------------------------------------- course changes

	static void registerCourseChanges(final SchoolServer s) {
		// The dean's office course changes of the teacher, newest first: RecordDetail[0] =
		// {TotalCount, Datas: one page}.
		s.on("EducationalService", "GetDeanTDKList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return changes(s, "tdk_dean", req, new String[] { "ID", "RecordType", "Title", "BeginDate", "CreateTime", "xm" });
			}
		});

		// The course changes between teachers that concern the teacher, as GetDeanTDKList.
		s.on("EducationalService", "GetTransferCourseList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return changes(s, "tdk_transfer", req, new String[] { "ID", "RecordType", "CreateTime", "xm" });
			}
		});
	}

	static String changes(SchoolServer s, String table, JsonObject req, String[] fields) {
		List<JsonObject> rows = s.store.where(table, "UserID", Store.text(req, "UserID"));
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, "CreateTime").compareTo(Store.text(a, "CreateTime"));
			}
		});
		JsonArray datas = new JsonArray();
		for (JsonObject r : Store.page(rows, req)) {
			JsonObject d = new JsonObject();
			for (String f : fields) {
				d.add(f, r.get(f));
			}
			datas.add(d);
		}
		JsonObject d = new JsonObject();
		d.addProperty("TotalCount", rows.size());
		d.add("Datas", datas);
		return Store.ok(Arrays.asList(d));
	}

	// ---------------------------------------------------------------- helpers

	/** The rows of the table that belong to the request's lesson (see the top of the file). */
	static List<JsonObject> forRequest(SchoolServer s, String table, JsonObject req) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s.store) {
			for (JsonElement e : s.store.table(table)) {
				JsonObject r = e.getAsJsonObject();
				boolean same = true;
				for (String k : new String[] { "RecordID", "TermID", "WeekID", "Days" }) {
					same &= Store.text(r, k).equals(Store.text(req, k));
				}
				if (same && shares(r, req, "LessonID") && shares(r, req, "ClassID")) {
					rows.add(r);
				}
			}
		}
		return rows;
	}

	static boolean shares(JsonObject a, JsonObject b, String field) {
		List<String> mine = Arrays.asList(Store.text(a, field).split(","));
		for (String v : Store.text(b, field).split(",")) {
			if (!v.trim().isEmpty() && mine.contains(v.trim())) {
				return true;
			}
		}
		return false;
	}

	/** A new row holding the request's lesson keys. */
	static JsonObject lessonRow(JsonObject req) {
		JsonObject r = new JsonObject();
		for (String k : LESSON_KEYS) {
			r.addProperty(k, Store.text(req, k));
		}
		return r;
	}

	static void insert(SchoolServer s, String table, JsonObject row) {
		synchronized (s.store) {
			row.addProperty("ID", s.store.nextId(table));
			s.store.table(table).add(row);
		}
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return number(b, "ID") - number(a, "ID");
			}
		});
		return sorted;
	}

	/** Whether the teacher teaches the course (and, when given, the class). */
	static boolean teaches(SchoolServer s, String teacher, String courseId, String... classId) {
		for (JsonObject l : s.store.where("lessons", "TeacherID", teacher)) {
			if (courseId.equals(Store.text(l, "CourseID"))
					&& (classId.length == 0 || classId[0].equals(Store.text(l, "ClassID")))) {
				return true;
			}
		}
		return false;
	}

	/** The students of a class (Store.studentsOf), sorted. */
	static List<String> students(SchoolServer s, String classId) {
		List<String> sorted = new ArrayList<String>(s.store.studentsOf(classId));
		Collections.sort(sorted);
		return sorted;
	}

	/** The pictures uploaded under the group: [{FileID, FileName, FileSize, DocType, FilePath}]. */
	static JsonArray files(SchoolServer s, String groupId) {
		JsonArray a = new JsonArray();
		if (groupId.isEmpty()) {
			return a;
		}
		for (JsonObject u : s.store.where("uploads", "GroupId", groupId)) {
			JsonObject f = new JsonObject();
			f.addProperty("FileID", number(u, "ID"));
			f.addProperty("FileName", Store.text(u, "OriginalFileName") + Store.text(u, "FileExtension"));
			f.addProperty("FileSize", Store.text(u, "ContentLength"));
			f.addProperty("DocType", Store.text(u, "FileExtension"));
			f.addProperty("FilePath", s.url(Store.text(u, "FilePath")));
			a.add(f);
		}
		return a;
	}

	/** The IDs of a "a|b" field. */
	static List<String> ids(JsonObject req, String field) {
		List<String> ids = new ArrayList<String>();
		for (String id : Store.text(req, field).split("\\|")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static int number(JsonObject o, String field) {
		String t = Store.text(o, field);
		return t.matches("-?\\d+") ? Integer.parseInt(t) : 0;
	}

	static int removeWhere(JsonArray table, String field, String value) {
		int n = 0;
		for (Iterator<JsonElement> it = table.iterator(); it.hasNext();) {
			JsonObject o = it.next().getAsJsonObject();
			if (Store.text(o, field).equals(value)) {
				it.remove();
				n++;
			}
		}
		return n;
	}
}
