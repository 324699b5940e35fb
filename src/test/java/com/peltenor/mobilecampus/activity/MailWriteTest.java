/*
 * Drives the mail editor end to end in Robolectric. Each test opens the mail main screen, taps its
 * top-right button to start the editor, fills it in, and checks what reaches the test server's
 * store or another user's screens. The static pick helper runs the colleague picker and hands its
 * result back to the editor, so it is called once the editor is shown and before sending. Uploads
 * and draft saves finish later, so the tests poll store rows or toasts for them.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Writing mail: picking colleagues, attachments from the camera and the files, drafts. */
@RunWith(RobolectricTestRunner.class)
public class MailWriteTest extends MailAreaTestBase {

	/** Picks the colleague through the picker's name search, as a user does from the editor. */
	static void pick(Activity editor, int addButton, String name) throws Exception {
		// The click must come first, because the picker is then taken from the activities the
		// editor has started.
		editor.findViewById(addButton).performClick();
		final Activity picker = startNextParcelled(editor);
		// The department list gets its adapter only after the picker's data arrives, and the name
		// search below needs that data.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ExpandableListView) picker.findViewById(R.id.elv_select)).getExpandableListAdapter() != null;
			}
		});
		((EditText) picker.findViewById(R.id.etSearch)).setText(name);
		ListView found = (ListView) picker.findViewById(R.id.lv_search);
		// The search term must match exactly one colleague, or the test fails before anyone is
		// picked.
		assertEquals(1, rows(found));
		found.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Clicking the match finishes the picker at once, and its result reaches the editor only
		// through returnResult.
		returnResult(editor, picker);
	}

	@Test
	public void colleaguesArePickedByDepartmentOrName() throws Exception {
		MailMainActivity main = Robolectric.buildActivity(MailMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		add.findViewById(R.id.img_addReceivedUser).performClick();
		final Activity picker = startNextParcelled(add);
		final ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.elv_select);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null;
			}
		});
		// departments in order, the first one moved to the end
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// The alphabetically first department sits in the last group, so last is its index. With a
		// single group, last is 0 and the loop below checks nothing.
		int last = adapter.getGroupCount() - 1;
		String first = ((ReturnRecordDetailEntity<?>) adapter.getGroup(last)).Source;
		for (int g = 0; g < last; g++) {
			// String.compareTo orders by UTF-16 code units, so the moved department must sort
			// strictly before every other group's Source.
			assertTrue(first.compareTo(((ReturnRecordDetailEntity<?>) adapter.getGroup(g)).Source) < 0);
		}
		assertEquals("信息工程系", first);
		// The group must be expanded before its children get flat list positions.
		groups.expandGroup(last);
		int child = 0;
		while (!"孙丽".equals(((ReturnRecordDetailEntity<?>) adapter.getChild(last, child)).UserName)) {
			child++;
		}
		// performItemClick takes a flat position that counts group and child rows, so the packed
		// group and child position is converted first.
		int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(last, child));
		groups.performItemClick(null, flat, 0);
		returnResult(add, picker);
		assertEquals("孙丽", ((TextView) add.findViewById(R.id.tv_receivedUser)).getText().toString());

		// picked again by name: still once
		pick(add, R.id.img_addReceivedUser, "孙");
		// Picking the same colleague again by name leaves one name in the field, not two.
		assertEquals("孙丽", ((TextView) add.findViewById(R.id.tv_receivedUser)).getText().toString());
	}

	@Test
	public void aMailWithAPhotoAndAFileReachesTheColleagueAndADraftIsKept() throws Exception {
		MailMainActivity main = Robolectric.buildActivity(MailMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		((TextView) add.findViewById(R.id.et_title)).setText("教研室期末工作安排");
		((TextView) add.findViewById(R.id.et_content)).setText("请查收附件。");
		// A mail with a title and text but no receiver is refused with a toast.
		tapTopRight(add);
		awaitToast("请添加收件人");

		pick(add, R.id.img_addReceivedUser, "孙丽");
		pick(add, R.id.img_addCCUser, "吴刚");
		add.findViewById(R.id.img_attachment).performClick();

		// a photo from the camera app
		add.findViewById(R.id.img_camera).performClick();
		// The camera intent is answered with an 8x8 bitmap in the "data" extra, the way a camera
		// app returns a thumbnail.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		Intent photo = new Intent();
		photo.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, photo);

		// a file from the phone's storage
		attachFiles(add, "期末工作安排.txt", "一、命题\n二、监考\n");
		assertEquals(2, MailAddActivity.imageList.size());
		String photoName = MailAddActivity.imageList.get(1).picName;
		// The photo's name and bytes are kept now, to be compared after the receiver downloads it.
		byte[] sentPhoto = Files.readAllBytes(new File(MailAddActivity.imageList.get(1).sourcePath).toPath());

		tapTopRight(add);
		awaitToast("邮件发送成功");
		final JsonObject mail = mailTitled("教研室期末工作安排");
		// The receiver's and the CC colleague's IDs are stored joined by a semicolon, receiver
		// first.
		assertEquals("T070;T071", mail.get("UserIDs").getAsString());
		// Uploads finish after the send toast, so the test waits until two attachment rows carry
		// the mail's GroupId.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return where("mail_attachments", "GroupId", mail.get("GroupId").getAsString()).size() == 2;
			}
		});

		// the colleague finds it first in the inbox, with its attachments
		logIn("T070", "孙丽", 0);
		ReceivedMailListActivity inbox = Robolectric.buildActivity(ReceivedMailListActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.lv_receivedmaillist);
		awaitRowsAtLeast(list, 1);
		ReturnRecordDetailEntity<?> first = (ReturnRecordDetailEntity<?>) list.getItemAtPosition(1);
		assertEquals("教研室期末工作安排", first.Title);
		// IsAttachments is 1 for a mail with two attachments, so it is a flag, not a count.
		assertEquals(Integer.valueOf(1), first.IsAttachments);

		// and downloads the photo with the bytes that were sent
		tapRow(list, 0);
		Activity detail = startNextParcelled(inbox);
		ListView attachments = (ListView) detail.findViewById(R.id.lv_attachment);
		awaitRows(attachments, 2);
		// the uploads finish in either order
		View photoRow = row(attachments, photoName.equals(text(row(attachments, 0), R.id.tv_fileName)) ? 0 : 1);
		photoRow.findViewById(R.id.btn_function).performClick();
		// (the opening that follows may toast after it: Constant.SD_PATH is fixed for the whole run)
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("下载成功");
			}
		});
		// The downloaded file must match, byte for byte, the photo file read before sending.
		assertArrayEquals(sentPhoto, Files.readAllBytes(new File(Constant.SD_PATH + "/PantoAttachment/" + photoName).toPath()));
	}

	@Test
	public void aMailWithAFileIsSentOnceTheMissingTitleIsFilledIn() throws Exception {
		MailMainActivity main = Robolectric.buildActivity(MailMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		pick(add, R.id.img_addReceivedUser, "孙丽");
		((TextView) add.findViewById(R.id.et_content)).setText("请查收附件。");
		add.findViewById(R.id.img_attachment).performClick();
		attachFiles(add, "监考名单.txt", "张明\n孙丽\n");
		tapTopRight(add);
		// The missing title is checked even when a receiver and an attachment are present.
		awaitToast("请填写邮件标题");

		((TextView) add.findViewById(R.id.et_title)).setText("监考名单");
		tapTopRight(add);
		awaitToast("邮件发送成功");
		// Only a receiver was picked, so UserIDs holds just T070 with no semicolon.
		assertEquals("T070", mailTitled("监考名单").get("UserIDs").getAsString());
	}

	@Test
	public void leavingAnUnsentMailKeepsItAsADraft() throws Exception {
		MailMainActivity main = Robolectric.buildActivity(MailMainActivity.class).setup().get();
		tapTopRight(main);
		Activity add = startNextParcelled(main);
		pick(add, R.id.img_addReceivedUser, "吴刚");
		((TextView) add.findViewById(R.id.et_title)).setText("监考安排草稿");
		// The top bar's left button leaves the editor. The draft is saved afterwards, so the store
		// is polled until the row shows Draft and the receiver T071.
		add.findViewById(R.id.topbar_leftBtn).performClick();
		assertTrue(add.isFinishing());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				JsonObject draft = mailTitled("监考安排草稿");
				return draft != null && draft.get("Draft").getAsBoolean() && "T071".equals(draft.get("UserIDs").getAsString());
			}
		});
	}
}
