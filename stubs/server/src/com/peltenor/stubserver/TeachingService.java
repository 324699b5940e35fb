/*
 * Part of the school server stand-in: the teaching area. Class visits, substitute and swapped
 * lessons, teaching patrol checks (EducationalService), teaching assessment
 * (TeachingEvaluationService), the online evaluation of teaching (PantoSchoolService/
 * MobileSupport, which answers raw JSON or plain text) and the teaching experience hall
 * (GreatTeacherHallService).
 * Terms: a request's TermID "" means the current term (EducationalService.currentTerm); rows are
 * saved with the current term's ID, and seed rows without TermID belong to every term.
 * Pictures come from UploadService/UploadAttachment ("uploads" rows, by GroupId).
 * Tables:
 * - teaching_visits: class visits (ID, CurrentUserID = the visitor, UserID = the observed teacher,
 *   RecordID = CourseID, ClassID, Remark = class names, TermID, WeekID, LessonID "3,4", Days,
 *   Content, Score, StartDate, Type 1 multimedia / 2 theory / 3 practical, GroupId).
 * - teaching_arrangements: substitute (Type 1) and swapped (Type 0) lessons (ID, Status 0
 *   submitted / 1 approved, TermID, CreateTime, From* = the applicant's lesson, To*).
 * - teaching_looks: patrol records (ID, CurrentUserID, UserIDs, ClassID = the class as typed,
 *   TermID, Content, StartDate, Remark = the lesson as typed, GroupId).
 * - teaching_assess_papers: the questionnaires (PGJH, PGJMC, For = the evaluators' user type,
 *   EvalItemList: PGXH, PGXMMC, PGXMNR); every item is answered 优 / 良 / 中 / 差, the options
 *   "<PGJH>-<PGXH>-<1..4>".
 * - teaching_assess_tasks: one evaluator's questionnaire about one teacher in a term (GUID,
 *   EvaluatorID, TeacherID, TermID, PGJH, Status 0 open / 1 submitted, Answers {PGXH: option}).
 *   Opening a teacher's questionnaires creates the missing tasks.
 * - teaching_online_papers: the online evaluation papers (PaperCode, PaperName, EvalItemList:
 *   Code, Name, SelectType 1 single / 2 multiple, EvalItemOptionList: Guid, Text, OrderId).
 * - teaching_online_answers: submitted papers (StudentID, PaperCode, EvalTeaZGH, EvalCourseCode,
 *   SmstClassCode, Answers {Code: SelectedOptions}, SubmitTime).
 * - teaching_experiences: the hall's posts (ID, UserID = the author, Title, Date, Content,
 *   Supports = the UserIDs who liked it); teaching_experience_replies: comments (ID, RecordID =
 *   the post's ID, UserID, ReplyDetail, ReplyDate yyyy/MM/dd).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TeachingService {

	static final String[] LEVELS = {"优", "良", "中", "差"};

	static void register(final SchoolServer s) {
		registerVisits(s);
		registerArrangements(s);
		registerLooks(s);
		registerAssessment(s);
		registerOnlineEvaluation(s);
		registerExperienceHall(s);
	}

	// ---------------------------------------------------------------- class visits

	static void registerVisits(final SchoolServer s) {
		// The visits the user made, newest first: RecordDetail[0] = {TotalCount, Datas}, each the
		// client's ReturnLectureEntity (Title = the course, UserName = the observed teacher).
		s.on("EducationalService", "GetVisitLessonsList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = newestFirst(s.store.where("teaching_visits", "CurrentUserID", Store.text(req, "UserID")));
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject v : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", v.get("ID").getAsInt());
					d.addProperty("Score", v.get("Score").getAsFloat());
					d.addProperty("Days", number(v, "Days"));
					d.addProperty("Type", number(v, "Type"));
					d.addProperty("Title", courseName(s, Store.text(v, "RecordID")));
					d.addProperty("UserName", userName(s, Store.text(v, "UserID")));
					d.addProperty("ClassNames", Store.text(v, "Remark"));
					d.addProperty("LessonID", Store.text(v, "LessonID"));
					d.addProperty("StartDate", Store.text(v, "StartDate"));
					d.addProperty("Content", Store.text(v, "Content"));
					d.add("FilePathJson", pictures(s, Store.text(v, "GroupId")));
					datas.add(d);
				}
				return Store.ok(Arrays.asList(list(rows.size(), datas)));
			}
		});

		// Saves a visit of another teacher's lesson, as LectureAddActivity sends it.
		s.on("EducationalService", "SaveVisitLessonMission", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String visitor = Store.text(req, "CurrentUserID");
				String teacher = Store.text(req, "UserID");
				if (visitor.isEmpty() || s.store.first("users", "UserID", teacher) == null) {
					return Store.fail("请选择授课老师");
				}
				if (Store.text(req, "RecordID").isEmpty() || Store.text(req, "LessonID").isEmpty()) {
					return Store.fail("请选择课程");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写评课记录");
				}
				JsonObject row = new JsonObject();
				synchronized (s.store) {
					row.addProperty("ID", s.store.nextId("teaching_visits"));
					for (String f : new String[] {"CurrentUserID", "UserID", "RecordID", "GroupId", "ClassID", "Remark",
							"WeekID", "LessonID", "Days", "Content", "StartDate"}) {
						row.addProperty(f, Store.text(req, f));
					}
					row.addProperty("TermID", termId(s, Store.text(req, "TermID")));
					row.addProperty("Score", req.has("Score") ? req.get("Score").getAsFloat() : 0);
					row.addProperty("Type", req.has("Type") ? req.get("Type").getAsInt() : 1);
					row.addProperty("CreateTime", EducationalService.DATE_TIME.format(LocalDateTime.now()));
					s.store.table("teaching_visits").add(row);
				}
				return Store.ok(Arrays.asList(recordId(row)));
			}
		});
	}

	// ---------------------------------------------------------------- substitute and swap

	static void registerArrangements(final SchoolServer s) {
		// The lessons the user handed over (FromTeacherID) in the term, newest first:
		// RecordDetail[0] = {TotalCount, Datas}, each the client's ReturnSubstituteClassEntity.
		s.on("EducationalService", "GetMyCourseArrangement", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String term = termId(s, Store.text(req, "TermID"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject a : s.store.where("teaching_arrangements", "FromTeacherID", Store.text(req, "UserID"))) {
					if (inTerm(a, term)) {
						rows.add(a);
					}
				}
				rows = newestFirst(rows);
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject a : Store.page(rows, req)) {
					JsonObject d = a.deepCopy();
					d.addProperty("RecordID", Store.text(a, "ID"));
					datas.add(d);
				}
				return Store.ok(Arrays.asList(list(rows.size(), datas)));
			}
		});

		// Type 1: another teacher takes over the lesson (From*, ToTeacher*). Type 0: the lesson is
		// swapped with one of the other teacher's lessons of the same length (To*).
		s.on("EducationalService", "SaveCourseArrangement", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (!req.has("Datas") || !req.get("Datas").isJsonObject()) {
					return Store.fail("参数不完整");
				}
				JsonObject d = req.getAsJsonObject("Datas");
				int type = req.has("Type") ? req.get("Type").getAsInt() : -1;
				String from = Store.text(d, "FromTeacherID");
				String to = Store.text(d, "ToTeacherID");
				if ((type != 0 && type != 1) || from.isEmpty() || Store.text(d, "FromDate").isEmpty()
						|| Store.text(d, "FromLesson").isEmpty()) {
					return Store.fail("请选择调代课程");
				}
				if (to.isEmpty()) {
					return Store.fail(type == 1 ? "请选择代课老师" : "请选择调课老师");
				}
				if (to.equals(from)) {
					return Store.fail("不能调代给自己");
				}
				if (type == 0 && (Store.text(d, "ToLesson").isEmpty()
						|| number(d, "ToLessonCount") != number(d, "FromLessonCount"))) {
					return Store.fail("选择课程不匹配");
				}
				JsonObject row = new JsonObject();
				synchronized (s.store) {
					row.addProperty("ID", s.store.nextId("teaching_arrangements"));
					row.addProperty("Type", type);
					row.addProperty("Status", 0);
					row.addProperty("TermID", termId(s, Store.text(req, "TermID")));
					row.addProperty("CreateTime", EducationalService.DATE_TIME.format(LocalDateTime.now()));
					for (String f : new String[] {"FromDate", "FromClassID", "FromClassName", "FromCourseID",
							"FromCourseName", "FromLesson", "FromTeacherID", "ToTeacherID", "ToTeacherName", "ToDate",
							"ToClassID", "ToClassName", "ToCourseID", "ToCourseName", "ToLesson"}) {
						row.addProperty(f, Store.text(d, f));
					}
					row.addProperty("FromLessonCount", number(d, "FromLessonCount"));
					row.addProperty("ToLessonCount", number(d, "ToLessonCount"));
					row.addProperty("FromTeacherName", userName(s, from));
					if (Store.text(row, "ToTeacherName").isEmpty()) {
						row.addProperty("ToTeacherName", userName(s, to));
					}
					s.store.table("teaching_arrangements").add(row);
				}
				return Store.ok(Arrays.asList(recordId(row)));
			}
		});
	}

	// ---------------------------------------------------------------- teaching patrol checks

	static void registerLooks(final SchoolServer s) {
		// The user's patrol records, newest first: RecordDetail[0] = {TotalCount, Datas}, each the
		// client's TeachingCheckListInfo (LookDate = the date picked, LookTime = the lesson).
		s.on("EducationalService", "GetLookRecordList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = newestFirst(s.store.where("teaching_looks", "CurrentUserID", Store.text(req, "UserID")));
				String current = termId(s, "");
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject l : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("LookID", l.get("ID").getAsInt());
					d.addProperty("ClassID", Store.text(l, "ClassID"));
					d.addProperty("ClassName", Store.text(l, "ClassID"));
					d.addProperty("Content", Store.text(l, "Content"));
					d.addProperty("LookDate", Store.text(l, "StartDate"));
					d.addProperty("LookTime", Store.text(l, "Remark"));
					d.addProperty("TermID", Store.text(l, "TermID").isEmpty() ? current : Store.text(l, "TermID"));
					d.addProperty("LookPersonUserIDs", Store.text(l, "UserIDs"));
					List<String> names = new ArrayList<String>();
					for (String id : Store.text(l, "UserIDs").split(",")) {
						if (!id.isEmpty()) {
							names.add(userName(s, id));
						}
					}
					d.addProperty("LookPersonNames", String.join(",", names));
					d.add("FilePathJson", pictures(s, Store.text(l, "GroupId")));
					datas.add(d);
				}
				return Store.ok(Arrays.asList(list(rows.size(), datas)));
			}
		});

		s.on("EducationalService", "SaveLookRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "CurrentUserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				if (Store.text(req, "StartDate").isEmpty()) {
					return Store.fail("请选择巡堂日期");
				}
				if (Store.text(req, "ClassID").trim().isEmpty()) {
					return Store.fail("请填写班级");
				}
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写巡堂记录");
				}
				JsonObject row = new JsonObject();
				synchronized (s.store) {
					row.addProperty("ID", s.store.nextId("teaching_looks"));
					for (String f : new String[] {"CurrentUserID", "UserIDs", "ClassID", "Content", "StartDate", "Remark",
							"GroupId"}) {
						row.addProperty(f, Store.text(req, f));
					}
					row.addProperty("TermID", termId(s, Store.text(req, "TermID")));
					s.store.table("teaching_looks").add(row);
				}
				return Store.ok(Arrays.asList(recordId(row)));
			}
		});

		// {UserID, ProjectID = the record's LookID}: only the user's own records.
		s.on("EducationalService", "DeleteLookRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					JsonArray table = s.store.table("teaching_looks");
					for (int i = 0; i < table.size(); i++) {
						JsonObject l = table.get(i).getAsJsonObject();
						if (Store.text(l, "ID").equals(Store.text(req, "ProjectID"))
								&& Store.text(l, "CurrentUserID").equals(Store.text(req, "UserID"))) {
							table.remove(i);
							return Store.ok(new ArrayList<JsonObject>());
						}
					}
				}
				return Store.fail("没有找到该巡堂记录");
			}
		});
	}

	// ---------------------------------------------------------------- teaching assessment

	static void registerAssessment(final SchoolServer s) {
		// The teachers a teacher assesses (every other teacher): RecordDetail[0].Datas = the
		// client's TeachAssessment (TotalEva = questionnaires, TotalUnEva = not yet submitted).
		s.on("TeachingEvaluationService", "GetEvaluateTeacher", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String term = termId(s, Store.text(req, "TermID"));
				List<String[]> teachers = new ArrayList<String[]>();
				for (JsonObject t : s.store.where("users", "Type", "0")) {
					if (!userId.equals(Store.text(t, "UserID"))) {
						teachers.add(new String[] {Store.text(t, "UserID"), Store.text(t, "UserName")});
					}
				}
				return teacherList(s, userId, "0", term, teachers, req);
			}
		});

		// Type 0 (AssessmentOfMelActivity): the report about the user as a teacher, one row per
		// questionnaire item with the share of each level among the submitted answers
		// (RecordDetail[0].TotalCount = submitted questionnaires). Any other type (a student's
		// assessment list): the teachers of the student's classes, as GetEvaluateTeacher answers.
		// Without Type, the user's own type decides.
		s.on("TeachingEvaluationService", "GetPGXHReport", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String type = req.has("Type") ? Store.text(req, "Type") : Store.text(user, "Type");
				String term = termId(s, Store.text(req, "TermID"));
				if ("0".equals(type)) {
					return report(s, userId, term, req);
				}
				Map<String, String> teachers = new LinkedHashMap<String, String>();
				List<String> classes = classesOf(s, userId);
				synchronized (s.store) {
					for (JsonElement e : s.store.table("lessons")) {
						JsonObject l = e.getAsJsonObject();
						if (classes.contains(Store.text(l, "ClassID")) && inTerm(l, term)) {
							teachers.put(Store.text(l, "TeacherID"), Store.text(l, "Teacher"));
						}
					}
				}
				List<String[]> list = new ArrayList<String[]>();
				for (Map.Entry<String, String> t : teachers.entrySet()) {
					list.add(new String[] {t.getKey(), t.getValue()});
				}
				return teacherList(s, userId, "1", term, list, req);
			}
		});

		// The questionnaires of the user's type about one teacher (RecordID): RecordDetail[0].Datas
		// = the client's AssessmentQuestionListInfo, GUID = the task, options flagged IsAnswer as
		// saved.
		s.on("TeachingEvaluationService", "GetEvaluateTeacherPagerList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject user = s.store.first("users", "UserID", userId);
				String teacher = Store.text(req, "RecordID");
				if (user == null || teacher.isEmpty()) {
					return Store.fail("参数不完整");
				}
				String type = req.has("Type") ? Store.text(req, "Type") : Store.text(user, "Type");
				String term = termId(s, Store.text(req, "TermID"));
				List<JsonObject> papers = Store.page(s.store.where("teaching_assess_papers", "For", type), req);
				List<JsonObject> datas = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject p : papers) {
						JsonObject task = task(s, userId, teacher, term, Store.text(p, "PGJH"));
						if (task == null) {
							task = new JsonObject();
							task.addProperty("GUID", UUID.randomUUID().toString());
							task.addProperty("EvaluatorID", userId);
							task.addProperty("TeacherID", teacher);
							task.addProperty("TermID", term);
							task.addProperty("PGJH", Store.text(p, "PGJH"));
							task.addProperty("Status", 0);
							task.add("Answers", new JsonObject());
							s.store.table("teaching_assess_tasks").add(task);
						}
						JsonObject answers = task.getAsJsonObject("Answers");
						JsonObject d = new JsonObject();
						d.addProperty("GUID", Store.text(task, "GUID"));
						d.addProperty("PGJH", Store.text(p, "PGJH"));
						d.addProperty("PGJMC", Store.text(p, "PGJMC"));
						d.addProperty("Status", number(task, "Status"));
						JsonArray items = new JsonArray();
						for (JsonElement e : p.getAsJsonArray("EvalItemList")) {
							JsonObject item = e.getAsJsonObject();
							JsonObject i = new JsonObject();
							String pgxh = Store.text(item, "PGXH");
							i.addProperty("PGXH", pgxh);
							i.addProperty("PGXMMC", Store.text(item, "PGXMMC"));
							i.addProperty("PGXMNR", Store.text(item, "PGXMNR"));
							JsonArray options = new JsonArray();
							for (int level = 1; level <= LEVELS.length; level++) {
								JsonObject o = new JsonObject();
								String guid = option(p, pgxh, level);
								o.addProperty("OptionGUID", guid);
								o.addProperty("Text", LEVELS[level - 1]);
								o.addProperty("Level", String.valueOf(level));
								o.addProperty("IsAnswer", guid.equals(Store.text(answers, pgxh)));
								options.add(o);
							}
							i.add("EvalItemOptionList", options);
							items.add(i);
						}
						d.add("EvalItemList", items);
						datas.add(d);
					}
				}
				return Store.ok(Arrays.asList(list(datas.size(), datas)));
			}
		});

		s.on("TeachingEvaluationService", "SavePaperContent", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return savePaper(s, req, "0");
			}
		});
		s.on("TeachingEvaluationService", "SaveStudentPaperContent", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return savePaper(s, req, "1");
			}
		});
	}

	/** A page of teachers to assess (id, name) with the evaluator's counts. */
	static String teacherList(SchoolServer s, String evaluator, String type, String term, List<String[]> teachers,
			JsonObject req) {
		Collections.sort(teachers, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return a[0].compareTo(b[0]);
			}
		});
		List<JsonObject> papers = s.store.where("teaching_assess_papers", "For", type);
		List<JsonObject> datas = new ArrayList<JsonObject>();
		synchronized (s.store) {
			for (String[] t : Store.page(teachers, req)) {
				int done = 0;
				for (JsonObject p : papers) {
					JsonObject task = task(s, evaluator, t[0], term, Store.text(p, "PGJH"));
					if (task != null && number(task, "Status") == 1) {
						done++;
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("UserID", t[0]);
				d.addProperty("UserName", t[1]);
				d.addProperty("TermID", term);
				d.addProperty("TotalEva", papers.size());
				d.addProperty("TotalUnEva", papers.size() - done);
				datas.add(d);
			}
		}
		return Store.ok(Arrays.asList(list(teachers.size(), datas)));
	}

	/** The assessment report about a teacher in a term. */
	static String report(SchoolServer s, String teacher, String term, JsonObject req) {
		List<JsonObject> done = new ArrayList<JsonObject>();
		for (JsonObject t : s.store.where("teaching_assess_tasks", "TeacherID", teacher)) {
			if (inTerm(t, term) && number(t, "Status") == 1) {
				done.add(t);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s.store) {
			for (JsonElement e : s.store.table("teaching_assess_papers")) {
				JsonObject p = e.getAsJsonObject();
				List<JsonObject> answered = new ArrayList<JsonObject>();
				for (JsonObject t : done) {
					if (Store.text(t, "PGJH").equals(Store.text(p, "PGJH"))) {
						answered.add(t);
					}
				}
				for (JsonElement ie : p.getAsJsonArray("EvalItemList")) {
					JsonObject item = ie.getAsJsonObject();
					String pgxh = Store.text(item, "PGXH");
					JsonObject row = new JsonObject();
					row.addProperty("PGXH", pgxh);
					row.addProperty("PGXMMC", Store.text(item, "PGXMMC"));
					row.addProperty("PGXMNR", Store.text(item, "PGXMNR"));
					JsonArray percents = new JsonArray();
					for (int level = 1; level <= LEVELS.length; level++) {
						int n = 0;
						for (JsonObject t : answered) {
							if (option(p, pgxh, level).equals(Store.text(t.getAsJsonObject("Answers"), pgxh))) {
								n++;
							}
						}
						JsonObject pc = new JsonObject();
						pc.addProperty("Level", String.valueOf(level));
						pc.addProperty("LevelName", LEVELS[level - 1]);
						pc.addProperty("LevelPercent", answered.isEmpty() ? 0 : Math.round(n * 1000.0 / answered.size()) / 10.0);
						pc.addProperty("PGXH", pgxh);
						percents.add(pc);
					}
					row.add("pgxhPercent", percents);
					rows.add(row);
				}
			}
		}
		return Store.ok(Arrays.asList(list(done.size(), Store.page(rows, req))));
	}

	/**
	 * {Type 0 save / 1 submit, Datas: [{Guid, PGJH, PGXH, SelectedOptions}]}: the answers of
	 * open tasks of the evaluators' type; a submit needs every item answered.
	 */
	static String savePaper(SchoolServer s, JsonObject req, String evaluatorType) {
		if (!req.has("Datas") || !req.get("Datas").isJsonArray() || req.getAsJsonArray("Datas").size() == 0) {
			return Store.fail("没有评价内容");
		}
		boolean submit = req.has("Type") && req.get("Type").getAsInt() == 1;
		synchronized (s.store) {
			Map<String, JsonObject> answers = new LinkedHashMap<String, JsonObject>();
			for (JsonElement e : req.getAsJsonArray("Datas")) {
				JsonObject row = e.getAsJsonObject();
				JsonObject task = s.store.first("teaching_assess_tasks", "GUID", Store.text(row, "Guid"));
				if (task == null) {
					return Store.fail("评价记录不存在");
				}
				JsonObject paper = s.store.first("teaching_assess_papers", "PGJH", Store.text(task, "PGJH"));
				if (!evaluatorType.equals(Store.text(paper, "For"))) {
					return Store.fail("无权提交该问卷");
				}
				if (number(task, "Status") == 1) {
					return Store.fail("该问卷已提交");
				}
				JsonObject a = answers.get(Store.text(task, "GUID"));
				if (a == null) {
					a = task.getAsJsonObject("Answers").deepCopy();
					answers.put(Store.text(task, "GUID"), a);
				}
				String pgxh = Store.text(row, "PGXH");
				if (!Store.text(row, "SelectedOptions").isEmpty()) {
					boolean known = false;
					for (int level = 1; level <= LEVELS.length; level++) {
						known |= option(paper, pgxh, level).equals(Store.text(row, "SelectedOptions"));
					}
					if (!known) {
						return Store.fail("选项不存在");
					}
					a.addProperty(pgxh, Store.text(row, "SelectedOptions"));
				}
			}
			for (Map.Entry<String, JsonObject> e : answers.entrySet()) {
				JsonObject task = s.store.first("teaching_assess_tasks", "GUID", e.getKey());
				JsonObject paper = s.store.first("teaching_assess_papers", "PGJH", Store.text(task, "PGJH"));
				if (submit && e.getValue().size() < paper.getAsJsonArray("EvalItemList").size()) {
					return Store.fail("请做完所有的题目之后再提交");
				}
			}
			for (Map.Entry<String, JsonObject> e : answers.entrySet()) {
				JsonObject task = s.store.first("teaching_assess_tasks", "GUID", e.getKey());
				task.add("Answers", e.getValue());
				task.addProperty("Status", submit ? 1 : 0);
			}
		}
		return Store.ok(new ArrayList<JsonObject>());
	}

	static JsonObject task(SchoolServer s, String evaluator, String teacher, String term, String pgjh) {
		for (JsonObject t : s.store.where("teaching_assess_tasks", "EvaluatorID", evaluator)) {
			if (teacher.equals(Store.text(t, "TeacherID")) && pgjh.equals(Store.text(t, "PGJH")) && inTerm(t, term)) {
				return t;
			}
		}
		return null;
	}

	static String option(JsonObject paper, String pgxh, int level) {
		return Store.text(paper, "PGJH") + "-" + pgxh + "-" + level;
	}

	// ---------------------------------------------------------------- online evaluation

	static void registerOnlineEvaluation(final SchoolServer s) {
		// One call for the three steps, by MethodName. Answers raw JSON (no RecordStatus wrapper)
		// or, for the submit, the text "true" or the reason it was refused.
		s.on("PantoSchoolService", "MobileSupport", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String method = Store.text(req, "MethodName");
				if ("GetStudentEvalPaper".equals(method)) {
					return studentPapers(s, Store.text(req, "XH")).toString();
				}
				if ("GetStudentEvalPaperInfo".equals(method)) {
					JsonObject info = paperInfo(s, req);
					return info == null ? "null" : info.toString();
				}
				if ("SetStudentEvalPaper".equals(method)) {
					return submitPaper(s, Store.text(req, "StudentEvalPaperInfo"));
				}
				return "未知的方法：" + method;
			}
		});
	}

	/** The papers a student still has to answer: one per paper, teacher and course of the classes. */
	static JsonArray studentPapers(SchoolServer s, String studentId) {
		JsonArray papers = new JsonArray();
		JsonObject user = s.store.first("users", "UserID", studentId);
		if (user == null || !"1".equals(Store.text(user, "Type"))) {
			return papers;
		}
		String term = termId(s, "");
		synchronized (s.store) {
			for (String classId : classesOf(s, studentId)) {
				Map<String, JsonObject> courses = new LinkedHashMap<String, JsonObject>();
				for (JsonElement e : s.store.table("lessons")) {
					JsonObject l = e.getAsJsonObject();
					if (classId.equals(Store.text(l, "ClassID")) && inTerm(l, term)) {
						courses.put(Store.text(l, "TeacherID") + "/" + Store.text(l, "CourseID"), l);
					}
				}
				for (JsonElement pe : s.store.table("teaching_online_papers")) {
					JsonObject p = pe.getAsJsonObject();
					for (JsonObject l : courses.values()) {
						if (onlineAnswer(s, studentId, Store.text(p, "PaperCode"), Store.text(l, "TeacherID"),
								Store.text(l, "CourseID"), classId) != null) {
							continue;
						}
						JsonObject d = new JsonObject();
						d.addProperty("PaperCode", Store.text(p, "PaperCode"));
						d.addProperty("PaperName", Store.text(p, "PaperName"));
						d.addProperty("EvalTeaName", Store.text(l, "Teacher"));
						d.addProperty("EvalTeaZGH", Store.text(l, "TeacherID"));
						d.addProperty("EvalCourseName", Store.text(l, "Course"));
						d.addProperty("EvalCourseCode", Store.text(l, "CourseID"));
						d.addProperty("SmstClassCode", classId);
						d.addProperty("StudentID", studentId);
						papers.add(d);
					}
				}
			}
		}
		return papers;
	}

	/** The paper to answer for one teacher and course: the client's StudentEvalPaperInfo. */
	static JsonObject paperInfo(SchoolServer s, JsonObject req) {
		JsonObject p = s.store.first("teaching_online_papers", "PaperCode", Store.text(req, "PaperCode"));
		if (p == null) {
			return null;
		}
		JsonObject lesson = null;
		for (JsonObject l : s.store.where("lessons", "CourseID", Store.text(req, "EvalCourseCode"))) {
			if (Store.text(l, "TeacherID").equals(Store.text(req, "EvalTeaZGH"))) {
				lesson = l;
			}
		}
		if (lesson == null) {
			return null;
		}
		JsonObject d = new JsonObject();
		d.addProperty("PaperCode", Store.text(p, "PaperCode"));
		d.addProperty("PaperName", Store.text(p, "PaperName"));
		d.addProperty("EvalTeaName", Store.text(lesson, "Teacher"));
		d.addProperty("EvalTeaZGH", Store.text(lesson, "TeacherID"));
		d.addProperty("EvalCourseName", Store.text(lesson, "Course"));
		d.addProperty("EvalCourseCode", Store.text(lesson, "CourseID"));
		d.addProperty("SmstClassCode", Store.text(req, "SmstClassCode"));
		d.addProperty("StudentID", Store.text(req, "StudentID"));
		d.addProperty("DisplayDescription", false);
		d.addProperty("Description", "");
		d.addProperty("DisplaySuggestion", false);
		d.addProperty("PaperType", "1");
		d.addProperty("Level", 0);
		JsonArray items = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("EvalItemList")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.addProperty("Contents", "");
			item.addProperty("MaxScore", 0);
			item.addProperty("Level", 0);
			item.addProperty("SelectedOptions", "");
			items.add(item);
		}
		d.add("EvalItemList", items);
		return d;
	}

	/** Stores a student's answers: every item answered with the paper's options, once. */
	static String submitPaper(SchoolServer s, String json) {
		JsonObject info;
		try {
			info = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return "问卷内容有误";
		}
		JsonObject p = s.store.first("teaching_online_papers", "PaperCode", Store.text(info, "PaperCode"));
		String student = Store.text(info, "StudentID");
		if (p == null || s.store.first("users", "UserID", student) == null) {
			return "问卷不存在";
		}
		JsonObject answers = new JsonObject();
		Map<String, JsonObject> given = new LinkedHashMap<String, JsonObject>();
		if (info.has("EvalItemList") && info.get("EvalItemList").isJsonArray()) {
			for (JsonElement e : info.getAsJsonArray("EvalItemList")) {
				given.put(Store.text(e.getAsJsonObject(), "Code"), e.getAsJsonObject());
			}
		}
		for (JsonElement e : p.getAsJsonArray("EvalItemList")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject g = given.get(Store.text(item, "Code"));
			List<String> chosen = new ArrayList<String>();
			for (String guid : (g == null ? "" : Store.text(g, "SelectedOptions")).split(";")) {
				if (!guid.isEmpty()) {
					chosen.add(guid);
				}
			}
			if (chosen.isEmpty() || (item.get("SelectType").getAsInt() == 1 && chosen.size() > 1)) {
				return "请做完所有的题目之后再提交";
			}
			List<String> guids = new ArrayList<String>();
			for (JsonElement o : item.getAsJsonArray("EvalItemOptionList")) {
				guids.add(Store.text(o.getAsJsonObject(), "Guid"));
			}
			if (!guids.containsAll(chosen)) {
				return "选项不存在";
			}
			answers.addProperty(Store.text(item, "Code"), String.join(";", chosen));
		}
		synchronized (s.store) {
			if (onlineAnswer(s, student, Store.text(p, "PaperCode"), Store.text(info, "EvalTeaZGH"),
					Store.text(info, "EvalCourseCode"), Store.text(info, "SmstClassCode")) != null) {
				return "该问卷已提交";
			}
			JsonObject row = new JsonObject();
			row.addProperty("StudentID", student);
			row.addProperty("PaperCode", Store.text(p, "PaperCode"));
			row.addProperty("EvalTeaZGH", Store.text(info, "EvalTeaZGH"));
			row.addProperty("EvalCourseCode", Store.text(info, "EvalCourseCode"));
			row.addProperty("SmstClassCode", Store.text(info, "SmstClassCode"));
			row.add("Answers", answers);
			row.addProperty("SubmitTime", EducationalService.DATE_TIME.format(LocalDateTime.now()));
			s.store.table("teaching_online_answers").add(row);
		}
		return "true";
	}

	static JsonObject onlineAnswer(SchoolServer s, String student, String paper, String teacher, String course,
			String classId) {
		for (JsonObject a : s.store.where("teaching_online_answers", "StudentID", student)) {
			if (paper.equals(Store.text(a, "PaperCode")) && teacher.equals(Store.text(a, "EvalTeaZGH"))
					&& course.equals(Store.text(a, "EvalCourseCode")) && classId.equals(Store.text(a, "SmstClassCode"))) {
				return a;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- teaching experience hall

	static void registerExperienceHall(final SchoolServer s) {
		// The teachers who have posted, RecordDetail[0].Datas = the client's
		// ReturnTeachExperienceTitleEntity (NewsCount = their posts).
		s.on("GreatTeacherHallService", "QueryTeachers", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				Map<String, Integer> posts = new LinkedHashMap<String, Integer>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("teaching_experiences")) {
						String author = Store.text(e.getAsJsonObject(), "UserID");
						posts.put(author, posts.containsKey(author) ? posts.get(author) + 1 : 1);
					}
				}
				List<String> authors = new ArrayList<String>(posts.keySet());
				Collections.sort(authors);
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (String author : Store.page(authors, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("UserID", author);
					d.addProperty("UserName", userName(s, author));
					d.addProperty("PhotoUrl", "");
					d.addProperty("NewsCount", posts.get(author));
					datas.add(d);
				}
				return Store.ok(Arrays.asList(list(authors.size(), datas)));
			}
		});

		// One teacher's posts (RecordID = the teacher), newest first; RecordDetail is the list.
		// Status 1 when the user (UserID) has liked the post.
		s.on("GreatTeacherHallService", "QueryTeachingExperienceByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				List<JsonObject> rows = s.store.where("teaching_experiences", "UserID", Store.text(req, "RecordID"));
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int c = Store.text(b, "Date").compareTo(Store.text(a, "Date"));
						return c != 0 ? c : b.get("ID").getAsInt() - a.get("ID").getAsInt();
					}
				});
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject e : Store.page(rows, req)) {
					JsonArray supports = e.getAsJsonArray("Supports");
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(e, "ID"));
					d.addProperty("UserID", Store.text(e, "UserID"));
					d.addProperty("UserName", userName(s, Store.text(e, "UserID")));
					d.addProperty("Title", Store.text(e, "Title"));
					d.addProperty("Date", Store.text(e, "Date"));
					d.addProperty("Content", Store.text(e, "Content"));
					d.addProperty("CommentCount", s.store.where("teaching_experience_replies", "RecordID", Store.text(e, "ID")).size());
					d.addProperty("SupportCount", supports.size());
					d.addProperty("Status", supports.contains(new JsonPrimitive(userId)) ? 1 : 0);
					datas.add(d);
				}
				return Store.ok(datas);
			}
		});

		s.on("GreatTeacherHallService", "AddTeachingExperienceSupport", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					JsonObject e = s.store.first("teaching_experiences", "ID", Store.text(req, "RecordID"));
					if (e == null || userId.isEmpty()) {
						return Store.fail("没有找到该教学经验");
					}
					JsonArray supports = e.getAsJsonArray("Supports");
					if (supports.contains(new JsonPrimitive(userId))) {
						return Store.fail("已经赞过了");
					}
					supports.add(userId);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// A post's comments, newest first: RecordDetail[0] = {TotalCount, Datas}, each the client's
		// ReturnTeachExperienceCommentsEntity.
		s.on("GreatTeacherHallService", "QueryTeachingExperienceDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (s.store.first("teaching_experiences", "ID", Store.text(req, "RecordID")) == null) {
					return Store.fail("没有找到该教学经验");
				}
				List<JsonObject> rows = newestFirst(s.store.where("teaching_experience_replies", "RecordID", Store.text(req, "RecordID")));
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject r : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("ReplyID", Store.text(r, "ID"));
					d.addProperty("UserID", Store.text(r, "UserID"));
					d.addProperty("UserName", userName(s, Store.text(r, "UserID")));
					d.addProperty("ReplyDetail", Store.text(r, "ReplyDetail"));
					d.addProperty("ReplyDate", Store.text(r, "ReplyDate"));
					d.addProperty("photo", "");
					datas.add(d);
				}
				return Store.ok(Arrays.asList(list(rows.size(), datas)));
			}
		});

		s.on("GreatTeacherHallService", "SaveTeachingExperienceReply", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "Content").trim().isEmpty()) {
					return Store.fail("请填写评论内容");
				}
				if (s.store.first("users", "UserID", Store.text(req, "UserID")) == null) {
					return Store.fail("用户不存在");
				}
				JsonObject row = new JsonObject();
				synchronized (s.store) {
					if (s.store.first("teaching_experiences", "ID", Store.text(req, "RecordID")) == null) {
						return Store.fail("没有找到该教学经验");
					}
					row.addProperty("ID", s.store.nextId("teaching_experience_replies"));
					row.addProperty("RecordID", Store.text(req, "RecordID"));
					row.addProperty("UserID", Store.text(req, "UserID"));
					row.addProperty("ReplyDetail", Store.text(req, "Content").trim());
					row.addProperty("ReplyDate", DateTimeFormatter.ofPattern("yyyy/MM/dd").format(LocalDate.now()));
					s.store.table("teaching_experience_replies").add(row);
				}
				return Store.ok(Arrays.asList(recordId(row)));
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	/** The term's ID: the current term's for "", else the ID as sent. */
	static String termId(SchoolServer s, String termId) {
		if (!termId.isEmpty()) {
			JsonObject t = s.store.first("terms", "TermID", termId);
			if (t == null) {
				t = s.store.first("terms", "Title", termId);
			}
			return t == null ? termId : Store.text(t, "TermID");
		}
		JsonObject current = EducationalService.currentTerm(s, LocalDate.now());
		return current == null ? "" : Store.text(current, "TermID");
	}

	/** A row of the term; rows without TermID belong to every term. */
	static boolean inTerm(JsonObject row, String termId) {
		return Store.text(row, "TermID").isEmpty() || Store.text(row, "TermID").equals(termId);
	}

	/** The classes of the student (Store.classesOf). */
	static List<String> classesOf(SchoolServer s, String studentId) {
		return s.store.classesOf(studentId);
	}

	static String userName(SchoolServer s, String userId) {
		JsonObject u = s.store.first("users", "UserID", userId);
		return u == null ? userId : Store.text(u, "UserName");
	}

	static String courseName(SchoolServer s, String courseId) {
		JsonObject l = s.store.first("lessons", "CourseID", courseId);
		return l == null ? courseId : Store.text(l, "Course");
	}

	/** The pictures uploaded under the group, as FilePathJson: [{FilePath}]. */
	static JsonArray pictures(SchoolServer s, String groupId) {
		JsonArray a = new JsonArray();
		if (groupId.isEmpty()) {
			return a;
		}
		for (JsonObject u : s.store.where("uploads", "GroupId", groupId)) {
			JsonObject f = new JsonObject();
			f.addProperty("FilePath", s.url(Store.text(u, "FilePath")));
			a.add(f);
		}
		return a;
	}

	static int number(JsonObject o, String field) {
		String t = Store.text(o, field);
		return t.matches("-?\\d+") ? Integer.parseInt(t) : 0;
	}

	/** Rows by their numeric ID, the largest first. */
	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return b.get("ID").getAsInt() - a.get("ID").getAsInt();
			}
		});
		return sorted;
	}

	/** {TotalCount, Datas}: a list answer's RecordDetail[0]. */
	static JsonObject list(int total, List<JsonObject> datas) {
		JsonObject d = new JsonObject();
		d.addProperty("TotalCount", total);
		JsonArray a = new JsonArray();
		for (JsonObject o : datas) {
			a.add(o);
		}
		d.add("Datas", a);
		return d;
	}

	static JsonObject recordId(JsonObject row) {
		JsonObject d = new JsonObject();
		d.addProperty("RecordID", Store.text(row, "ID"));
		return d;
	}
}
