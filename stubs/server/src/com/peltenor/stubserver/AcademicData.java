/*
 * Part of the school server stand-in: terms, classes and users as the academic handlers (exams,
 * scores and score PK, school calendar, classroom quiz, workload) read them. No handlers of its
 * own.
 * - terms (EducationalService's table): a term runs from the Monday of its StartDate's week for
 *   WeekCount weeks. Terms are ordered by StartDate.
 * - a student's class: the first of Store.classesOf (StudentIDs or the users row's ClassID).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AcademicData {

	static final DateTimeFormatter DATE = EducationalService.DATE;
	static final DateTimeFormatter DATE_TIME = EducationalService.DATE_TIME;
	static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** All terms, the earliest first. */
	static List<JsonObject> terms(SchoolServer s) {
		List<JsonObject> terms = new ArrayList<JsonObject>();
		synchronized (s.store) {
			for (JsonElement e : s.store.table("terms")) {
				terms.add(e.getAsJsonObject());
			}
		}
		Collections.sort(terms, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(a, "StartDate").compareTo(Store.text(b, "StartDate"));
			}
		});
		return terms;
	}

	/** The term named by its TermID or its Title; null when there is none. */
	static JsonObject term(SchoolServer s, String idOrTitle) {
		JsonObject t = s.store.first("terms", "TermID", idOrTitle);
		return t != null ? t : s.store.first("terms", "Title", idOrTitle);
	}

	/** The term a day belongs to: the last one started by then, or the first one. */
	static JsonObject termOf(SchoolServer s, LocalDate day) {
		return EducationalService.currentTerm(s, day);
	}

	/** The term step places after (step > 0) or before (step < 0) the given one; null past the ends. */
	static JsonObject neighbour(SchoolServer s, JsonObject term, int step) {
		List<JsonObject> terms = terms(s);
		int i = terms.indexOf(term) + step;
		return i >= 0 && i < terms.size() ? terms.get(i) : null;
	}

	/** The Monday of the term's first week. */
	static LocalDate firstMonday(JsonObject term) {
		return LocalDate.parse(Store.text(term, "StartDate"), DATE).with(DayOfWeek.MONDAY);
	}

	/** The last day of the term's last week. */
	static LocalDate lastDay(JsonObject term) {
		return firstMonday(term).plusWeeks(term.get("WeekCount").getAsInt()).minusDays(1);
	}

	static JsonObject user(SchoolServer s, String userId) {
		return userId.isEmpty() ? null : s.store.first("users", "UserID", userId);
	}

	static boolean isTeacher(JsonObject user) {
		return "0".equals(Store.text(user, "Type"));
	}

	static String userName(SchoolServer s, String userId) {
		JsonObject u = user(s, userId);
		return u == null ? userId : Store.text(u, "UserName");
	}

	/** The class of a student (Store.classesOf), or null. */
	static String classOf(SchoolServer s, String userId) {
		List<String> classes = s.store.classesOf(userId);
		return classes.isEmpty() ? null : classes.get(0);
	}

	/** The student accounts of a class (Store.studentsOf), by UserID. */
	static List<String> studentsOf(SchoolServer s, String classId) {
		List<String> ids = new ArrayList<String>(s.store.studentsOf(classId));
		Collections.sort(ids);
		return ids;
	}

	static String className(SchoolServer s, String classId) {
		JsonObject c = s.store.first("classes", "ClassID", classId);
		return c == null ? classId : Store.text(c, "ClassName");
	}

	/** The classes a teacher teaches (lessons table), in ClassID order. */
	static List<String> teacherClasses(SchoolServer s, String teacherId) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject l : s.store.where("lessons", "TeacherID", teacherId)) {
			String c = Store.text(l, "ClassID");
			if (!ids.contains(c)) {
				ids.add(c);
			}
		}
		Collections.sort(ids);
		return ids;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	/** A day as "yyyy-MM-dd" (also "yyyy-M-d", and a leading day of a longer text); null if not a day. */
	static LocalDate day(String text) {
		String[] p = text.trim().split("[ T]")[0].split("-");
		try {
			return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A time as "yyyy-MM-dd HH:mm" (seconds allowed); null if not one. */
	static LocalDateTime minute(String text) {
		try {
			String t = text.trim();
			return LocalDateTime.parse(t.length() > 16 ? t.substring(0, 16) : t, MINUTES);
		} catch (DateTimeParseException e) {
			return null;
		}
	}
}
