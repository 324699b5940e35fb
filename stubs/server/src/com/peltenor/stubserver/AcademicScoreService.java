/*
 * Part of the school server stand-in: ScoreReportService (a student's transcript of a term and
 * the score PK between classmates).
 * Tables:
 * - academic_scores: one course of a student in a term, UserID, TermID, CourseName, QZResult
 *   (mid-term), QMSResult (final), PSResult (coursework), Credit. The overall result ZPResult is
 *   worked out as 30% mid-term + 50% final + 20% coursework, rounded; a course with an overall
 *   result of 60 or more earns its credit.
 * - academic_pk: score PK invitations, ID, SendID (who invites), ReceiveID (the classmate), Type
 *   (the inviter's guess: 1 higher, 2 the same, 3 lower), InviteTime ("yyyy-MM-dd HH:mm"),
 *   Status (0 waiting, 4 declined, 5 no course in common; once accepted, the result seen from the
 *   inviter: 1 won, 2 drawn, 3 lost, by the sum of the overall results of the courses both have
 *   in the term), TermID (the term compared).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AcademicScoreService {

	static final String SCORES = "academic_scores";
	static final String PK = "academic_pk";

	static void register(final SchoolServer s) {
		// A student's transcript of a term, {UserID, TermID ("" = the latest term with results)}:
		// RecordDetail[0] = TermName, TotalScore, TotalCredit, GraduationCredit (credits earned in
		// all terms), TotalMakeupCredit, TotalRepeatCredit, ScoreTotalRanking (the place of the
		// total in the class), HeadmasterComment, AwardCredits, CourseScore[]: CourseName,
		// QZResult, QMSResult, PSResult, ZPResult, Credit (earned), ClassRanking (place in the
		// class), ScoreArticle (place among all who took it), RankState (0 the class place rose or
		// held since the term before, 1 it fell).
		s.on("ScoreReportService", "GetStudentScoreReport", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject user = AcademicData.user(s, Store.text(req, "UserID"));
				if (user == null) {
					return Store.fail("用户不存在");
				}
				String userId = Store.text(user, "UserID");
				String ref = Store.text(req, "TermID");
				JsonObject term = ref.isEmpty() ? latestTerm(s, userId) : AcademicData.term(s, ref);
				List<JsonObject> mine = term == null ? new ArrayList<JsonObject>() : scores(s, userId, Store.text(term, "TermID"));
				if (mine.isEmpty()) {
					return Store.fail("没有成绩");
				}
				String termId = Store.text(term, "TermID");
				String classId = AcademicData.classOf(s, userId);
				JsonObject before = AcademicData.neighbour(s, term, -1);
				List<JsonObject> courses = new ArrayList<JsonObject>();
				int total = 0;
				int credit = 0;
				for (JsonObject sc : mine) {
					String course = Store.text(sc, "CourseName");
					int zp = overall(sc);
					int classRank = place(s, course, termId, classId, zp);
					JsonObject c = new JsonObject();
					c.addProperty("CourseName", course);
					c.addProperty("QZResult", Store.text(sc, "QZResult"));
					c.addProperty("QMSResult", Store.text(sc, "QMSResult"));
					c.addProperty("PSResult", Store.text(sc, "PSResult"));
					c.addProperty("ZPResult", String.valueOf(zp));
					c.addProperty("Credit", earned(sc));
					c.addProperty("ClassRanking", classRank);
					c.addProperty("ScoreArticle", place(s, course, termId, null, zp));
					int rankBefore = 0;
					if (before != null) {
						for (JsonObject old : scores(s, userId, Store.text(before, "TermID"))) {
							if (course.equals(Store.text(old, "CourseName"))) {
								rankBefore = place(s, course, Store.text(before, "TermID"), classId, overall(old));
							}
						}
					}
					c.addProperty("RankState", rankBefore > 0 && classRank > rankBefore ? 1 : 0);
					courses.add(c);
					total += zp;
					credit += earned(sc);
				}
				int graduation = 0;
				for (JsonObject sc : s.store.where(SCORES, "UserID", userId)) {
					graduation += earned(sc);
				}
				int totalPlace = 1;
				for (String mate : classId == null ? new ArrayList<String>() : AcademicData.studentsOf(s, classId)) {
					int sum = 0;
					for (JsonObject sc : scores(s, mate, termId)) {
						sum += overall(sc);
					}
					if (sum > total) {
						totalPlace++;
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("TermName", Store.text(term, "Title"));
				d.addProperty("TotalScore", total);
				d.addProperty("TotalCredit", credit);
				d.addProperty("GraduationCredit", graduation);
				d.addProperty("TotalMakeupCredit", 0);
				d.addProperty("TotalRepeatCredit", 0);
				d.addProperty("ScoreTotalRanking", "第" + totalPlace + "名");
				d.addProperty("HeadmasterComment", "");
				d.add("AwardCredits", new JsonArray());
				d.add("CourseScore", AcademicData.array(courses));
				return Store.ok(Arrays.asList(d));
			}
		});

		// The classmates of a student, {UserID}: UserID, UserName, Status (0 when the student has
		// no waiting invitation to them, else the guess of that invitation).
		s.on("ScoreReportService", "GetClassmates", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String classId = AcademicData.classOf(s, userId);
				if (classId == null) {
					return Store.fail("没有班级信息");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String mate : AcademicData.studentsOf(s, classId)) {
					if (!mate.equals(userId)) {
						JsonObject waiting = waiting(s, userId, mate);
						JsonObject r = new JsonObject();
						r.addProperty("UserID", mate);
						r.addProperty("UserName", AcademicData.userName(s, mate));
						r.addProperty("Status", waiting == null ? 0 : waiting.get("Type").getAsInt());
						rows.add(r);
					}
				}
				return Store.ok(rows);
			}
		});

		// Invites a classmate to a PK, {UserID, UserIDs: the classmate, Type: the guess 1-3}.
		s.on("ScoreReportService", "InvitePK", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String mate = Store.text(req, "UserIDs");
				String type = Store.text(req, "Type");
				String classId = AcademicData.classOf(s, userId);
				if (classId == null || mate.equals(userId) || !classId.equals(AcademicData.classOf(s, mate))) {
					return Store.fail("只能邀请同班同学");
				}
				if (!type.matches("[123]")) {
					return Store.fail("请选择高估、同估或低估");
				}
				synchronized (s.store) {
					if (waiting(s, userId, mate) != null) {
						return Store.fail("已经邀请过了，请等待对方回应");
					}
					JsonObject p = new JsonObject();
					p.addProperty("ID", String.valueOf(s.store.nextId(PK)));
					p.addProperty("SendID", userId);
					p.addProperty("ReceiveID", mate);
					p.addProperty("Type", Integer.parseInt(type));
					p.addProperty("InviteTime", AcademicData.MINUTES.format(LocalDateTime.now()));
					p.addProperty("Status", 0);
					p.addProperty("TermID", "");
					s.store.table(PK).add(p);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The invitations a student has not answered yet, {UserID}, the newest first: RecordID,
		// UserID and UserName of the inviter.
		s.on("ScoreReportService", "GetReceivedInvitePKList", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject p : newestFirst(s.store.where(PK, "ReceiveID", Store.text(req, "UserID")))) {
					if (p.get("Status").getAsInt() == 0) {
						JsonObject r = new JsonObject();
						r.addProperty("RecordID", Store.text(p, "ID"));
						r.addProperty("UserID", Store.text(p, "SendID"));
						r.addProperty("UserName", AcademicData.userName(s, Store.text(p, "SendID")));
						rows.add(r);
					}
				}
				return Store.ok(rows);
			}
		});

		// Answers an invitation, {RecordID, Type: 0 decline / 1 accept, TermID ("" or none = the
		// latest term both have results in)}. Accepting compares the two students' results.
		s.on("ScoreReportService", "UpdateInvitePKResult", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String type = Store.text(req, "Type");
				if (!type.equals("0") && !type.equals("1")) {
					return Store.fail("参数不正确");
				}
				synchronized (s.store) {
					JsonObject p = s.store.first(PK, "ID", Store.text(req, "RecordID"));
					if (p == null) {
						return Store.fail("没有该PK邀请");
					}
					if (p.get("Status").getAsInt() != 0) {
						return Store.fail("该邀请已处理");
					}
					if (type.equals("0")) {
						p.addProperty("Status", 4);
						return Store.ok(new ArrayList<JsonObject>());
					}
					String send = Store.text(p, "SendID");
					String receive = Store.text(p, "ReceiveID");
					JsonObject term = AcademicData.term(s, Store.text(req, "TermID"));
					if (term == null) {
						term = latestTerm(s, send, receive);
					}
					String termId = term == null ? "" : Store.text(term, "TermID");
					int sendSum = 0;
					int receiveSum = 0;
					Map<String, int[]> both = common(s, send, receive, termId);
					for (int[] pair : both.values()) {
						sendSum += pair[0];
						receiveSum += pair[1];
					}
					p.addProperty("TermID", termId);
					p.addProperty("Status", both.isEmpty() ? 5 : sendSum > receiveSum ? 1 : sendSum == receiveSum ? 2 : 3);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// A student's PKs, sent and received, {UserID, PageIndex, PageSize}, the newest first:
		// RecordDetail[0] = Win, Draw, Loss, Waiting, Reject (counted over all of them) and Datas
		// (one page: RecordID, SendName, ReceiveName, InviteTime, Status seen from the student: a
		// received PK the inviter won is the student's loss).
		s.on("ScoreReportService", "GetStudentPKSummary", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				List<JsonObject> mine = new ArrayList<JsonObject>(s.store.where(PK, "SendID", userId));
				mine.addAll(s.store.where(PK, "ReceiveID", userId));
				mine = newestFirst(mine);
				int[] counts = new int[6];
				for (JsonObject p : mine) {
					counts[seenBy(p, userId)]++;
				}
				List<JsonObject> datas = new ArrayList<JsonObject>();
				for (JsonObject p : Store.page(mine, req)) {
					JsonObject r = new JsonObject();
					r.addProperty("RecordID", Store.text(p, "ID"));
					r.addProperty("SendName", AcademicData.userName(s, Store.text(p, "SendID")));
					r.addProperty("ReceiveName", AcademicData.userName(s, Store.text(p, "ReceiveID")));
					r.addProperty("InviteTime", Store.text(p, "InviteTime"));
					r.addProperty("Status", seenBy(p, userId));
					datas.add(r);
				}
				JsonObject d = new JsonObject();
				d.addProperty("Win", counts[1]);
				d.addProperty("Draw", counts[2]);
				d.addProperty("Loss", counts[3]);
				d.addProperty("Waiting", counts[0]);
				d.addProperty("Reject", counts[4]);
				d.add("Datas", AcademicData.array(datas));
				return Store.ok(Arrays.asList(d));
			}
		});

		// One PK, {RecordID}: SendName, ReceiveName, Status (seen from the inviter), Datas: the
		// courses compared, CourseName, SendScore, ReceiveScore (overall results).
		s.on("ScoreReportService", "GetInvitePKDetail", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject p = s.store.first(PK, "ID", Store.text(req, "RecordID"));
				if (p == null) {
					return Store.fail("没有该PK记录");
				}
				int status = p.get("Status").getAsInt();
				List<JsonObject> datas = new ArrayList<JsonObject>();
				if (status >= 1 && status <= 3) {
					for (Map.Entry<String, int[]> e : common(s, Store.text(p, "SendID"), Store.text(p, "ReceiveID"),
							Store.text(p, "TermID")).entrySet()) {
						JsonObject r = new JsonObject();
						r.addProperty("CourseName", e.getKey());
						r.addProperty("SendScore", e.getValue()[0]);
						r.addProperty("ReceiveScore", e.getValue()[1]);
						datas.add(r);
					}
				}
				JsonObject d = new JsonObject();
				d.addProperty("SendName", AcademicData.userName(s, Store.text(p, "SendID")));
				d.addProperty("ReceiveName", AcademicData.userName(s, Store.text(p, "ReceiveID")));
				d.addProperty("Status", status);
				d.add("Datas", AcademicData.array(datas));
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	/** The results of a student in a term, in the order of the table. */
	static List<JsonObject> scores(SchoolServer s, String userId, String termId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sc : s.store.where(SCORES, "UserID", userId)) {
			if (termId.equals(Store.text(sc, "TermID"))) {
				rows.add(sc);
			}
		}
		return rows;
	}

	/** The latest term in which every one of the students has results; null if none. */
	static JsonObject latestTerm(SchoolServer s, String... userIds) {
		List<JsonObject> terms = AcademicData.terms(s);
		for (int i = terms.size() - 1; i >= 0; i--) {
			boolean all = true;
			for (String id : userIds) {
				all &= !scores(s, id, Store.text(terms.get(i), "TermID")).isEmpty();
			}
			if (all) {
				return terms.get(i);
			}
		}
		return null;
	}

	static int overall(JsonObject sc) {
		return Math.round(0.3f * number(sc, "QZResult") + 0.5f * number(sc, "QMSResult") + 0.2f * number(sc, "PSResult"));
	}

	static int earned(JsonObject sc) {
		return overall(sc) >= 60 ? (int) number(sc, "Credit") : 0;
	}

	static float number(JsonObject o, String field) {
		String t = Store.text(o, field);
		return t.matches("\\d+(\\.\\d+)?") ? Float.parseFloat(t) : 0;
	}

	/** 1 + how many did better in the course and term (among the class's students, or all). */
	static int place(SchoolServer s, String course, String termId, String classId, int result) {
		int place = 1;
		for (JsonObject sc : s.store.where(SCORES, "CourseName", course)) {
			if (termId.equals(Store.text(sc, "TermID")) && overall(sc) > result
					&& (classId == null || classId.equals(AcademicData.classOf(s, Store.text(sc, "UserID"))))) {
				place++;
			}
		}
		return place;
	}

	/** The courses both students have in the term: name → {first's result, second's result}. */
	static Map<String, int[]> common(SchoolServer s, String first, String second, String termId) {
		Map<String, int[]> both = new LinkedHashMap<String, int[]>();
		for (JsonObject a : scores(s, first, termId)) {
			for (JsonObject b : scores(s, second, termId)) {
				if (Store.text(a, "CourseName").equals(Store.text(b, "CourseName"))) {
					both.put(Store.text(a, "CourseName"), new int[] {overall(a), overall(b)});
				}
			}
		}
		return both;
	}

	/** The invitation from one student to another still waiting for an answer, or null. */
	static JsonObject waiting(SchoolServer s, String from, String to) {
		for (JsonObject p : s.store.where(PK, "SendID", from)) {
			if (to.equals(Store.text(p, "ReceiveID")) && p.get("Status").getAsInt() == 0) {
				return p;
			}
		}
		return null;
	}

	/** A PK's status as the student sees it: a won or lost PK the student received is turned round. */
	static int seenBy(JsonObject p, String userId) {
		int status = p.get("Status").getAsInt();
		boolean received = userId.equals(Store.text(p, "ReceiveID"));
		return received && status == 1 ? 3 : received && status == 3 ? 1 : status;
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(Store.text(b, "ID")) - Integer.parseInt(Store.text(a, "ID"));
			}
		});
		return sorted;
	}
}
