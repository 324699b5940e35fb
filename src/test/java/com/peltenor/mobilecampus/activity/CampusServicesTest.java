/*
 * Checks the service apps: shuttle bus lines and runs, the one-card behind a gesture lock,
 * equipment repair, freshman welcome and report, training rooms, task rewards and the bottom bar
 * setup. Each test opens an app through the base class, drives views by id and reads text, toasts,
 * dialogs or the next activity. Server-side effects are read from server.store, as subscribed does
 * for bus subscriptions.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Shuttle bus, one-card, repairs, freshmen, training rooms, task rewards, the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CampusServicesTest extends CampusTestBase {

	@Test
	public void busLinesAreSubscribedUnsubscribedAndShowTheirRuns() throws Exception {
		Activity bus = openApp("班车");
		ListView lines = (ListView) bus.findViewById(R.id.lv_bus);
		awaitRows(lines, 3);
		View first = row(lines, 0);
		assertEquals("老校区", ((TextView) first.findViewById(R.id.tv_from)).getText().toString());
		assertEquals("工作日运行    首班车：07:00    末班车：18:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

		first.findViewById(R.id.ib_collection).performClick();
		awaitToast("收藏成功!");
		assertTrue(subscribed("1"));
		row(lines, 1).findViewById(R.id.ib_collection).performClick();
		awaitToast("取消成功!");
		assertTrue(!subscribed("2"));

		tapRow(lines, 0);
		Activity runs = startNextParcelled(bus);
		assertEquals("老校区——新校区", text(runs, R.id.tv_title));
		ListView list = (ListView) runs.findViewById(R.id.lv_bus);
		awaitRows(list, 2);
		assertEquals("班次：早班", ((TextView) row(list, 0).findViewById(R.id.tv_banci)).getText().toString());
		// The early run's middle layout must hold three child views.
		assertEquals(3, ((LinearLayout) row(list, 0).findViewById(R.id.layout_middle)).getChildCount());
	}

	@Test
	public void theOneCardOpensBehindTheGestureWithItsRecords() throws Exception {
		// The saved gesture 1236 must match the drawn cells 1, 2, 3 and 6 for the card screen to
		// start.
		SharedPrefrenceUtil.saveGesturePassword("1236");
		Activity unlock = openApp("一卡通");
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 1, 2, 3, 6);
		Activity card = startNextParcelled(unlock);
		awaitText(card, R.id.tv_onecard_name, "张明");
		assertEquals("工号：", text(card, R.id.tv_onecard_userid_lable));
		assertEquals("余额：215.5元", text(card, R.id.tv_onecard_balance));
		ListView attendance = listOf(card, R.id.lv_attendance);
		awaitRows(attendance, 3);
		assertEquals("考勤位置：图书馆门禁", ((TextView) row(attendance, 0).findViewById(R.id.tv_place)).getText().toString());
		// All three attendance records fit on the first page, so a pull up only brings the no-more
		// toast.
		pullUp((PullToRefreshBase<?>) card.findViewById(R.id.lv_attendance));
		awaitToast("没有更多了！");

		card.findViewById(R.id.tab1_onecard).performClick();
		ListView spending = listOf(card, R.id.lv_consumption);
		awaitRows(spending, 4);
		assertEquals("-12.50", ((TextView) row(spending, 0).findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void aRepairCountsAndTakesAndDropsAPicture() throws Exception {
		Activity repair = openApp("设备报修");
		// After one subtract the count reads 1, and two taps on plus take it to 3.
		repair.findViewById(R.id.tvSubtract).performClick();
		assertEquals("1", text(repair, R.id.tvRepairCount));
		repair.findViewById(R.id.tvPlus).performClick();
		repair.findViewById(R.id.tvPlus).performClick();
		assertEquals("3", text(repair, R.id.tvRepairCount));

		repair.findViewById(R.id.ivDescAdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivImage).performClick();
		Intent pick = nextIntent(repair);
		assertEquals(ImageBucketChooseActivity.class.getName(), pick.getComponent().getClassName());
		ImageItem item = new ImageItem();
		item.imageId = "7";
		item.picName = "light.jpg";
		item.sourcePath = "/sdcard/DCIM/light.jpg";
		ImageChooseActivity.selectedImgs.put(item.imageId, item);
		// The chosen image is passed through ImageChooseActivity.selectedImgs; the result itself
		// carries no data.
		shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, null);
		GridView pictures = (GridView) repair.findViewById(R.id.picGrid);
		assertEquals(1, rows(pictures));

		// A tap on a picture shows the photo dialog with its camera entry relabelled 删除, and
		// choosing that entry removes the picture.
		tapRow(pictures, 0);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals("删除", ((TextView) choice.findViewById(R.id.tvCamera)).getText().toString());
		choice.findViewById(R.id.tvCamera).performClick();
		assertEquals(0, rows(pictures));
	}

	@Test
	public void aTappedOrScannedFreshmanIsShownAndEdited() throws Exception {
		Activity welcome = openApp("迎新");
		ListView list = (ListView) welcome.findViewById(R.id.listView);
		awaitRows(list, 4);
		// a tapped row shows that freshman
		tapRow(list, 3);
		Activity tapped = startNextParcelled(welcome);
		assertEquals("周晓东", text(tapped, R.id.tv_freshmen_name));
		assertEquals("性别：男", text(tapped, R.id.tv_freshmen_type));
		assertEquals("报到状态：未报到", text(tapped, R.id.tv_freshmen_status));

		// The scan button sits in a list header, which row lookups do not reach, so header finds
		// it by id.
		header(list, R.id.iv_scan).findViewById(R.id.iv_scan).performClick();
		Activity capture = startNextParcelled(welcome);
		assertEquals("com.google.zxing.client.android.SCAN", capture.getIntent().getAction());
		// The capture screen is a form whose first two children are an edit box and a button. The
		// typed code goes back to welcome, which opens that freshman's page.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("2026S0001");
		form.getChildAt(1).performClick();
		returnResult(welcome, capture);
		Activity freshman = startNextParcelled(welcome);
		assertEquals("报到号：2026S0001", text(freshman, R.id.tv_freshmen_code));
		// A scanned code opens a page that shows the code with an empty name.
		assertEquals("", text(freshman, R.id.tv_freshmen_name));

		tapTopRight(freshman);
		Activity edit = startNextParcelled(freshman);
		edit.findViewById(R.id.rl_specialty).performClick();
		ListView majors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		tapRow(majors, 1);
		// Row 1 of the major dialog sets 酒店管理（0943）.
		assertEquals("酒店管理（0943）", text(edit, R.id.tv_specialty));
		LinearLayout family = (LinearLayout) edit.findViewById(R.id.ll_relationship);
		// The family block holds 2 rows: plus adds a third and minus1 removes one.
		edit.findViewById(R.id.iv_plus).performClick();
		assertEquals(3, family.getChildCount());
		edit.findViewById(R.id.iv_minus1).performClick();
		assertEquals(2, family.getChildCount());

		// the freshman's own report page: an entry of the icon grid lists its items
		logIn("S001", "李华", 1);
		Activity report = openApp("新生报到");
		final ViewPager pages = (ViewPager) report.findViewById(R.id.guidePages);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pages.getChildCount() > 0;
			}
		});
		// The icon grid is the first child of the pager's first page; its entry 1 fills detailList
		// with five items.
		tapRow((GridView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0), 1);
		ListView items = (ListView) report.findViewById(R.id.detailList);
		assertEquals(5, rows(items));
		assertEquals("演示内容1", ((TextView) row(items, 0).findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void trainingRoomsOpenTheirDetail() throws Exception {
		Activity rooms = openApp("实训室");
		ListView list = (ListView) rooms.findViewById(R.id.listView);
		awaitRows(list, 10);
		tapRow(list, 0);
		assertTrue(startNextParcelled(rooms) instanceof TrainingRoomDetailActivity);
	}

	@Test
	public void taskRewardsAreListed() throws Exception {
		Activity tasks = openApp("任务奖励");
		ListView list = (ListView) tasks.findViewById(R.id.listView);
		awaitRows(list, 4);
		assertEquals("每日登录", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("20公分奖励", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void theBottomBarKeepsOneToFiveModules() throws Exception {
		Activity config = openApp("底部栏设置");
		GridView top = (GridView) config.findViewById(R.id.gridTop);
		GridView bottom = (GridView) config.findViewById(R.id.gridBottom);
		// The bar starts with 4 modules. Moving one up gives 5 above and 9 below, and a sixth is
		// refused with a toast.
		assertEquals(4, rows(top));
		tapRow(bottom, 0);
		assertEquals(5, rows(top));
		assertEquals(9, rows(bottom));
		tapRow(bottom, 0);
		awaitToast("最多配置5个模块!");
		// Four removals leave one module, and removing the last one is refused.
		for (int i = 0; i < 4; i++) {
			tapRow(top, 0);
		}
		assertEquals(1, rows(top));
		tapRow(top, 0);
		awaitToast("不能全部移除!");
		assertEquals(1, rows(top));
	}

	private boolean subscribed(String lineId) {
		// Looks for the exact text "RecordID":"id" in the JSON of T001's subscription rows, with
		// the id quoted as a string.
		return server.store.where("campus_bus_subscriptions", "UserID", "T001").toString().contains("\"RecordID\":\"" + lineId + "\"");
	}

	/** The header row of the list that holds the view. */
	private static View header(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// For positions below the header count the list's wrapping adapter hands back header i
			// itself, and the first header that contains the id is returned.
			View header = list.getAdapter().getView(i, null, list);
			if (header.findViewById(id) != null) {
				return header;
			}
		}
		throw new AssertionError("no header with the view");
	}
}
