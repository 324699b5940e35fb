/*
 * Tests 我的资料, reached by myDetails along the user's path from the timetable head picture through
 * 个人中心. myDetails waits until the number label is filled and returns the controller, so that
 * comeBack can replay the lifecycle when an edit screen closes over it. Edits are made through the
 * screen's views. Results are checked both on screen and in the user's campus_contacts record,
 * read with contact. Teachers edit phone rows, their mobile number and who may see them; students
 * add relatives with a relation picked from a dialog.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 我的资料 (MeActivity), opened from the timetable's head picture through 个人中心. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailsTest extends PersonTestBase {

	/** Home, the timetable tab's head picture, 个人中心, 我. */
	private ActivityController<? extends Activity> myDetails(String user) throws Exception {
		// logIn returns Home's controller; only the activity is needed here.
		final Activity home = logIn(user, "123456").get();
		home.findViewById(R.id.tv_timeTable).performClick();
		// The head picture gets its click listener later, so a click made before the listener
		// exists would open nothing.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.icv_header).hasOnClickListeners();
			}
		});
		home.findViewById(R.id.icv_header).performClick();
		Activity center = startNext(home);
		assertTrue(center instanceof PersonCenterActivity);
		center.findViewById(R.id.rl_me).performClick();
		ActivityController<? extends Activity> me = startNextController(center);
		// Users whose ID starts with T get the staff-number label and all others the
		// student-number label; for example, T001 becomes "职工号：T001".
		awaitText(me.get(), R.id.tv_number, user.startsWith("T") ? "职工号：" + user : "学号：" + user);
		return me;
	}

	private JsonObject contact(String user) {
		return server.store.first("campus_contacts", "UserID", user);
	}

	@Test
	public void aTeacherEditsPhonesAndWhoMaySeeThem() throws Exception {
		ActivityController<? extends Activity> controller = myDetails("T001");
		final Activity me = controller.get();
		assertEquals("教研室主任", text(me, R.id.tv_textTwo));
		assertEquals("公开", text(me, R.id.tv_privacy));

		// add an office phone
		final LinearLayout phones = (LinearLayout) me.findViewById(R.id.ll_tea_add);
		// The plus button appends a row to ll_tea_add, so the last child is the new, empty row.
		me.findViewById(R.id.iv_plus1).performClick();
		View row = phones.getChildAt(phones.getChildCount() - 1);
		((EditText) row.findViewById(R.id.et_name)).setText("办公室");
		((EditText) row.findViewById(R.id.et_phone)).setText("0571-88880002");
		me.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("保存成功！");
		// After saving, the list is rebuilt from the server. Exactly one row shows the name and
		// number joined as "name > phone".
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return phones.getChildCount() == 1;
			}
		});
		assertEquals("办公室 > 0571-88880002", ((TextView) phones.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());

		// and delete it
		phones.getChildAt(0).findViewById(R.id.iv_minus).performClick();
		// Deletion is confirmed on screen and in the store, where PhoneList ends up empty.
		awaitToast("删除成功！");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return phones.getChildCount() == 0;
			}
		});
		assertEquals(0, contact("T001").getAsJsonArray("PhoneList").size());

		// my mobile number
		me.findViewById(R.id.rl_five).performClick();
		Activity edit = startNext(me);
		type(edit, R.id.et_text, "13912345678");
		// The reset means the await below can only match this save's toast.
		ShadowToast.reset();
		edit.findViewById(R.id.topbar_rightBtn).performClick();
		assertTrue(edit.isFinishing());
		awaitToast("修改成功");
		// The edit screen finished over me, so comeBack replays pause through resume, and me shows
		// the new number.
		comeBack(controller);
		awaitText(me, R.id.tv_textFive, "13912345678");

		// who may see it
		me.findViewById(R.id.rl_privacy).performClick();
		Activity privacy = startNext(me);
		privacy.findViewById(R.id.rl_partiallyVisible).performClick();
		// the toast of the mobile number said 修改成功 too: only a new one is the privacy's answer
		ShadowToast.reset();
		privacy.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("修改成功");
		comeBack(controller);
		awaitText(me, R.id.tv_privacy, "仅老师可见");
		// 仅老师可见, chosen through rl_partiallyVisible, is stored as PhonePrivacy 2.
		assertEquals(2, contact("T001").get("PhonePrivacy").getAsInt());
	}

	@Test
	public void aStudentAddsARelativeWithTheChosenRelation() throws Exception {
		Activity me = myDetails("S001").get();
		assertEquals("软件技术", text(me, R.id.tv_textOne));
		assertEquals("23级软件技术1班", text(me, R.id.tv_textThree));
		// A student's screen hides the privacy row.
		assertEquals(View.GONE, me.findViewById(R.id.rl_privacy).getVisibility());

		final LinearLayout relatives = (LinearLayout) me.findViewById(R.id.ll_stu_add);
		me.findViewById(R.id.iv_plus).performClick();
		View row = relatives.getChildAt(0);
		row.findViewById(R.id.tv_relationship).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		// Position 1 of the dialog's list is 母, which the row shows in brackets.
		choices.performItemClick(null, 1, 1);
		assertEquals("【母】", ((TextView) row.findViewById(R.id.tv_relationship)).getText().toString());
		((EditText) row.findViewById(R.id.et_Name)).setText("王芳");
		me.findViewById(R.id.topbar_rightBtn).performClick();
		// Saving with an empty phone is refused at once with a toast, and nothing is sent.
		assertEquals("请填写手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) row.findViewById(R.id.et_phone)).setText("13700000001");
		me.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("保存成功！");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The rows are rebuilt after the save, so the check also guards against a missing
				// child while the rebuild is in progress.
				return relatives.getChildCount() == 1 && relatives.getChildAt(0) != null
						&& "王芳".equals(((TextView) relatives.getChildAt(0).findViewById(R.id.et_Name)).getText().toString());
			}
		});
		assertEquals("【母】", ((TextView) relatives.getChildAt(0).findViewById(R.id.tv_relationship)).getText().toString());
	}

	@Test
	public void aRelativeAddedAfterAnotherWithoutPickingIsSavedAsTheFather() throws Exception {
		Activity me = myDetails("S001").get();
		final LinearLayout relatives = (LinearLayout) me.findViewById(R.id.ll_stu_add);
		me.findViewById(R.id.iv_plus).performClick();
		View row = relatives.getChildAt(0);
		row.findViewById(R.id.tv_relationship).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog)).performItemClick(null, 1, 1);
		((EditText) row.findViewById(R.id.et_Name)).setText("王芳");
		((EditText) row.findViewById(R.id.et_phone)).setText("13700000001");
		me.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("保存成功！");
		// the list reloaded
		settle();
		// After settle, the reloaded list holds exactly the one saved relative.
		assertEquals(1, relatives.getChildCount());

		// the next row shows 选择关系 and is saved as it is: the first choice, 父
		ShadowToast.reset();
		me.findViewById(R.id.iv_plus).performClick();
		// The new row is at index 1 and its relation is never picked, yet the stored PhoneType
		// must be 父.
		row = relatives.getChildAt(1);
		((EditText) row.findViewById(R.id.et_Name)).setText("王强");
		((EditText) row.findViewById(R.id.et_phone)).setText("13700000002");
		me.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("保存成功！");
		JsonObject saved = null;
		for (JsonElement e : contact("S001").getAsJsonArray("PhoneList")) {
			if ("王强".equals(e.getAsJsonObject().get("PhoneName").getAsString())) {
				saved = e.getAsJsonObject();
			}
		}
		assertEquals("父", saved.get("PhoneType").getAsString());
	}

	@Test
	public void emptyRowsAreRefusedAndTheTickedPrivacyIsSent() throws Exception {
		Activity me = myDetails("T001").get();
		// Saving with no rows asks for a phone; saving with one empty row asks for its name.
		me.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals("请添加电话号码！", ShadowToast.getTextOfLatestToast());
		me.findViewById(R.id.iv_plus1).performClick();
		me.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals("请填写电话名称！", ShadowToast.getTextOfLatestToast());

		me.findViewById(R.id.rl_privacy).performClick();
		Activity privacy = startNext(me);
		privacy.findViewById(R.id.rl_notForWhom).performClick();
		privacy.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("修改成功");
		// rl_notForWhom is stored as PhonePrivacy 3.
		assertEquals(3, contact("T001").get("PhonePrivacy").getAsInt());
	}

	@Test
	public void theSavedNotForWhomChoiceIsTickedWhenReopened() throws Exception {
		// The store is changed before the screen opens, so the loaded value 3 must tick the
		// not-for-whom mark and hide the public one.
		contact("T001").addProperty("PhonePrivacy", 3);
		Activity me = myDetails("T001").get();
		me.findViewById(R.id.rl_privacy).performClick();
		Activity privacy = startNext(me);
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.iv_checkedNotForWhom).getVisibility());
		assertEquals(View.GONE, privacy.findViewById(R.id.iv_checkedOpen).getVisibility());
	}
}
