/*
 * Reports study time when the Home key is pressed during a course. It takes the whole minutes
 * since Constant.ENTER_VIDEO, sends them for the current course through OnlineTimeAsyncTask, and
 * moves ENTER_VIDEO to now so the next report starts from this press. The shared timestamps in
 * Constant carry the timing between this receiver and the playing screen.
 */
package com.peltenor.mobilecampus.minicourse.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltenor.mobilecampus.minicourse.asynctasks.OnlineTimeAsyncTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import java.util.Date;

/**
 * Home键监听：观看课程时按下Home键，把从进入（或上次上报）到现在的整分钟数作为学习时间上报，
 * 回到播放界面后（onRestart）重新计时。只对已登录用户上报。
 * 注册时的action为Intent.ACTION_CLOSE_SYSTEM_DIALOGS，Home键的reason为"homekey"。
 */
public class HomeKeyEventBroadcast extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	private NewCourseEntity mCourseEntity;

	public HomeKeyEventBroadcast(NewCourseEntity courseEntity) {
		mCourseEntity = courseEntity;
	}

	/** 播放界面切换课程后，之后的学习时间记到新课程上。 */
	public void setCourseEntity(NewCourseEntity courseEntity) {
		mCourseEntity = courseEntity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other close-system-dialog broadcasts, with any reason but the Home key, are ignored.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				|| !SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			return;
		}
		if (Constant.user == null || mCourseEntity == null) {
			return;
		}
		Constant.EXIT_VIDEO = new Date().getTime();
		// Integer division drops partial minutes: 150000 ms gives 2, and 59000 ms gives 0, so
		// nothing is sent.
		int minutes = (int) ((Constant.EXIT_VIDEO - Constant.ENTER_VIDEO) / (1000 * 60));
		if (minutes > 0) {
			new OnlineTimeAsyncTask(mCourseEntity, minutes).execute();
		}
		// Moved even when nothing was sent, so each span of time is counted at most once.
		Constant.ENTER_VIDEO = Constant.EXIT_VIDEO;
	}
}
