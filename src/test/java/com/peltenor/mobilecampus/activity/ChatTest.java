package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ContactsTalkListInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Chatting with one colleague: the latest messages, older ones on pulling, sending text and a face. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MailAreaTestBase {

	@Test
	public void theLatestMessagesShowOlderOnesLoadAndAFaceIsSent() throws Exception {
		// as a colleague's card opens it
		ReturnRecordDetailEntity<Object> colleague = new ReturnRecordDetailEntity<Object>();
		colleague.UserID = "T070";
		colleague.UserName = "孙丽";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsTalkActivity.class);
		intent.putExtra("data", colleague);
		ContactsTalkActivity talk = Robolectric.buildActivity(ContactsTalkActivity.class, intent).setup().get();
		assertEquals("孙丽", ((TextView) talk.findViewById(R.id.tv_title)).getText().toString());
		PullToRefreshListView pull = (PullToRefreshListView) talk.findViewById(R.id.listView);
		final ListView list = pull.getRefreshableView();
		awaitRowsAtLeast(list, 10);
		Adapter messages = list.getAdapter();
		assertEquals("好的，我明天去拿。", last(list).SendDetail);
		// own messages on the right (view type 0)
		assertEquals(0, messages.getItemViewType(messages.getCount() - 2));

		// at the oldest message, a pull brings the ones before (a reload of the latest page by the
		// screen's 10 s timer can meet the pull: then the user pulls again)
		for (int tries = 0; tries < 3 && rows(list) < 12; tries++) {
			list.setSelection(0);
			idleFor(200);
			pullDown(pull);
			for (int i = 0; i < 30 && rows(list) < 12; i++) {
				idleFor(100);
			}
		}
		assertEquals(12, rows(list));
		assertEquals("张老师，下午的会议改到四点了。", ((ContactsTalkListInfo) list.getItemAtPosition(1)).SendDetail);

		// nothing typed: nothing goes
		talk.findViewById(R.id.btnSend).performClick();
		talk.findViewById(R.id.btnFace).performClick();
		GridView faces = (GridView) talk.findViewById(R.id.gvFace);
		assertEquals(View.VISIBLE, faces.getVisibility());
		assertEquals(112, faces.getAdapter().getCount());
		faces.performItemClick(null, 0, 0);
		((TextView) talk.findViewById(R.id.etSend)).append("好的");
		talk.findViewById(R.id.btnSend).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 10 && "[f000]好的".equals(last(list).SendDetail);
			}
		});
		JsonObject sent = server.store.first("mail_chats", "ID", "13");
		assertEquals("T070", sent.get("ToUserID").getAsString());
		assertEquals(13, server.store.table("mail_chats").size());
	}

	private static ContactsTalkListInfo last(ListView list) {
		return (ContactsTalkListInfo) list.getItemAtPosition(list.getHeaderViewsCount() + rows(list) - 1);
	}
}
