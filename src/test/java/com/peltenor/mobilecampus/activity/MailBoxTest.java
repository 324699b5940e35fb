/*
 * Robolectric tests for a teacher's mailbox: the main screen's counts, the paged inbox, reading,
 * replying, replying to all and deleting a mail, the sent box with forwarding, drafts, and a
 * reload after the server was down. The inherited setup logs in T001 and clears the editors'
 * static image lists. Screens are started by taps and built with startNextParcelled, and their
 * results are sent back to the opener with returnResult. The outcome is checked in the fake
 * server's mail_mails and mail_receipts tables, through inboxOf, where and the two private lookups
 * below.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The mailbox of a teacher: counts, inbox, a mail read and answered, sent box, drafts. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxTest extends MailAreaTestBase {

	@Test
	public void countsShowAndTheBoxesOpen() throws Exception {
		// openApp reaches the mailbox from Home, unlike the lists below, which are built directly.
		Activity main = openApp("邮箱");
		assertTrue(main instanceof MailMainActivity);
		// The seed gives T001 sixteen inbox mails and two drafts.
		awaitText(main, R.id.tv_inboxCount, "16");
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_draftBoxCount)).getText().toString());
		main.findViewById(R.id.rl_outbox).performClick();
		assertTrue(startNextParcelled(main) instanceof SendMailListActivity);
	}

	@Test
	public void inboxPagesOpensMarksReadAndDeletes() throws Exception {
		ReceivedMailListActivity inbox = Robolectric.buildActivity(ReceivedMailListActivity.class).setup().get();
		final ListView list = (ListView) inbox.findViewById(R.id.lv_receivedmaillist);
		// The first page holds 15 mails, so the sixteenth only comes with the next page.
		awaitRowsAtLeast(list, 15);
		assertEquals(15, rows(list));
		// the footer asks for the next page
		tapLoadMore(list);
		awaitRowsAtLeast(list, 16);

		// the newest mail, unread, opens; leaving it marks the row read
		tapRow(list, 0);
		// Built from the intent the row tap started, with its parcelled extras.
		Activity detail = startNextParcelled(inbox);
		awaitText(detail, R.id.tv_title, "关于期末考试安排的通知");
		assertEquals("孙丽", ((TextView) detail.findViewById(R.id.tv_sendUser)).getText().toString());
		// Opening the mail sets its receipt's Status to 1 on the server; the test waits for that
		// write.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return where("mail_receipts", "MailID", "17").get(0).get("Status").getAsInt() == 1;
			}
		});
		detail.onBackPressed();
		// Sends the detail's result back to the inbox, which marks the row read without reloading.
		returnResult(inbox, detail);
		assertEquals(Integer.valueOf(1), ((ReturnRecordDetailEntity<?>) list.getItemAtPosition(1)).Status);

		// a long press deletes the row after the confirmation
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_default_dialog_ok).performClick();
		awaitToast("删除成功");
		// Deleting one of the 16 mails leaves 15 rows.
		assertEquals(15, rows(list));
		// The delete removes T001's receipt for mail 17.
		assertNull(receiptOf("17", "T001"));
	}

	@Test
	public void aMailIsRepliedRepliedToAllAndDeleted() throws Exception {
		MailDetailActivity detail = openInboxMail("17");
		tapTopRight(detail);
		detail.replyTV.performClick();
		Activity reply = startNextParcelled(detail);
		// A reply gets "回复:" in front of the original title.
		assertEquals("回复:关于期末考试安排的通知", ((TextView) reply.findViewById(R.id.et_title)).getText().toString());
		((TextView) reply.findViewById(R.id.et_content)).setText("收到");
		tapTopRight(reply);
		awaitToast("邮件发送成功");

		// reply all: the sender and the other receivers, without the user
		tapTopRight(detail);
		detail.replyAllTV.performClick();
		Activity replyAll = startNextParcelled(detail);
		// Reply all puts the sender in the receiver field and the other receivers in CC.
		assertEquals("孙丽", ((TextView) replyAll.findViewById(R.id.tv_receivedUser)).getText().toString());
		assertEquals("吴刚", ((TextView) replyAll.findViewById(R.id.tv_CCUser)).getText().toString());
		((TextView) replyAll.findViewById(R.id.et_content)).setText("已通知学生");
		// the reply's toast said the same: only a new one is this sending's answer
		ShadowToast.reset();
		tapTopRight(replyAll);
		awaitToast("邮件发送成功");
		// T070 got two replies, one from the plain reply and one from reply all; T071 got one as
		// CC; T001 got none.
		assertEquals(2, inboxTitled("T070", "回复:关于期末考试安排的通知"));
		assertEquals(1, inboxTitled("T071", "回复:关于期末考试安排的通知"));
		assertEquals(0, inboxTitled("T001", "回复:关于期末考试安排的通知"));

		tapTopRight(detail);
		detail.deleteTV.performClick();
		// Deleting from the detail sets the result code 201 for the inbox at once, while the
		// server delete is awaited below.
		assertEquals(201, shadowOf(detail).getResultCode());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return receiptOf("17", "T001") == null;
			}
		});
	}

	@Test
	public void theSentBoxOpensAMailThatIsForwardedAndDeleted() throws Exception {
		SendMailListActivity sent = Robolectric.buildActivity(SendMailListActivity.class).setup().get();
		ListView list = (ListView) sent.findViewById(R.id.lv_sendmaillist);
		awaitRowsAtLeast(list, 1);
		tapRow(list, 0);
		ReciveMailDetailActivity detail = (ReciveMailDetailActivity) startNextParcelled(sent);
		awaitText(detail, R.id.tv_title, "实训室使用时间调整");
		assertEquals("孙丽", ((TextView) detail.findViewById(R.id.tv_receivedUser)).getText().toString());
		tapTopRight(detail);
		// A mail from the sent box cannot be replied to, so the menu hides that option.
		assertEquals(View.GONE, detail.replyTV.getVisibility());

		detail.forwardTV.performClick();
		Activity forward = startNextParcelled(detail);
		assertEquals("转发:实训室使用时间调整", ((TextView) forward.findViewById(R.id.et_title)).getText().toString());
		// Adds a receiver through the picker helper of MailWriteTest.
		MailWriteTest.pick(forward, R.id.img_addReceivedUser, "吴刚");
		tapTopRight(forward);
		awaitToast("邮件发送成功");
		assertEquals(1, inboxTitled("T071", "转发:实训室使用时间调整"));

		tapTopRight(detail);
		detail.deleteTV.performClick();
		returnResult(sent, detail);
		// The sent box's only mail is gone once the result comes back.
		assertEquals(0, rows(list));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Deleting from the sent box only sets SenderDeleted on the mail row.
				return server.store.first("mail_mails", "ID", "3").get("SenderDeleted").getAsBoolean();
			}
		});
		// The receiver still has the mail, because the mail row and its receipt stay in the store.
		assertEquals(1, inboxTitled("T070", "实训室使用时间调整"));
	}

	@Test
	public void aDraftIsDeletedAnotherOpenedAndSent() throws Exception {
		DraftMailListActivity drafts = Robolectric.buildActivity(DraftMailListActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.lv_draftmaillist);
		awaitRowsAtLeast(list, 2);
		// Position 1 holds the second draft, the one the long press deletes.
		assertEquals("家长会发言提纲", ((ReturnRecordDetailEntity<?>) list.getItemAtPosition(1)).Title);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_default_dialog_ok).performClick();
		awaitToast("删除成功");
		// Deleting a draft removes its mail row, ID 20, from the store.
		assertNull(server.store.first("mail_mails", "ID", "20"));

		tapRow(list, 0);
		Activity add = startNextParcelled(drafts);
		awaitText(add, R.id.et_title, "下学期课程计划");
		// Opening a draft fills the editor with its stored title and receiver.
		assertEquals("吴刚", ((TextView) add.findViewById(R.id.tv_receivedUser)).getText().toString());
		tapTopRight(add);
		awaitToast("邮件发送成功");
		returnResult(drafts, add);
		// The sent draft leaves the drafts list empty.
		assertEquals(0, rows(list));
		assertEquals(1, inboxTitled("T071", "下学期课程计划"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Sending turns the draft into a delivered mail and removes the draft row, ID 18.
				return server.store.first("mail_mails", "ID", "18") == null;
			}
		});
	}

	@Test
	public void theDraftsRefreshAfterAFailedFirstLoad() throws Exception {
		// With the server stopped, the first load fails and shows the connection toast.
		server.stop();
		DraftMailListActivity drafts = Robolectric.buildActivity(DraftMailListActivity.class).setup().get();
		awaitToast("亲，服务器连接失败了哦~");
		// A fresh server comes back with the seed data, so the refresh has drafts to load.
		server = startServer();
		ListView list = (ListView) drafts.findViewById(R.id.lv_draftmaillist);
		// The pull-down gesture is the only path that retries the load here.
		pullDown(list);
		awaitRowsAtLeast(list, 2);
	}

	/** The detail screen as the inbox opens it (type 1). */
	static MailDetailActivity openInboxMail(String recordId) throws Exception {
		// The row carries only the RecordID, so everything shown must come from the server's
		// answer.
		ReturnRecordDetailEntity<Object> row = new ReturnRecordDetailEntity<Object>();
		row.RecordID = recordId;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailDetailActivity.class);
		intent.putExtra("data", row);
		intent.putExtra("type", 1);
		intent.putExtra("position", 1);
		final MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, intent).setup().get();
		// The title filling in means the server's answer has arrived and been shown.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0;
			}
		});
		return detail;
	}

	/**
	 * Counts the mails in the user's inbox whose Title is exactly the given one, so duplicates are
	 * counted.
	 */
	private int inboxTitled(String userId, String title) {
		int n = 0;
		for (JsonObject m : inboxOf(userId)) {
			if (title.equals(m.get("Title").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the user's receipt for the mail, or null once it has been deleted.
	 */
	private JsonObject receiptOf(String mailId, String userId) {
		for (JsonObject r : where("mail_receipts", "MailID", mailId)) {
			if (userId.equals(r.get("UserID").getAsString())) {
				return r;
			}
		}
		return null;
	}
}
