package com.peltenor.mobilecampus.lisener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.Toast;

import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;

import java.util.List;
import java.util.Random;

/**
 * 摇一摇随机点名
 * <p>
 * The screen registers this listener for the accelerometer (onResume) and unregisters it
 * (onPause), and hands it the class list once loaded (setData). A shake picks one student at
 * random: every other student is covered as a search miss would be (isSearch), the grid scrolls
 * to the picked one and a toast names them. The cover is lifted again after a few seconds.
 * Until setData has been called a shake does nothing.
 */
public class ShakeListener implements SensorEventListener {

	/** 摇动阈值 (m/s², 与 ShakeUtil 相同) */
	private static final int SHAKE_DISTANCE = 17;
	/** 两次点名的最短间隔 (ms) */
	private static final long SHAKE_INTERVAL = 1500;
	/** 点名结果保留的时间 (ms) */
	private static final long SHOW_TIME = 3000;

	/** 课堂表现 */
	private static final int KIND_ATTITUDE = 1;
	/** 考勤 */
	private static final int KIND_CHECK_IN = 2;
	/** 作业 */
	private static final int KIND_JOB = 3;

	private Context context;
	private List<ReturnRecordDetailEntity<TeachLogEntity>> list;
	private PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> adapter;
	private GridView gridView;
	private int kind;

	private long lastShake;
	private Random random = new Random();
	private Handler handler = new Handler();
	private Runnable clearRunnable = new Runnable() {

		@Override
		public void run() {
			setCovered(-1);
		}
	};

	public ShakeListener(Context context) {
		this.context = context;
	}

	/**
	 * @param list     当前显示的学生
	 * @param adapter  显示 list 的适配器
	 * @param gridView 学生网格
	 * @param kind     1 课堂表现, 2 考勤, 3 作业
	 */
	public void setData(List<ReturnRecordDetailEntity<TeachLogEntity>> list,
			PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> adapter, GridView gridView, int kind) {
		this.list = list;
		this.adapter = adapter;
		this.gridView = gridView;
		this.kind = kind;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float[] values = event.values;
		if (Math.abs(values[0]) > SHAKE_DISTANCE || Math.abs(values[1]) > SHAKE_DISTANCE
				|| Math.abs(values[2]) > SHAKE_DISTANCE) {
			long now = SystemClock.elapsedRealtime();
			if (now - lastShake < SHAKE_INTERVAL) {
				return;
			}
			lastShake = now;
			pickOne();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void pickOne() {
		if (list == null || list.size() == 0 || adapter == null) {
			return;
		}
		int position = random.nextInt(list.size());
		handler.removeCallbacks(clearRunnable);
		setCovered(position);
		if (gridView != null) {
			gridView.smoothScrollToPosition(position);
		}
		Toast.makeText(context, getPrefix() + getName(list.get(position)), Toast.LENGTH_LONG).show();
		handler.postDelayed(clearRunnable, SHOW_TIME);
	}

	/**
	 * 盖住除 position 以外的学生; position 为 -1 时全部揭开
	 */
	private void setCovered(int position) {
		if (list == null || adapter == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			boolean cover = position >= 0 && i != position;
			ReturnRecordDetailEntity<TeachLogEntity> student = list.get(i);
			// 旧页面用外层的 isSearch, 新页面用 Datas.isSearch
			student.isSearch = cover;
			if (student.Datas != null) {
				student.Datas.isSearch = cover;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private String getPrefix() {
		switch (kind) {
		case KIND_ATTITUDE:
			return "请回答问题：";
		case KIND_CHECK_IN:
			return "点到：";
		case KIND_JOB:
			return "抽查作业：";
		default:
			return "摇到了：";
		}
	}

	/** 新页面的名字在 Name, 旧页面的在 XM */
	private String getName(ReturnRecordDetailEntity<TeachLogEntity> student) {
		if (student.Name != null && student.Name.length() > 0) {
			return student.Name;
		}
		return student.XM == null ? "" : student.XM;
	}
}
