package com.peltenor.mobilecampus.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The academic area's tests (exams, transcripts and score PK, school calendar, classroom): the
 * texts of lists, the seed terms, rows for the server's tables.
 */
public abstract class AcademicExamsTestBase extends AppTestSupport {

	/** The list's own adapter (without the headers of a refreshable list). */
	protected static Adapter adapter(AdapterView<?> view) {
		Adapter a = view.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Each row of the list (headers left out) as the texts of its TextViews joined by "|". */
	protected static List<String> rowTexts(AdapterView<?> view) {
		Adapter a = adapter(view);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, view)));
		}
		return rows;
	}

	/** The visible texts of a view and its children, joined by "|". */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The term of the sample school a day belongs to, as the server works it out. */
	protected JsonObject termOf(LocalDate day) {
		JsonObject found = null;
		for (JsonElement e : server.store.table("terms")) {
			JsonObject t = e.getAsJsonObject();
			if (!LocalDate.parse(t.get("StartDate").getAsString()).isAfter(day)
					&& (found == null || t.get("StartDate").getAsString().compareTo(found.get("StartDate").getAsString()) > 0)) {
				found = t;
			}
		}
		return found;
	}

	protected static JsonObject row(String... fieldsAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			o.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return o;
	}
}
