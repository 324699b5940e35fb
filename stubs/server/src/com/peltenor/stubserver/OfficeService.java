/*
 * Part of the school server stand-in: office work.
 * - OAService workflow: GetAllUnfinishedWorks, GetAllCompletedWorks (the user's to-do and done
 *   items), GetWorksByWorkType (the same by category, ProjectID = type 1-7, Type 0 to-do / 1 done);
 *   the page /OA/Task.aspx?ID= (a plain page of the item).
 * - OAService punch clock: GetCurTime, GetAttendanceInfoByMobile (today's record, made on the first
 *   ask), UpdateAttendanceInfoByMobile (a punch), GetMonthAttendanceInfoByMobile (a month's records),
 *   GetDepartmentAttendanceUserByMobile (whose records the user may see); the page
 *   /attendance_statistics?UserID= (the user's punches counted against the department's deadlines).
 * - OAService payslip: GetHrSalaryItem (a month's payslip), GetHrSalaryList (a year's subtotals).
 * - OAService GetRepair (my repair requests), GetMyMeeting (my meetings), GetNotice (OA notices).
 * - NewsService information center: GetNewsColumnAll (all columns, the user's chosen ones with
 *   Status 1 in the user's order), SaveMyNewsColumn (the user's choice and order); the news of a
 *   column come from NewsService/GetNewsByColumnID. GetSchedule / GetRecordByID: the work schedule
 *   (bare JSON, not wrapped in RecordDetail).
 * Tables (stubs/server/data):
 * - oa_works: ID, Type (1 leave, 2 repair, 3 notice, 4 public notice, 5 meal, 6 meeting, 7 purchase),
 *   Title, CreateUser, CreateUserName, DepartmentName, CreateTime (yyyy-MM-dd HH:mm), TaskPage (the
 *   path of the page that handles it, given out on this server's address; "" = none for phones),
 *   FlowName, TaskName, ExecutorUserID (whose item it is), Status (0 to do, 1 done).
 * - office_attendance_rules: DepartmentID and its four deadlines (HH:mm) MorningGoDeadline,
 *   MorningOffDeadline, AfternoonGoDeadline, AfternoonOffDeadline.
 * - office_attendance: ID, UserID, UserName, UserDepatment, AttendanceDateStr (yyyy-MM-dd) and per slot
 *   (MorningGoWork, MorningOffWork, AfternoonGoWork, AfternoonOffWork): <slot>TimeStr (yyyy-MM-dd
 *   HH:mm:ss, "1900-01-01 00:00:00" = not punched), <slot>Time (/Date(ms)/), <slot>Address,
 *   <slot>Latitude, <slot>Longitude.
 * - office_salaries: UserID, YearMonth (yyyyMM), Name (a group of the payslip), Title (its subtotal),
 *   Datas [{ItemName, ItemValue}].
 * - office_repairs: RecordID, UserID (who reported it), Remark (the place and device), Date, Status (1 =
 *   fixed), UserName (who fixed it).
 * - meetings: RecordID, Title, Content, StartDate, EndDate (yyyy-MM-dd HH:mm), UserName (who called
 *   it), Datas (the room), UserIDs ("a;b;": who attends), UserNames, Remark.
 * - oa_notices: RecordID, Title, Content (HTML), Date (yyyy-MM-dd), UserIDs (who may read it; none =
 *   everyone).
 * - news_columns (Category "Information": the information center's columns), news,
 *   office_information_banners (Url: the banner pictures, files under /files/), office_news_my_columns
 *   (UserID, ColumnID, OrderNo: made by SaveMyNewsColumn).
 * - office_work_schedules: ID, Name, CreatedWhen (yy-MM-dd), Content (HTML).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class OfficeService {

	static final String NOT_PUNCHED = "1900-01-01 00:00:00";
	static final String[] SLOTS = {"MorningGoWork", "MorningOffWork", "AfternoonGoWork", "AfternoonOffWork"};
	static final String[] DEADLINES = {"MorningGoDeadline", "MorningOffDeadline", "AfternoonGoDeadline", "AfternoonOffDeadline"};
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter YEAR_MONTH = DateTimeFormatter.ofPattern("yyyyMM");

	static void register(final SchoolServer s) {
		registerWorkflow(s);
		registerAttendance(s);
		registerSalary(s);
		registerLists(s);
		registerInformation(s);
		registerSchedule(s);
	}

	// ---------------------------------------------------------------- workflow

	static void registerWorkflow(final SchoolServer s) {
		s.on("OAService", "GetAllUnfinishedWorks", works(s, false));
		s.on("OAService", "GetAllCompletedWorks", works(s, true));
		s.on("OAService", "GetWorksByWorkType", works(s, null));
		s.onPage("/OA/Task.aspx", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject w = s.store.first("oa_works", "ID", Store.text(req, "ID"));
				if (w == null) {
					return html("没有该事项");
				}
				return html(Store.text(w, "Title"), "流程：" + Store.text(w, "FlowName"), "当前环节：" + Store.text(w, "TaskName"),
						"申请人：" + Store.text(w, "CreateUserName") + "（" + Store.text(w, "DepartmentName") + "）",
						"申请时间：" + Store.text(w, "CreateTime"), "状态：" + ("1".equals(Store.text(w, "Status")) ? "已办" : "待办"));
			}
		});
	}

	/** A plain HTML page: the title, then a paragraph a line. */
	static String html(String title, String... lines) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h3>" + escape(title) + "</h3>");
		for (String line : lines) {
			b.append("<p>").append(escape(line)).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * One page of the user's workflow items, newest first: RecordDetail[0] = {TotalCount, Datas}.
	 * A page after the last is an empty RecordDetail (the lists say "没有更多了"). done = null: by
	 * category, ProjectID = the type and Type = 0 to do / 1 done.
	 */
	static SchoolServer.Handler works(final SchoolServer s, final Boolean done) {
		return new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				String status = done == null ? Store.text(req, "Type") : (done ? "1" : "0");
				String type = done == null ? Store.text(req, "ProjectID") : "";
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject w : s.store.where("oa_works", "ExecutorUserID", userId)) {
						if (status.equals(Store.text(w, "Status")) && (type.isEmpty() || type.equals(Store.text(w, "Type")))) {
							JsonObject row = w.deepCopy();
							if (!Store.text(w, "TaskPage").isEmpty()) {
								row.addProperty("TaskPage", s.url(Store.text(w, "TaskPage")));
							}
							rows.add(row);
						}
					}
				}
				sortDesc(rows, "CreateTime");
				List<JsonObject> page = Store.page(rows, req);
				if (page.isEmpty() && pageIndex(req) > 1) {
					return Store.ok(new ArrayList<JsonObject>());
				}
				JsonArray datas = new JsonArray();
				for (JsonObject w : page) {
					datas.add(w);
				}
				JsonObject d = new JsonObject();
				d.addProperty("TotalCount", rows.size());
				d.add("Datas", datas);
				return Store.ok(Arrays.asList(d));
			}
		};
	}

	// ---------------------------------------------------------------- punch clock

	static void registerAttendance(final SchoolServer s) {
		// The server's clock: RecordDetail = "/Date(ms)/" (a text, not a list).
		s.on("OAService", "GetCurTime", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject o = new JsonObject();
				o.addProperty("RecordStatus", "1");
				o.addProperty("RecordRemark", "成功");
				o.addProperty("RecordDetail", "/Date(" + System.currentTimeMillis() + ")/");
				return o.toString();
			}
		});
		// The user's record of the day AttendanceDateStr, made (nothing punched) on the first ask,
		// with the deadlines of the user's department. Only staff (type 0) punch.
		s.on("OAService", "GetAttendanceInfoByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String day = Store.text(req, "AttendanceDateStr");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null || !"0".equals(Store.text(user, "Type")) || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
					return Store.fail("没有数据");
				}
				synchronized (s.store) {
					JsonObject row = null;
					for (JsonObject a : s.store.where("office_attendance", "UserID", userId)) {
						if (day.equals(Store.text(a, "AttendanceDateStr"))) {
							row = a;
						}
					}
					if (row == null) {
						row = new JsonObject();
						row.addProperty("ID", s.store.nextId("office_attendance"));
						row.addProperty("UserID", userId);
						row.addProperty("UserName", Store.text(user, "UserName"));
						row.addProperty("UserDepatment", Store.text(user, "Department"));
						row.addProperty("AttendanceDateStr", day);
						for (String slot : SLOTS) {
							row.addProperty(slot + "TimeStr", NOT_PUNCHED);
						}
						s.store.table("office_attendance").add(row);
					}
					return Store.ok(Arrays.asList(withDeadlines(s, row, user)));
				}
			}
		});
		// A punch on a record (ID): AttendanceType 1-4 = the slot, its Time "/Date(ms)/", Address,
		// Latitude and Longitude. A second punch of the slot overwrites the first (更新打卡).
		s.on("OAService", "UpdateAttendanceInfoByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				int type = req.has("AttendanceType") ? req.get("AttendanceType").getAsInt() : 0;
				if (type < 1 || type > 4) {
					return Store.fail("打卡类型不正确");
				}
				String slot = SLOTS[type - 1];
				String millis = Store.text(req, slot + "Time").replaceAll("[^0-9]", "");
				if (millis.isEmpty()) {
					return Store.fail("打卡时间不能为空");
				}
				synchronized (s.store) {
					JsonObject row = s.store.first("office_attendance", "ID", Store.text(req, "ID"));
					if (row == null) {
						return Store.fail("没有该考勤记录");
					}
					row.addProperty(slot + "Time", "/Date(" + millis + ")/");
					row.addProperty(slot + "TimeStr", LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(millis)),
							ZoneId.systemDefault()).format(DATE_TIME));
					for (String f : new String[] {"Address", "Latitude", "Longitude"}) {
						row.addProperty(slot + f, Store.text(req, slot + f));
					}
				}
				return Store.answer("1", "打卡成功", new JsonArray());
			}
		});
		// The records of one person (UserID) in a month (YearAndMonth yyyy-MM), by day.
		s.on("OAService", "GetMonthAttendanceInfoByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String month = Store.text(req, "YearAndMonth");
				JsonObject user = s.store.first("users", "UserID", userId);
				if (user == null) {
					return Store.fail("用户不存在");
				}
				if (!month.matches("\\d{4}-\\d{2}")) {
					return Store.fail("月份不正确");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject a : s.store.where("office_attendance", "UserID", userId)) {
						if (Store.text(a, "AttendanceDateStr").startsWith(month + "-")) {
							rows.add(withDeadlines(s, a, user));
						}
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(a, "AttendanceDateStr").compareTo(Store.text(b, "AttendanceDateStr"));
					}
				});
				return Store.ok(rows);
			}
		});
		s.onPage("/attendance_statistics", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					return statistics(s, req);
				}
			}
		});
		// Whose records the user may see: a department head the staff of the department, anyone
		// else only himself. Rows = the page size (text).
		s.on("OAService", "GetDepartmentAttendanceUserByMobile", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("users")) {
						JsonObject u = e.getAsJsonObject();
						boolean visible = u == user || (user.has("DepartmentFZR") && user.get("DepartmentFZR").getAsBoolean()
								&& "0".equals(Store.text(u, "Type"))
								&& Store.text(user, "DepartmentID").equals(Store.text(u, "DepartmentID")));
						if (visible) {
							JsonObject d = new JsonObject();
							d.addProperty("UserID", Store.text(u, "UserID"));
							d.addProperty("UserName", Store.text(u, "UserName"));
							rows.add(d);
						}
					}
				}
				return Store.ok(Store.page(rows, paging(req.get("PageIndex"), req.get("Rows"))));
			}
		});
	}

	/**
	 * The user's attendance figures: days on record and, per slot, 正常, 迟到 (came after the
	 * deadline), 早退 (left before it) and 缺卡 (not punched), by the deadlines of the user's department.
	 */
	static String statistics(SchoolServer s, JsonObject req) {
		JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
		if (user == null) {
			return html("用户不存在");
		}
		int[] counts = new int[4];
		List<JsonObject> days = s.store.where("office_attendance", "UserID", Store.text(user, "UserID"));
		for (JsonObject a : days) {
			JsonObject d = withDeadlines(s, a, user);
			for (int i = 0; i < SLOTS.length; i++) {
				String time = Store.text(d, SLOTS[i] + "TimeStr");
				String deadline = Store.text(d, DEADLINES[i]);
				if (time.isEmpty() || NOT_PUNCHED.equals(time)) {
					counts[3]++;
				} else if (!deadline.isEmpty() && (i % 2 == 0 ? time.substring(11, 16).compareTo(deadline) > 0
						: time.substring(11, 16).compareTo(deadline) < 0)) {
					counts[i % 2 == 0 ? 1 : 2]++;
				} else {
					counts[0]++;
				}
			}
		}
		return html(Store.text(user, "UserName") + " 考勤统计", "部门：" + Store.text(user, "Department"), "出勤天数：" + days.size(),
				"正常：" + counts[0], "迟到：" + counts[1], "早退：" + counts[2], "缺卡：" + counts[3]);
	}

	/** A copy of the record with the deadlines of the user's department (none: null). */
	static JsonObject withDeadlines(SchoolServer s, JsonObject row, JsonObject user) {
		JsonObject d = row.deepCopy();
		JsonObject rule = s.store.first("office_attendance_rules", "DepartmentID", Store.text(user, "DepartmentID"));
		for (String f : DEADLINES) {
			if (rule != null && rule.has(f)) {
				d.add(f, rule.get(f));
			}
		}
		return d;
	}

	// ---------------------------------------------------------------- payslip

	static void registerSalary(final SchoolServer s) {
		// A month's payslip: RecordDetail = its groups {Name, Title, Datas [{ItemName, ItemValue}]},
		// RecordRemark = the month (yyyyMM). Type 2: the latest month with a payslip (none: the
		// month sent); -1 / 1: the month before / after YearMonth.
		s.on("OAService", "GetHrSalaryItem", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				YearMonth sent;
				try {
					sent = YearMonth.parse(Store.text(req, "YearMonth"), YEAR_MONTH);
				} catch (Exception e) {
					return Store.fail("月份不正确");
				}
				List<JsonObject> mine = s.store.where("office_salaries", "UserID", userId);
				String month;
				int type = req.has("Type") ? req.get("Type").getAsInt() : 2;
				if (type == 2) {
					TreeSet<String> months = new TreeSet<String>();
					for (JsonObject r : mine) {
						months.add(Store.text(r, "YearMonth"));
					}
					month = months.isEmpty() ? sent.format(YEAR_MONTH) : months.last();
				} else {
					month = sent.plusMonths(type < 0 ? -1 : 1).format(YEAR_MONTH);
				}
				JsonArray groups = new JsonArray();
				for (JsonObject r : mine) {
					if (month.equals(Store.text(r, "YearMonth"))) {
						JsonObject g = new JsonObject();
						g.add("Name", r.get("Name"));
						g.add("Title", r.get("Title"));
						g.add("Datas", r.get("Datas"));
						groups.add(g);
					}
				}
				return Store.answer("1", month, groups);
			}
		});
		// A year's payslip groups for the analysis: RecordDetail = [{YearMonth, EmployeeID,
		// ItemName = the group, ItemValue = its subtotal}] by month, RecordRemark = the year. Type 2:
		// the latest year with a payslip (none: this year); -1 / 1: the year before / after Year.
		s.on("OAService", "GetHrSalaryList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				List<JsonObject> mine = s.store.where("office_salaries", "UserID", userId);
				int type = req.has("Type") ? req.get("Type").getAsInt() : 2;
				String year;
				if (type == 2) {
					TreeSet<String> months = new TreeSet<String>();
					for (JsonObject r : mine) {
						months.add(Store.text(r, "YearMonth"));
					}
					year = months.isEmpty() ? String.valueOf(YearMonth.now().getYear()) : months.last().substring(0, 4);
				} else {
					if (!Store.text(req, "Year").matches("\\d{4}")) {
						return Store.fail("年份不正确");
					}
					year = String.valueOf(Integer.parseInt(Store.text(req, "Year")) + (type < 0 ? -1 : 1));
				}
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject r : mine) {
					if (Store.text(r, "YearMonth").startsWith(year)) {
						JsonObject d = new JsonObject();
						d.addProperty("YearMonth", Store.text(r, "YearMonth"));
						d.addProperty("EmployeeID", userId);
						d.addProperty("ItemName", Store.text(r, "Name"));
						d.addProperty("ItemValue", Float.parseFloat(Store.text(r, "Title")));
						items.add(d);
					}
				}
				Collections.sort(items, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.text(a, "YearMonth").compareTo(Store.text(b, "YearMonth"));
					}
				});
				JsonArray details = new JsonArray();
				for (JsonObject d : items) {
					details.add(d);
				}
				return Store.answer("1", year, details);
			}
		});
	}

	// ---------------------------------------------------------------- repairs, meetings, notices

	static void registerLists(final SchoolServer s) {
		// One page of the repairs the user reported, newest first.
		s.on("OAService", "GetRepair", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = s.store.where("office_repairs", "UserID", Store.text(req, "UserID"));
				sortDesc(rows, "Date");
				return Store.ok(Store.page(rows, req));
			}
		});
		// One page of the meetings the user attends, the latest first.
		s.on("OAService", "GetMyMeeting", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows;
				synchronized (s.store) {
					rows = attending(s.store.table("meetings"), userId);
				}
				sortDesc(rows, "StartDate");
				return Store.ok(Store.page(rows, req));
			}
		});
		// One page of the OA notices the user may read, newest first: RecordID, Title, Content, Date.
		s.on("OAService", "GetNotice", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows;
				synchronized (s.store) {
					rows = attending(s.store.table("oa_notices"), userId);
				}
				sortDesc(rows, "Date");
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject n : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					for (String f : new String[] {"RecordID", "Title", "Content", "Date"}) {
						d.addProperty(f, Store.text(n, f));
					}
					out.add(d);
				}
				return Store.ok(out);
			}
		});
	}

	// ---------------------------------------------------------------- information center

	static void registerInformation(final SchoolServer s) {
		// RecordDetail[0] = {Datas: the columns [{RecordID, Name, Status, NewsType}], Url: the banner
		// pictures joined by "|"}. The user's chosen columns (Status 1) come first in the user's
		// order; until the user has chosen, a column's own Status counts.
		s.on("NewsService", "GetNewsColumnAll", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				final String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> columns = new ArrayList<JsonObject>();
				StringBuilder url = new StringBuilder();
				synchronized (s.store) {
					final List<JsonObject> chosen = s.store.where("office_news_my_columns", "UserID", userId);
					for (JsonObject c : s.store.where("news_columns", "Category", "Information")) {
						JsonObject d = new JsonObject();
						d.addProperty("RecordID", Store.text(c, "RecordID"));
						d.addProperty("Name", Store.text(c, "Name"));
						int order = orderOf(chosen, Store.text(c, "RecordID"));
						d.addProperty("Status", chosen.isEmpty() ? c.get("Status").getAsInt() : (order > 0 ? 1 : 0));
						d.add("NewsType", c.get("Type"));
						d.addProperty("OrderNo", order > 0 ? order : Integer.MAX_VALUE);
						columns.add(d);
					}
					for (JsonElement e : s.store.table("office_information_banners")) {
						url.append(url.length() == 0 ? "" : "|").append(s.fileUrl(Store.text(e.getAsJsonObject(), "Url")));
					}
				}
				Collections.sort(columns, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Integer.compare(a.get("OrderNo").getAsInt(), b.get("OrderNo").getAsInt());
					}
				});
				JsonArray datas = new JsonArray();
				for (JsonObject c : columns) {
					c.remove("OrderNo");
					datas.add(c);
				}
				JsonObject d = new JsonObject();
				d.add("Datas", datas);
				d.addProperty("Url", url.toString());
				return Store.ok(Arrays.asList(d));
			}
		});
		// The user's chosen columns and their order: Datas [{ColumnID, OrderNo}] (the app may send
		// the list as a JSON text). Replaces the earlier choice; at least one column.
		s.on("NewsService", "SaveMyNewsColumn", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				JsonElement datas = req.get("Datas");
				if (datas != null && datas.isJsonPrimitive()) {
					datas = JsonParser.parseString(datas.getAsString());
				}
				if (datas == null || !datas.isJsonArray() || datas.getAsJsonArray().size() == 0) {
					return Store.fail("请至少选择一个栏目");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : datas.getAsJsonArray()) {
					JsonObject c = e.getAsJsonObject();
					String columnId = Store.text(c, "ColumnID");
					JsonObject column = s.store.first("news_columns", "RecordID", columnId);
					if (column == null || !"Information".equals(Store.text(column, "Category"))) {
						return Store.fail("栏目不存在");
					}
					JsonObject row = new JsonObject();
					row.addProperty("UserID", userId);
					row.addProperty("ColumnID", columnId);
					row.addProperty("OrderNo", c.get("OrderNo").getAsInt());
					rows.add(row);
				}
				synchronized (s.store) {
					JsonArray table = s.store.table("office_news_my_columns");
					for (int i = table.size() - 1; i >= 0; i--) {
						if (userId.equals(Store.text(table.get(i).getAsJsonObject(), "UserID"))) {
							table.remove(i);
						}
					}
					for (JsonObject row : rows) {
						table.add(row);
					}
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});
	}

	/** The user's order number of the column, 0 when not chosen. */
	static int orderOf(List<JsonObject> chosen, String columnId) {
		for (JsonObject c : chosen) {
			if (columnId.equals(Store.text(c, "ColumnID"))) {
				return c.get("OrderNo").getAsInt();
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- work schedule

	static void registerSchedule(final SchoolServer s) {
		// One page of the schedule, newest first: a bare array [{ID, Name, CreatedWhen}]; the
		// paging comes as {obj: {pageIndex, pageSize}}.
		s.on("NewsService", "GetSchedule", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject obj = req.has("obj") && req.get("obj").isJsonObject() ? req.getAsJsonObject("obj") : new JsonObject();
				JsonObject paging = paging(obj.get("pageIndex"), obj.get("pageSize"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("office_work_schedules")) {
						rows.add(e.getAsJsonObject());
					}
				}
				sortDesc(rows, "CreatedWhen");
				JsonArray out = new JsonArray();
				for (JsonObject w : Store.page(rows, paging)) {
					JsonObject d = new JsonObject();
					for (String f : new String[] {"ID", "Name", "CreatedWhen"}) {
						d.addProperty(f, Store.text(w, f));
					}
					out.add(d);
				}
				return out.toString();
			}
		});
		// One schedule entry (RecordID): a bare object with its Content; none: {}.
		s.on("NewsService", "GetRecordByID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject w = s.store.first("office_work_schedules", "ID", Store.text(req, "RecordID"));
				return w == null ? "{}" : w.toString();
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	/** Paging fields for Store.page from the ones a caller sends under other names. */
	static JsonObject paging(JsonElement index, JsonElement size) {
		JsonObject paging = new JsonObject();
		if (index != null && !index.isJsonNull()) {
			paging.add("PageIndex", index);
		}
		if (size != null && !size.isJsonNull()) {
			paging.add("PageSize", size);
		}
		return paging;
	}

	static int pageIndex(JsonObject req) {
		return req.has("PageIndex") ? req.get("PageIndex").getAsInt() : 1;
	}

	/** The rows meant for the user: no UserIDs, or the user in its ";" (or ",") separated list. */
	static List<JsonObject> attending(JsonArray table, String userId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table) {
			JsonObject o = e.getAsJsonObject();
			String ids = Store.text(o, "UserIDs");
			if (ids.isEmpty() || Arrays.asList(ids.split("[,;]")).contains(userId)) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** Sorts the rows by a date text field, the latest first. */
	static void sortDesc(List<JsonObject> rows, final String field) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, field).compareTo(Store.text(a, field));
			}
		});
	}
}
