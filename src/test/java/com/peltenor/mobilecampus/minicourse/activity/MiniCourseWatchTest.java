/*
 * Tests the course screen for a logged-in learner and for a visitor: the chapters, playing and
 * seeking a lesson, praise, adding the course, the learned mark, following the teacher, the
 * bookmark kept on leaving, a network failure, and a rebuild from saved state. mediaPlayers must
 * be called before the course screen opens, because its create listener only records players made
 * after it is set, and it gives every source 300000 ms. surfaceReady must run after the screen
 * exists, since it calls surfaceCreated on the callbacks the screen has registered on its
 * SurfaceView. Side effects are checked in the server's store tables (mc_praises, mc_mycourses,
 * mc_learned, mc_follows, mc_bookmarks, mc_reads).
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A course: its chapters, the player (play, seek), praise, add to mine, learned mark, follow. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseWatchTest extends MiniCourseTestBase {

	@Test
	public void aLearnerWatchesPraisesAddsTheCourseMarksItLearnedAndFollowsTheTeacher() throws Exception {
		// logIn puts the server's user in Constant.user and sets BROWSEMODE to "2", so the square
		// adds the learner's own columns "5" and "6".
		logIn("S140");
		final List<ShadowMediaPlayer> players = mediaPlayers();
		FragmentActivity recommended = (FragmentActivity) currentTab((TabActivity) currentTab(openMiniCourse()));
		final View sayGood = column(recommended, "2");
		awaitText(sayGood, R.id.tv_title, "大家都说好");
		// a learner's square also has 猜你喜欢 and 专业推荐 (from the specialties browsed and learned)
		awaitText(column(recommended, "5"), R.id.tv_title, "猜你喜欢");
		awaitText(column(recommended, "6"), R.id.tv_title, "专业推荐");
		tapRow((GridView) sayGood.findViewById(R.id.my_gridview), 0);
		// nextController, not next, because the test later drives this screen through pause, stop
		// and destroy.
		ActivityController<? extends Activity> controller = nextController(recommended);
		final Activity player = controller.get();
		surfaceReady(player);
		View screen = player.getWindow().getDecorView();

		// 介绍: the teacher, the counts and the chapters
		awaitText(screen, R.id.txt_introduce_name, "陈静");
		assertEquals("4门课程", text(player, R.id.txt_introduce_coursecount));
		assertEquals("2位学生", text(player, R.id.txt_introduce_stucount));
		// The chapter list is a ListView, so rows subtracts its header and footer views from the
		// adapter count.
		awaitRows((ListView) player.findViewById(R.id.explistview_introduce), 6);

		// on a mobile network the first lesson waits for its play button; a seek asks from there
		String lesson = "http://127.0.0.1:" + server.port() + "/files/mc_lesson_1.mp4";
		player.findViewById(R.id.btn_videoplay).performClick();
		// 300000 ms from mediaPlayers shows as 00:05:00 once the lesson is prepared.
		awaitText(screen, R.id.totletime, "00:05:00");
		// Players are added in creation order, so the last one belongs to the screen just opened.
		ShadowMediaPlayer video = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(lesson), video.getDataSource());
		SeekBar bar = (SeekBar) player.findViewById(R.id.bar);
		// setProgress alone does not call onStopTrackingTouch, so the test calls it, as a finger
		// lifted off the bar would. The 50 lands at 00:02:30, half of 00:05:00, and the lesson is
		// asked for again from 150 s through the start parameter.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("00:02:30", text(player, R.id.currtime));
		assertEquals(DataSource.toDataSource(lesson + "?start=150"), video.getDataSource());

		// praise, and take it back
		player.findViewById(R.id.imgview_mediaplay_praise_mini).performClick();
		awaitToast("点赞成功");
		// Each tap toggles one mc_praises row for this user: 1 after praising, 0 after taking it
		// back.
		assertEquals(1, server.store.where("mc_praises", "UserID", "S140").size());
		player.findViewById(R.id.imgview_mediaplay_praise_mini).performClick();
		awaitToast("取消赞成功");
		assertEquals(0, server.store.where("mc_praises", "UserID", "S140").size());

		// add the course: learning mode, with 练习 and the learned mark
		assertEquals(View.GONE, player.findViewById(R.id.imgview_mediaplay_note_mini).getVisibility());
		player.findViewById(R.id.imgview_mediaplay_cart).performClick();
		awaitToast("正在为你切换学习模式");
		assertEquals("2", Constant.BROWSEMODE);
		// Adding the course writes a row to mc_mycourses; C1 then has 3 rows, matching the count
		// of 3 students shown on the screen.
		assertEquals(3, server.store.where("mc_mycourses", "CourseID", "C1").size());
		awaitText(screen, R.id.txt_introduce_stucount, "3位学生");
		assertNotNull(findText(player.findViewById(R.id.indicator), "练习"));
		// The learned mark is written for CH102, the chapter that is playing; the write is
		// asynchronous, hence the wait.
		player.findViewById(R.id.imgview_mediaplay_note_mini).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("mc_learned", "CapterID", "CH102") != null;
			}
		});

		// follow the teacher
		await(new Callable<Boolean>() {
			public Boolean call() {
				return player.findViewById(R.id.txt_introduce_focus).getVisibility() == View.VISIBLE;
			}
		});
		player.findViewById(R.id.txt_introduce_focus).performClick();
		awaitToast("关注成功");
		assertEquals("2个粉丝", text(player, R.id.txt_introduce_followedCount));
		// The follow row links this user to the teacher T140, and the fan count on the screen
		// rises to 2.
		assertEquals("T140", server.store.first("mc_follows", "UserID", "S140").get("FriendID").getAsString());

		// leaving keeps the chapter as the course's bookmark
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		// Finishing alone does not run the lifecycle in Robolectric, so the controller drives
		// pause, stop and destroy; the bookmark is written on that way out.
		controller.pause().stop().destroy();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("mc_bookmarks", "UserID", "S140") != null;
			}
		});
		// The bookmark is the chapter that was last played, CH102.
		assertEquals("CH102", server.store.first("mc_bookmarks", "UserID", "S140").get("CapterID").getAsString());
	}

	@Test
	public void aPraiseWhoseServerCannotBeFoundWarnsAndCanBeTappedAgain() throws Exception {
		logIn("S141");
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		// the network is lost: the server's name no longer resolves
		Config.IP_HOST = "http://mc-server.invalid:8001";
		View praise = player.findViewById(R.id.imgview_mediaplay_praise_mini);
		praise.performClick();
		awaitToast("查看网络连接");
		// After the failure the praise button is clickable again, so the learner can try once
		// more.
		assertTrue(praise.isClickable());
	}

	@Test
	public void aCourseStillShowsItsChaptersAfterItsScreenIsRebuilt() throws Exception {
		FragmentActivity recommended = (FragmentActivity) currentTab((TabActivity) currentTab(openMiniCourse()));
		tapRow((GridView) column(recommended, "2").findViewById(R.id.my_gridview), 0);
		ActivityController<? extends Activity> controller = nextController(recommended);
		// The chapters are loaded before the rebuild, so the check afterwards shows they come back
		// rather than never having loaded.
		awaitRows((ListView) controller.get().findViewById(R.id.explistview_introduce), 6);
		// the system rebuilds the screen from its saved state (as after the process was let go)
		AppTestSupport.settle();
		// recreate destroys the screen and builds it again from the saved instance state, with the
		// same intent.
		controller.recreate();
		Activity player = controller.get();
		awaitText(player.getWindow().getDecorView(), R.id.txt_introduce_name, "陈静");
		awaitRows((ListView) player.findViewById(R.id.explistview_introduce), 6);
	}

	@Test
	public void aLessonThatLosesTheNetworkWhilePlayingIsNeitherLeftNorMarkedRead() throws Exception {
		logIn("S141");
		List<ShadowMediaPlayer> players = mediaPlayers();
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		surfaceReady(player);
		awaitText(player.getWindow().getDecorView(), R.id.totletime, "00:05:00");
		ShadowMediaPlayer video = players.get(players.size() - 1);
		// The source and the count of mc_reads rows are saved before the error so the checks below
		// can compare them.
		DataSource lesson = video.getDataSource();
		int read = server.store.where("mc_reads", "UserID", "S141").size();
		// the network drops in the middle of the lesson
		video.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		AppTestSupport.settle();
		// The player keeps the same lesson; it does not move on to another source.
		assertEquals(lesson, video.getDataSource());
		// No read record is added for a lesson broken off by the error.
		assertEquals(read, server.store.where("mc_reads", "UserID", "S141").size());
	}

	/** The players the screens create; the stand-in decoder gives each video its 5 minutes. */
	static List<ShadowMediaPlayer> mediaPlayers() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// These setters are static, so they apply to every MediaPlayer created later in the test,
		// not only the course screen's.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// A duration of 300000 ms (5 minutes) for any source, with a preparation delay of
				// 0.
				return new ShadowMediaPlayer.MediaInfo(300000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		return players;
	}

	/** The video surface is ready, as Android tells its holder's callbacks. */
	static void surfaceReady(Activity player) throws Exception {
		// One-element array, so the anonymous Callable can hand back the view it found.
		final SurfaceView[] surface = new SurfaceView[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				surface[0] = (SurfaceView) player.findViewById(R.id.sur_video);
				return surface[0] != null;
			}
		});
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface[0])).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that adds or removes callbacks while
		// handling surfaceCreated does not break the iteration.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}
}
