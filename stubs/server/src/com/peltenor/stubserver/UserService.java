/*
 * Part of the school server stand-in: UserService (accounts). Passwords arrive encrypted as the
 * app's utils.DES does it (DES/CBC/PKCS5Padding, key and IV = the first 8 bytes of the key, Base64);
 * the stand-in encrypts the stored password the same way and compares.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UserService {

	/** The key that the app's LoginActivity encrypts the password with. */
	static final String DES_KEY = "YOUR_KEY";

	static void register(final SchoolServer s) {
		s.on("UserService", "Login", new SchoolServer.Handler() {
			public String handle(JsonObject req) throws Exception {
				JsonObject user = s.store.first("users", "UserID", Store.text(req, "UserID"));
				if (user == null || !des(Store.text(user, "PassWord"), DES_KEY).equals(Store.text(req, "PassWord"))) {
					return Store.fail("用户名或密码错误");
				}
				JsonObject d = new JsonObject();
				for (String f : new String[] {"UserID", "UserName", "Type", "DepartmentFZR", "DepartmentID", "Department"}) {
					d.add(f, user.get(f));
				}
				return Store.ok(Arrays.asList(d));
			}
		});
	}

	static String des(String text, String key) throws Exception {
		byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
