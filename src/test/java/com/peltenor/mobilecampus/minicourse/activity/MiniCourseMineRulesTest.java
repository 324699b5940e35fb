/*
 * Robolectric tests that drive a visitor's 我的课程 list, a learner's error collection and the setting
 * screen's QR code against the stub server and the device's course store. The visitor tests first
 * save courses in MyCourseDaos through visitorsCourses. They then open the 我的课程 tab and
 * long-press, tap or scroll its list. The other two tests click the fourth main tab and follow
 * each screen it starts through next.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the learner's own screens rest on: a visitor's courses, no mistakes, no package. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseMineRulesTest extends MiniCourseTestBase {

	@Test
	public void aVisitorsCoursesComeFromTheDeviceFiveAtATimeAndPlayingAsksToLogIn() throws Exception {
		MyCourseDaos daos = new MyCourseDaos(RuntimeEnvironment.getApplication());
		// Six courses are saved but only five show at first, so after one delete the list holds
		// four rows while the store holds five.
		Activity mine = visitorsCourses(daos, 6);
		ListView list = (ListView) mine.findViewById(R.id.my_listview);
		// a visitor is offered 置顶 and 删除 only; 删除 takes it off the device
		MiniCourseMineTest.longPress(list, 0);
		// Exactly two choices are expected in the dialog the long press opened.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listv_content);
		assertEquals(2, choices.getAdapter().getCount());
		// The title of row 0 is read before the delete, so afterwards rowWith returning -1 shows
		// that this course left the list.
		String first = ((TextView) row(list, 0).findViewById(R.id.imgview_mycourselist_title)).getText().toString();
		MiniCourseMineTest.choose("删除");
		awaitRows(list, 4);
		// Six saved minus the one deleted leaves five, which shows 删除 removes the course from the
		// device store as well as from the list.
		assertEquals(5, daos.getAllCourseId().size());
		assertEquals(-1, rowWith(list, first));

		// A visitor's tap on a row does not play the course but asks for a log in.
		tapRow(list, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("亲~，你需要登陆才能进入我的课程", ((TextView) ask.findViewById(R.id.dialog_factory_tv_content)).getText().toString());
		ask.findViewById(R.id.dialog_left).performClick();
		assertEquals(LoginAty.class, next(mine).getClass());
		// Adapter positions count the header rows, so the first data row sits at
		// getHeaderViewsCount(); its course is the one kept in AppVarManage.
		assertEquals(((NewCourseEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).CourseID,
				AppVarManage.getInstance().getCourseEntity().CourseID);
	}

	@Test
	public void aVisitorsTwelveCoursesAllShowAsTheListIsScrolled() throws Exception {
		MyCourseDaos daos = new MyCourseDaos(RuntimeEnvironment.getApplication());
		// Twelve saved courses come five at a time: 5 at first, 10 after one scroll to the end,
		// and 12 after the second.
		Activity mine = visitorsCourses(daos, 12);
		ListView list = (ListView) mine.findViewById(R.id.my_listview);
		toTheEnd(mine, list);
		awaitRows(list, 10);
		toTheEnd(mine, list);
		awaitRows(list, 12);
	}

	/** n courses saved on the device, then a visitor's 我的课程 showing its first five. */
	private static Activity visitorsCourses(MyCourseDaos daos, int n) throws Exception {
		// Ids run C1 to Cn and names 本机课程1 to 本机课程n, so each course is told apart by its number.
		for (int i = 1; i <= n; i++) {
			NewCourseEntity c = new NewCourseEntity();
			c.CourseID = "C" + i;
			c.CourseName = "本机课程" + i;
			daos.QueryOrInsert(c);
		}
		TabActivity main = openMiniCourse();
		// The second main radio button is 我的课程; the method returns only after the first five rows
		// are on screen.
		main.findViewById(R.id.rdobtn_main_2).performClick();
		Activity mine = currentTab(main);
		awaitRows((ListView) mine.findViewById(R.id.my_listview), 5);
		return mine;
	}

	/** The list comes to rest at its end. */
	private static void toTheEnd(Activity a, ListView list) {
		// The last item is selected and the screen laid out before the idle state is reported, so
		// the list's end is in view when the next page is expected to load.
		list.setSelection(list.getCount() - 1);
		MiniCourseRulesTest.layOut(a);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aLearnerWithoutMistakesIsToldSoAndGetsNoChart() throws Exception {
		// The test expects T150 to have no wrong answers, so the list is hidden and the chart has
		// no data.
		logIn("T150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.widgt_personcenter_errorcollections).performClick();
		Activity errors = next(person);
		awaitText(errors.getWindow().getDecorView(), R.id.nodata_text, "暂无错题");
		assertEquals(View.GONE, errors.findViewById(R.id.my_listview).getVisibility());
		tapTopRight(errors);
		awaitToast("暂无数据");
	}

	@Test
	public void withoutAPublishedPackageThereIsNoQrCode() throws Exception {
		// The table is emptied while holding server.store's lock, the same lock other tests take
		// when they change the store.
		synchronized (server.store) {
			JsonArray versions = server.store.table("mc_apk_versions");
			// Removing index 0 until the size is zero empties the JsonArray in place.
			while (versions.size() > 0) {
				versions.remove(0);
			}
		}
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.imgview_personcenter_setting).performClick();
		Activity setting = next(person);
		setting.findViewById(R.id.linear_setting_barcode).performClick();
		Activity barcode = next(setting);
		awaitToast("还未有二维码上传...");
		// A null drawable shows that no QR code image was set.
		assertTrue(((android.widget.ImageView) barcode.findViewById(R.id.imageView1)).getDrawable() == null);
	}
}
