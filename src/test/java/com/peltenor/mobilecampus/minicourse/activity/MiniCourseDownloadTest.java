/*
 * Follows a batch download of one course's chapters as learner S150 through the 我的下载 tab: waiting
 * and retrying, pausing, resuming, playing a finished file and deleting it. Expected file contents
 * are read by bytes from the server's data folder. The DownLoadManage singleton's complete list is
 * checked alongside the counts in the tab headers. The two expandable lists are read through child
 * views built by child, and group titles through groupTitle.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** 我的课程's 批量下载 and 我的下载: pause and go on, play the file, delete it. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseDownloadTest extends MiniCourseTestBase {

	@Test
	public void aCoursesChaptersAreDownloadedPausedResumedPlayedAndDeleted() throws Exception {
		// the first lesson's video is not on the server yet: its download retries, the second waits
		server.store.first("mc_chapters", "CapterID", "CH202").addProperty("Video", "mc_lesson_202.mp4");
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_2).performClick();
		Activity mine = currentTab(main);
		android.widget.ListView courses = (android.widget.ListView) mine.findViewById(R.id.my_listview);
		awaitRows(courses, 3);
		// A long press on the course row opens its menu, where 批量下载 queues its chapters.
		MiniCourseMineTest.longPress(courses, rowWith(courses, "网页设计与制作"));
		MiniCourseMineTest.choose("批量下载");
		awaitToast("加入下载成功，请到我的下载里面查看！");

		main.findViewById(R.id.rdobtn_main_5).performClick();
		final Activity downloads = currentTab(main);
		final ExpandableListView loading = (ExpandableListView) downloads.findViewById(R.id.downloading_listview);
		final ExpandableListView done = (ExpandableListView) downloads.findViewById(R.id.down_listview);
		// The course is group 0 of the downloading list; its first chapter downloads while the
		// second waits.
		assertEquals("网页设计与制作", groupTitle(loading, 0));
		View waiting = child(loading, 0, 1);
		assertEquals("1.2 样式入门", text(waiting, R.id.item_title));
		assertEquals("等待中..", text(waiting, R.id.down_info));
		// With the video not yet served, the first child's status turns to 重连.. as it retries.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "重连..".equals(text(child(loading, 0, 0), R.id.down_info));
			}
		});

		// 暂停 the waiting one; once the video is there the first finishes alone
		waiting.findViewById(R.id.btn_startorpause).performClick();
		// The waiting chapter is paused before the missing video is put on the server, so only the
		// first can finish.
		byte[] video = bytes("mc_lesson_2.mp4");
		server.putFile("mc_lesson_202.mp4", video);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one finished download shows that the paused chapter did not start.
				return DownLoadManage.getInstance().getCompleteDownload().size() == 1;
			}
		});
		awaitText(downloads.getWindow().getDecorView(), R.id.down_cover, "已下载(1)");
		assertEquals("下载中(1)", text(downloads, R.id.downloading));
		// The paused chapter is now child 0, the only one left in progress, and shows 暂停.
		assertEquals("暂停", text(child(loading, 0, 0), R.id.down_info));
		DownLoad first = DownLoadManage.getInstance().getCompleteDownload().get(0);
		// The saved file is as long as the served video.
		assertEquals(video.length, new File(first.getPath()).length());

		// 继续: it is downloaded too
		child(loading, 0, 0).findViewById(R.id.btn_startorpause).performClick();
		// 继续 on child 0 resumes it; both finish, leaving none in progress.
		awaitText(downloads.getWindow().getDecorView(), R.id.down_cover, "已下载(2)");
		assertEquals("下载中(0)", text(downloads, R.id.downloading));

		// a finished one plays from the file
		done.expandGroup(0);
		// Group 0 of the finished list is expanded before its first child is read.
		View lesson = child(done, 0, 0);
		String title = text(lesson, R.id.item_title);
		DownLoad played = DownLoadManage.getInstance().getCompleteDownload().get(0);
		// The first entry of DownLoadManage's complete list is the row shown first, so its title
		// and path describe the clicked row.
		assertEquals(played.getTitle(), title);
		lesson.performClick();
		Intent player = AppTestSupport.nextIntent(downloads);
		assertEquals(LocalMediaPlayer.class.getName(), player.getComponent().getClassName());
		// Clicking starts LocalMediaPlayer with the file's path as videopath, and show then opens
		// that intent.
		assertEquals(played.getPath(), player.getStringExtra("videopath"));
		MiniCourseMineTest.show(player);

		// and is deleted with its file
		child(done, 0, 0).findViewById(R.id.down_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// dialog_left confirms the delete: the count drops to one, the played file is gone and the
		// other file stays.
		ask.findViewById(R.id.dialog_left).performClick();
		awaitText(downloads.getWindow().getDecorView(), R.id.down_cover, "已下载(1)");
		assertFalse(new File(played.getPath()).exists());
		assertTrue(new File(DownLoadManage.getInstance().getCompleteDownload().get(0).getPath()).exists());
	}

	private static byte[] bytes(String file) throws Exception {
		// The relative path is resolved against the test's working directory.
		return java.nio.file.Files.readAllBytes(new File("stubs/server/data/files", file).toPath());
	}

	private static String groupTitle(ExpandableListView list, int group) {
		// The group view's downloading text view holds the course title here, not a count.
		View v = list.getExpandableListAdapter().getGroupView(group, true, null, list);
		return ((TextView) v.findViewById(R.id.downloading)).getText().toString();
	}

	/** A fresh row view of the child (the adapters bind their buttons on each getChildView). */
	private static View child(ExpandableListView list, int group, int child) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a.getChildView(group, child, false, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
