/*
 * Drives the student's transcript screens and the score PK screens end to end under Robolectric,
 * against the test server held by the base class. The first test unlocks 成绩报告 with a saved gesture
 * and checks the latest term's scores. It then switches term through the picker and opens the two
 * statistics pages from the transcript screen that hosts the scores. The second test waits for the
 * PK pager, invites a classmate, accepts a pending invitation and checks the result list and its
 * pie chart. Each row is compared as its texts joined by |.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** 成绩报告 (through the gesture password) with its statistics pages, and 成绩PK: the student's. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptsTest extends AcademicExamsTestBase {

	@Test
	public void theGesturePasswordOpensTheLatestTranscriptAndAnotherTermIsPicked() throws Exception {
		logIn("S001", "李华", 1);
		SharedPrefrenceUtil.saveGesturePassword("1236");
		// With a gesture password saved, opening 成绩报告 lands on the unlock screen instead of the
		// transcript.
		Activity unlock = openModule("S001", "李华", 1, "成绩报告");
		assertTrue(unlock instanceof UnlockGesturePasswordActivity);
		// Cells 1, 2, 3 and 6 match the saved pattern 1236, so the unlock screen goes on to
		// TranscriptActivity.
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 1, 2, 3, 6);
		Activity transcript = startNext(unlock);
		assertTrue(transcript instanceof TranscriptActivity);
		// TranscriptActivity in turn starts TranscriptsActivity. Both stay in use, since the
		// statistics icons clicked below are on transcript, not on scores.
		final Activity scores = startNext(transcript);
		assertTrue(scores instanceof TranscriptsActivity);

		awaitText(scores, R.id.tran_tv_xueqi, "2026-2027学年第一学期");
		GridView grid = (GridView) scores.findViewById(R.id.tran_mygridview);
		// Each cell reads course, mid-term, final and overall score. These four overall scores
		// (91, 77, 84, 83) are the ones the statistics pages total and average below.
		assertEquals(Arrays.asList("Java程序设计|期中：|90|期末：|91|总评：|91", "高等数学|期中：|72|期末：|78|总评：|77",
				"大学英语|期中：|80|期末：|85|总评：|84", "计算机网络基础|期中：|86|期末：|80|总评：|83"), rowTexts(grid));

		scores.findViewById(R.id.tran_tv_xsXueqi).performClick();
		ListView terms = (ListView) scores.findViewById(R.id.tran_list);
		awaitRows(terms, 3);
		// Tapping the term label loads three terms into the picker and shows its panel; picking a
		// term hides it again.
		assertEquals(View.VISIBLE, scores.findViewById(R.id.tran_rl_xueqi).getVisibility());
		// A row view built from the adapter is clicked on its tv_xueqi label; row 0 is the term
		// 2025-2026学年第二学期.
		adapter(terms).getView(0, null, terms).findViewById(R.id.tv_xueqi).performClick();
		awaitText(scores, R.id.tran_tv_xueqi, "2025-2026学年第二学期");
		assertEquals(View.GONE, scores.findViewById(R.id.tran_rl_xueqi).getVisibility());
		// The same grid object is refilled in place with the picked term's scores.
		assertEquals("Java程序设计|期中：|82|期末：|88|总评：|87", rowTexts(grid).get(0));

		// the statistics pages of the transcript screen
		transcript.findViewById(R.id.ivSubTongji).performClick();
		Activity detail = startNext(transcript);
		assertTrue(detail instanceof TranscriptGradeTwoActivity);
		// The statistics pages show the latest term even though the picker switched the scores
		// screen to an earlier one: 91 + 77 + 84 + 83 = 335.
		awaitText(detail, R.id.tv_grade_term, "2026-2027学年第一学期  总分335分");
		assertEquals("Java程序设计|91分|班级第1名", rowTexts((ListView) detail.findViewById(R.id.lv_grade)).get(0));
		transcript.findViewById(R.id.ivMorTongji).performClick();
		Activity analysis = startNext(transcript);
		assertTrue(analysis instanceof TranscriptGradeAnalyzeActivity);
		// 335 / 4 = 83.75, shown to one decimal as 83.8. The highest and lowest come from the same
		// four scores, and all four pass.
		awaitText(analysis, R.id.tv_analyze_average, "83.8分");
		assertEquals("Java程序设计 91分", text(analysis, R.id.tv_analyze_highest));
		assertEquals("高等数学 77分", text(analysis, R.id.tv_analyze_lowest));
		assertEquals("4/4门", text(analysis, R.id.tv_analyze_pass));
		assertEquals("第1名", text(analysis, R.id.tv_analyze_rank));
	}

	@Test
	public void aStudentInvitesAClassmateAcceptsAnInvitationAndSeesTheResults() throws Exception {
		Activity pk = openModule("S001", "李华", 1, "成绩PK");
		assertTrue(pk instanceof TranscriptPkActivity);
		final ViewPager pager = (ViewPager) pk.findViewById(R.id.view_pager);
		// The pager gets its adapter only once the classmates load, so the page count is read only
		// after this wait.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// the classmates by UserID: 王磊 (S100) and 赵敏 (S101) come last
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// page looks only at pages the pager currently has as children, so after jumping to the
		// end both classmate pages are waited for.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page(pager, "王磊") != null && page(pager, "赵敏") != null;
			}
		});
		final ListView invites = (ListView) pk.findViewById(R.id.inviteList);
		awaitRows(invites, 1);
		// One pending invitation from 王磊 is listed with 拒绝 and 接受 buttons, and the panel holding
		// the list is shown.
		assertEquals("王磊想跟我PK一下|拒绝|接受", rowTexts(invites).get(0));
		assertEquals(View.VISIBLE, pk.findViewById(R.id.listLL).getVisibility());

		// a guess: about the same as 王磊
		page(pager, "王磊").findViewById(R.id.ivSame).performClick();
		awaitToast("邀请成功！");
		// Of the stored invitations sent by S001, the loop keeps the last one addressed to S100;
		// the ivSame guess is stored as Type 2.
		JsonObject sent = null;
		for (JsonObject p : server.store.where("academic_pk", "SendID", "S001")) {
			sent = "S100".equals(p.get("ReceiveID").getAsString()) ? p : sent;
		}
		assertEquals(2, sent.get("Type").getAsInt());

		// 王磊's invitation accepted: the PK of the latest term both have results in
		adapter(invites).getView(0, null, invites).findViewById(R.id.btn_Ok).performClick();
		// Accepting opens the PK detail for the pair, with the inviter 王磊 as name 1 and four
		// compared rows.
		final Activity detail = startNext(pk);
		assertTrue(detail instanceof TranscriptMyPkDetailActivity);
		awaitText(detail, R.id.tvName1, "王磊");
		assertEquals("李华", text(detail, R.id.tvName2));
		assertEquals("负", text(detail, R.id.tvResult));
		assertEquals(4, adapter((ListView) detail.findViewById(R.id.resultList)).getCount());
		// The accepted invitation leaves the pending list, whose same adapter now counts zero
		// rows.
		assertEquals(0, adapter(invites).getCount());

		pk.findViewById(R.id.tvMyResult).performClick();
		Activity results = startNext(pk);
		assertTrue(results instanceof TranscriptMyPkResultActivity);
		final ListView list = (ListView) results.findViewById(R.id.resultList);
		awaitRows(list, 4);
		List<String> rows = rowTexts(list);
		// The newest row is the invitation just sent. Its time is the current time, so only its
		// other parts are matched, and it reads 等待 while unanswered.
		assertTrue(rows.get(0), rows.get(0).matches("李华\\|VS\\|王磊\\|.+\\|等待"));
		// The older rows follow newest first: 12-10, then 12-08, then 07-10.
		assertEquals("王磊|VS|李华|2026-12-10 09:15|我赢", rows.get(1));
		assertEquals("李华|VS|赵敏|2026-12-08 16:05|拒绝", rows.get(2));
		assertEquals("赵敏|VS|李华|2026-07-10 10:20|我赢", rows.get(3));
		// the pie: 2 won, 0 drawn, 0 lost
		PieChart pie = (PieChart) results.findViewById(R.id.pieChart);
		// Slice 0 counts the two 我赢 rows, rows 1 and 3; slice 2 stays at 0.
		List<com.github.mikephil.charting.data.Entry> slices = pie.getData().getDataSet().getYVals();
		assertEquals(2f, slices.get(0).getVal(), 0);
		assertEquals(0f, slices.get(2).getVal(), 0);
	}

	/** The pager's page of that classmate, or null. */
	private static View page(ViewPager pager, String name) {
		// Children without a tvName view are skipped, and a page the pager has not created as a
		// child is not found.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView tv = (TextView) pager.getChildAt(i).findViewById(R.id.tvName);
			if (tv != null && name.equals(tv.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}
}
