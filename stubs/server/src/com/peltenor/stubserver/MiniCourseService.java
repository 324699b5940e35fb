/*
 * Part of the school server stand-in: the mini course sub-app (微课堂), part 1 (its log in, the
 * course square, search, watching a course, chapter discussion and practice) and the personal
 * centre's counts shown after a log in. The sub-app posts JSON to its own server address
 * (minicourse Config.IP_HOST) as /<Service>/<Method>; the paging fields are _pageIndex (from 1) and
 * _pageSize. Many answers are bare JSON arrays or objects, or plain text ("1", "true", "提交成功",
 * a grade word), exactly as the sub-app's callers parse them. Pictures, videos and voices are
 * files under /files/ (SchoolServer), answered as absolute addresses.
 * Tables (files mc_*.json):
 * - mc_users: the sub-app's accounts (UserID, LoginName, Password, UserName, Photo = a file name,
 *   TotalActive = points, Locked); log in compares the MD5 text the app sends with the MD5 of the
 *   stored password (LoginStatus 9 ok, 1 no such user, 2 wrong password, 4 locked).
 * - mc_specialties (id, Name); mc_courses (CourseID, CourseName, Pic, Score, Lesson, TermID,
 *   TeacherUserID, SpecialtyID, Intro (HTML), CreateDate); mc_chapters (CapterID, CourseID,
 *   CapterName, OrderNo, IsHasVideo "0" heading / "1" lesson, LevelNo, Video = a file name or "",
 *   VideoTotalTime, VideoSize, VideoDownloadCount).
 * - a user's data: mc_mycourses (UserID, CourseID, AddTime), mc_praises (UserID, CourseID),
 *   mc_learned and mc_reads (UserID, CapterID), mc_bookmarks (UserID, CourseID, CapterID,
 *   BookmarkName), mc_learning_times (UserID, CourseID, Minutes, Time), mc_browses (UserID,
 *   CourseID, Time), mc_searches (UserID, SearchString, Time, InHistory), mc_follows (UserID,
 *   FriendID).
 * - mc_exchanges: chapter discussion (ExchangeID, CourseID, CapterID, UserID, Title, Detail = the
 *   text or a voice file name, Type 0 text / 1 voice, DetailSize, Exchangetype 1 / 3 = asks the
 *   teacher, CreateDate, ReplyDetail, ReplyType, ReplyDate); a question to the teacher also puts a
 *   message for the course's teacher in mc_messages (ExchangeID, ToUserID, FromUser, Title,
 *   Detail, CreateDate, CourseName, TeachCategName, IsRead).
 * - practice: mc_tasks (TaskID, CapterID, TaskContent, TaskTypeName 单选/判断/多选,
 *   DifficultyName, Score, TaskDetail), mc_task_answers (TaskAnswerID, TaskID, AnswerContent,
 *   IsResult "true"/"false", OrderNo, Totals = times chosen), mc_answer_records (UserID, CapterID,
 *   TaskID, TaskAnswerID, Time) and mc_task_results (UserID, CapterID, Grade, Time).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniCourseService {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final SchoolServer s) {
		registerUsers(s);
		registerSquare(s);
		registerSearch(s);
		registerCourse(s);
		registerExchanges(s);
		registerPractice(s);
	}

	// ---------------------------------------------------------------- accounts

	static void registerUsers(final SchoolServer s) {
		// The school's UserService/Login sends UserID; the sub-app's sends loginName.
		s.onWhen("UserService", "Login", "loginName", new SchoolServer.Handler() {
			public String handle(JsonObject req) throws Exception {
				JsonObject u;
				synchronized (s.store) {
					u = s.store.first("mc_users", "LoginName", Store.text(req, "loginName"));
				}
				JsonObject d = new JsonObject();
				int status;
				if (u == null) {
					status = 1;
				} else if (!md5(Store.text(u, "Password")).equalsIgnoreCase(Store.text(req, "password"))) {
					status = 2;
				} else if (u.has("Locked") && u.get("Locked").getAsBoolean()) {
					status = 4;
				} else {
					status = 9;
					d = userRow(s, u);
				}
				d.addProperty("LoginStatus", status);
				d.addProperty("statusName", status == 9 ? "登录成功" : status == 1 ? "用户不存在" : status == 2 ? "密码错误" : "账号被锁定");
				return d.toString();
			}
		});

		// [message count, "1" when one of them is unread]
		s.on("ExchangeService", "GetUserMessageCount", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> messages;
				synchronized (s.store) {
					messages = s.store.where("mc_messages", "ToUserID", Store.text(req, "userID"));
				}
				boolean unread = false;
				for (JsonObject m : messages) {
					unread |= !m.get("IsRead").getAsBoolean();
				}
				JsonArray a = new JsonArray();
				a.add(String.valueOf(messages.size()));
				a.add(unread ? "1" : "0");
				return a.toString();
			}
		});

		// The level icons from the user's points: 1000 a gold, 500 a white, 100 a blue, 50 a red,
		// 10 a green one (ties for learners, type 0; crowns for teachers, type 1).
		s.on("UserService", "GetGrowRank", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject u;
				synchronized (s.store) {
					u = s.store.first("mc_users", "UserID", Store.text(req, "UserID"));
				}
				if (u == null) {
					return "";
				}
				int points = Integer.parseInt(Store.text(u, "TotalActive"));
				JsonObject d = new JsonObject();
				d.addProperty("type", Store.text(u, "UserID").startsWith("T") ? 1 : 0);
				d.addProperty("GoldenCollarCount", points / 1000);
				d.addProperty("WhiteCollarCount", points % 1000 / 500);
				d.addProperty("BlueCollarCount", points % 500 / 100);
				d.addProperty("RedCollarCount", points % 100 / 50);
				d.addProperty("GreenCollarCount", points % 50 / 10);
				return d.toString();
			}
		});
	}

	static JsonObject userRow(SchoolServer s, JsonObject u) {
		JsonObject d = new JsonObject();
		d.addProperty("UserID", Store.text(u, "UserID"));
		d.addProperty("UserName", Store.text(u, "UserName"));
		d.addProperty("LoginName", Store.text(u, "LoginName"));
		d.addProperty("TotalActive", Store.text(u, "TotalActive"));
		d.addProperty("Photo", fileUrl(s, Store.text(u, "Photo")));
		return d;
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- course square

	static void registerSquare(final SchoolServer s) {
		// 最新上线: newest first.
		s.on("CourseService", "GetNewCourse", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					List<JsonObject> courses = courses(s);
					Collections.sort(courses, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Store.text(b, "CreateDate").compareTo(Store.text(a, "CreateDate"));
						}
					});
					return courseList(s, page(courses, req), Store.text(req, "UserID"));
				}
			}
		});
		// 大家都说好: most praised first, then the best score.
		s.on("CourseService", "GetSayGoodCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					final Map<String, Integer> praises = counts(s, "mc_praises");
					List<JsonObject> courses = courses(s);
					Collections.sort(courses, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							int c = count(praises, b) - count(praises, a);
							return c != 0 ? c : b.get("Score").getAsInt() - a.get("Score").getAsInt();
						}
					});
					return courseList(s, page(courses, req), Store.text(req, "UserID"));
				}
			}
		});
		// 很多人在学: most learners first.
		s.on("CourseService", "GetManyLearningCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					List<JsonObject> courses = courses(s);
					Collections.sort(courses, byCount(counts(s, "mc_mycourses")));
					return courseList(s, page(courses, req), Store.text(req, "UserID"));
				}
			}
		});
		// 看了又看: the courses opened most often (browse records).
		s.on("CourseService", "GetSeeAgainCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					Map<String, Integer> browses = counts(s, "mc_browses");
					List<JsonObject> courses = new ArrayList<JsonObject>();
					for (JsonObject c : courses(s)) {
						if (count(browses, c) > 0) {
							courses.add(c);
						}
					}
					Collections.sort(courses, byCount(browses));
					return courseList(s, page(courses, req), Store.text(req, "userID"));
				}
			}
		});
		// 猜你喜欢: courses of the specialties the user has browsed, not yet among the user's courses.
		s.on("CourseService", "GetLikeCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					Set<String> specialties = new HashSet<String>();
					for (JsonObject b : s.store.where("mc_browses", "UserID", userId)) {
						JsonObject c = s.store.first("mc_courses", "CourseID", Store.text(b, "CourseID"));
						if (c != null) {
							specialties.add(Store.text(c, "SpecialtyID"));
						}
					}
					List<JsonObject> courses = notMine(s, userId, specialties);
					Collections.sort(courses, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return b.get("Score").getAsInt() - a.get("Score").getAsInt();
						}
					});
					return courseList(s, page(courses, req), userId);
				}
			}
		});
		// 专业推荐: other courses of the specialties of the user's own courses, newest first.
		s.on("CourseService", "GetTeachCategRealationCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					Set<String> specialties = new HashSet<String>();
					for (JsonObject m : s.store.where("mc_mycourses", "UserID", userId)) {
						JsonObject c = s.store.first("mc_courses", "CourseID", Store.text(m, "CourseID"));
						if (c != null) {
							specialties.add(Store.text(c, "SpecialtyID"));
						}
					}
					List<JsonObject> courses = notMine(s, userId, specialties);
					Collections.sort(courses, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Store.text(b, "CreateDate").compareTo(Store.text(a, "CreateDate"));
						}
					});
					return courseList(s, page(courses, req), userId);
				}
			}
		});
		s.on("SpecialtyService", "GetAllSpecialty", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("mc_specialties")) {
						JsonObject d = new JsonObject();
						d.addProperty("id", Store.text(e.getAsJsonObject(), "id"));
						d.addProperty("Name", Store.text(e.getAsJsonObject(), "Name"));
						rows.add(d);
					}
				}
				return array(page(rows, req)).toString();
			}
		});
		s.on("CourseService", "GetCourseByCategID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					List<JsonObject> courses = s.store.where("mc_courses", "SpecialtyID", Store.text(req, "categID"));
					return courseList(s, courses, Store.text(req, "UserID"));
				}
			}
		});
		// A learner opened a course (the app sends it at most every 2 hours per course).
		s.on("CourseService", "SaveBrowseRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty() || course(s, Store.text(req, "CourseID")) == null) {
					return "0";
				}
				JsonObject b = new JsonObject();
				b.addProperty("UserID", Store.text(req, "UserID"));
				b.addProperty("CourseID", Store.text(req, "CourseID"));
				b.addProperty("Time", now());
				synchronized (s.store) {
					s.store.table("mc_browses").add(b);
				}
				return "1";
			}
		});
	}

	static List<JsonObject> courses(SchoolServer s) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store.table("mc_courses")) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	static JsonObject course(SchoolServer s, String courseId) {
		synchronized (s.store) {
			return s.store.first("mc_courses", "CourseID", courseId);
		}
	}

	static List<JsonObject> notMine(SchoolServer s, String userId, Set<String> specialties) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : courses(s)) {
			if (specialties.contains(Store.text(c, "SpecialtyID")) && !has(s, "mc_mycourses", userId, "CourseID", Store.text(c, "CourseID"))) {
				rows.add(c);
			}
		}
		return rows;
	}

	/** Rows per CourseID of a table. */
	static Map<String, Integer> counts(SchoolServer s, String table) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (JsonElement e : s.store.table(table)) {
			String id = Store.text(e.getAsJsonObject(), "CourseID");
			counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
		}
		return counts;
	}

	static int count(Map<String, Integer> counts, JsonObject course) {
		Integer n = counts.get(Store.text(course, "CourseID"));
		return n == null ? 0 : n;
	}

	static Comparator<JsonObject> byCount(final Map<String, Integer> counts) {
		return new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return count(counts, b) - count(counts, a);
			}
		};
	}

	/** Whether the user has a row in the table with the field's value. */
	static boolean has(SchoolServer s, String table, String userId, String field, String value) {
		for (JsonObject r : s.store.where(table, "UserID", userId)) {
			if (Store.text(r, field).equals(value)) {
				return true;
			}
		}
		return false;
	}

	static String courseList(SchoolServer s, List<JsonObject> courses, String userId) {
		JsonArray a = new JsonArray();
		for (JsonObject c : courses) {
			a.add(courseRow(s, c, userId));
		}
		return a.toString();
	}

	/** NewCourseEntity: the course as the user sees it. */
	static JsonObject courseRow(SchoolServer s, JsonObject c, String userId) {
		String id = Store.text(c, "CourseID");
		JsonObject teacher = s.store.first("mc_users", "UserID", Store.text(c, "TeacherUserID"));
		int lessons = 0;
		int read = 0;
		for (JsonObject ch : s.store.where("mc_chapters", "CourseID", id)) {
			if ("1".equals(Store.text(ch, "IsHasVideo"))) {
				lessons++;
				read += has(s, "mc_reads", userId, "CapterID", Store.text(ch, "CapterID")) ? 1 : 0;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("CourseID", id);
		d.addProperty("CourseName", Store.text(c, "CourseName"));
		d.addProperty("SmlPicPath", fileUrl(s, Store.text(c, "Pic")));
		d.addProperty("Score", c.get("Score").getAsInt());
		d.addProperty("MajorCount", s.store.where("mc_mycourses", "CourseID", id).size());
		d.addProperty("Lesson", c.get("Lesson").getAsInt());
		d.addProperty("TeacherName", teacher == null ? "" : Store.text(teacher, "UserName"));
		d.addProperty("IsLearning", has(s, "mc_mycourses", userId, "CourseID", id));
		d.addProperty("StudyProcess", read + "/" + lessons);
		d.addProperty("TermID", c.get("TermID").getAsInt());
		d.addProperty("PriaiseNum", String.valueOf(s.store.where("mc_praises", "CourseID", id).size()));
		d.addProperty("isPraise", has(s, "mc_praises", userId, "CourseID", id));
		// the lists show the introduction as text (the course page shows its HTML)
		d.addProperty("Intro", Store.text(c, "Intro").replaceAll("<[^>]*>", ""));
		return d;
	}

	// ---------------------------------------------------------------- search

	static void registerSearch(final SchoolServer s) {
		// Courses whose name, teacher or introduction holds the words; the search is recorded.
		s.on("CourseService", "SearchCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String words = Store.text(req, "SearchString").trim();
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					List<JsonObject> found = new ArrayList<JsonObject>();
					if (!words.isEmpty()) {
						JsonObject r = new JsonObject();
						r.addProperty("UserID", userId);
						r.addProperty("SearchString", words);
						r.addProperty("Time", now());
						r.addProperty("InHistory", !userId.isEmpty());
						s.store.table("mc_searches").add(r);
						for (JsonObject c : courses(s)) {
							JsonObject t = s.store.first("mc_users", "UserID", Store.text(c, "TeacherUserID"));
							String text = Store.text(c, "CourseName") + " " + Store.text(c, "Intro") + " "
									+ (t == null ? "" : Store.text(t, "UserName"));
							if (text.toLowerCase().contains(words.toLowerCase())) {
								found.add(c);
							}
						}
					}
					return courseList(s, page(found, req), userId);
				}
			}
		});
		// The words searched most often (every user), Count of them.
		s.on("CourseService", "GetHotSearchRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				final Map<String, Integer> times = new LinkedHashMap<String, Integer>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("mc_searches")) {
						String w = Store.text(e.getAsJsonObject(), "SearchString");
						times.put(w, times.containsKey(w) ? times.get(w) + 1 : 1);
					}
				}
				List<String> words = new ArrayList<String>(times.keySet());
				Collections.sort(words, new Comparator<String>() {
					public int compare(String a, String b) {
						return times.get(b) - times.get(a);
					}
				});
				return strings(words, count(req)).toString();
			}
		});
		// The user's last different searches, newest first, Count of them.
		s.on("UserService", "GetHistorySearch", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				Set<String> words = new LinkedHashSet<String>();
				synchronized (s.store) {
					List<JsonObject> mine = s.store.where("mc_searches", "UserID", Store.text(req, "UserID"));
					for (int i = mine.size() - 1; i >= 0; i--) {
						if (mine.get(i).get("InHistory").getAsBoolean()) {
							words.add(Store.text(mine.get(i), "SearchString"));
						}
					}
				}
				return strings(new ArrayList<String>(words), count(req)).toString();
			}
		});
		// Clears the user's history (the searches still count for the popular ones).
		s.on("UserService", "DeleteHistorySearch", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					for (JsonObject r : s.store.where("mc_searches", "UserID", Store.text(req, "UserID"))) {
						r.addProperty("InHistory", false);
					}
				}
				return "true";
			}
		});
		// Course names holding the typed text (suggestions), at most 10.
		s.on("CourseService", "GetSearchRelation", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String text = Store.text(req, "search").trim().toLowerCase();
				List<String> names = new ArrayList<String>();
				if (!text.isEmpty()) {
					synchronized (s.store) {
						for (JsonObject c : courses(s)) {
							if (Store.text(c, "CourseName").toLowerCase().contains(text)) {
								names.add(Store.text(c, "CourseName"));
							}
						}
					}
				}
				return strings(names, 10).toString();
			}
		});
	}

	static int count(JsonObject req) {
		return req.has("Count") ? req.get("Count").getAsInt() : 10;
	}

	static JsonArray strings(List<String> words, int max) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < words.size() && i < max; i++) {
			a.add(words.get(i));
		}
		return a;
	}

	// ---------------------------------------------------------------- watching a course

	static void registerCourse(final SchoolServer s) {
		// The chapters in order, with the user's read marks and last bookmark.
		s.on("CourseService", "GetAllCapterDetailByCourseID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String courseId = Store.text(req, "CourseID");
				String userId = Store.text(req, "UserID");
				JsonArray a = new JsonArray();
				synchronized (s.store) {
					JsonObject bookmark = null;
					for (JsonObject b : s.store.where("mc_bookmarks", "UserID", userId)) {
						if (Store.text(b, "CourseID").equals(courseId)) {
							bookmark = b;
						}
					}
					List<JsonObject> chapters = s.store.where("mc_chapters", "CourseID", courseId);
					Collections.sort(chapters, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return a.get("OrderNo").getAsInt() - b.get("OrderNo").getAsInt();
						}
					});
					for (JsonObject ch : chapters) {
						String id = Store.text(ch, "CapterID");
						JsonObject d = new JsonObject();
						for (String f : new String[] {"CapterID", "CapterName", "OrderNo", "VideoTotalTime", "VideoDownloadCount", "IsHasVideo", "LevelNo", "VideoSize"}) {
							d.addProperty(f, Store.text(ch, f));
						}
						d.addProperty("CapterIndex", 0);
						String video = Store.text(ch, "Video");
						d.addProperty("ConvertUrl", video.isEmpty() ? "" : fileUrl(s, video));
						d.addProperty("IsRead", has(s, "mc_reads", userId, "CapterID", id));
						d.addProperty("IsMiniCourseBookmark", bookmark != null && Store.text(bookmark, "CapterID").equals(id));
						a.add(d);
					}
				}
				return a.toString();
			}
		});
		// The teacher of the course and the counts shown by 介绍.
		s.on("CourseService", "GetAllLearningDetailByCourseID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject c = course(s, Store.text(req, "CourseID"));
				if (c == null) {
					return "";
				}
				synchronized (s.store) {
					String teacherId = Store.text(c, "TeacherUserID");
					JsonObject t = s.store.first("mc_users", "UserID", teacherId);
					JsonObject d = new JsonObject();
					d.addProperty("TeacherUserID", teacherId);
					d.addProperty("UserName", t == null ? "" : Store.text(t, "UserName"));
					d.addProperty("CourseCount", s.store.where("mc_courses", "TeacherUserID", teacherId).size());
					d.addProperty("StudentCount", s.store.where("mc_mycourses", "CourseID", Store.text(c, "CourseID")).size());
					d.addProperty("FollowedCount", s.store.where("mc_follows", "FriendID", teacherId).size());
					d.addProperty("Photo", t == null ? "" : fileUrl(s, Store.text(t, "Photo")));
					d.addProperty("IsFollowed", has(s, "mc_follows", Store.text(req, "UserID"), "FriendID", teacherId) ? 1 : 0);
					d.addProperty("Intro", Store.text(c, "Intro"));
					return d.toString();
				}
			}
		});
		s.on("CourseService", "GetPraiseByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject d = new JsonObject();
				synchronized (s.store) {
					d.addProperty("isPraise", has(s, "mc_praises", Store.text(req, "UserID"), "CourseID", Store.text(req, "CourseID")) ? "1" : "0");
				}
				return d.toString();
			}
		});
		// Praises the course, or takes the praise back: 1 praised, 3 taken back, 2 praise failed.
		s.on("CourseService", "PraiseCourse", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String courseId = Store.text(req, "CourseID");
				if (userId.isEmpty() || course(s, courseId) == null) {
					return "2";
				}
				return toggle(s, "mc_praises", userId, "CourseID", courseId) ? "1" : "3";
			}
		});
		// Marks the chapter learned, or takes the mark back: 1 marked, 3 taken back, 4 failed.
		s.on("CourseService", "SaveIsLearned", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String chapterId = Store.text(req, "CapterID");
				if (userId.isEmpty() || chapter(s, chapterId) == null) {
					return "4";
				}
				return toggle(s, "mc_learned", userId, "CapterID", chapterId) ? "1" : "3";
			}
		});
		s.on("CourseService", "IsLearnedByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					return has(s, "mc_learned", Store.text(req, "UserID"), "CapterID", Store.text(req, "CapterID")) ? "1" : "0";
				}
			}
		});
		// The user has watched the chapter to its end.
		s.on("CourseService", "SetCapterIsRead", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String chapterId = Store.text(req, "CapterID");
				if (userId.isEmpty() || chapter(s, chapterId) == null) {
					return "0";
				}
				synchronized (s.store) {
					if (!has(s, "mc_reads", userId, "CapterID", chapterId)) {
						JsonObject r = new JsonObject();
						r.addProperty("UserID", userId);
						r.addProperty("CapterID", chapterId);
						s.store.table("mc_reads").add(r);
					}
				}
				return "1";
			}
		});
		// The chapter the user was last at in the course (one bookmark per user and course).
		s.on("CourseService", "SaveBookMark", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				JsonObject ch = chapter(s, Store.text(req, "CapterID"));
				if (userId.isEmpty() || ch == null) {
					return "false";
				}
				synchronized (s.store) {
					for (JsonObject b : s.store.where("mc_bookmarks", "UserID", userId)) {
						if (Store.text(b, "CourseID").equals(Store.text(ch, "CourseID"))) {
							s.store.table("mc_bookmarks").remove(b);
						}
					}
					JsonObject b = new JsonObject();
					b.addProperty("UserID", userId);
					b.addProperty("CourseID", Store.text(ch, "CourseID"));
					b.addProperty("CapterID", Store.text(ch, "CapterID"));
					b.addProperty("BookmarkName", Store.text(req, "BookmarkName"));
					s.store.table("mc_bookmarks").add(b);
				}
				return "true";
			}
		});
		// Whole minutes of watching; they count as the user's points too.
		s.on("UserService", "SaveLearningTimeByCapterID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				int minutes = req.has("Minutes") ? req.get("Minutes").getAsInt() : 0;
				synchronized (s.store) {
					JsonObject u = s.store.first("mc_users", "UserID", Store.text(req, "UserID"));
					if (u == null || minutes <= 0) {
						return "0";
					}
					JsonObject t = new JsonObject();
					t.addProperty("UserID", Store.text(req, "UserID"));
					t.addProperty("CourseID", Store.text(req, "CourseID"));
					t.addProperty("Minutes", minutes);
					t.addProperty("Time", now());
					s.store.table("mc_learning_times").add(t);
					u.addProperty("TotalActive", String.valueOf(Integer.parseInt(Store.text(u, "TotalActive")) + minutes));
				}
				return "1";
			}
		});
		// Adds the course (or comma-joined courses) to the user's: [status, learners of the first],
		// status 1 added, 2 already there, 0 failed.
		s.on("CourseService", "SaveMiniCourse", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String[] ids = Store.text(req, "CourseID").split(",");
				String status = "0";
				synchronized (s.store) {
					if (!userId.isEmpty()) {
						for (String id : ids) {
							if (s.store.first("mc_courses", "CourseID", id.trim()) == null) {
								continue;
							}
							if (has(s, "mc_mycourses", userId, "CourseID", id.trim())) {
								status = "1".equals(status) ? status : "2";
							} else {
								JsonObject m = new JsonObject();
								m.addProperty("UserID", userId);
								m.addProperty("CourseID", id.trim());
								m.addProperty("AddTime", now());
								s.store.table("mc_mycourses").add(m);
								status = "1";
							}
						}
					}
					JsonArray a = new JsonArray();
					a.add(status);
					a.add(String.valueOf(s.store.where("mc_mycourses", "CourseID", ids[0].trim()).size()));
					return a.toString();
				}
			}
		});
		// Other courses of the same teacher or specialty.
		s.on("CourseService", "GetRelationCourses", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonObject c = course(s, Store.text(req, "CourseID"));
				List<JsonObject> related = new ArrayList<JsonObject>();
				synchronized (s.store) {
					if (c != null) {
						for (JsonObject o : courses(s)) {
							if (o != c && (Store.text(o, "TeacherUserID").equals(Store.text(c, "TeacherUserID"))
									|| Store.text(o, "SpecialtyID").equals(Store.text(c, "SpecialtyID")))) {
								related.add(o);
							}
						}
					}
					return courseList(s, page(related, req), Store.text(req, "UserID"));
				}
			}
		});
		// Follows (Save) or stops following (Delete) the teacher: the teacher's followers and 1/0.
		s.on("UserService", "SaveUserAttention", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return follow(s, req, true);
			}
		});
		s.on("UserService", "DeleteUserAttention", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				return follow(s, req, false);
			}
		});
	}

	static JsonObject chapter(SchoolServer s, String chapterId) {
		synchronized (s.store) {
			return s.store.first("mc_chapters", "CapterID", chapterId);
		}
	}

	/** Adds the user's row (true) or removes it when there is one (false). */
	static boolean toggle(SchoolServer s, String table, String userId, String field, String value) {
		synchronized (s.store) {
			for (JsonObject r : s.store.where(table, "UserID", userId)) {
				if (Store.text(r, field).equals(value)) {
					s.store.table(table).remove(r);
					return false;
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("UserID", userId);
			r.addProperty(field, value);
			s.store.table(table).add(r);
			return true;
		}
	}

	static String follow(SchoolServer s, JsonObject req, boolean follow) {
		String userId = Store.text(req, "UserID");
		String friendId = Store.text(req, "FriendID");
		boolean ok = false;
		synchronized (s.store) {
			boolean following = has(s, "mc_follows", userId, "FriendID", friendId);
			if (!userId.isEmpty() && s.store.first("mc_users", "UserID", friendId) != null && following != follow) {
				ok = toggle(s, "mc_follows", userId, "FriendID", friendId) == follow;
			}
			JsonObject d = new JsonObject();
			d.addProperty("FensCount", String.valueOf(s.store.where("mc_follows", "FriendID", friendId).size()));
			d.addProperty("IsSuccess", ok ? "1" : "0");
			return d.toString();
		}
	}

	// ---------------------------------------------------------------- chapter discussion

	static void registerExchanges(final SchoolServer s) {
		// The chapter's discussion, newest first.
		s.on("ExchangeService", "GetExchanges", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonArray a = new JsonArray();
				synchronized (s.store) {
					List<JsonObject> rows = s.store.where("mc_exchanges", "CapterID", Store.text(req, "CapterID"));
					Collections.reverse(rows);
					for (JsonObject e : page(rows, req)) {
						a.add(exchangeRow(s, e));
					}
				}
				return a.toString();
			}
		});
		// Posts text, or a voice (the Base64 of the recording, kept as a file); Exchangetype 3 asks
		// the teacher, who gets a message.
		s.on("ExchangeService", "SetExchange", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String content = Store.text(req, "_content");
				JsonObject ch = chapter(s, Store.text(req, "CapterID"));
				JsonObject answer = new JsonObject();
				synchronized (s.store) {
					JsonObject u = s.store.first("mc_users", "UserID", userId);
					if (u == null || ch == null || content.trim().isEmpty()) {
						answer.addProperty("result", "0");
						answer.addProperty("path", "");
						return answer.toString();
					}
					int id = nextNumber(s, "mc_exchanges", "ExchangeID");
					int type = req.has("ContentType") ? req.get("ContentType").getAsInt() : 0;
					String detail = content;
					String path = "";
					if (type == 1) {
						detail = "mc_voice_upload_" + id + ".amr";
						s.putFile(detail, Base64.getMimeDecoder().decode(content));
						path = fileUrl(s, detail);
					}
					JsonObject e = new JsonObject();
					e.addProperty("ExchangeID", id);
					e.addProperty("CourseID", Store.text(ch, "CourseID"));
					e.addProperty("CapterID", Store.text(ch, "CapterID"));
					e.addProperty("UserID", userId);
					e.addProperty("Title", type == 1 ? "语音" : Store.text(req, "_title"));
					e.addProperty("Detail", detail);
					e.addProperty("Type", type);
					e.addProperty("DetailSize", req.has("DetailSize") ? req.get("DetailSize").getAsInt() : 0);
					e.addProperty("Exchangetype", req.has("Exchangetype") ? req.get("Exchangetype").getAsInt() : 1);
					e.addProperty("CreateDate", now());
					e.addProperty("ReplyDetail", "");
					e.addProperty("ReplyType", 0);
					e.addProperty("ReplyDate", "");
					s.store.table("mc_exchanges").add(e);
					if (e.get("Exchangetype").getAsInt() == 3) {
						JsonObject c = s.store.first("mc_courses", "CourseID", Store.text(ch, "CourseID"));
						JsonObject m = new JsonObject();
						m.addProperty("ExchangeID", id);
						m.addProperty("ToUserID", Store.text(c, "TeacherUserID"));
						m.addProperty("FromUser", Store.text(u, "UserName"));
						m.addProperty("Title", "学员提问：" + Store.text(ch, "CapterName"));
						m.addProperty("Detail", type == 1 ? "[语音]" : content);
						m.addProperty("CreateDate", now());
						m.addProperty("CourseName", Store.text(c, "CourseName"));
						m.addProperty("TeachCategName", "null");
						m.addProperty("IsRead", false);
						s.store.table("mc_messages").add(m);
					}
					answer.addProperty("result", "1");
					answer.addProperty("path", path);
				}
				return answer.toString();
			}
		});
		s.on("ExchangeService", "DeleteExchange", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				synchronized (s.store) {
					JsonObject e = s.store.first("mc_exchanges", "ExchangeID", Store.text(req, "ExchangeID"));
					if (e == null) {
						return "0";
					}
					s.store.table("mc_exchanges").remove(e);
					return "1";
				}
			}
		});
	}

	/** AskEntity: voices (Type / ReplyType 1) as the addresses of their files. */
	static JsonObject exchangeRow(SchoolServer s, JsonObject e) {
		JsonObject u = s.store.first("mc_users", "UserID", Store.text(e, "UserID"));
		JsonObject d = new JsonObject();
		d.addProperty("ExchangeID", e.get("ExchangeID").getAsInt());
		d.addProperty("UserID", Store.text(e, "UserID"));
		d.addProperty("UserName", u == null ? "" : Store.text(u, "UserName"));
		d.addProperty("Photo", u == null ? "" : fileUrl(s, Store.text(u, "Photo")));
		d.addProperty("Title", Store.text(e, "Title"));
		int type = e.get("Type").getAsInt();
		d.addProperty("Type", type);
		d.addProperty("Detail", type == 1 ? fileUrl(s, Store.text(e, "Detail")) : Store.text(e, "Detail"));
		d.addProperty("DetailSize", e.get("DetailSize").getAsInt());
		d.addProperty("CreateDate", Store.text(e, "CreateDate"));
		int replyType = e.get("ReplyType").getAsInt();
		String reply = Store.text(e, "ReplyDetail");
		d.addProperty("ReplyType", replyType);
		d.addProperty("ReplyDetail", replyType == 1 && !reply.isEmpty() ? fileUrl(s, reply) : reply);
		d.addProperty("ReplyDate", Store.text(e, "ReplyDate"));
		return d;
	}

	// ---------------------------------------------------------------- chapter practice

	static void registerPractice(final SchoolServer s) {
		s.on("TestService", "GetPracticeByCapterID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				JsonArray a = new JsonArray();
				synchronized (s.store) {
					for (JsonObject t : page(s.store.where("mc_tasks", "CapterID", Store.text(req, "CapterID")), req)) {
						JsonObject d = new JsonObject();
						for (String f : new String[] {"TaskID", "TaskContent", "DifficultyName", "TaskTypeName", "Score", "TaskDetail"}) {
							d.addProperty(f, Store.text(t, f));
						}
						JsonArray answers = new JsonArray();
						for (JsonObject an : answers(s, Store.text(t, "TaskID"))) {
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
						a.add(d);
					}
				}
				return a.toString();
			}
		});
		// answers = "TaskID,TaskAnswerID|...": a question counts when exactly its right answers
		// were chosen; the share of the chapter's points gives 优 (90%), 良 (75%), 中 (60%) or 差.
		s.on("TestService", "SaveTaskAnswerRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "userID");
				String chapterId = Store.text(req, "capterID");
				Map<String, Set<String>> chosen = new LinkedHashMap<String, Set<String>>();
				for (String pair : Store.text(req, "answers").split("\\|")) {
					String[] p = pair.trim().split(",");
					if (p.length == 2) {
						if (!chosen.containsKey(p[0])) {
							chosen.put(p[0], new HashSet<String>());
						}
						chosen.get(p[0]).add(p[1]);
					}
				}
				synchronized (s.store) {
					List<JsonObject> tasks = s.store.where("mc_tasks", "CapterID", chapterId);
					if (s.store.first("mc_users", "UserID", userId) == null || tasks.isEmpty() || chosen.isEmpty()) {
						return "提交失败";
					}
					int total = 0;
					int got = 0;
					String time = now();
					for (JsonObject t : tasks) {
						String taskId = Store.text(t, "TaskID");
						int score = Integer.parseInt(Store.text(t, "Score"));
						total += score;
						Set<String> right = new HashSet<String>();
						for (JsonObject an : answers(s, taskId)) {
							if ("true".equals(Store.text(an, "IsResult"))) {
								right.add(Store.text(an, "TaskAnswerID"));
							}
						}
						Set<String> mine = chosen.containsKey(taskId) ? chosen.get(taskId) : new HashSet<String>();
						if (mine.equals(right)) {
							got += score;
						}
						for (String answerId : mine) {
							JsonObject an = s.store.first("mc_task_answers", "TaskAnswerID", answerId);
							if (an != null && Store.text(an, "TaskID").equals(taskId)) {
								an.addProperty("Totals", String.valueOf(Integer.parseInt(Store.text(an, "Totals")) + 1));
								JsonObject r = new JsonObject();
								r.addProperty("UserID", userId);
								r.addProperty("CapterID", chapterId);
								r.addProperty("TaskID", taskId);
								r.addProperty("TaskAnswerID", answerId);
								r.addProperty("Time", time);
								s.store.table("mc_answer_records").add(r);
							}
						}
					}
					double share = total == 0 ? 0 : (double) got / total;
					JsonObject result = new JsonObject();
					result.addProperty("UserID", userId);
					result.addProperty("CapterID", chapterId);
					result.addProperty("Grade", share >= 0.9 ? "优" : share >= 0.75 ? "良" : share >= 0.6 ? "中" : "差");
					result.addProperty("Time", time);
					s.store.table("mc_task_results").add(result);
				}
				return "提交成功";
			}
		});
		// The grade of the user's last answers in the chapter, "" when none.
		s.on("TestService", "GetCapterIDTaskResultByUserID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String grade = "";
				synchronized (s.store) {
					for (JsonObject r : s.store.where("mc_task_results", "UserID", Store.text(req, "UserID"))) {
						if (Store.text(r, "CapterID").equals(Store.text(req, "CapterID"))) {
							grade = Store.text(r, "Grade");
						}
					}
				}
				return grade;
			}
		});
	}

	static List<JsonObject> answers(SchoolServer s, String taskId) {
		List<JsonObject> rows = s.store.where("mc_task_answers", "TaskID", taskId);
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return a.get("OrderNo").getAsInt() - b.get("OrderNo").getAsInt();
			}
		});
		return rows;
	}

	// ---------------------------------------------------------------- helpers

	/** One page: _pageIndex from 1, _pageSize (none or 0: all rows). */
	static <T> List<T> page(List<T> rows, JsonObject req) {
		int index = req.has("_pageIndex") ? req.get("_pageIndex").getAsInt() : 1;
		int size = req.has("_pageSize") ? req.get("_pageSize").getAsInt() : 0;
		if (size <= 0) {
			return rows;
		}
		int from = Math.max(0, (index - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}

	static int nextNumber(SchoolServer s, String table, String field) {
		int max = 0;
		for (JsonElement e : s.store.table(table)) {
			max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
		}
		return max + 1;
	}

	static String fileUrl(SchoolServer s, String name) {
		return name == null || name.isEmpty() ? "" : s.fileUrl(name);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}
}
