/*
 * Started service that posts a system notification for the article held in AppContext.articleTZ or
 * AppContext.articleGG, chosen by the intent's TYPE extra. onStart picks the article, wraps it in
 * an intent for NoticeDetailActivity, and passes both to showNotification. That method sets sound
 * and vibration from the current ringer mode and AppContext.appConfig. The notification manager
 * and the posted notice's ID are kept in static fields so that NetUtils can cancel the
 * notification later.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.NoticeDetailActivity;
import com.peltenor.mobilecampus.entity.Article;

public class SetNoticeAlarmService extends Service {

	/**
	 * Assigned on each showNotification call and null until then, which
	 * NetUtils.removeAllNotification checks.
	 */
	public static NotificationManager mNM;

	/**
	 * ID of the last posted notice, also used as its notification ID; 0 means nothing is pending.
	 */
	public static int ApplyID = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// A null intent or a TYPE other than "TZ" or "GG" posts nothing. A null article is also
		// skipped, though its intent is still built.
		if (intent != null) {
			String type = intent.getStringExtra("TYPE");
			Intent m_Intent = new Intent(this, NoticeDetailActivity.class);
			Bundle bundle = new Bundle();
			if ("TZ".equals(type)) {
				bundle.putSerializable("NewsAndNotification", AppContext.articleTZ);
				bundle.putInt("titleId", R.string.notice_tz);
				// CLEAR_TOP reuses a NoticeDetailActivity already in the task, closing the
				// activities above it instead of stacking another copy.
				m_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Intent.putExtras(bundle);
				if (AppContext.articleTZ != null)
					showNotification(AppContext.articleTZ, m_Intent, type);
			} else if ("GG".equals(type)) {
				bundle.putSerializable("NewsAndNotification", AppContext.articleGG);
				bundle.putInt("titleId", R.string.notice_gg);
				m_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Intent.putExtras(bundle);
				if (AppContext.articleGG != null)
					showNotification(AppContext.articleGG, m_Intent, type);
			}
		}
	}

	public static Intent getIntent() {
		// Names no component, so the service it reaches is resolved from the action string alone.
		return new Intent("SetNoticeAlarmService");
	}

	private void showNotification(Article article, Intent intent, String type) {
		ApplyID = article.ApplyID;
		String strTitle = "";
		if ("TZ".equals(type)) {
			strTitle = "发布通知";
		} else if ("GG".equals(type)) {
			strTitle = "发布公告";
		}
		String date = article.AffairOpenName;

		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 实例化一个通知，指定图标、概要、时间
		Notification notification = new Notification(R.drawable.icon, strTitle,
				System.currentTimeMillis());
		notification.tickerText = strTitle;
		// 铃声，震动，闪灯设置
		AudioManager audioManger = (android.media.AudioManager) getApplicationContext()
				.getSystemService(AUDIO_SERVICE);
		// Saved before any change so the device ringer can be put back after the notification is
		// posted.
		int ringerMode = audioManger.getRingerMode();
		// In silent or vibrate mode no custom sound is attached, and only vibration follows the
		// setting. In normal mode, sound and vibration each follow their own appConfig flag.
		if (audioManger.getRingerMode() == android.media.AudioManager.RINGER_MODE_SILENT
				|| audioManger.getRingerMode() == android.media.AudioManager.RINGER_MODE_VIBRATE) {
			// setRingerMode changes the device-wide ringer, so it is set back once the notice is
			// posted.
			audioManger
					.setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
			notification.audioStreamType = android.media.AudioManager.ADJUST_LOWER;
			if (AppContext.appConfig.isVibrate) {
				notification.vibrate = new long[] { 0, 100, 200, 300 };
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
		} else if (audioManger.getRingerMode() == android.media.AudioManager.RINGER_MODE_NORMAL) {
			if (AppContext.appConfig.isRing) {
				notification.sound = Uri.parse(AppContext.appConfig.shortRingUrl);
				// 下面这句代码设置声音正常播放
				notification.audioStreamType = -1;
			}
			if (AppContext.appConfig.isVibrate) {
				notification.vibrate = new long[] { 0, 100, 200, 300 };
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
		}

		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;

		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击响应后自动消失

		// Request code 0 and the same target activity make each call reuse one PendingIntent.
		// FLAG_UPDATE_CURRENT swaps its extras for the newest article, so an earlier notification
		// still shown opens that newest one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;

		// Posting again with the same ApplyID replaces the existing notification instead of adding
		// another.
		mNM.notify(article.ApplyID, notification);
		audioManger.setRingerMode(ringerMode);
	}
}
