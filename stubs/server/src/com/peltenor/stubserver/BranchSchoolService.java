/*
 * Part of the school server stand-in: BranchSchoolService (the campuses shown on the visitor map).
 * Table campuses: ID, Xqdm (code), Xqmc (name), Xqdz (address), Jd (longitude), Wd (latitude).
 */
package com.peltenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BranchSchoolService {

	static void register(final SchoolServer s) {
		// One page of the campuses, all in RecordDetail[0].Datas (TotalCount = all campuses).
		s.on("BranchSchoolService", "GetBranchSchoolListInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (Store.text(req, "UserID").isEmpty()) {
					return Store.fail("用户ID不能为空");
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : s.store.table("campuses")) {
					rows.add(e.getAsJsonObject());
				}
				JsonArray datas = new JsonArray();
				for (JsonObject c : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					for (String f : new String[] {"ID", "Xqdm", "Xqmc", "Xqdz", "Jd", "Wd"}) {
						d.addProperty(f, Store.text(c, f));
					}
					datas.add(d);
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("TotalCount", rows.size());
				detail.add("Datas", datas);
				return Store.ok(Arrays.asList(detail));
			}
		});
	}
}
