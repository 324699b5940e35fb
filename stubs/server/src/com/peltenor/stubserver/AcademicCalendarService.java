/*
 * Part of the school server stand-in: SchoolCalendarService (the school calendar: the school's
 * public entries and each user's own ones).
 * Table academic_calendar: ID, UserID ("" for a public entry), Type (1 public, 2 a user's own),
 * DayType (how its days are marked in the month view: 1 normal, 2 holiday, 3 school activity),
 * Title, StartDate and EndDate ("yyyy-MM-dd", the entry covers both).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AcademicCalendarService {

	static final String CALENDAR = "academic_calendar";

	static void register(final SchoolServer s) {
		// The marked days of a month, {UserID, YearMonth "yyyyMM"}: RecordDetail[0] = Date (today,
		// "yyyy-MM-dd") and Datas, one per day covered by an entry the user sees: Date, Type (2
		// holiday before 3 school activity before 1 normal).
		s.on("SchoolCalendarService", "GetCalendarByMonth", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				YearMonth month;
				try {
					month = YearMonth.parse(Store.text(req, "YearMonth"), DateTimeFormatter.ofPattern("yyyyMM"));
				} catch (DateTimeParseException e) {
					return Store.fail("月份格式不正确");
				}
				List<JsonObject> entries = visible(s, Store.text(req, "UserID"));
				List<JsonObject> days = new ArrayList<JsonObject>();
				for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()); day = day.plusDays(1)) {
					int type = 0;
					for (JsonObject e : entries) {
						if (covers(e, day)) {
							int t = e.get("DayType").getAsInt();
							type = type == 0 || rank(t) < rank(type) ? t : type;
						}
					}
					if (type != 0) {
						JsonObject d = new JsonObject();
						d.addProperty("Date", AcademicData.DATE.format(day));
						d.addProperty("Type", type);
						days.add(d);
					}
				}
				JsonObject r = new JsonObject();
				r.addProperty("Date", AcademicData.DATE.format(LocalDate.now()));
				r.add("Datas", AcademicData.array(days));
				return Store.ok(Arrays.asList(r));
			}
		});

		// The entries of a day the user sees, {UserID, StartDate: the day}, public ones first:
		// RecordDetail[0] = Title (the teaching week, e.g. "2026-2027学年第一学期 第3周", or null
		// outside the terms) and Datas: RecordID, Title, StartDate, EndDate, Type.
		s.on("SchoolCalendarService", "GetCalendarDetailByDay", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				LocalDate day = AcademicData.day(Store.text(req, "StartDate"));
				if (day == null) {
					return Store.fail("日期格式不正确");
				}
				List<JsonObject> entries = new ArrayList<JsonObject>();
				for (JsonObject e : visible(s, Store.text(req, "UserID"))) {
					if (covers(e, day)) {
						entries.add(e);
					}
				}
				Collections.sort(entries, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						int byType = a.get("Type").getAsInt() - b.get("Type").getAsInt();
						return byType != 0 ? byType : Store.text(a, "StartDate").compareTo(Store.text(b, "StartDate"));
					}
				});
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject e : entries) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(e, "ID"));
					d.addProperty("Title", Store.text(e, "Title"));
					d.addProperty("StartDate", Store.text(e, "StartDate"));
					d.addProperty("EndDate", Store.text(e, "EndDate"));
					d.add("Type", e.get("Type"));
					datas.add(d);
				}
				JsonObject r = new JsonObject();
				JsonObject term = AcademicData.termOf(s, day);
				if (term != null && !day.isBefore(AcademicData.firstMonday(term)) && !day.isAfter(AcademicData.lastDay(term))) {
					long week = ChronoUnit.DAYS.between(AcademicData.firstMonday(term), day) / 7 + 1;
					r.addProperty("Title", Store.text(term, "Title") + " 第" + week + "周");
				} else {
					r.add("Title", JsonNull.INSTANCE);
				}
				r.add("Datas", AcademicData.array(datas));
				return Store.ok(Arrays.asList(r));
			}
		});

		// Deletes a user's own entry, {RecordID}; public entries stay.
		s.on("SchoolCalendarService", "DeleteCalendarDetailByID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					JsonObject e = s.store.first(CALENDAR, "ID", Store.text(req, "RecordID"));
					if (e == null) {
						return Store.fail("没有该日程");
					}
					if (e.get("Type").getAsInt() == 1) {
						return Store.fail("公共类无法删除");
					}
					s.store.table(CALENDAR).remove(e);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// Saves an entry of the user's own, {UserID, RecordID ("" adds one, else the user's entry
		// to change), Title, StartDate, EndDate}: RecordDetail[0] = the entry.
		s.on("SchoolCalendarService", "AddMyCalendar", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String title = Store.text(req, "Title").trim();
				if (title.isEmpty()) {
					return Store.fail("标题不能为空");
				}
				LocalDate start = AcademicData.day(Store.text(req, "StartDate"));
				LocalDate end = AcademicData.day(Store.text(req, "EndDate"));
				if (start == null || end == null) {
					return Store.fail("日期格式不正确");
				}
				if (end.isBefore(start)) {
					return Store.fail("结束日期不能早于开始日期");
				}
				String userId = Store.text(user, "UserID");
				JsonObject e;
				synchronized (s.store) {
					String id = Store.text(req, "RecordID");
					if (id.isEmpty()) {
						e = new JsonObject();
						e.addProperty("ID", String.valueOf(s.store.nextId(CALENDAR)));
						e.addProperty("UserID", userId);
						e.addProperty("Type", 2);
						e.addProperty("DayType", 1);
						s.store.table(CALENDAR).add(e);
					} else {
						e = s.store.first(CALENDAR, "ID", id);
						if (e == null) {
							return Store.fail("没有该日程");
						}
						if (e.get("Type").getAsInt() == 1) {
							return Store.fail("公共类无法修改");
						}
						if (!userId.equals(Store.text(e, "UserID"))) {
							return Store.fail("只能修改自己的日程");
						}
					}
					e.addProperty("Title", title);
					e.addProperty("StartDate", AcademicData.DATE.format(start));
					e.addProperty("EndDate", AcademicData.DATE.format(end));
				}
				JsonObject r = new JsonObject();
				r.addProperty("RecordID", Store.text(e, "ID"));
				r.addProperty("Title", title);
				r.addProperty("StartDate", Store.text(e, "StartDate"));
				r.addProperty("EndDate", Store.text(e, "EndDate"));
				r.add("Type", e.get("Type"));
				return Store.ok(Arrays.asList(r));
			}
		});
	}

	/** The public entries and the user's own. */
	static List<JsonObject> visible(SchoolServer s, String userId) {
		List<JsonObject> rows = new ArrayList<JsonObject>(s.store.where(CALENDAR, "UserID", ""));
		if (!userId.isEmpty()) {
			rows.addAll(s.store.where(CALENDAR, "UserID", userId));
		}
		return rows;
	}

	static boolean covers(JsonObject e, LocalDate day) {
		LocalDate start = AcademicData.day(Store.text(e, "StartDate"));
		LocalDate end = AcademicData.day(Store.text(e, "EndDate"));
		return start != null && end != null && !day.isBefore(start) && !day.isAfter(end);
	}

	/** Which mark wins on a day covered by several entries: holiday, then activity, then normal. */
	static int rank(int dayType) {
		return dayType == 2 ? 0 : dayType == 3 ? 1 : 2;
	}
}
