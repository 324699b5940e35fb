/*
 * Part of the school server stand-in: a teacher's workload of the current term
 * (EducationalService/GetMyCourseLessons), counted in lessons from the timetable (the lessons
 * table of EducationalService) and the changes to it.
 * Table academic_lesson_changes: TeacherID, CourseID, Kind ("overtime": lessons taught in
 * another teacher's place, "leave": lessons the teacher gave away), LessonCount, Date
 * ("yyyy-MM-dd"; counted in the term the date lies in), Remark.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AcademicWorkloadService {

	static final String CHANGES = "academic_lesson_changes";

	static void register(final SchoolServer s) {
		// {CurrentUserID}: RecordDetail[0] = PlanCount (the lessons of the term's timetable),
		// CompleteCount (those up to today, less leave, plus overtime), OvertimeCount, LeaveCount
		// and Datas, one per course: CourseID, CourseName, Lesson (planned lessons), ClassNum
		// (classes taught), OvertimeCount, LeaveCount.
		s.on("EducationalService", "GetMyCourseLessons", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "CurrentUserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String userId = Store.text(user, "UserID");
				LocalDate today = LocalDate.now();
				JsonObject term = AcademicData.termOf(s, today);
				if (term == null) {
					return Store.fail("没有学期信息");
				}
				String termId = Store.text(term, "TermID");
				int weekCount = term.get("WeekCount").getAsInt();
				LocalDate monday1 = AcademicData.firstMonday(term);

				Map<String, JsonObject> courses = new LinkedHashMap<String, JsonObject>();
				Map<String, List<String>> classes = new LinkedHashMap<String, List<String>>();
				int plan = 0;
				int done = 0;
				for (JsonObject l : s.store.where("lessons", "TeacherID", userId)) {
					String lessonTerm = Store.text(l, "TermID");
					if (!lessonTerm.isEmpty() && !lessonTerm.equals(termId)) {
						continue;
					}
					String courseId = Store.text(l, "CourseID");
					JsonObject c = course(courses, classes, courseId, Store.text(l, "Course"));
					if (!classes.get(courseId).contains(Store.text(l, "ClassID"))) {
						classes.get(courseId).add(Store.text(l, "ClassID"));
					}
					int count = l.get("LessonCount").getAsInt();
					for (int w = l.get("StartWeek").getAsInt(); w <= Math.min(weekCount, l.get("EndWeek").getAsInt()); w++) {
						c.addProperty("Lesson", c.get("Lesson").getAsInt() + count);
						plan += count;
						if (!monday1.plusWeeks(w - 1).plusDays(l.get("Day").getAsInt() - 1).isAfter(today)) {
							done += count;
						}
					}
				}
				int overtime = 0;
				int leave = 0;
				for (JsonObject ch : s.store.where(CHANGES, "TeacherID", userId)) {
					LocalDate day = AcademicData.day(Store.text(ch, "Date"));
					if (day == null || day.isBefore(monday1) || day.isAfter(AcademicData.lastDay(term))) {
						continue;
					}
					String courseId = Store.text(ch, "CourseID");
					JsonObject c = courses.get(courseId);
					if (c == null) {
						continue;
					}
					String field = "overtime".equals(Store.text(ch, "Kind")) ? "OvertimeCount" : "LeaveCount";
					int count = ch.get("LessonCount").getAsInt();
					c.addProperty(field, c.get(field).getAsInt() + count);
					if (field.equals("OvertimeCount")) {
						overtime += count;
					} else {
						leave += count;
					}
				}
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (Map.Entry<String, JsonObject> e : courses.entrySet()) {
					e.getValue().addProperty("ClassNum", classes.get(e.getKey()).size());
					datas.add(e.getValue());
				}
				JsonObject d = new JsonObject();
				d.addProperty("PlanCount", plan);
				d.addProperty("CompleteCount", Math.max(0, done - leave + overtime));
				d.addProperty("OvertimeCount", overtime);
				d.addProperty("LeaveCount", leave);
				d.addProperty("TermID", termId);
				d.add("Datas", AcademicData.array(datas));
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	static JsonObject course(Map<String, JsonObject> courses, Map<String, List<String>> classes, String id, String name) {
		JsonObject c = courses.get(id);
		if (c == null) {
			c = new JsonObject();
			c.addProperty("CourseID", id);
			c.addProperty("CourseName", name);
			c.addProperty("Lesson", 0);
			c.addProperty("OvertimeCount", 0);
			c.addProperty("LeaveCount", 0);
			courses.put(id, c);
			classes.put(id, new ArrayList<String>());
		}
		return c;
	}
}
