/*
 * Part of the school server stand-in: the mini course sub-app (微课堂), part 2: a learner's own
 * data (我的课程, 消息, 成长树, 错题集) and the sub-app's client package (版本更新, 二维码). The
 * requests and the answer shapes are the sub-app's (see MiniCourseService, whose tables and helpers
 * this uses: mc_users, mc_courses, mc_chapters, mc_mycourses, mc_messages, mc_tasks,
 * mc_task_answers, mc_answer_records, mc_task_results, mc_learning_times, mc_exchanges).
 * Own tables:
 * - mc_error_removed (UserID, TaskID, Time): questions a learner took out of the error collection;
 *   a later wrong answer to the question brings it back.
 * - mc_apk_versions (APKVersion, ApkFile = a file under /files/, APKRemark, Date): the published
 *   client packages; the newest is the one offered.
 * A question is in a learner's error collection when the answers of the learner's last submission
 * of it (mc_answer_records, latest Time) are not exactly its right answers.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MiniCourseMineService {

	static void register(final SchoolServer s) {
		registerMyCourses(s);
		registerMessagesAndTree(s);
		registerErrors(s);
		registerClient(s);
	}

	// ---------------------------------------------------------------- 我的课程

	static void registerMyCourses(final SchoolServer s) {
		// The user's courses, the last added first.
		s.on("CourseService", "GetMyCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					List<JsonObject> mine = s.store.where("mc_mycourses", "UserID", userId);
					Collections.sort(mine, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Store.text(b, "AddTime").compareTo(Store.text(a, "AddTime"));
						}
					});
					List<JsonObject> courses = new ArrayList<JsonObject>();
					for (JsonObject m : mine) {
						JsonObject c = s.store.first("mc_courses", "CourseID", Store.text(m, "CourseID"));
						if (c != null) {
							courses.add(c);
						}
					}
					return MiniCourseService.courseList(s, MiniCourseService.page(courses, req), userId);
				}
			}
		});
		// Takes the course out of the user's: true, or false when it was not there.
		s.on("CourseService", "DeleteMiniCourse", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					for (JsonObject m : s.store.where("mc_mycourses", "UserID", Store.text(req, "UserID"))) {
						if (Store.text(m, "CourseID").equals(Store.text(req, "CourseID"))) {
							s.store.table("mc_mycourses").remove(m);
							return "true";
						}
					}
				}
				return "false";
			}
		});
	}

	// ---------------------------------------------------------------- 消息, 成长树

	static void registerMessagesAndTree(final SchoolServer s) {
		// The user's messages, newest first; the ones sent are read from now on.
		s.on("ExchangeService", "GetMessageInfoByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonArray a = new JsonArray();
				synchronized (s.store) {
					List<JsonObject> rows = s.store.where("mc_messages", "ToUserID", Store.text(req, "userID"));
					Collections.sort(rows, new Comparator<JsonObject>() {
						public int compare(JsonObject x, JsonObject y) {
							return Store.text(y, "CreateDate").compareTo(Store.text(x, "CreateDate"));
						}
					});
					for (JsonObject m : MiniCourseService.page(rows, req)) {
						JsonObject d = new JsonObject();
						for (String f : new String[] {"Title", "Detail", "CreateDate", "FromUser", "CourseName", "TeachCategName"}) {
							d.addProperty(f, Store.text(m, f));
						}
						d.addProperty("ExchangeID", m.get("ExchangeID").getAsInt());
						d.addProperty("IsRead", m.get("IsRead").getAsBoolean());
						a.add(d);
						m.addProperty("IsRead", true);
					}
				}
				return a.toString();
			}
		});
		// The user's activity by month, newest month first: courses added, time learned, practice
		// done and posts in the discussions.
		s.on("UserService", "GetGrowTree", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				List<String[]> records = new ArrayList<String[]>(); // time, name, type
				synchronized (s.store) {
					for (JsonObject m : s.store.where("mc_mycourses", "UserID", userId)) {
						records.add(new String[] {Store.text(m, "AddTime"), "加入课程《" + courseName(s, Store.text(m, "CourseID")) + "》", "1"});
					}
					for (JsonObject t : s.store.where("mc_learning_times", "UserID", userId)) {
						records.add(new String[] {Store.text(t, "Time"), "学习《" + courseName(s, Store.text(t, "CourseID")) + "》" + Store.text(t, "Minutes") + "分钟", "2"});
					}
					for (JsonObject r : s.store.where("mc_task_results", "UserID", userId)) {
						JsonObject ch = s.store.first("mc_chapters", "CapterID", Store.text(r, "CapterID"));
						records.add(new String[] {Store.text(r, "Time"), "完成练习“" + (ch == null ? "" : Store.text(ch, "CapterName")) + "”，成绩" + Store.text(r, "Grade"), "3"});
					}
					for (JsonObject e : s.store.where("mc_exchanges", "UserID", userId)) {
						records.add(new String[] {Store.text(e, "CreateDate"), "在《" + courseName(s, Store.text(e, "CourseID")) + "》发言", "4"});
					}
				}
				Collections.sort(records, new Comparator<String[]>() {
					public int compare(String[] a, String[] b) {
						return b[0].compareTo(a[0]);
					}
				});
				Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
				for (String[] r : records) {
					if (r[0].length() < 10) {
						continue;
					}
					String month = r[0].substring(0, 4) + "年" + Integer.parseInt(r[0].substring(5, 7)) + "月";
					if (!months.containsKey(month)) {
						months.put(month, new JsonArray());
					}
					JsonObject d = new JsonObject();
					d.addProperty("ActiveDay", r[0].substring(0, 10));
					d.addProperty("RecordName", r[1]);
					d.addProperty("RecordType", r[2]);
					months.get(month).add(d);
				}
				JsonArray a = new JsonArray();
				for (Map.Entry<String, JsonArray> m : months.entrySet()) {
					JsonObject d = new JsonObject();
					d.addProperty("Month", m.getKey());
					d.add("ListActiveRecord", m.getValue());
					a.add(d);
				}
				return a.toString();
			}
		});
	}

	static String courseName(SchoolServer s, String courseId) {
		JsonObject c = s.store.first("mc_courses", "CourseID", courseId);
		return c == null ? "" : Store.text(c, "CourseName");
	}

	// ---------------------------------------------------------------- 错题集

	static void registerErrors(final SchoolServer s) {
		// Per course: its mistakes (most first) and the user's place among the course's learners
		// who practised there (fewest mistakes first).
		s.on("TestService", "GetAllErrorCourseByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					final Map<String, Integer> mine = errorCounts(s, userId);
					Set<String> others = new HashSet<String>();
					for (JsonElement e : s.store.table("mc_answer_records")) {
						others.add(Store.text(e.getAsJsonObject(), "UserID"));
					}
					others.remove(userId);
					Map<String, Map<String, Integer>> theirs = new HashMap<String, Map<String, Integer>>();
					for (String other : others) {
						theirs.put(other, errorCounts(s, other));
					}
					List<String> courses = new ArrayList<String>(mine.keySet());
					Collections.sort(courses, new Comparator<String>() {
						public int compare(String a, String b) {
							return mine.get(b) - mine.get(a);
						}
					});
					JsonArray a = new JsonArray();
					for (String courseId : MiniCourseService.page(courses, req)) {
						int ranking = 1;
						for (String other : others) {
							if (practised(s, other, courseId)) {
								Integer n = theirs.get(other).get(courseId);
								ranking += (n == null ? 0 : n) < mine.get(courseId) ? 1 : 0;
							}
						}
						JsonObject d = new JsonObject();
						d.addProperty("CourseID", courseId);
						d.addProperty("CourseName", courseName(s, courseId));
						d.addProperty("TotalError", String.valueOf(mine.get(courseId)));
						d.addProperty("Ranking", String.valueOf(ranking));
						a.add(d);
					}
					return a.toString();
				}
			}
		});
		// The course's mistakes as questions. The error collection counts _pageIndex as the first
		// row wanted (from 1), not as a page: it asks 1 (5 rows), then <shown + 1> (5 rows, or 1 row
		// to refill after a delete).
		s.on("TestService", "GetErrorTask", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String courseId = Store.text(req, "CourseID");
				int from = Math.max(0, (req.has("_pageIndex") ? req.get("_pageIndex").getAsInt() : 1) - 1);
				int size = req.has("_pageSize") ? req.get("_pageSize").getAsInt() : 0;
				JsonArray a = new JsonArray();
				synchronized (s.store) {
					List<JsonObject> tasks = new ArrayList<JsonObject>();
					for (String taskId : errors(s, Store.text(req, "UserID"))) {
						JsonObject t = s.store.first("mc_tasks", "TaskID", taskId);
						if (courseId.equals(courseOf(s, t))) {
							tasks.add(t);
						}
					}
					for (int i = from; i < tasks.size() && (size <= 0 || i < from + size); i++) {
						a.add(question(s, tasks.get(i)));
					}
				}
				return a.toString();
			}
		});
		// Takes the question out of the user's error collection: 1, or 0 when it is not there.
		s.on("TestService", "DeleteErrorTask", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String taskId = Store.text(req, "TaskID");
				synchronized (s.store) {
					if (!errors(s, userId).contains(taskId)) {
						return "0";
					}
					JsonObject r = new JsonObject();
					r.addProperty("UserID", userId);
					r.addProperty("TaskID", taskId);
					r.addProperty("Time", MiniCourseService.now());
					s.store.table("mc_error_removed").add(r);
				}
				return "1";
			}
		});
	}

	/** The user's wrong questions (TaskIDs), in chapter order. */
	static List<String> errors(SchoolServer s, String userId) {
		Map<String, String> last = new HashMap<String, String>();
		Map<String, Set<String>> chosen = new HashMap<String, Set<String>>();
		for (JsonObject r : s.store.where("mc_answer_records", "UserID", userId)) {
			String taskId = Store.text(r, "TaskID");
			String time = Store.text(r, "Time");
			if (!last.containsKey(taskId) || time.compareTo(last.get(taskId)) > 0) {
				last.put(taskId, time);
				chosen.put(taskId, new HashSet<String>());
			}
			if (time.equals(last.get(taskId))) {
				chosen.get(taskId).add(Store.text(r, "TaskAnswerID"));
			}
		}
		for (JsonObject r : s.store.where("mc_error_removed", "UserID", userId)) {
			String taskId = Store.text(r, "TaskID");
			if (last.containsKey(taskId) && Store.text(r, "Time").compareTo(last.get(taskId)) >= 0) {
				last.remove(taskId);
			}
		}
		final Map<String, Integer> order = new TreeMap<String, Integer>();
		List<String> wrong = new ArrayList<String>();
		for (String taskId : last.keySet()) {
			JsonObject t = s.store.first("mc_tasks", "TaskID", taskId);
			if (t == null) {
				continue;
			}
			Set<String> right = new HashSet<String>();
			for (JsonObject an : MiniCourseService.answers(s, taskId)) {
				if ("true".equals(Store.text(an, "IsResult"))) {
					right.add(Store.text(an, "TaskAnswerID"));
				}
			}
			if (!right.equals(chosen.get(taskId))) {
				JsonObject ch = s.store.first("mc_chapters", "CapterID", Store.text(t, "CapterID"));
				order.put(taskId, ch == null ? 0 : ch.get("OrderNo").getAsInt());
				wrong.add(taskId);
			}
		}
		Collections.sort(wrong, new Comparator<String>() {
			public int compare(String a, String b) {
				int c = order.get(a) - order.get(b);
				return c != 0 ? c : a.compareTo(b);
			}
		});
		return wrong;
	}

	/** The user's mistakes per CourseID. */
	static Map<String, Integer> errorCounts(SchoolServer s, String userId) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String taskId : errors(s, userId)) {
			String courseId = courseOf(s, s.store.first("mc_tasks", "TaskID", taskId));
			counts.put(courseId, counts.containsKey(courseId) ? counts.get(courseId) + 1 : 1);
		}
		return counts;
	}

	static boolean practised(SchoolServer s, String userId, String courseId) {
		for (JsonObject r : s.store.where("mc_answer_records", "UserID", userId)) {
			if (courseId.equals(courseOf(s, s.store.first("mc_tasks", "TaskID", Store.text(r, "TaskID"))))) {
				return true;
			}
		}
		return false;
	}

	static String courseOf(SchoolServer s, JsonObject task) {
		JsonObject ch = task == null ? null : s.store.first("mc_chapters", "CapterID", Store.text(task, "CapterID"));
		return ch == null ? "" : Store.text(ch, "CourseID");
	}

	/** QuestionEntity with its answers (AnswerEntity). */
	static JsonObject question(SchoolServer s, JsonObject t) {
		JsonObject d = new JsonObject();
		for (String f : new String[] {"TaskID", "TaskContent", "DifficultyName", "TaskTypeName", "Score", "TaskDetail"}) {
			d.addProperty(f, Store.text(t, f));
		}
		JsonArray answers = new JsonArray();
		for (JsonObject an : MiniCourseService.answers(s, Store.text(t, "TaskID"))) {
			JsonObject o = new JsonObject();
			o.addProperty("AnswerContent", Store.text(an, "AnswerContent"));
			o.addProperty("IsResult", Store.text(an, "IsResult"));
			o.addProperty("taskID", Store.text(an, "TaskID"));
			o.addProperty("TaskAnswerID", Store.text(an, "TaskAnswerID"));
			o.addProperty("toAnswerID", Store.text(an, "TaskAnswerID"));
			o.addProperty("totals", Store.text(an, "Totals"));
			o.addProperty("OrderNo", Store.text(an, "OrderNo"));
			answers.add(o);
		}
		d.add("TaskAnswer", answers);
		return d;
	}

	// ---------------------------------------------------------------- 版本更新, 二维码

	static void registerClient(final SchoolServer s) {
		// The address of the newest client package, as a JSON string (the app strips the quotes).
		s.on("CourseService", "GetAPKPath", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject v = newest(s);
				return v == null ? "" : new com.google.gson.JsonPrimitive(s.fileUrl(Store.text(v, "ApkFile"))).toString();
			}
		});
		// result "1" with the newest package when it is newer than the sent version, else "0".
		s.on("CourseService", "CompareVersions", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject v = newest(s);
				boolean newer = v != null && compare(Store.text(v, "APKVersion"), Store.text(req, "versions")) > 0;
				JsonObject d = new JsonObject();
				d.addProperty("result", newer ? "1" : "0");
				d.addProperty("ApkPath", v == null ? "" : s.fileUrl(Store.text(v, "ApkFile")));
				d.addProperty("APKRemark", v == null ? "" : Store.text(v, "APKRemark"));
				d.addProperty("APKVersion", v == null ? "" : Store.text(v, "APKVersion"));
				return d.toString();
			}
		});
	}

	static JsonObject newest(SchoolServer s) {
		JsonObject newest = null;
		synchronized (s.store) {
			for (JsonElement e : s.store.table("mc_apk_versions")) {
				JsonObject v = e.getAsJsonObject();
				if (newest == null || compare(Store.text(v, "APKVersion"), Store.text(newest, "APKVersion")) > 0) {
					newest = v;
				}
			}
		}
		return newest;
	}

	/** Dotted versions part by part as numbers: 1.10 > 1.9 > 1.0; a part that is no number counts 0. */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(number(x, i), number(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	static int number(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
	}
}
