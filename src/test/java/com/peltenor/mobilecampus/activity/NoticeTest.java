/*
 * Exercises the notice list, a notice's detail page and the push history against the test server.
 * The tests read the server's tables directly. Receiver rows in mail_notice_receivers carry one
 * user's Hidden and IsRead flags, and pushes rows carry IsRead. The private receiver helper finds
 * one user's row for a notice. One test points network 1 at a port where nothing listens, to check
 * the list without a server.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** Notices (通知公告) and the push history. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends MailAreaTestBase {

	@Test
	public void noticesListOpenAndAreDeleted() throws Exception {
		TzGgLhActivity notices = Robolectric.buildActivity(TzGgLhActivity.class).setup().get();
		ListView list = listOf(notices, R.id.tz_gg_list_view);
		// At least four notices must load, because deleting one is expected to leave three.
		awaitRowsAtLeast(list, 4);
		View first = row(list, 0);
		assertEquals("关于做好冬季校园安全工作的通知", ((TextView) first.findViewById(R.id.item_tzgg_tv_biaoti)).getText().toString());
		// The first notice is unread, so it shows the new marker, and opening it clears the marker
		// on the same row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_tzgg_new).getVisibility());
		first.findViewById(R.id.item_tzgg_rl).performClick();
		// Opening a notice passes its ID as the string extra XQid, which is 4 for the first row.
		assertEquals("4", startNextParcelled(notices).getIntent().getStringExtra("XQid"));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_tzgg_new).getVisibility());

		// delete mode: the chosen notice goes
		notices.findViewById(R.id.tz_lb_shanchu).performClick();
		notices.findViewById(R.id.tz_lb_scQD).performClick();
		// Confirming with nothing chosen is refused with a toast, and nothing is deleted.
		awaitToast("请选择需要删除的通知");
		row(list, 1).findViewById(R.id.item_tzgg_rl).performClick();
		notices.findViewById(R.id.tz_lb_scQD).performClick();
		awaitToast("删除成功");
		assertEquals(3, rows(list));
		// The deletion only hides the notice for T001: the receiver row for notice 3 still exists,
		// flagged Hidden.
		assertTrue(receiver("3", "T001").get("Hidden").getAsBoolean());
	}

	@Test
	public void withoutTheServerDeleteModeSelectsAllAndCancels() throws Exception {
		// network 1 pointed at a port where nothing listens: no notices load
		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", "1");
		TzGgLhActivity notices = Robolectric.buildActivity(TzGgLhActivity.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("亲，服务器连接失败了哦~");
			}
		});
		// With an empty list, the delete-mode buttons are still pressed in turn: delete,
		// select-all, then cancel. The tz_lb_rl_bt layout must still be visible afterwards.
		notices.findViewById(R.id.tz_lb_shanchu).performClick();
		notices.findViewById(R.id.tz_lb_scXZ).performClick();
		notices.findViewById(R.id.tz_lb_scqx).performClick();
		assertEquals(View.VISIBLE, notices.findViewById(R.id.tz_lb_rl_bt).getVisibility());
	}

	@Test
	public void aNoticeShowsIsReadAndItsAttachmentOpens() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TzGgLhXQActivity.class);
		intent.putExtra("XQid", "3");
		// The detail page is started directly with notice 3's ID in the XQid extra, as the list
		// passes it.
		TzGgLhXQActivity detail = Robolectric.buildActivity(TzGgLhXQActivity.class, intent).setup().get();
		awaitText(detail, R.id.tz_gg_xq_biaoti, "关于2027年元旦放假安排的通知");
		assertEquals("2026-12-13 09:00", ((TextView) detail.findViewById(R.id.tz_gg_xq_shijian)).getText().toString());
		// Showing the notice marks both T001's receiver row and push 702 as read. Both updates
		// land later, so the test polls for them.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return receiver("3", "T001").get("IsRead").getAsBoolean()
						&& server.store.first("pushes", "ID", "702").get("IsRead").getAsBoolean();
			}
		});

		// a link in the notice is its attachment: downloaded, then opened
		WebView web = (WebView) detail.findViewById(R.id.tz_gg_xq_webView);
		String link = "http://127.0.0.1:" + server.port() + "/Files/3.txt";
		// Constant.SD_PATH is fixed for the whole run: an earlier test may have saved this file
		new File(Constant.SD_PATH + "/PantoAttachment/3.txt").delete();
		// Calls the WebView client's link handler directly, as a tap on the link would, so the app
		// downloads and opens the file.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.shadows.ShadowToast.showedToast("打开成功");
			}
		});
		File saved = new File(Constant.SD_PATH + "/PantoAttachment/3.txt");
		// The saved file is decoded as UTF-8 and must contain the notice's holiday text.
		assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").contains("1月1日至1月3日放假"));
	}

	@Test
	public void unreadPushesListAndAMailPushOpensTheMail() throws Exception {
		TuiSongListActivity pushes = Robolectric.buildActivity(TuiSongListActivity.class).setup().get();
		ListView list = listOf(pushes, R.id.tz_wd_list_view);
		awaitRowsAtLeast(list, 5);
		View mailRow = null;
		// Keeps the last row titled 邮箱. If no row matches, mailRow stays null and the next line
		// fails.
		for (int i = 0; i < rows(list); i++) {
			View row = row(list, i);
			if ("邮箱".equals(((TextView) row.findViewById(R.id.tuisong_tv_biaoti)).getText().toString())) {
				mailRow = row;
			}
		}
		assertEquals("关于期末考试安排的通知", ((TextView) mailRow.findViewById(R.id.tuisong_tv_neirong)).getText().toString());
		mailRow.findViewById(R.id.tuisong_rl).performClick();
		Activity mail = startNextParcelled(pushes);
		assertTrue(mail instanceof MailDetailActivity);
		awaitText(mail, R.id.tv_title, "关于期末考试安排的通知");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Push 701 is marked read only after the mail opens, so its flag is polled.
				return server.store.first("pushes", "ID", "701").get("IsRead").getAsBoolean();
			}
		});
	}

	private JsonObject receiver(String noticeId, String userId) {
		// A linear scan over the notice's receiver rows that returns null when the user has none,
		// so callers that read a flag from the result fail with a NullPointerException.
		for (JsonObject r : where("mail_notice_receivers", "MessageID", noticeId)) {
			if (userId.equals(r.get("UserID").getAsString())) {
				return r;
			}
		}
		return null;
	}
}
