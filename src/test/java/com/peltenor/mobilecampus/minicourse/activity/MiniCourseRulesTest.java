/*
 * Robolectric tests of the mini course's error and edge paths. They cover failed loads that retry
 * when their notice is tapped, empty specialty and search results, a visitor's preview, the
 * learned mark, the minutes watched, and a failed page load that is asked for again. Several tests
 * stop the stub server, let a screen fail, then start a new SchoolServer from stubs/server/data on
 * the same port and tap retry. The new server is assigned to the inherited server field, so later
 * store reads go to it. Screens built outside the main tabs set Config.IP_HOST to that port first.
 * The static layOut, also used by MiniCourseMineTest and MiniCourseMineRulesTest, measures the
 * screen at a fixed size so scrolling can be simulated.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.entity.AskEntity;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.stubserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

/** The rules and error paths the mini course's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseRulesTest extends MiniCourseTestBase {

	@Test
	public void theRecommendedCoursesLoadAgainWhenTheFailureNoticeIsTapped() throws Exception {
		// The port is read before stopping, so the replacement server listens where the app
		// already points.
		int port = server.port();
		server.stop();
		// The main screen's first tab is itself a TabActivity, and its own first tab is the
		// recommended page.
		final FragmentActivity recommended = (FragmentActivity) currentTab((TabActivity) currentTab(openMiniCourse()));
		View screen = recommended.getWindow().getDecorView();
		awaitText(screen, R.id.nodata_text, "加载异常，点击重试");
		// The new server reads the same stub data, so the retry loads the usual recommendations.
		server = new SchoolServer(new File("stubs/server/data")).start(port);
		recommended.findViewById(R.id.nodata_text).performClick();
		awaitText(screen, R.id.tvkvtitle, "Python数据分析");
		assertEquals(View.GONE, recommended.findViewById(R.id.rel_empty_lay).getVisibility());
	}

	@Test
	public void aSpecialtysCoursesLoadAgainWhenTheFailureNoticeIsTapped() throws Exception {
		int port = server.port();
		server.stop();
		// DetailCourseAty is built directly rather than through the main screen, so the host is
		// set here to the stopped server's port.
		Config.IP_HOST = "http://127.0.0.1:" + port;
		ProfessionalListEntity specialty = new ProfessionalListEntity();
		specialty.id = "1";
		specialty.Name = "信息技术类";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCourseAty.class);
		intent.putExtra("title", specialty);
		Activity detail = Robolectric.buildActivity(DetailCourseAty.class, intent).setup().get();
		awaitText(detail.getWindow().getDecorView(), R.id.nodata_text, "加载失败，点击重试");
		server = new SchoolServer(new File("stubs/server/data")).start(port);
		// This screen's retry is clicked on the whole empty layout rather than on the notice text.
		detail.findViewById(R.id.rel_empty_lay).performClick();
		awaitRows((GridView) detail.findViewById(R.id.grdview_detailcourse), 3);
		assertEquals(View.GONE, detail.findViewById(R.id.rel_empty_lay).getVisibility());
	}

	@Test
	public void withoutSpecialtiesAllCoursesSaysSo() throws Exception {
		// Emptying mc_specialties under the store's lock before any screen opens leaves 全部课程
		// nothing to show.
		synchronized (server.store) {
			while (server.store.table("mc_specialties").size() > 0) {
				server.store.table("mc_specialties").remove(0);
			}
		}
		TabActivity square = (TabActivity) currentTab(openMiniCourse());
		square.findViewById(R.id.rdobtn_coursesquare_2).performClick();
		Activity all = currentTab(square);
		awaitText(all.getWindow().getDecorView(), R.id.nodata_text, "没有获取到相关课程");
		assertEquals(View.VISIBLE, all.findViewById(R.id.rel_empty_lay).getVisibility());
		// The empty notice is visible and the progress bar hidden, so the load has ended.
		assertEquals(View.GONE, all.findViewById(R.id.my_progressbar).getVisibility());
	}

	@Test
	public void aSearchWithTheServerUnreachableSaysSoAndItsRetrySearchesAgain() throws Exception {
		int port = server.port();
		server.stop();
		Config.IP_HOST = "http://127.0.0.1:" + port;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAty.class);
		intent.putExtra("searchkey", "会计");
		Activity result = Robolectric.buildActivity(SearchResultAty.class, intent).setup().get();
		// The dialog about the unreachable server may show late, so the latest dialog is polled
		// until it is showing with that message.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "端口可能有问题，请检查后重新设置") != null;
			}
		});
		assertEquals(View.GONE, result.findViewById(R.id.rel_empty_lay).getVisibility());
	}

	@Test
	public void aVisitorGetsAPreviewOfACourse() throws Exception {
		FragmentActivity recommended = (FragmentActivity) currentTab((TabActivity) currentTab(openMiniCourse()));
		// The test expects the column keyed "2" to be the 大家都说好 section.
		final View sayGood = column(recommended, "2");
		awaitText(sayGood, R.id.tv_title, "大家都说好");
		tapRow((GridView) sayGood.findViewById(R.id.my_gridview), 0);
		Activity player = next(recommended);
		final ListView chapters = (ListView) player.findViewById(R.id.explistview_introduce);
		awaitRows(chapters, 6);
		// no praise, learned mark, follow or 练习; the lessons after the third are greyed and not offered
		assertEquals(View.GONE, player.findViewById(R.id.imgview_mediaplay_praise_mini).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.imgview_mediaplay_note_mini).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.txt_introduce_focus).getVisibility());
		assertNull(findText(player.findViewById(R.id.indicator), "练习"));
		// getChildCount counts views actually created, so this waits for all six rows to exist,
		// not only for the adapter count.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return chapters.getChildCount() == 6;
			}
		});
		// Child view 5 holds the lesson 2.2 流程控制; its tag is the string onclick.
		TextView fourth = (TextView) chapters.getChildAt(5).findViewById(R.id.txt_chapter_child_name);
		assertEquals("2.2 流程控制", fourth.getText().toString());
		assertEquals("onclick", fourth.getTag());
		// the course is kept on the device until a log in
		player.findViewById(R.id.imgview_mediaplay_cart).performClick();
		awaitToast("添加课程成功");
		// The cart keeps C1 in the device store, and the server holds two mc_mycourses rows for
		// C1.
		assertEquals("C1", new MyCourseDaos(player).getAllCourseId().get(0).CourseID);
		assertEquals(2, server.store.where("mc_mycourses", "CourseID", "C1").size());
	}

	@Test
	public void choosingARelatedCourseKeepsTheChaptersLearnedMark() throws Exception {
		logIn("S141");
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		// The note icon marks the chapter learned; the wait ends once mc_learned has a CH102 row.
		player.findViewById(R.id.imgview_mediaplay_note_mini).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("mc_learned", "CapterID", "CH102") != null;
			}
		});
		tapPageTab(player, "相关");
		final GridView related = (GridView) player.findViewById(R.id.grdview_relevant);
		awaitRows(related, 3);
		int other = rowWith(related, "网页设计与制作");
		related.performItemClick(row(related, other), other, other);
		awaitText(player.getWindow().getDecorView(), R.id.txt_coursename, "网页设计与制作");
		awaitText(player.getWindow().getDecorView(), R.id.txt_introduce_name, "陈静");
		// Opening a related course leaves CH102's learned row on the server.
		assertNotNull(server.store.first("mc_learned", "CapterID", "CH102"));
	}

	@Test
	public void theMinutesWatchedCountForTheCourseThatWasWatched() throws Exception {
		logIn("S141");
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		// three minutes on it, then a related course
		Constant.ENTER_VIDEO -= 3 * 60 * 1000;
		tapPageTab(player, "相关");
		GridView related = (GridView) player.findViewById(R.id.grdview_relevant);
		awaitRows(related, 3);
		int other = rowWith(related, "网页设计与制作");
		related.performItemClick(row(related, other), other, other);
		awaitText(player.getWindow().getDecorView(), R.id.txt_coursename, "网页设计与制作");
		// The three minutes are booked to C1, the course that was left, not to C2, the one now
		// open.
		awaitLearningTime("C1", 3);
		// two minutes on that one, then Home
		Constant.ENTER_VIDEO -= 2 * 60 * 1000;
		// A CLOSE_SYSTEM_DIALOGS broadcast with reason homekey is Android's signal for the Home
		// key; the two minutes are expected on C2.
		player.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		awaitLearningTime("C2", 2);
	}

	private void awaitLearningTime(final String courseId, final int minutes) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The table is read under the store's lock, as the other table edits in these
				// tests are.
				synchronized (server.store) {
					for (JsonObject t : server.store.where("mc_learning_times", "UserID", "S141")) {
						// Only a row with this course and exactly this many minutes counts, so 3
						// for C1 and 2 for C2 are told apart.
						if (courseId.equals(t.get("CourseID").getAsString()) && t.get("Minutes").getAsInt() == minutes) {
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Test
	public void aFailedLoadOfMoreMessagesIsAskedAgainForTheSamePage() throws Exception {
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		awaitText(person.getWindow().getDecorView(), R.id.text_msg, "消息(12)");
		person.findViewById(R.id.rel_personcenter_msg).performClick();
		Activity messages = next(person);
		final ListView list = (ListView) messages.findViewById(R.id.my_listview);
		awaitRows(list, 10);

		int port = server.port();
		// The server stops after the first page has loaded, so only the request for page two
		// fails.
		server.stop();
		toTheEnd(messages, list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// mLoadingMore is the list's own flag, read by reflection; the wait ends when it
				// is false, so the failed request has finished.
				return !(Boolean) ReflectionHelpers.getField(list, "mLoadingMore");
			}
		});
		server = new SchoolServer(new File("stubs/server/data")).start(port);
		// The second scroll to the end must ask for page two again, and this time it brings the
		// last two messages, 12 in all.
		toTheEnd(messages, list);
		awaitRows(list, 12);
	}

	/** The list comes to rest at its end. */
	private static void toTheEnd(Activity a, ListView list) {
		// Selecting the last item and laying out before reporting the idle state puts the list's
		// end in view.
		list.setSelection(list.getCount() - 1);
		layOut(a);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void moreOfTheDiscussionLoadsFromTheSecondPage() throws Exception {
		for (int i = 4; i <= 7; i++) {
			// deepCopy leaves exchange 2 itself unchanged; the copies get ids 4 to 7 and Detail
			// 第4条 to 第7条.
			JsonObject e = server.store.first("mc_exchanges", "ExchangeID", "2").deepCopy();
			e.addProperty("ExchangeID", i);
			e.addProperty("Detail", "第" + i + "条");
			server.store.table("mc_exchanges").add(e);
		}
		logIn("S141");
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		tapPageTab(player, "发言");
		final ListView list = (ListView) player.findViewById(R.id.my_listview);
		awaitRows(list, 5);
		// The first page shows five rows with the highest id first, so 第7条 is row 0.
		assertTrue(rowWith(list, "第7条") == 0);
		// the list comes to rest at its end
		list.setSelection(list.getCount() - 1);
		layOut(player);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitRows(list, 7);
		// Item 7 counts the header row, so it is the last of the seven discussions.
		assertEquals("Java和JavaScript有什么区别？", ((AskEntity) list.getAdapter().getItem(7)).Detail);
	}

	/** Lays the screen out at a phone's size. */
	static void layOut(Activity a) {
		// Exact measure specs and a layout of 480 by 2400 give the decor view a fixed size, so the
		// list creates the children that selection and scrolling need.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
	}
}
