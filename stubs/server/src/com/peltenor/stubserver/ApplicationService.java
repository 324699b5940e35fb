/*
 * Part of the school server stand-in: ApplicationService (the app store of "my apps" and the
 * version check).
 * Tables: applications (the store: the fields of the app's ReturnApplicationEntity except
 * UserStatus; StatusFlag 0 = the user may remove it, 1 = fixed), user_apps (UserID, AppID: which
 * user installed which app), versions (Belong = the client's RecordID, VersionCode as text,
 * VersionName, Path, Description, IsForce).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationService {

	static void register(final SchoolServer s) {
		// The whole store for a user, one page: RecordDetail[0].Datas = the apps, each with
		// UserStatus 1 when the user installed it, else 0. The callers send Type 99 (all) and sort
		// by AppSortID themselves, so Type does not filter.
		s.on("ApplicationService", "QueryAppStore", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				if (userId.isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("applications")) {
						JsonObject app = e.getAsJsonObject().deepCopy();
						app.addProperty("UserStatus", installed(s, userId, Store.text(app, "AppID")) ? 1 : 0);
						rows.add(app);
					}
				}
				JsonArray datas = new JsonArray();
				for (JsonObject app : Store.page(rows, req)) {
					datas.add(app);
				}
				JsonObject d = new JsonObject();
				d.add("Datas", datas);
				d.addProperty("TotalCount", rows.size());
				return Store.ok(Arrays.asList(d));
			}
		});
		// Adds the app (RecordID = AppID) to the user's installed set. ProjectID is the device id.
		s.on("ApplicationService", "InstallApp", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String appId = Store.text(req, "RecordID");
				if (userId.isEmpty() || appId.isEmpty()) {
					return Store.fail("参数不完整");
				}
				synchronized (s.store) {
					JsonObject app = s.store.first("applications", "AppID", appId);
					if (app == null) {
						return Store.fail("应用不存在");
					}
					if (installed(s, userId, appId)) {
						return Store.answer("1", "已安装", new JsonArray());
					}
					JsonObject row = new JsonObject();
					row.addProperty("UserID", userId);
					row.add("AppID", app.get("AppID"));
					s.store.table("user_apps").add(row);
				}
				return Store.answer("1", "安装成功", new JsonArray());
			}
		});
		// Removes the app (RecordID = AppID) from the user's installed set; fixed apps
		// (StatusFlag 1) stay.
		s.on("ApplicationService", "UninstallApp", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String appId = Store.text(req, "RecordID");
				if (userId.isEmpty() || appId.isEmpty()) {
					return Store.fail("参数不完整");
				}
				synchronized (s.store) {
					JsonObject app = s.store.first("applications", "AppID", appId);
					if (app == null) {
						return Store.fail("应用不存在");
					}
					if ("1".equals(Store.text(app, "StatusFlag"))) {
						return Store.fail("该应用不能卸载");
					}
					JsonArray userApps = s.store.table("user_apps");
					for (int i = userApps.size() - 1; i >= 0; i--) {
						JsonObject row = userApps.get(i).getAsJsonObject();
						if (Store.text(row, "UserID").equals(userId) && Store.text(row, "AppID").equals(appId)) {
							userApps.remove(i);
						}
					}
				}
				return Store.answer("1", "卸载成功", new JsonArray());
			}
		});
		// The published versions of the client named by RecordID, newest first
		// (RecordDetail[0].VersionCode and Path are what the app reads).
		s.on("ApplicationService", "GETMobileVersion", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String belong = Store.text(req, "RecordID");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("versions")) {
						JsonObject v = e.getAsJsonObject();
						if (belong.isEmpty() || Store.text(v, "Belong").equals(belong)) {
							rows.add(v.deepCopy());
						}
					}
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(code(b), code(a));
					}
				});
				return Store.ok(rows);
			}
		});
	}

	static boolean installed(SchoolServer s, String userId, String appId) {
		for (JsonObject row : s.store.where("user_apps", "UserID", userId)) {
			if (Store.text(row, "AppID").equals(appId)) {
				return true;
			}
		}
		return false;
	}

	static long code(JsonObject version) {
		try {
			return Long.parseLong(Store.text(version, "VersionCode").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
