/*
 * Part of the school server stand-in: the in-memory data, one table (a JSON array of objects) per
 * file of the data folder (users.json = table "users"; a part after "-" adds rows to the table
 * before it: applications-mail.json adds to "applications"), and the answer shapes the app parses.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();

	public Store(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("no data folder: " + dir.getAbsolutePath());
		}
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				table(f.getName().replace(".json", "").split("-")[0]).addAll(JsonParser.parseString(text).getAsJsonArray());
			}
		}
	}

	public synchronized JsonArray table(String name) {
		JsonArray t = tables.get(name);
		if (t == null) {
			t = new JsonArray();
			tables.put(name, t);
		}
		return t;
	}

	/** The rows of a table whose field equals the value (compared as text). */
	public synchronized List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				rows.add(o);
			}
		}
		return rows;
	}

	public JsonObject first(String table, String field, String value) {
		List<JsonObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Who is in a class, the one rule every handler asks: the students its StudentIDs names, then
	 * the students whose own ClassID (users) it is. None for a class that does not exist.
	 */
	public synchronized List<String> studentsOf(String classId) {
		List<String> out = new ArrayList<String>();
		JsonObject cls = first("classes", "ClassID", classId);
		if (cls == null) {
			return out;
		}
		for (JsonElement e : cls.has("StudentIDs") ? cls.getAsJsonArray("StudentIDs") : new JsonArray()) {
			if (!out.contains(e.getAsString())) {
				out.add(e.getAsString());
			}
		}
		for (JsonObject u : where("users", "ClassID", classId)) {
			if ("1".equals(text(u, "Type")) && !out.contains(text(u, "UserID"))) {
				out.add(text(u, "UserID"));
			}
		}
		return out;
	}

	/** The classes a student is in (studentsOf's rule), in table order. */
	public synchronized List<String> classesOf(String studentId) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : table("classes")) {
			String classId = text(e.getAsJsonObject(), "ClassID");
			if (!out.contains(classId) && studentsOf(classId).contains(studentId)) {
				out.add(classId);
			}
		}
		return out;
	}

	/** A new id for a row of the table: one more than the largest numeric "ID" there. */
	public synchronized int nextId(String table) {
		int max = 0;
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("ID") && o.get("ID").getAsString().matches("\\d+")) {
				max = Math.max(max, o.get("ID").getAsInt());
			}
		}
		return max + 1;
	}

	/** One page of rows (PageIndex from 1); a missing or non-positive size means all rows. */
	public static <T> List<T> page(List<T> rows, JsonObject req) {
		int index = req.has("PageIndex") ? req.get("PageIndex").getAsInt() : 1;
		int size = req.has("PageSize") ? req.get("PageSize").getAsInt() : 0;
		if (size <= 0) {
			return rows;
		}
		int from = Math.max(0, (index - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	public static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** {"RecordStatus":"1","RecordRemark":"成功","RecordDetail":[...]} */
	public static String ok(List<? extends JsonElement> details) {
		JsonArray a = new JsonArray();
		for (JsonElement e : details) {
			a.add(e);
		}
		return answer("1", "成功", a);
	}

	public static String fail(String remark) {
		return answer("0", remark, new JsonArray());
	}

	static String answer(String status, String remark, JsonArray details) {
		JsonObject o = new JsonObject();
		o.addProperty("RecordStatus", status);
		o.addProperty("RecordRemark", remark);
		o.add("RecordDetail", details);
		return o.toString();
	}
}
