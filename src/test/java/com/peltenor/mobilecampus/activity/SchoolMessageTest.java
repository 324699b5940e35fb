/*
 * Exercises a teacher's school-message screens under Robolectric against the seeded test server.
 * Each test starts a screen directly and follows the activities that each tap starts, building
 * them with startNextParcelled. Lists are waited on until their rows arrive, then tapped. Outcomes
 * are checked both in the views and in the server's mail_schoolmsgs table, read through sentBy.
 * The seed already holds one message sent by T001, so this file's sends are found after it in that
 * table.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** School messages (校内信息) of a teacher: home, received and sent lists, reading, replying, writing. */
@RunWith(RobolectricTestRunner.class)
public class SchoolMessageTest extends MailAreaTestBase {

	@Test
	public void homeShowsTheDraftCountAndOpensTheInbox() throws Exception {
		SchoolInMainActivity main = Robolectric.buildActivity(SchoolInMainActivity.class).setup().get();
		// The home screen's draft counter shows 2 for the seeded user.
		awaitText(main, R.id.tv_draftBoxCount, "2");
		main.findViewById(R.id.rl_inbox).performClick();
		assertTrue(startNextParcelled(main) instanceof SchoolReceivedMailActivity);
	}

	@Test
	public void theUsersReceivedMessagesListAndOpen() throws Exception {
		// Row 0 is the newest received message, from 吴刚 to 张明 and 孙丽, with one attachment.
		SchoolReceiveDetailActivity detail = openReceived(0);
		assertEquals("吴刚", ((TextView) detail.findViewById(R.id.tv_sendUser)).getText().toString());
		assertEquals("张明,孙丽", ((TextView) detail.findViewById(R.id.tv_receivedUser)).getText().toString());
		assertEquals(1, rows((ListView) detail.findViewById(R.id.lv_attachment)));
	}

	@Test
	public void theUsersSentMessagesListAndOpen() throws Exception {
		SchoolSendMessageActivity sent = Robolectric.buildActivity(SchoolSendMessageActivity.class).setup().get();
		ListView list = listOf(sent, R.id.receivedmaillist);
		// The wait asks for at least one row and the assert then requires exactly one, so any
		// extra sent message in the seed fails this test.
		awaitRowsAtLeast(list, 1);
		assertEquals(1, rows(list));
		tapRow(list, 0);
		Activity detail = startNextParcelled(sent);
		assertEquals("孙丽", ((TextView) detail.findViewById(R.id.tv_receivedUser)).getText().toString());
		assertEquals("张明", ((TextView) detail.findViewById(R.id.tv_sendUser)).getText().toString());
	}

	@Test
	public void aMessageIsRepliedToItsSenderAndToAll() throws Exception {
		SchoolReceiveDetailActivity detail = openReceived(0);
		// The top-right button is tapped before each reply choice; replyTV and replyAllTV are read
		// as fields of the detail activity.
		tapTopRight(detail);
		detail.replyTV.performClick();
		Activity reply = startNextParcelled(detail);
		// A plain reply is addressed only to the sender.
		assertEquals("吴刚", ((TextView) reply.findViewById(R.id.tv_receivedUser)).getText().toString());
		((TextView) reply.findViewById(R.id.et_content)).setText("已提交");
		tapTopRight(reply);
		awaitToast("发送信息成功！");

		// all: the sender and the other receivers of this message
		tapTopRight(detail);
		detail.replyAllTV.performClick();
		Activity replyAll = startNextParcelled(detail);
		// Reply to all lists the sender first, then the other receivers, leaving out the current
		// user 张明.
		assertEquals("吴刚,孙丽", ((TextView) replyAll.findViewById(R.id.tv_receivedUser)).getText().toString());
		((TextView) replyAll.findViewById(R.id.et_content)).setText("模板已收到");
		tapTopRight(replyAll);
		// With the seeded message, the two replies make three rows sent by T001; the wait ends
		// once the second reply is stored.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sentBy("T001").size() == 3;
			}
		});
		// Stored ids follow the shown names: 吴刚 is T071 and 孙丽 is T070, so the reply holds T071
		// and the reply to all holds T071,T070 in the shown order.
		assertEquals("T071", sentBy("T001").get(1).get("rcvuserId").getAsString());
		assertEquals("T071,T070", sentBy("T001").get(2).get("rcvuserId").getAsString());
	}

	@Test
	public void aMessageWithTwoFilesGoesOnceToTheReceiverAndTheCopy() throws Exception {
		SchoolInMainActivity main = Robolectric.buildActivity(SchoolInMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		// The receiver and the copy are chosen with MailWriteTest's picker, by display name.
		MailWriteTest.pick(add, R.id.img_addReceivedUser, "孙丽");
		MailWriteTest.pick(add, R.id.img_addCCUser, "吴刚");
		tapTopRight(add);
		// Sending with no content is refused with this toast, and nothing is stored.
		awaitToast("请填写邮件内容");
		((TextView) add.findViewById(R.id.et_content)).setText("本周五交教学总结，附件是两个参考。");
		add.findViewById(R.id.img_attachment).performClick();
		attachFiles(add, "总结参考一.txt", "参考一", "总结参考二.txt", "参考二");
		tapTopRight(add);
		awaitToast("发送信息成功！");
		List<JsonObject> sent = sentBy("T001");
		assertEquals(2, sent.size());
		JsonObject message = sent.get(1);
		// Receiver and copy are merged into one rcvuserId list, receiver T070 before copy T071,
		// and the two files are kept as one Attach array of two.
		assertEquals("T070,T071", message.get("rcvuserId").getAsString());
		assertEquals(2, message.getAsJsonArray("Attach").size());

		// the receiver reads it first in the inbox
		logIn("T070", "孙丽", 0);
		SchoolReceivedMailActivity inbox = Robolectric.buildActivity(SchoolReceivedMailActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.receivedmaillist);
		awaitRowsAtLeast(list, 1);
		assertEquals("本周五交教学总结，附件是两个参考。", ((SchoolInMailEntity<?>) list.getItemAtPosition(1)).getContent());
	}

	@Test
	public void aSentMessageKeepsItsSubjectAndReadsAsItWasTyped() throws Exception {
		SchoolInMainActivity main = Robolectric.buildActivity(SchoolInMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		MailWriteTest.pick(add, R.id.img_addReceivedUser, "孙丽");
		((TextView) add.findViewById(R.id.et_title)).setText("教研活动");
		((TextView) add.findViewById(R.id.et_content)).setText("期末评价分两档：<A>优秀，<B>合格");
		tapTopRight(add);
		awaitToast("发送信息成功！");
		assertEquals("教研活动", sentBy("T001").get(1).get("title").getAsString());

		SchoolSendMessageActivity sent = Robolectric.buildActivity(SchoolSendMessageActivity.class).setup().get();
		ListView list = listOf(sent, R.id.receivedmaillist);
		awaitRowsAtLeast(list, 2);
		tapRow(list, 0);
		Activity detail = startNextParcelled(sent);
		// The detail renders the message in a WebView; the data of its last loadDataWithBaseURL
		// call must hold < and > as &lt; and &gt;, so the typed brackets show as characters and
		// aren't read as markup.
		String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("期末评价分两档：&lt;A&gt;优秀，&lt;B&gt;合格"));
	}

	/** The user's received messages, newest first; row i opened as the list opens it. */
	private SchoolReceiveDetailActivity openReceived(int i) throws Exception {
		SchoolReceivedMailActivity inbox = Robolectric.buildActivity(SchoolReceivedMailActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.receivedmaillist);
		// The seeded inbox holds exactly two received messages; both the wait and the assert rely
		// on that count.
		awaitRowsAtLeast(list, 2);
		assertEquals(2, rows(list));
		tapRow(list, i);
		return (SchoolReceiveDetailActivity) startNextParcelled(inbox);
	}

	/** The messages the user sent, in the order sent. */
	private List<JsonObject> sentBy(String userId) {
		// Scans the whole table in stored order, so index 0 is the seeded message and later
		// indexes are this test's sends.
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : server.store.table("mail_schoolmsgs")) {
			if (userId.equals(e.getAsJsonObject().get("senderId").getAsString())) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}
}
