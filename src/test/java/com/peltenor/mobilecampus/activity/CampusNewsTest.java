/*
 * Covers the news and notice screens: the paged school news list and its search, the notice board
 * and its detail page, the student home's dynamic feed with its badges, and my announcements,
 * including publishing one with a range, role and pictures. Tests open a screen, wait for list
 * rows from the stub server, act through taps, pulls and typed text, and check the follow-up
 * activity through startNextParcelled or a returned result. Publishing is also checked on the
 * server side, through the campus_notices and uploads tables.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.NoticeRangeItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** School news, the notice boards, their details, the dynamic page, announcements: read and publish. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest extends CampusTestBase {

	@Test
	public void schoolNewsPagesAndIsSearched() throws Exception {
		Activity news = openApp("学校新闻");
		ListView list = listOf(news, R.id.listView);
		// The first page holds 15 news items; a pull up adds one more, at index 15.
		awaitRows(list, 15);
		assertEquals("学院图书馆新增电子资源数据库", title(row(list, 0)));
		pullUp((PullToRefreshBase<?>) news.findViewById(R.id.listView));
		awaitRows(list, 16);
		assertEquals("我院在全省职业院校技能大赛中获得佳绩", title(row(list, 15)));

		((EditText) news.findViewById(R.id.find)).setText("运动会");
		// Text in the find box brings up searchListView with the matches, here a single item.
		ListView found = (ListView) news.findViewById(R.id.searchListView);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, rows(found));
		assertEquals("2026年秋季运动会圆满落幕", title(row(found, 0)));
	}

	@Test
	public void theNoticeBoardIsTheStudentsOneAndARowOpens() throws Exception {
		logIn("S001", "李华", 1);
		Activity board = openApp("公告栏");
		// Logged in as S001 the board shows 2 notices, while the next test, which has no logIn,
		// waits for 3.
		ListView list = listOf(board, R.id.GG_listView);
		awaitRows(list, 2);
		assertEquals("关于寒假离校安全工作的通知", title(row(list, 0)));
		assertEquals("【公告】学生处", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
		// a row opens its notice
		tapRow(list, 0);
		awaitText(startNextParcelled(board), R.id.tvTitle, "关于寒假离校安全工作的通知");
	}

	@Test
	public void aNoticeOpensWithItsBody() throws Exception {
		Activity board = openApp("公告栏");
		awaitRows(listOf(board, R.id.GG_listView), 3);
		// a notice found through the board's search opens
		((EditText) board.findViewById(R.id.find)).setText("总结");
		ListView found = (ListView) board.findViewById(R.id.searchListView);
		assertEquals(1, rows(found));
		tapRow(found, 0);
		Activity detail = startNextParcelled(board);
		awaitText(detail, R.id.tvTitle, "关于提交学期教学总结的通知");
		assertEquals("2026-12-05", text(detail, R.id.tvDate));
		WebView body = (WebView) detail.findViewById(R.id.content);
		// The body goes into the WebView through loadDataWithBaseURL, so the shadow's last such
		// call is searched for a known phrase.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("12月25日前提交"));
	}

	@Test
	public void theOaNewsDetailShowsTheRecord() throws Exception {
		// Only RecordID is set, so the title and date that appear must come from the detail's own
		// fetch of record 101.
		ReturnRecordDetailEntity<String> siteNews = new ReturnRecordDetailEntity<String>();
		siteNews.RecordID = "101";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolNewsDetailActivity.class);
		intent.putExtra("siteNews", siteNews);
		Activity detail = Robolectric.buildActivity(SchoolNewsDetailActivity.class, intent).setup().get();
		awaitText(detail, R.id.tvTitle, "2026年秋季运动会圆满落幕");
		assertEquals("2026-11-02", text(detail, R.id.tvDate));
	}

	@Test
	public void theDynamicPageCountsAndReadingTheNewsClearsItsBadge() throws Exception {
		logIn("S001", "李华", 1);
		Activity main = openApp("学生主页");
		main.findViewById(R.id.tv_dynamicOrMiniCourse).performClick();
		ListView feed = (ListView) main.findViewById(R.id.lv_dynamic);
		awaitRows(feed, 5);
		int unread = 0;
		// Row 3's badge must equal the number of S001's pushes not marked IsRead, counted from the
		// server.
		for (JsonObject p : server.store.where("pushes", "UserID", "S001")) {
			unread += p.get("IsRead").getAsBoolean() ? 0 : 1;
		}
		assertEquals(String.valueOf(unread), badge(row(feed, 3)).getText().toString());
		assertEquals("校园新闻", title(row(feed, 2)));
		assertEquals("16", badge(row(feed, 2)).getText().toString());

		tapRow(feed, 2);
		Activity news = startNextParcelled(main);
		awaitRows(listOf(news, R.id.listView), 15);
		// Going back from the news list and delivering its result to main is what must hide row
		// 2's badge.
		news.onBackPressed();
		returnResult(main, news);
		assertEquals(View.GONE, badge(row(feed, 2)).getVisibility());
	}

	@Test
	public void myAnnouncementsAreTheOnesForMe() throws Exception {
		Activity mine = openApp("我的公告");
		ListView list = listOf(mine, R.id.ptlv_notice_listView);
		awaitRows(list, 2);
		assertEquals("【信息工程系公告】", title(row(list, 0)));
		assertEquals("2026-12-03 14:30", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());
		tapRow(list, 0);
		Activity detail = startNextParcelled(mine);
		awaitText(detail, R.id.tv_announce_detail_title, "信息工程系教研活动安排");
		assertEquals("发布对象：部门", text(detail, R.id.tv_announce_detail_range));
	}

	@Test
	public void aTickedClassDoesNotShowAsTickedOnTheRowItsViewIsReusedFor() throws Exception {
		Activity mine = openApp("我的公告");
		mine.findViewById(R.id.iv_notice_add).performClick();
		Activity release = startNextParcelled(mine);
		GridView objects = (GridView) release.findViewById(R.id.egv_announce_object);
		awaitRows(objects, 4);
		tapRow(objects, 1);
		Activity select = startNextParcelled(release);
		ListView classes = (ListView) select.findViewById(R.id.lv_object_list);
		awaitRows(classes, server.store.table("classes").size());
		// getChildAt(0) is the ticked first row's view. Passing it to getView as convertView for
		// row 1 copies what a list does when it recycles a row scrolled off screen.
		View ticked = classes.getChildAt(0);
		ticked.findViewById(R.id.cb_item_check).performClick();
		// scrolling hands the ticked row's view to the next class
		View reused = classes.getAdapter().getView(1, ticked, classes);
		assertFalse(((CheckBox) reused.findViewById(R.id.cb_item_check)).isChecked());
	}

	@Test
	public void aClearedSearchShowsEveryAnnouncementAfterAPullDown() throws Exception {
		Activity mine = openApp("我的公告");
		final ListView list = listOf(mine, R.id.ptlv_notice_listView);
		awaitRows(list, 2);
		EditText search = (EditText) mine.findViewById(R.id.et_notice_search);
		search.setText("教研");
		assertEquals(1, rows(list));
		// With the search cleared, the pull down reloads the list; once settled it must show both
		// announcements, not the one filtered earlier.
		search.setText("");
		pullDown((PullToRefreshBase<?>) mine.findViewById(R.id.ptlv_notice_listView));
		awaitRowsAtLeast(list, 1);
		settle();
		assertEquals(2, rows(list));
	}

	@Test
	public void anAnnouncementIsPublishedToAClassWithAPicture() throws Exception {
		Activity mine = openApp("我的公告");
		mine.findViewById(R.id.iv_notice_add).performClick();
		Activity release = startNextParcelled(mine);
		GridView objects = (GridView) release.findViewById(R.id.egv_announce_object);
		awaitRows(objects, 4);
		// Submitting before any object is chosen is refused with a toast.
		release.findViewById(R.id.tv_announce_submit).performClick();
		awaitToast("请选择发布对象");

		tapRow(objects, 1);
		Activity select = startNextParcelled(release);
		ListView classes = (ListView) select.findViewById(R.id.lv_object_list);
		awaitRows(classes, server.store.table("classes").size());
		// The position from rowWith is used as a child index, which matches only while the first
		// row sits at child 0.
		classes.getChildAt(rowWith(classes, "23级计算机应用1班")).findViewById(R.id.cb_item_check).performClick();
		select.findViewById(R.id.tv_object_ok).performClick();
		// returnResult hands the select screen's result back to release, after which object 1 must
		// be flagged selected.
		returnResult(release, select);
		assertTrue(((NoticeRangeItem) objects.getAdapter().getItem(1)).isSelected);

		release.findViewById(R.id.tv_select_role).performClick();
		Activity role = startNextParcelled(release);
		ListView roles = (ListView) role.findViewById(R.id.lv_role_list);
		awaitRows(roles, 2);
		tapRow(roles, 0);
		returnResult(release, role);
		assertEquals("教务处", text(release, R.id.tv_select_role));
		((EditText) release.findViewById(R.id.et_announce_title)).setText("期末考试安排");
		((EditText) release.findViewById(R.id.et_announce_content)).setText("请同学们按时参加考试。");

		release.findViewById(R.id.iv_announce_photo).performClick();
		Intent pick = nextIntent(release);
		assertEquals(ImageBucketChooseActivity.class.getName(), pick.getComponent().getClassName());
		// A five-byte temp file is put in ImageChooseActivity.selectedImgs, which release reads on
		// a RESULT_OK result with null data. Its size comes back as the upload's ContentLength of
		// 5.
		File photo = File.createTempFile("exam", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] {1, 2, 3, 4, 5});
		out.close();
		ImageItem item = new ImageItem();
		item.imageId = "1";
		item.picName = "exam.jpg";
		item.sourcePath = photo.getPath();
		ImageChooseActivity.selectedImgs.put(item.imageId, item);
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(1, rows((GridView) release.findViewById(R.id.egv_announce_image)));

		release.findViewById(R.id.tv_announce_submit).performClick();
		awaitToast("公告发布成功");
		assertTrue(release.isFinishing());
		JsonObject saved = server.store.first("campus_notices", "NoticeTitle", "期末考试安排");
		assertEquals("教务处", saved.get("Announcer").getAsString());
		// Ranges must hold exactly one entry: Type 2 with ForeignID C2310, for the class ticked
		// above.
		assertEquals("[{\"Type\":\"2\",\"ForeignID\":\"C2310\"}]", saved.get("Ranges").toString());
		// Uploads are tied to the notice by its GroupId.
		List<JsonObject> pictures = server.store.where("uploads", "GroupId", saved.get("GroupId").getAsString());
		assertEquals(1, pictures.size());
		assertEquals(5, pictures.get(0).get("ContentLength").getAsInt());
	}

	@Test
	public void aCameraPhotoReturnedAsALinkIsAttachedToTheAnnouncement() throws Exception {
		Activity mine = openApp("我的公告");
		mine.findViewById(R.id.iv_notice_add).performClick();
		Activity release = startNextParcelled(mine);
		release.findViewById(R.id.iv_announce_camera).performClick();
		Intent camera = nextIntent(release);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = File.createTempFile("shot", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// An 8 by 8 JPEG is written so the file holds a real image. It is returned as a file Uri
		// in the result's data, not as a bitmap extra.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(release).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(1, rows((GridView) release.findViewById(R.id.egv_announce_image)));
	}

	@Test
	public void aBoardTheUserTypeHasNoneOfShowsTheServersRemark() throws Exception {
		// User type 2 has no board: the server's remark shows as a toast, and the list stays
		// empty.
		SharedPrefrenceUtil.saveUserType(2);
		Activity board = Robolectric.buildActivity(SchoolNewsAty.class).setup().get();
		awaitToast("类型不能为空");
		assertEquals(0, rows(listOf(board, R.id.GG_listView)));
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The count badge a DynamicAdapter row puts on its icon. */
	private static BadgeView badge(View row) {
		// The badge is a BadgeView among the children of img_icon's parent.
		ViewGroup icon = (ViewGroup) row.findViewById(R.id.img_icon).getParent();
		for (int i = 0; i < icon.getChildCount(); i++) {
			if (icon.getChildAt(i) instanceof BadgeView) {
				return (BadgeView) icon.getChildAt(i);
			}
		}
		throw new AssertionError("no badge");
	}
}
