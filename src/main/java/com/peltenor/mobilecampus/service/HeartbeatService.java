package com.peltenor.mobilecampus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台常驻服务，HomePageActivity 在它没有运行时用 startService 启动
 * （BjSjUtil.isServiceRunning 按类名检查）。
 * <p>
 * Nothing in the app binds to it, sends it anything or reads anything from it, so it does no
 * work of its own: it only stays started (START_STICKY, restarted by the system if the process
 * is killed), which keeps the app's process around for push messages. It holds no wake lock,
 * timer or connection.
 */
public class HeartbeatService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
