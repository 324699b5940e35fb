/*
 * Part of the school server stand-in: OnlineTestService (the classroom quiz: a teacher starts a
 * timed question for the classes they teach, their students answer A-D, everyone sees the
 * counts).
 * Tables:
 * - academic_quiz: ID, UserID (the teacher), ClassIDs, Title (the class names), Total (seconds),
 *   StartDate and EndDate ("yyyy-MM-dd HH:mm:ss").
 * - academic_quiz_answers: RecordID (the quiz), UserID (a student), Content (A, B, C or D), Date.
 * A quiz runs until its EndDate; a teacher has at most one running.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcademicQuizService {

	static final String QUIZ = "academic_quiz";
	static final String ANSWERS = "academic_quiz_answers";

	static void register(final SchoolServer s) {
		// Starts a quiz, {UserID, Total: seconds (60 to 1800)}. RecordRemark tells the app what
		// happened, and RecordDetail[0] is the quiz (RecordID, Date: its length in seconds, Title,
		// StartDate, EndDate, ServerTime): "发布成功" for a new one, "你已经发布过题目" for the
		// teacher's running one (started again from the time left). Any other remark is a
		// refusal the app shows; it comes with status 1 as well and an empty quiz.
		s.on("OnlineTestService", "StartAnswering", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				if (user == null || !AcademicData.isTeacher(user)) {
					return refusal("只有教师可以发布题目");
				}
				String userId = Store.text(user, "UserID");
				LocalDateTime now = LocalDateTime.now();
				synchronized (s.store) {
					for (JsonObject q : s.store.where(QUIZ, "UserID", userId)) {
						if (end(q).isAfter(now)) {
							return answer("你已经发布过题目", q, now);
						}
					}
					int seconds = Store.text(req, "Total").isEmpty() ? 0 : Math.round(req.get("Total").getAsFloat());
					if (seconds < 60 || seconds > 1800) {
						return refusal("时间不能小于1分钟或者大于30分钟");
					}
					List<String> classes = AcademicData.teacherClasses(s, userId);
					if (classes.isEmpty()) {
						return refusal("你没有任课班级");
					}
					JsonArray ids = new JsonArray();
					List<String> names = new ArrayList<String>();
					for (String c : classes) {
						ids.add(c);
						names.add(AcademicData.className(s, c));
					}
					JsonObject q = new JsonObject();
					q.addProperty("ID", String.valueOf(s.store.nextId(QUIZ)));
					q.addProperty("UserID", userId);
					q.add("ClassIDs", ids);
					q.addProperty("Title", String.join("、", names));
					q.addProperty("Total", seconds);
					q.addProperty("StartDate", AcademicData.DATE_TIME.format(now));
					q.addProperty("EndDate", AcademicData.DATE_TIME.format(now.plusSeconds(seconds)));
					s.store.table(QUIZ).add(q);
					return answer("发布成功", q, now);
				}
			}
		});

		// The running quiz of a student's class, {UserID}: RecordID, UserName (the teacher),
		// Title, StartDate, EndDate, ServerTime, Type 1 (timed), Status (0 to answer, 1 answered).
		s.on("OnlineTestService", "GetAnswerSheet", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject q = running(s, AcademicData.classOf(s, userId));
				if (q == null) {
					return Store.fail("答题未开始");
				}
				JsonObject d = new JsonObject();
				d.addProperty("RecordID", Store.text(q, "ID"));
				d.addProperty("UserName", AcademicData.userName(s, Store.text(q, "UserID")));
				d.addProperty("Title", Store.text(q, "Title"));
				d.addProperty("StartDate", Store.text(q, "StartDate"));
				d.addProperty("EndDate", Store.text(q, "EndDate"));
				d.addProperty("ServerTime", AcademicData.DATE_TIME.format(LocalDateTime.now()));
				d.addProperty("Type", 1);
				d.addProperty("Status", answerOf(s, Store.text(q, "ID"), userId) == null ? 0 : 1);
				return Store.ok(Arrays.asList(d));
			}
		});

		// A student's answer, {UserID, RecordID, Content: A-D}, once per quiz while it runs.
		s.on("OnlineTestService", "SaveAnswer", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String content = Store.text(req, "Content");
				synchronized (s.store) {
					JsonObject q = s.store.first(QUIZ, "ID", Store.text(req, "RecordID"));
					if (q == null) {
						return Store.fail("答题未开始");
					}
					String classId = AcademicData.classOf(s, userId);
					if (classId == null || !q.getAsJsonArray("ClassIDs").contains(new JsonPrimitive(classId))) {
						return Store.fail("你不在答题的班级中");
					}
					if (!end(q).isAfter(LocalDateTime.now())) {
						return Store.fail("答题时间已过");
					}
					if (!content.matches("[ABCD]")) {
						return Store.fail("请先选择答案再提交");
					}
					if (answerOf(s, Store.text(q, "ID"), userId) != null) {
						return Store.fail("已答题，不能再次提交！");
					}
					JsonObject a = new JsonObject();
					a.addProperty("RecordID", Store.text(q, "ID"));
					a.addProperty("UserID", userId);
					a.addProperty("Content", content);
					a.addProperty("Date", AcademicData.DATE_TIME.format(LocalDateTime.now()));
					s.store.table(ANSWERS).add(a);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The counts of a quiz, {UserID, RecordID}: TotalCount (the students of its classes),
		// ArrivedCount (who answered), NotArrivedCount, Datas: Answer, Count for each letter given.
		s.on("OnlineTestService", "GetAnswerStatistics", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject q = s.store.first(QUIZ, "ID", Store.text(req, "RecordID"));
				if (q == null) {
					return Store.fail("没有该答题记录");
				}
				int total = 0;
				for (JsonElement c : q.getAsJsonArray("ClassIDs")) {
					JsonObject cls = s.store.first("classes", "ClassID", c.getAsString());
					total += cls != null && cls.has("StudentCount") ? cls.get("StudentCount").getAsInt()
							: AcademicData.studentsOf(s, c.getAsString()).size();
				}
				List<JsonObject> answers = s.store.where(ANSWERS, "RecordID", Store.text(q, "ID"));
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (String letter : new String[] {"A", "B", "C", "D"}) {
					int n = 0;
					for (JsonObject a : answers) {
						if (letter.equals(Store.text(a, "Content"))) {
							n++;
						}
					}
					if (n > 0) {
						JsonObject d = new JsonObject();
						d.addProperty("Answer", letter);
						d.addProperty("Count", n);
						datas.add(d);
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("TotalCount", Math.max(total, answers.size()));
				d.addProperty("ArrivedCount", answers.size());
				d.addProperty("NotArrivedCount", Math.max(0, total - answers.size()));
				d.add("Datas", AcademicData.array(datas));
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	static LocalDateTime end(JsonObject q) {
		return LocalDateTime.parse(Store.text(q, "EndDate"), AcademicData.DATE_TIME);
	}

	/** The newest quiz still running for the class, or null. */
	static JsonObject running(SchoolServer s, String classId) {
		JsonObject found = null;
		LocalDateTime now = LocalDateTime.now();
		synchronized (s.store) {
			for (JsonElement e : s.store.table(QUIZ)) {
				JsonObject q = e.getAsJsonObject();
				if (classId != null && q.getAsJsonArray("ClassIDs").contains(new JsonPrimitive(classId))
						&& end(q).isAfter(now)) {
					found = q;
				}
			}
		}
		return found;
	}

	static JsonObject answerOf(SchoolServer s, String quizId, String userId) {
		for (JsonObject a : s.store.where(ANSWERS, "RecordID", quizId)) {
			if (userId.equals(Store.text(a, "UserID"))) {
				return a;
			}
		}
		return null;
	}

	static String answer(String remark, JsonObject q, LocalDateTime now) {
		JsonObject d = new JsonObject();
		d.addProperty("RecordID", Store.text(q, "ID"));
		d.addProperty("Date", Store.text(q, "Total"));
		d.addProperty("Title", Store.text(q, "Title"));
		d.addProperty("StartDate", Store.text(q, "StartDate"));
		d.addProperty("EndDate", Store.text(q, "EndDate"));
		d.addProperty("ServerTime", AcademicData.DATE_TIME.format(now));
		JsonArray a = new JsonArray();
		a.add(d);
		return Store.answer("1", remark, a);
	}

	static String refusal(String remark) {
		JsonArray a = new JsonArray();
		a.add(new JsonObject());
		return Store.answer("1", remark, a);
	}
}
