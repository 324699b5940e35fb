/*
 * Part of the school server stand-in: EducationalService (timetable, course changes, timetable
 * skins).
 * Tables:
 * - terms: TermID, Title, StartDate (yyyy-MM-dd, the Monday of week 1), WeekCount, MaxLesson
 *   (lessons a day). The current term is the last one started by today.
 * - classes: ClassID, ClassName, StudentCount, StudentIDs (the student accounts in the class).
 * - lessons: the weekly timetable of the sample school, one row per course meeting and class:
 *   ID, CourseID, Course, TeacherID, Teacher, ClassID, Location, Day (1 = Monday .. 7), Lesson
 *   (first lesson number), LessonCount, StartWeek, EndWeek, TaskTitle, and TermID when the row
 *   belongs to one term only (rows without TermID are taught every term).
 * - questions, assess, preps (written by the lesson question, evaluation and preview calls, as the
 *   app sends them: RecordID = CourseID, TermID, WeekID, Days, LessonID "3,4", ClassID "C1,C2";
 *   preps also Content): QueryLessons counts the first two and shows the last preview's Content.
 * - tdk_dean: the dean's office course changes (ID, UserID = the teacher concerned, Title,
 *   RecordType, TDKLB, XQMC, xm, BeginDate, CreateTime, EffectiveDate, ExpirationDate,
 *   BeforeHtml, afterHtml).
 * - tdk_transfer: course changes between teachers (ID, UserID = the teacher concerned,
 *   RecordType, xm = the applicant, CreateTime, TDKLB, TDKLX, TDKYY, XQMC, oriDescribe,
 *   transferDescribe, Remark).
 * - skins: the timetable background pictures (ID, FileName, FilePath, SmlPicPath: files under
 *   /files/, given out as this server's addresses; FileSize).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EducationalService {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final SchoolServer s) {
		// The week timetable of a teacher (Type 0: the lessons they teach) or a student (Type 1:
		// the lessons of their classes). Without WeekID/TermID: the current term and week, from
		// the term's start date and today. RecordDetail[0] is the client's ReturnTimeTableEntity:
		// WeekDay = Monday of the week shown, D1..D7 = one entry per lesson number (a two-lesson
		// meeting gives two entries; the client joins them).
		s.on("EducationalService", "QueryLessons", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = Store.text(req, "Type");
				if (type.isEmpty()) {
					type = Store.text(user, "Type");
				}
				LocalDate today = LocalDate.now();
				JsonObject term = Store.text(req, "TermID").isEmpty() ? currentTerm(s, today)
						: s.store.first("terms", "TermID", Store.text(req, "TermID"));
				if (term == null) {
					return Store.fail("没有学期信息");
				}
				LocalDate monday1 = LocalDate.parse(Store.text(term, "StartDate"), DATE).with(DayOfWeek.MONDAY);
				// A term not yet started is shown from week 1.
				int currentWeek = Math.max(1, (int) (ChronoUnit.DAYS.between(monday1, today) / 7) + 1);
				int week = currentWeek;
				if (!Store.text(req, "WeekID").isEmpty()) {
					week = Math.max(1, Integer.parseInt(Store.text(req, "WeekID")));
				}
				int weekCount = term.get("WeekCount").getAsInt();
				String termId = Store.text(term, "TermID");

				List<String> classIds = new ArrayList<String>();
				if ("1".equals(type)) {
					classIds.addAll(s.store.classesOf(userId));
				}

				List<JsonArray> days = new ArrayList<JsonArray>();
				for (int d = 0; d < 7; d++) {
					days.add(new JsonArray());
				}
				List<JsonObject> meetings = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("lessons")) {
						JsonObject l = e.getAsJsonObject();
						String lessonTerm = Store.text(l, "TermID");
						boolean mine = "1".equals(type) ? classIds.contains(Store.text(l, "ClassID"))
								: userId.equals(Store.text(l, "TeacherID"));
						if (mine && (lessonTerm.isEmpty() || lessonTerm.equals(termId)) && week <= weekCount
								&& week >= l.get("StartWeek").getAsInt() && week <= l.get("EndWeek").getAsInt()) {
							meetings.add(l);
						}
					}
				}
				for (JsonObject l : meetings) {
					int day = l.get("Day").getAsInt();
					int first = l.get("Lesson").getAsInt();
					for (int n = first; n < first + l.get("LessonCount").getAsInt(); n++) {
						days.get(day - 1).add(dayCourse(s, l, n, termId, week, day));
					}
				}

				JsonObject d = new JsonObject();
				d.add("MaxLesson", term.get("MaxLesson"));
				d.addProperty("WeekDay", DATE.format(monday1.plusWeeks(week - 1)));
				d.addProperty("DateTimeNow", DATE_TIME.format(LocalDateTime.now()));
				d.addProperty("CurrentWeek", week == currentWeek ? "第" + week + "周" : "第" + week + "周（非本周）");
				d.addProperty("Title", Store.text(term, "Title"));
				d.addProperty("TermID", termId);
				d.addProperty("WeekCount", String.valueOf(weekCount));
				d.addProperty("WeekID", String.valueOf(week));
				for (int i = 0; i < 7; i++) {
					d.add("D" + (i + 1), sortByLesson(days.get(i)));
				}
				return Store.ok(Arrays.asList(d));
			}
		});

		// A dean's office course change, {UserID, RecordID}: RecordDetail is one object (the
		// client's TdkJwcDetailInfo).
		s.on("EducationalService", "GetDeanTDKDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject row = s.store.first("tdk_dean", "ID", Store.text(req, "RecordID"));
				if (row == null) {
					return detail("0", "没有找到该调代课记录", JsonNull.INSTANCE);
				}
				JsonObject d = new JsonObject();
				for (String f : new String[] {"CreateTime", "XQMC", "EffectiveDate", "ExpirationDate", "TDKLB",
						"BeforeHtml", "afterHtml", "xm"}) {
					d.add(f, row.get(f));
				}
				d.add("DeanTDKRecordType", row.get("RecordType"));
				return detail("1", "成功", d);
			}
		});

		// A course change between teachers, {UserID, RecordID}: RecordDetail is one object (the
		// client's TdkGrDetailInfo).
		s.on("EducationalService", "GetTransferCourseDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject row = s.store.first("tdk_transfer", "ID", Store.text(req, "RecordID"));
				if (row == null) {
					return detail("0", "没有找到该调代课记录", JsonNull.INSTANCE);
				}
				JsonObject d = new JsonObject();
				for (String f : new String[] {"TDKLB", "TDKYY", "XQMC", "CreateTime", "Remark", "oriDescribe",
						"transferDescribe", "TDKLX", "xm"}) {
					d.add(f, row.get(f));
				}
				return detail("1", "成功", d);
			}
		});

		// The timetable background pictures: RecordDetail[0].Datas = the skins.
		s.on("EducationalService", "QueryCurriculumSkins", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonArray datas = new JsonArray();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("skins")) {
						JsonObject skin = e.getAsJsonObject().deepCopy();
						skin.addProperty("FilePath", s.fileUrl(Store.text(skin, "FilePath")));
						skin.addProperty("SmlPicPath", s.fileUrl(Store.text(skin, "SmlPicPath")));
						datas.add(skin);
					}
				}
				JsonObject d = new JsonObject();
				d.add("Datas", datas);
				d.addProperty("TotalCount", datas.size());
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	/** The last term started by the day, or the first term when none has started. */
	static JsonObject currentTerm(SchoolServer s, LocalDate day) {
		JsonObject found = null;
		JsonObject first = null;
		synchronized (s.store) {
			for (JsonElement e : s.store.table("terms")) {
				JsonObject t = e.getAsJsonObject();
				LocalDate start = LocalDate.parse(Store.text(t, "StartDate"), DATE);
				if (first == null || start.isBefore(LocalDate.parse(Store.text(first, "StartDate"), DATE))) {
					first = t;
				}
				if (!start.isAfter(day)
						&& (found == null || start.isAfter(LocalDate.parse(Store.text(found, "StartDate"), DATE)))) {
					found = t;
				}
			}
		}
		return found != null ? found : first;
	}

	/** One lesson number of a course meeting, as the client's ReturnDayCourseEntity. */
	static JsonObject dayCourse(SchoolServer s, JsonObject l, int lesson, String termId, int week, int day) {
		String courseId = Store.text(l, "CourseID");
		String classId = Store.text(l, "ClassID");
		JsonObject c = new JsonObject();
		c.addProperty("Lesson", String.valueOf(lesson));
		c.addProperty("CourseID", courseId);
		c.addProperty("Course", Store.text(l, "Course"));
		c.addProperty("Teacher", Store.text(l, "Teacher"));
		JsonObject cls = s.store.first("classes", "ClassID", classId);
		c.addProperty("Class", cls == null ? classId : Store.text(cls, "ClassName"));
		c.addProperty("ClassID", classId);
		c.addProperty("Location", Store.text(l, "Location"));
		c.addProperty("TeacherID", Store.text(l, "TeacherID"));
		c.addProperty("StudentCount", cls == null || !cls.has("StudentCount") ? 0 : cls.get("StudentCount").getAsInt());
		c.addProperty("QuestionsCount", forLesson(s, "questions", courseId, classId, termId, week, day, lesson).size());
		c.addProperty("TaskTitle", Store.text(l, "TaskTitle"));
		List<JsonObject> preps = forLesson(s, "preps", courseId, classId, termId, week, day, lesson);
		c.addProperty("PrepContent", preps.isEmpty() ? "" : Store.text(preps.get(preps.size() - 1), "Content"));
		c.addProperty("AssessCount", forLesson(s, "assess", courseId, classId, termId, week, day, lesson).size());
		return c;
	}

	/**
	 * The rows of a table written for this lesson: same course (RecordID), term, week and day,
	 * and the lesson and class among the row's comma-joined LessonID and ClassID.
	 */
	static List<JsonObject> forLesson(SchoolServer s, String table, String courseId, String classId, String termId,
			int week, int day, int lesson) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s.store) {
			for (JsonElement e : s.store.table(table)) {
				JsonObject r = e.getAsJsonObject();
				if (courseId.equals(Store.text(r, "RecordID")) && termId.equals(Store.text(r, "TermID"))
						&& String.valueOf(week).equals(Store.text(r, "WeekID"))
						&& String.valueOf(day).equals(Store.text(r, "Days"))
						&& Arrays.asList(Store.text(r, "LessonID").split(",")).contains(String.valueOf(lesson))
						&& Arrays.asList(Store.text(r, "ClassID").split(",")).contains(classId)) {
					rows.add(r);
				}
			}
		}
		return rows;
	}

	static JsonArray sortByLesson(JsonArray day) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : day) {
			list.add(e.getAsJsonObject());
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int byLesson = Integer.parseInt(Store.text(a, "Lesson")) - Integer.parseInt(Store.text(b, "Lesson"));
				return byLesson != 0 ? byLesson : Store.text(a, "ClassID").compareTo(Store.text(b, "ClassID"));
			}
		});
		JsonArray sorted = new JsonArray();
		for (JsonObject o : list) {
			sorted.add(o);
		}
		return sorted;
	}

	/** {"RecordStatus", "RecordRemark", "RecordDetail": one object}: the detail answers' shape. */
	static String detail(String status, String remark, JsonElement detail) {
		JsonObject o = new JsonObject();
		o.addProperty("RecordStatus", status);
		o.addProperty("RecordRemark", remark);
		o.add("RecordDetail", detail);
		return o.toString();
	}
}
