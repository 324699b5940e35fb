/*
 * Part of the school server stand-in: JPushService (the push history and the device bindings).
 * Tables:
 * - pushes: the messages pushed to each user: ID (int), UserID (the receiver), Title, CreateTime
 *   (yyyy-MM-dd HH:mm:ss), IsRead, Message (the push's own JSON: MsgType, RecordID, Title,
 *   SubNoticeType, UserID, UserName, InNetUrl, OutNetUrl, UrlParam, CurUserIds). The app reads
 *   Message as the text of RecordDetail[].Content, and CreateDate as "/Date(ms)/".
 * - push_bindings: UserID, RegisterID, Platform (the device the pushes go to; the stand-in sends
 *   no pushes, it keeps the binding).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class JPushService {

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final SchoolServer s) {
		// Binds the user's device: one binding per user, replaced by a new one.
		s.on("JPushService", "BindRegistrationId", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String registerId = Store.text(req, "RegisterID");
				if (userId.isEmpty() || registerId.isEmpty()) {
					return Store.fail("用户ID和设备ID不能为空");
				}
				JsonObject row = new JsonObject();
				row.addProperty("UserID", userId);
				row.addProperty("RegisterID", registerId);
				row.addProperty("Platform", Store.text(req, "Platform"));
				synchronized (s.store) {
					removeWhere(s.store.table("push_bindings"), "UserID", userId);
					s.store.table("push_bindings").add(row);
				}
				return Store.ok(Arrays.asList(row));
			}
		});

		// Unbinds the user's device (log out).
		s.on("JPushService", "UnbindRegistrationId", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				synchronized (s.store) {
					removeWhere(s.store.table("push_bindings"), "UserID", userId);
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// The user's pushes sent since StartDate ("yyyy-MM-dd HH:mm"), read or unread by ReadState
		// ("true"/"false"; missing = both), newest first, one page. Total = all that match.
		s.on("JPushService", "GetHistoryPushMsg", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String readState = Store.text(req, "ReadState");
				LocalDateTime since = parse(Store.text(req, "StartDate"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject p : s.store.where("pushes", "UserID", userId)) {
						if (!readState.isEmpty() && p.get("IsRead").getAsBoolean() != Boolean.parseBoolean(readState)) {
							continue;
						}
						if (since != null && parse(Store.text(p, "CreateTime")).isBefore(since)) {
							continue;
						}
						rows.add(p);
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return parse(Store.text(b, "CreateTime")).compareTo(parse(Store.text(a, "CreateTime")));
					}
				});
				JsonArray details = new JsonArray();
				for (JsonObject p : Store.page(rows, req)) {
					JsonObject message = p.getAsJsonObject("Message");
					JsonObject d = new JsonObject();
					d.add("ID", p.get("ID"));
					d.add("Title", p.get("Title"));
					d.addProperty("Content", message.toString());
					d.addProperty("CreateDate", "/Date(" + millis(Store.text(p, "CreateTime")) + ")/");
					d.addProperty("RecordID", Store.text(message, "RecordID"));
					d.add("IsRead", p.get("IsRead"));
					d.addProperty("_totals", rows.size());
					details.add(d);
				}
				JsonObject o = new JsonObject();
				o.addProperty("RecordStatus", "1");
				o.addProperty("RecordRemark", "成功");
				o.addProperty("Total", rows.size());
				o.add("RecordDetail", details);
				return o.toString();
			}
		});

		// Marks one push of the user (ID) read or unread (ReadState "true"/"false").
		s.on("JPushService", "UpdateHistoryPushMsg", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				boolean read = !"false".equals(Store.text(req, "ReadState"));
				List<JsonObject> changed = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonObject p : s.store.where("pushes", "ID", Store.text(req, "ID"))) {
						if (userId.equals(Store.text(p, "UserID"))) {
							p.addProperty("IsRead", read);
							changed.add(p);
						}
					}
				}
				if (changed.isEmpty()) {
					return Store.fail("没有该消息");
				}
				return Store.ok(new ArrayList<JsonObject>());
			}
		});

		// Marks the user's pushes about one record (the Message's RecordID: a notice, a mail, a
		// course change ...) read or unread. No push about it is not an error.
		s.on("JPushService", "UpdateHistoryPushMsgByRecord", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String recordId = Store.text(req, "RecordID");
				if (recordId.isEmpty()) {
					return Store.fail("记录ID不能为空");
				}
				boolean read = !"false".equals(Store.text(req, "ReadState"));
				int count = 0;
				synchronized (s.store) {
					for (JsonObject p : s.store.where("pushes", "UserID", userId)) {
						if (recordId.equals(Store.text(p.getAsJsonObject("Message"), "RecordID"))) {
							p.addProperty("IsRead", read);
							count++;
						}
					}
				}
				return Store.answer("1", "成功，更新" + count + "条", new JsonArray());
			}
		});
	}

	static void removeWhere(JsonArray table, String field, String value) {
		for (Iterator<JsonElement> it = table.iterator(); it.hasNext();) {
			JsonObject o = it.next().getAsJsonObject();
			if (value.equals(Store.text(o, field))) {
				it.remove();
			}
		}
	}

	/** "yyyy-MM-dd[ HH:mm[:ss]]"; null when empty. */
	static LocalDateTime parse(String text) {
		text = text.trim();
		if (text.isEmpty()) {
			return null;
		}
		if (text.length() == 10) {
			text += " 00:00:00";
		} else if (text.length() == 16) {
			text += ":00";
		}
		return LocalDateTime.parse(text, DATE_TIME);
	}

	static long millis(String text) {
		return parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
