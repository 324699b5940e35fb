/*
 * Tests 课程广场 as a visitor: no logIn, so BROWSEMODE keeps the base class's "1". The recommended tab
 * is a FragmentActivity whose columns are fragments tagged "2", "4" and so on; column waits for a
 * tag's fragment to have a view, and awaitText and awaitRows wait for the server's answers. The
 * second test rebuilds that activity through its controller and checks that a column's course
 * still opens afterwards.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** 课程广场: the recommended columns and the courses of a specialty, as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseSquareTest extends MiniCourseTestBase {

	@Test
	public void aVisitorBrowsesTheRecommendedColumnsAndASpecialty() throws Exception {
		TabActivity main = openMiniCourse();
		// The sub-app's first tab is itself a TabActivity, so currentTab is applied twice to reach
		// the recommended columns.
		TabActivity square = (TabActivity) currentTab(main);
		final FragmentActivity recommended = (FragmentActivity) currentTab(square);
		// the banner shows the newest course, the columns their courses
		awaitText(recommended.getWindow().getDecorView(), R.id.tvkvtitle, "Python数据分析");
		assertEquals("用Python读取、整理和分析数据。", text(recommended, R.id.tv_describe));
		final View sayGood = column(recommended, "2");
		awaitText(sayGood, R.id.tv_title, "大家都说好");
		GridView grid = (GridView) sayGood.findViewById(R.id.my_gridview);
		// For a GridView rows is the adapter's whole count, since only ListViews have header and
		// footer rows.
		assertEquals(4, rows(grid));
		assertEquals("Java程序设计入门", ((NewCourseEntity) grid.getAdapter().getItem(0)).CourseName);
		View seeAgain = column(recommended, "4");
		awaitText(seeAgain, R.id.tv_title, "看了又看");
		assertEquals("网页设计与制作", ((NewCourseEntity) ((GridView) seeAgain.findViewById(R.id.my_gridview)).getAdapter().getItem(0)).CourseName);
		// a visitor has no 猜你喜欢 / 专业推荐
		assertEquals(null, recommended.getSupportFragmentManager().findFragmentByTag("5"));

		// a course opens in preview mode
		tapRow(grid, 0);
		Activity player = next(recommended);
		assertEquals("Java程序设计入门", ((NewCourseEntity) player.getIntent().getSerializableExtra("obj")).CourseName);
		assertEquals("1", Constant.BROWSEMODE);

		// 更多 lists the whole column
		sayGood.findViewById(R.id.image_more).performClick();
		Activity more = next(recommended);
		assertEquals("大家都说好", text(more, R.id.tvTitle));
		// The full list has 7 courses where the column shows 4.
		awaitRows((GridView) more.findViewById(R.id.my_gridview), 7);

		// 全部课程: the specialties, then the courses of one
		square.findViewById(R.id.rdobtn_coursesquare_2).performClick();
		Activity all = currentTab(square);
		final GridView specialties = (GridView) all.findViewById(R.id.grdview_allcourse);
		awaitRows(specialties, 4);
		// Rows are found by their text, not by fixed positions, so the order of the server's
		// answer does not matter.
		tapRow(specialties, rowWith(specialties, "信息技术类"));
		Activity detail = next(all);
		assertEquals("信息技术类", text(detail, R.id.topbar_title));
		GridView courses = (GridView) detail.findViewById(R.id.grdview_detailcourse);
		awaitRows(courses, 3);
		assertTrue(rowWith(courses, "Python数据分析") >= 0);
		tapRow(courses, rowWith(courses, "网页设计与制作"));
		Activity course = next(detail);
		// The course is identified by its CourseID in the serialized "obj" extra, not only by the
		// name on the row.
		assertEquals("C2", ((NewCourseEntity) course.getIntent().getSerializableExtra("obj")).CourseID);
	}

	@Test
	public void aCourseOfAColumnOpensAfterTheScreenTurns() throws Exception {
		TabActivity square = (TabActivity) currentTab(openMiniCourse());
		ActivityController<? extends Activity> controller = tab(square);
		// Waiting for column "2" to show its 4 courses means the first build has its data before
		// the activity is rebuilt.
		awaitRows((GridView) column((FragmentActivity) controller.get(), "2").findViewById(R.id.my_gridview), 4);
		// every column's answer has come; turning the screen rebuilds the screen and its column fragments
		AppTestSupport.settle();
		// recreate destroys the activity and builds a new one from its saved state; the
		// FragmentManager restores the column fragments under the same tags.
		controller.recreate();
		// controller.get returns the new instance after recreate; the old one is destroyed.
		FragmentActivity recommended = (FragmentActivity) controller.get();
		GridView grid = (GridView) column(recommended, "2").findViewById(R.id.my_gridview);
		// The rebuilt column must show its 4 courses again, so the tap below hits a data row and
		// not an empty grid.
		awaitRows(grid, 4);
		tapRow(grid, 0);
		Activity player = next(recommended);
		assertEquals("Java程序设计入门", ((NewCourseEntity) player.getIntent().getSerializableExtra("obj")).CourseName);
	}
}
