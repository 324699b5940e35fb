package com.peltenor.mobilecampus.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The attendance area's tests: the texts of list rows, the size of a class. */
public abstract class AttendanceAreaTestBase extends AppTestSupport {

	/** The texts data row i shows (its visible TextViews, joined by spaces). */
	protected static String rowText(AdapterView<?> list, int i) {
		return text(row(list, i));
	}

	/** The texts of every data row. */
	protected static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			out.add(rowText(list, i));
		}
		return out;
	}

	/** The visible texts under a view, joined by spaces. */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** How many students the class has on the server (its StudentIDs and the users in it). */
	protected int classSize(String classId) {
		Set<String> ids = new HashSet<String>();
		for (JsonElement e : server.store.first("classes", "ClassID", classId).getAsJsonArray("StudentIDs")) {
			ids.add(e.getAsString());
		}
		for (JsonObject u : server.store.where("users", "ClassID", classId)) {
			if (u.get("Type").getAsInt() == 1) {
				ids.add(u.get("UserID").getAsString());
			}
		}
		return ids.size();
	}
}
