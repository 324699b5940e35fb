/*
 * Exercises the 发言 page of a mini-course player as learner S141: reading posts, folding out and
 * playing replies, posting text and voice, and deleting a post. openCourse walks from the course
 * square to the player. speak records a voice post by sending touch events to the hold-to-talk
 * view. discussion reaches the page's fragment by reflection, so speak can write into its
 * recorder's output file. Voices are downloaded into MyDownloadVoices under
 * SharedPreferencesKey.storagepath, and the second test follows playback through the shared
 * Constant.mediaPlayer.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.entity.AskEntity;
import com.peltenor.mobilecampus.minicourse.fragment.ViewPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** 发言: a chapter's discussion is read, a reply heard, text and voice posted, an own post deleted. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseDiscussionTest extends MiniCourseTestBase {

	@Test
	public void aLearnerReadsPostsAsksTheTeacherAndDeletesAPost() throws Exception {
		logIn("S141");
		Activity player = openCourse(this, "Java程序设计入门");
		tapPageTab(player, "发言");
		final ListView list = (ListView) player.findViewById(R.id.my_listview);
		// Three seeded posts load; the third is another learner's 讲得很清楚.
		awaitRows(list, 3);
		assertEquals("讲得很清楚", ((AskEntity) list.getAdapter().getItem(2)).Detail);

		// a reply folds out; a voice reply is fetched from the server and played
		int asked = rowWith(list, "Java和JavaScript有什么区别？");
		View row = row(list, asked);
		// The list's click positions run one ahead of the adapter indexes that rowWith and row
		// use, hence asked + 1.
		list.performItemClick(row, asked + 1, asked + 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.linear_ask_showmsg).getVisibility());
		// Row 0's reply button downloads the reply's voice; await polls until the file reaches the
		// expected 646 bytes.
		row(list, 0).findViewById(R.id.imgbtn_askadapter_replybtn).performClick();
		final File reply = new File(SharedPreferencesKey.storagepath + "/MyDownloadVoices/mc_voice_2.amr");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return reply.length() == 646;
			}
		});

		// a question to the teacher
		player.findViewById(R.id.imgview_leavemsg_leavemsg).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.relative_leavemsg).getVisibility());
		// Sending with an empty text box is refused with a toast before anything reaches the
		// server.
		player.findViewById(R.id.txt_leavemsg_send).performClick();
		awaitToast("请输入留言内容");
		((EditText) player.findViewById(R.id.edttxt_leavemsg_editmsg)).setText("第二章什么时候更新？");
		// Ticking to_teacher_ask before sending makes the stored post Exchangetype 3 and leaves
		// two messages addressed to T140.
		player.findViewById(R.id.to_teacher_ask).performClick();
		player.findViewById(R.id.txt_leavemsg_send).performClick();
		awaitToast("发表成功");
		// New posts appear at adapter index 1.
		assertEquals("第二章什么时候更新？", ((AskEntity) list.getAdapter().getItem(1)).Detail);
		JsonObject posted = server.store.first("mc_exchanges", "Detail", "第二章什么时候更新？");
		assertEquals(3, posted.get("Exchangetype").getAsInt());
		assertEquals("S141", posted.get("UserID").getAsString());
		assertEquals(2, server.store.where("mc_messages", "ToUserID", "T140").size());

		// a voice message
		speak(player);
		// Three seeded posts, plus the text post and the voice post, make five rows.
		awaitRows(list, 5);
		final AskEntity voice = (AskEntity) list.getAdapter().getItem(1);
		assertEquals(1, voice.Type);
		assertEquals(2, voice.DetailSize);
		// The voice post is the fifth stored exchange, so its ExchangeID is 5. The entry's Detail
		// is a path ending in /files/ plus the stored file name.
		JsonObject stored = server.store.first("mc_exchanges", "ExchangeID", "5");
		assertEquals(1, stored.get("Type").getAsInt());
		assertTrue(voice.Detail.endsWith("/files/" + stored.get("Detail").getAsString()));

		// only an own post can be deleted
		int others = rowWith(list, "讲得很清楚");
		// Long-pressing another learner's post opens no dialog, so the latest dialog is still the
		// one from before.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, others), others + 1, others + 1);
		assertSame(before, ShadowDialog.getLatestDialog());
		int mine = rowWith(list, "Java和JavaScript有什么区别？");
		// Long-pressing one's own post opens the confirm dialog. Confirming drops the rows from
		// five to four and removes exchange 1 from the server.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, mine), mine + 1, mine + 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mydialog_ok).performClick();
		awaitToast("删除成功");
		assertEquals(4, rows(list));
		assertNull(server.store.first("mc_exchanges", "ExchangeID", "1"));
	}

	@Test
	public void aReplyIsHeardAfterTheQuestionsVoiceHasEnded() throws Exception {
		// voices last 0.1 s; players refuse calls in a wrong state as Android's do
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			// MediaInfo takes a duration and a preparation delay in milliseconds. Every source
			// other than the two test voices gets 300000 ms, and no source has a preparation
			// delay.
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(source.equals(voice("mc_voice_1.amr")) || source.equals(voice("mc_voice_2.amr")) ? 100 : 300000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// EMULATE, set on each player as it is created, makes calls in a wrong state
				// behave as on a device instead of being accepted.
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		});
		logIn("S141");
		Activity player = openCourse(this, "Java程序设计入门");
		tapPageTab(player, "发言");
		ListView list = (ListView) player.findViewById(R.id.my_listview);
		awaitRows(list, 3);

		// the question's voice is played to its end, then the reply's voice is fetched and played
		row(list, 0).findViewById(R.id.imgbtn_askadapter_voice).performClick();
		// Waits until the question's voice, played by the shared Constant.mediaPlayer, reaches
		// PLAYBACK_COMPLETED.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return Constant.mediaPlayer != null
						&& shadowOf(Constant.mediaPlayer).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
			}
		});
		row(list, 0).findViewById(R.id.imgbtn_askadapter_replybtn).performClick();
		// The reply counts as played once the shared player's data source is the downloaded
		// mc_voice_2.amr.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return voice("mc_voice_2.amr").equals(shadowOf(Constant.mediaPlayer).getDataSource());
			}
		});
	}

	@Test
	public void aTextPostAfterAVoicePostIsText() throws Exception {
		logIn("S141");
		Activity player = openCourse(this, "Java程序设计入门");
		tapPageTab(player, "发言");
		ListView list = (ListView) player.findViewById(R.id.my_listview);
		awaitRows(list, 3);
		// speak posts one voice message, so the list grows to four rows.
		speak(player);
		awaitRows(list, 4);

		player.findViewById(R.id.imgview_leavemsg_leavemsg).performClick();
		// speak left the panel in voice mode, so changetotxt switches it back to text before
		// typing.
		player.findViewById(R.id.imgview_linear_leavemsg_changetotxt).performClick();
		((EditText) player.findViewById(R.id.edttxt_leavemsg_editmsg)).setText("录音听得清吗？");
		player.findViewById(R.id.txt_leavemsg_send).performClick();
		awaitRows(list, 5);
		AskEntity text = (AskEntity) list.getAdapter().getItem(1);
		assertEquals("录音听得清吗？", text.Detail);
		// Both the entry and the stored exchange must be Type 0, not the voice Type 1 of the post
		// before.
		assertEquals(0, text.Type);
		assertEquals(0, server.store.first("mc_exchanges", "Detail", "录音听得清吗？").get("Type").getAsInt());
	}

	/** Logged-in learner: 课程广场 → 全部课程 → 信息技术类 → the course (being learned: learning mode). */
	static Activity openCourse(MiniCourseTestBase test, String courseName) throws Exception {
		// The current tab of the mini-course main screen is the course square, itself a
		// TabActivity; its second radio button shows 全部课程.
		TabActivity square = (TabActivity) currentTab(openMiniCourse());
		square.findViewById(R.id.rdobtn_coursesquare_2).performClick();
		Activity all = currentTab(square);
		GridView specialties = (GridView) all.findViewById(R.id.grdview_allcourse);
		// Four specialties, and then three courses, must load before a row can be found by its
		// text and tapped.
		awaitRows(specialties, 4);
		tapRow(specialties, rowWith(specialties, "信息技术类"));
		Activity detail = next(all);
		final GridView courses = (GridView) detail.findViewById(R.id.grdview_detailcourse);
		awaitRows(courses, 3);
		tapRow(courses, rowWith(courses, courseName));
		Activity player = next(detail);
		// A logged-in learner browses in mode 2. The player is returned only once its introduction
		// list holds six rows.
		assertEquals("2", Constant.BROWSEMODE);
		awaitRows((ListView) player.findViewById(R.id.explistview_introduce), 6);
		return player;
	}

	private static DataSource voice(String name) {
		// This is the path voices are downloaded to, so a player's data source can be compared
		// with it.
		return DataSource.toDataSource(SharedPreferencesKey.storagepath + "/MyDownloadVoices/" + name);
	}

	/** A voice message: hold, speak (the recorder's file gets the sound), let go. */
	private static void speak(Activity player) throws Exception {
		player.findViewById(R.id.imgview_leavemsg_leavemsg).performClick();
		player.findViewById(R.id.imgview_linear_leavemsg_changetovoice).performClick();
		View talk = player.findViewById(R.id.txt_leavemsg_voice);
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// The fragment's private mediaRecorder field is read by reflection. Its shadow gives the
		// output path, and the test writes a small payload there so the posted voice has content.
		MediaRecorder recorder = ReflectionHelpers.getField(discussion(player), "mediaRecorder");
		FileOutputStream sound = new FileOutputStream(((ShadowMediaRecorder) Shadow.extract(recorder)).getOutputPath());
		sound.write("#!AMR\nvoice of S141".getBytes("UTF-8"));
		sound.close();
		// The press is held for 1.6 s before ACTION_UP releases the talk view.
		Thread.sleep(1600);
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
	}

	static Fragment discussion(Activity player) {
		// The player's ViewPageFragment keeps its pages in a map. Key 2 holds the page whose
		// recorder speak reads, and assertNotNull fails fast if it was never created.
		ViewPageFragment pages = ReflectionHelpers.getField(player, "mViewFragment");
		Fragment f = pages.getHasMapFragment().get(2);
		assertNotNull(f);
		return f;
	}

	static MotionEvent touch(int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, at point (10, 10) with meta state 0.
		return MotionEvent.obtain(t, t, action, 10, 10, 0);
	}
}
