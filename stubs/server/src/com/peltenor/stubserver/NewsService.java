/*
 * Part of the school server stand-in: NewsService (the visitor pages: school introduction, news
 * columns and the news of a column).
 * Tables: school (one row: Name, Logo, Content, Url), news_columns (RecordID, Name, Status, Type and
 * Category = Specialty | News | Profile, the screen the column belongs to), news (RecordID, ColumnID,
 * Title, Source, Url, Content, Type; in the order they are listed). Logo, Url (pictures) and Source
 * (the page) name files under /files/ and are given out as this server's addresses.
 */
package com.peltenor.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsService {

	static void register(final SchoolServer s) {
		// The school's home information: RecordDetail[0].Datas = the logo address, Content = the
		// introduction text, Url = the main picture.
		s.on("NewsService", "GetHomeInfo", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				if (s.store.table("school").size() == 0) {
					return Store.fail("暂无学校信息");
				}
				JsonObject school = s.store.table("school").get(0).getAsJsonObject();
				JsonObject d = new JsonObject();
				d.addProperty("Datas", s.fileUrl(Store.text(school, "Logo")));
				d.addProperty("Content", Store.text(school, "Content"));
				d.addProperty("Url", s.fileUrl(Store.text(school, "Url")));
				return Store.ok(Arrays.asList(d));
			}
		});
		s.on("NewsService", "GetNewsColumnBySchoolSpecialty", columns(s, "Specialty"));
		s.on("NewsService", "GetNewsColumnBySchoolNews", columns(s, "News"));
		s.on("NewsService", "GetNewsColumnBySchoolProfile", columns(s, "Profile"));
		// One page of the news of a column (RecordID = the column's id). Each row carries
		// TotalCount, the number of news in the whole column.
		s.on("NewsService", "GetNewsByColumnID", new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				String columnId = Store.text(req, "RecordID");
				if (columnId.isEmpty()) {
					return Store.fail("栏目ID不能为空");
				}
				if (s.store.first("news_columns", "RecordID", columnId) == null) {
					return Store.fail("栏目不存在");
				}
				List<JsonObject> rows = s.store.where("news", "ColumnID", columnId);
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject n : Store.page(rows, req)) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(n, "RecordID"));
					d.addProperty("Title", Store.text(n, "Title"));
					d.addProperty("TotalCount", rows.size());
					d.addProperty("Source", s.fileUrl(Store.text(n, "Source")));
					d.addProperty("Url", s.fileUrl(Store.text(n, "Url")));
					d.addProperty("Content", Store.text(n, "Content"));
					d.add("Type", n.get("Type"));
					out.add(d);
				}
				return Store.ok(out);
			}
		});
	}

	/** The columns of one screen, in table order: RecordID, Name, Status, Type. */
	static SchoolServer.Handler columns(final SchoolServer s, final String category) {
		return new SchoolServer.Handler() {
			public String handle(JsonObject req) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject c : s.store.where("news_columns", "Category", category)) {
					JsonObject d = new JsonObject();
					d.addProperty("RecordID", Store.text(c, "RecordID"));
					d.addProperty("Name", Store.text(c, "Name"));
					d.add("Status", c.get("Status"));
					d.add("Type", c.get("Type"));
					out.add(d);
				}
				return Store.ok(out);
			}
		};
	}
}
