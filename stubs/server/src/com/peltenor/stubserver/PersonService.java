/*
 * Part of the school server stand-in: UserService calls of the person center (the account and
 * my details), besides Login (UserService.java) and the details read (CampusService).
 * - UpdatePassword: the old password (PassWord, DES as at log in) must match; NewPassWord (DES) is
 *   stored in the clear as users.json keeps it, so the next log in uses it.
 * - MobileQRCode: logs the user in on another device whose QR code (ProjectID) was scanned.
 * - LogOff: deregisters the account (the user, the apps, the device binding, the details go).
 * - SaveMorePhone / DeleteMorePhone / UpdateMyPhone / SetMyPhonePrivacy: my details, kept in the
 *   user's campus_contacts row (PhoneList [{ID, PhoneName, PhoneValue, PhoneType}], Phone,
 *   PhonePrivacy), which GetTeacherByUserID / GetStudentByUserID read back.
 * - SaveWagesKeys: the gesture password that guards the payroll and card apps ("0" = none).
 * - files/app.apk: the client package that versions.json's Path names (the download of an update).
 * - /PrivacyPolicy: the privacy policy page (个人中心 → 隐私政策), files/PrivacyPolicy.html.
 * Tables (stubs/server/data):
 * - person_qr_codes: Code, State (0 waiting for a scan, 1 logged in), UserID (who logged in),
 *   LoginTime (yyyy-MM-dd HH:mm:ss).
 * - person_gesture_keys: UserID, PassWord.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class PersonService {

	static void register(final SchoolServer s) {
		s.onPage("/PrivacyPolicy", new SchoolServer.Handler() {
			public String handle(JsonObject req) throws Exception {
				return new String(Files.readAllBytes(new File(s.filesDir, "PrivacyPolicy.html").toPath()), StandardCharsets.UTF_8);
			}
		});
		// Changes the password: PassWord = the old one, NewPassWord = the new one, both DES.
		s.on("UserService", "UpdatePassword", new SchoolServer.Handler() {
			public String handle(JsonObject req) throws Exception {
				String newPassword = Store.text(req, "NewPassWord");
				if (newPassword.isEmpty()) {
					return Store.fail("新密码不能为空");
				}
				synchronized (s.store) {
					JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
					if (user == null) {
						return Store.fail("用户不存在");
					}
					if (!UserService.des(Store.text(user, "PassWord"), UserService.DES_KEY).equals(Store.text(req, "PassWord"))) {
						return Store.fail("旧密码不正确");
					}
					String clear;
					try {
						clear = undes(newPassword, UserService.DES_KEY);
					} catch (Exception e) {
						return Store.fail("新密码无法识别");
					}
					if (clear.isEmpty()) {
						return Store.fail("新密码不能为空");
					}
					user.addProperty("PassWord", clear);
				}
				return Store.answer("1", "修改成功", new JsonArray());
			}
		});

		// The scanned code (ProjectID) of a device waiting for a log in: it is logged in as UserID.
		s.on("UserService", "MobileQRCode", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String code = Store.text(req, "ProjectID").trim();
				if (userId.isEmpty() || code.isEmpty()) {
					return Store.fail("参数不完整");
				}
				synchronized (s.store) {
					if (s.store.first("users", "UserID", userId) == null) {
						return Store.fail("用户不存在");
					}
					JsonObject qr = s.store.first("person_qr_codes", "Code", code);
					if (qr == null) {
						return Store.fail("二维码无效");
					}
					if (!"0".equals(Store.text(qr, "State"))) {
						return Store.fail("二维码已使用");
					}
					qr.addProperty("State", 1);
					qr.addProperty("UserID", userId);
					qr.addProperty("LoginTime", LocalDateTime.now().withNano(0).format(JPushService.DATE_TIME));
				}
				return Store.answer("1", "扫码登录成功", new JsonArray());
			}
		});

		// Deregisters the account: UserType must be the user's type.
		s.on("UserService", "LogOff", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				synchronized (s.store) {
					JsonObject user = s.store.first("users", "UserID", userId);
					if (user == null) {
						return Store.fail("用户不存在");
					}
					if (!Store.text(user, "Type").equals(Store.text(req, "UserType"))) {
						return Store.fail("用户类型不符，无法注销");
					}
					for (String table : new String[] {"users", "user_apps", "push_bindings", "campus_contacts", "person_gesture_keys"}) {
						JPushService.removeWhere(s.store.table(table), "UserID", userId);
					}
				}
				return Store.answer("1", "注销成功", new JsonArray());
			}
		});

		// Adds a phone to the user's list: Title = the name (or the relative's name), Content = the
		// number, Remark = the relation ("" for a teacher's office phone).
		s.on("UserService", "SaveMorePhone", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String name = Store.text(req, "Title").trim();
				String number = Store.text(req, "Content").trim();
				if (name.isEmpty() || number.isEmpty()) {
					return Store.fail("名称和号码不能为空");
				}
				synchronized (s.store) {
					JsonObject contact = contact(s, Store.text(req, "UserID"));
					if (contact == null) {
						return Store.fail("用户不存在");
					}
					JsonArray phones = contact.getAsJsonArray("PhoneList");
					int id = 0;
					for (JsonElement e : s.store.table("campus_contacts")) {
						JsonObject c = e.getAsJsonObject();
						if (c.has("PhoneList")) {
							for (JsonElement p : c.getAsJsonArray("PhoneList")) {
								id = Math.max(id, p.getAsJsonObject().get("ID").getAsInt());
							}
						}
					}
					JsonObject phone = new JsonObject();
					phone.addProperty("ID", id + 1);
					phone.addProperty("PhoneName", name);
					phone.addProperty("PhoneValue", number);
					phone.addProperty("PhoneType", Store.text(req, "Remark"));
					phones.add(phone);
					return Store.ok(Arrays.asList(phone));
				}
			}
		});

		// Removes one phone (RecordID = its ID) from the user's list.
		s.on("UserService", "DeleteMorePhone", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String id = Store.text(req, "RecordID");
				synchronized (s.store) {
					JsonObject contact = contact(s, Store.text(req, "UserID"));
					if (contact == null) {
						return Store.fail("用户不存在");
					}
					for (Iterator<JsonElement> it = contact.getAsJsonArray("PhoneList").iterator(); it.hasNext();) {
						if (Store.text(it.next().getAsJsonObject(), "ID").equals(id)) {
							it.remove();
							return Store.ok(new ArrayList<JsonObject>());
						}
					}
				}
				return Store.fail("没有该号码");
			}
		});

		// The user's own mobile number (Content).
		s.on("UserService", "UpdateMyPhone", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String phone = Store.text(req, "Content").trim();
				if (!phone.matches("1\\d{10}")) {
					return Store.fail("手机号格式不正确");
				}
				synchronized (s.store) {
					JsonObject contact = contact(s, Store.text(req, "UserID"));
					if (contact == null) {
						return Store.fail("用户不存在");
					}
					contact.addProperty("Phone", phone);
				}
				return Store.answer("1", "修改成功", new JsonArray());
			}
		});

		// Who may see the user's phone (Type): 0 everyone, 1 nobody, 2 teachers only, 3 hidden.
		s.on("UserService", "SetMyPhonePrivacy", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String type = Store.text(req, "Type");
				if (!type.matches("[0-3]")) {
					return Store.fail("隐私设置不正确");
				}
				synchronized (s.store) {
					JsonObject contact = contact(s, Store.text(req, "UserID"));
					if (contact == null) {
						return Store.fail("用户不存在");
					}
					contact.addProperty("PhonePrivacy", Integer.parseInt(type));
				}
				return Store.answer("1", "修改成功", new JsonArray());
			}
		});

		// The gesture password (PassWord, the dots' numbers; "0" clears it).
		s.on("UserService", "SaveWagesKeys", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String userId = Store.text(req, "UserID");
				String password = Store.text(req, "PassWord");
				if (!"0".equals(password) && !password.matches("[1-9]{4,9}")) {
					return Store.fail("手势密码至少连接4个点");
				}
				synchronized (s.store) {
					if (s.store.first("users", "UserID", userId) == null) {
						return Store.fail("用户不存在");
					}
					JPushService.removeWhere(s.store.table("person_gesture_keys"), "UserID", userId);
					if (!"0".equals(password)) {
						JsonObject row = new JsonObject();
						row.addProperty("UserID", userId);
						row.addProperty("PassWord", password);
						s.store.table("person_gesture_keys").add(row);
					}
				}
				return Store.answer("1", "保存成功", new JsonArray());
			}
		});

		// The package of the newest client version (what an update downloads). The stand-in has
		// no real package: the file is a text naming the version.
		s.on("files", "app.apk", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> versions = new ArrayList<JsonObject>();
				synchronized (s.store) {
					for (JsonElement e : s.store.table("versions")) {
						if (Store.text(e.getAsJsonObject(), "Path").endsWith("/files/app.apk")) {
							versions.add(e.getAsJsonObject());
						}
					}
				}
				JsonObject newest = null;
				for (JsonObject v : versions) {
					if (newest == null || ApplicationService.code(v) > ApplicationService.code(newest)) {
						newest = v;
					}
				}
				return newest == null ? "" : Store.text(newest, "Description") + " " + Store.text(newest, "VersionName");
			}
		});
	}

	/** The user's campus_contacts row (made when missing, with an empty PhoneList); null when no such user. */
	static JsonObject contact(SchoolServer s, String userId) {
		if (s.store.first("users", "UserID", userId) == null) {
			return null;
		}
		JsonObject c = s.store.first("campus_contacts", "UserID", userId);
		if (c == null) {
			c = new JsonObject();
			c.addProperty("UserID", userId);
			s.store.table("campus_contacts").add(c);
		}
		if (!c.has("PhoneList") || !c.get("PhoneList").isJsonArray()) {
			c.add("PhoneList", new JsonArray());
		}
		return c;
	}

	/** The clear text of a password the app encrypted with utils.DES. */
	static String undes(String text, String key) throws Exception {
		byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
		return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
