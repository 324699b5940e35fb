/*
 * Checks that a push broadcast carrying the message JSON in EXTRA_EXTRA ends up as a system
 * notification whose id is the push's MessageID. Each test first logs a user in, then sends pushes
 * through push(), then waits for notifications to appear. The first test follows the
 * notification's saved Intent into AdjustmentDetailsActivity and expects the stored push to become
 * read and the notification to go away. The second test expects a notification only for the push
 * addressed to the logged-in student.
 */
package com.peltenor.mobilecampus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.AdjustmentDetailsActivity;
import com.peltenor.mobilecampus.activity.PersonTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** A push reaches JGReceiver (the JPush stand-in's broadcast) and raises a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonPushTest extends PersonTestBase {

	/**
	 * The same text is the push's Title and the expected notification text and screen content, so
	 * the assertions tie all three to the pushed title.
	 */
	private static final String NOTICE = "《数据库原理》期末考试监考由12月30日调至12月31日9:00-11:00，地点教学楼A203";

	/** The push as JPush delivers it: the message's JSON in EXTRA_EXTRA. */
	private static void push(long messageId, int subNoticeType, String curUserIds) throws Exception {
		// SubNoticeType and CurUserIds are the fields the second test varies to address a push;
		// MessageID is the id the tests later look the notification up by.
		JSONObject extra = new JSONObject();
		extra.put("MsgType", 999);
		extra.put("RecordID", "");
		extra.put("Title", NOTICE);
		extra.put("SubNoticeType", subNoticeType);
		extra.put("UserID", "JWC");
		extra.put("UserName", "教务处");
		extra.put("InNetUrl", "");
		extra.put("OutNetUrl", "");
		extra.put("UrlParam", "");
		extra.put("CurUserIds", curUserIds);
		extra.put("MessageID", messageId);
		// Sent through the application context, so any receiver registered for
		// ACTION_MESSAGE_RECEIVED gets it; the body text in EXTRA_MESSAGE is left empty and only
		// the JSON matters.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void aPushRaisesANotificationThatOpensItsScreen() throws Exception {
		logIn("T001", "张明", 0);
		push(3, 0, "[]");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications()).getNotification(3) != null;
			}
		});
		Notification n = shadowOf(notifications()).getNotification(3);
		assertEquals("您有一条新通知", shadowOf(n).getContentTitle().toString());
		assertEquals(NOTICE, shadowOf(n).getContentText().toString());

		// The PendingIntent's saved Intent is what tapping the notification would launch, so
		// building the activity from it stands in for that tap.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		Activity screen = Robolectric.buildActivity(AdjustmentDetailsActivity.class, open).setup().get();
		assertEquals(NOTICE, ((TextView) screen.findViewById(R.id.tv_adjustment_content)).getText().toString());
		// Opening the screen is expected to mark the server's stored push with ID "3" as read; the
		// test waits because that update does not complete at once.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("pushes", "ID", "3").get("IsRead").getAsBoolean();
			}
		});
		// Once the push is read, its notification is expected to have been cancelled.
		assertNull(shadowOf(notifications()).getNotification(3));
	}

	@Test
	public void pushesForOthersRaiseNothing() throws Exception {
		logIn("S001", "李华", 1);
		push(51, 0, "[]");           // a teachers' notice
		// Idling after each push gives it time to raise a notification, so the later null checks
		// show that none was raised rather than that it was late.
		idleFor(500);
		push(52, 3, "[\"S120\"]");   // a students' notice for another student
		idleFor(500);
		push(53, 3, "[\"S001\"]");   // one for this student
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications()).getNotification(53) != null;
			}
		});
		// Extra idle after push 53 appears, so a notification for 51 or 52 that arrived late would
		// still be caught.
		idleFor(500);
		assertNull(shadowOf(notifications()).getNotification(51));
		assertNull(shadowOf(notifications()).getNotification(52));
	}
}
