/*
 * Robolectric test of 课程广场's search for learner S140. SearchAty is built from the intent the
 * top-right tap started, and its controller is kept so the screen can be paused and resumed.
 * Popular searches and S140's history fill two GridViews, typed text fills the
 * AutoCompleteTextView's suggestions, and a search opens SearchResultAty. Clearing the history is
 * checked on screen and in mc_searches.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** 课程广场 → 搜索: suggestions, a search and its results, the history and the popular searches. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseSearchTest extends MiniCourseTestBase {

	@Test
	public void aLearnerSearchesAndOpensAResult() throws Exception {
		logIn("S140");
		TabActivity square = (TabActivity) currentTab(openMiniCourse());
		tapTopRight(square);
		// The controller is kept so that pause and resume can later bring the history up to date.
		ActivityController<SearchAty> searchController = Robolectric.buildActivity(SearchAty.class,
				org.robolectric.Shadows.shadowOf(square).getNextStartedActivity()).setup();
		final SearchAty search = searchController.get();
		GridView hot = (GridView) search.findViewById(R.id.grdview_search_manysearch);
		awaitRows(hot, 4);
		// Popular searches start with Java, and S140's history holds only 营销 before the search.
		assertEquals("Java", hot.getAdapter().getItem(0));
		final GridView history = (GridView) search.findViewById(R.id.grdview_search_his);
		awaitRows(history, 1);
		assertEquals("营销", history.getAdapter().getItem(0));

		search.findViewById(R.id.txt_search_search).performClick();
		// Searching with an empty box shows only a toast.
		awaitToast("请输入关键字");

		final AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.edttxt_search);
		box.setText("java");
		// Suggestions arrive later, so the adapter is polled until it holds exactly one item;
		// lowercase java matches Java程序设计入门.
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = box.getAdapter();
				return a != null && a.getCount() == 1 && "Java程序设计入门".equals(a.getItem(0));
			}
		});
		search.findViewById(R.id.txt_search_search).performClick();
		Activity result = next(search);
		GridView found = (GridView) result.findViewById(R.id.grdview_searchresult);
		awaitRows(found, 1);
		assertEquals("Java程序设计入门", ((NewCourseEntity) found.getAdapter().getItem(0)).CourseName);

		// back on the search screen the search is in the history; 清除 empties it
		searchController.pause().resume();
		awaitRows(history, 2);
		assertEquals("java", history.getAdapter().getItem(0));
		search.findViewById(R.id.txt_search_cleanhis).performClick();
		// The grid empties at once; the server side is polled until none of S140's mc_searches
		// rows has InHistory true.
		assertEquals(0, rows(history));
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (JsonObject r : server.store.where("mc_searches", "UserID", "S140")) {
					if (r.get("InHistory").getAsBoolean()) {
						return false;
					}
				}
				return true;
			}
		});

		// a popular search, then a course being learned opens in learning mode
		tapRow(hot, 1);
		Activity accounting = next(search);
		GridView courses = (GridView) accounting.findViewById(R.id.grdview_searchresult);
		awaitRows(courses, 1);
		tapRow(courses, 0);
		Activity course = next(accounting);
		// S140 is learning this course, so the course screen gets IsLearning true and BROWSEMODE
		// becomes "2".
		assertEquals("会计基础", ((NewCourseEntity) course.getIntent().getSerializableExtra("obj")).CourseName);
		assertTrue(course.getIntent().getBooleanExtra("IsLearning", false));
		assertEquals("2", Constant.BROWSEMODE);
	}
}
