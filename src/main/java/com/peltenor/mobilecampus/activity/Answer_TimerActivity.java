/*
 * Runs a one-question answering countdown. The user enters 1 to 30 minutes, and a tap posts that
 * length to the StartAnswering service. The reply either starts a new countdown, resumes one
 * already published by using the server's end and current times, or closes the screen with the
 * server's remark. A background MyThread loop and the main-thread handler both lower the shared ms
 * field, and the handler redraws it through formatTime. At zero the handler opens
 * Answer_questionsActivity with the record ID from the reply. stopThread ends the loop and is set
 * at zero, in onDestroy and by the top bar's left action.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计时
 */
public class Answer_TimerActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(com.znq.zbarcode.R.id.title)
	TopBarView topBar;
	@ViewInject(R.id.className)
	TextView className;

	String startTime = null;
	String endTime = null;
	String recordId = null;
	String currentTime = null;

	/**
	 * Remaining countdown in milliseconds, written by both the worker thread and the handler. For
	 * a resumed record, AllTimer keeps the whole answering window, end minus start.
	 */
	long ms;
	long between;
	long AllTimer;
	String s;
	boolean stopThread = false;
	int ClickMuch = 0;
	private EditText putmin;
	private ImageView timerbu;
	private TextView minutetext;

	String Timermuch;

	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer__timer);
		ViewUtils.inject(this);
		topBar.setonTopBarClickListener(this);
		minutetext = (TextView) findViewById(R.id.Timer);

		putmin = (EditText) findViewById(R.id.putmin);

		timerbu = (ImageView) findViewById(R.id.timerbu);

		s = putmin.getText().toString();
		// Seeds ms from the text the layout puts in putmin, so 1.5 gives 1.5 * 1000 * 60 = 90000.
		// The tap handler reads the text again before any request.
		ms = (long) (Float.parseFloat(s) * 1000 * 60);
		minutetext.setText("00:00:00");

		timerbu.setBackgroundResource(R.drawable.start_);

		timerbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickMuch = 1;
				s = putmin.getText().toString();
				if (putmin.getText().toString().equals("")) {
					Toast.makeText(Answer_TimerActivity.this, "设置时间格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Only 1 to 30 minutes inclusive reaches the server. Empty text is already
						// rejected above, and text that is no number gets the same toast below.
						if (1 <= Float.parseFloat(s)
								&& 30 >= Float.parseFloat(s)) {
							// The button shows its inactive image and takes no taps until the
							// reply comes back. onFailure or an unsuccessful reply makes it
							// clickable again.
							timerbu.setBackgroundResource(R.drawable.nostart_);
							timerbu.setClickable(false);
							requestObj();
						} else {
							Toast.makeText(Answer_TimerActivity.this,
									"时间不能小于1分钟或者大于30分钟", Toast.LENGTH_LONG)
									.show();
						}
					} catch (NumberFormatException e) {
						Toast.makeText(Answer_TimerActivity.this, "设置时间格式不正确",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		if (ClickMuch == 1) {
			timerbu.setClickable(false);
		}

	}

	@Override
	protected void onDestroy() {
		// Ends the worker loop, and the handler drops what it still posts, so a screen that is gone
		// opens no question screen.
		stopThread = true;
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A message the worker posted before it saw stopThread must not open the question
				// screen again.
				if (stopThread) {
					break;
				}
				// Each message lowers ms by one more and redraws it. Once ms reaches zero, or the
				// display below shows 00:00:00, stopThread ends the worker loop.
				if (ms > 0) {
					ms = ms - 1;
					minutetext.setText(formatTime(ms));
					putmin.setFocusable(false);
					timerbu.setClickable(false);

				} else {
					stopThread = true;
					minutetext.setText("00:00:00");
				}

				// This check reads the formatted text, not ms, so it can fire while ms is still
				// positive. For example, formatTime(500) gives 00:00:00 because minutes, seconds
				// and ms % 100 are all zero.
				if (minutetext.getText().toString().equals("00:00:00")) {

					// Hands the record ID from the StartAnswering reply to the statistics screen,
					// then closes this one.
					Intent intent = new Intent(Answer_TimerActivity.this,
							Answer_questionsActivity.class);
					intent.putExtra("RecordID", recordId);
					startActivity(intent);
					stopThread = true;
					Answer_TimerActivity.this.finish();
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	static String min;
	static String Sec;
	static String mSec;// 毫秒
	static String MinSec;

	/**
	 * Loops about every 30 ms until stopThread is set, taking 30 off ms and posting what = 1 each
	 * time. Because the handler also takes 1 off, each tick lowers ms by 31 in all. Exceptions,
	 * including an interrupted sleep, are swallowed and the loop goes on.
	 */
	public class MyThread implements Runnable { // thread
		@Override
		public void run() {
			while (!stopThread) {
				try {
					Thread.sleep(30); // 时间的休眠
					ms = ms - 30;

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message); // 向主线程发送当前的计时信息

				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Builds mm:ss:xx, where the last field is ms % 100 and each part is padded to two digits. For
	 * example, 125430 gives minute 2, second 5430 / 1000 = 5 and last field 30, so the result is
	 * 02:05:30. The parts pass through the static fields min, Sec, mSec and MinSec, which all
	 * instances share.
	 */
	public static String formatTime(Long ms) {
		Long minute = ms / 60000;
		Long second = (ms % 60000) / 1000;
		Long milliSecond = ms % 100;
		if (minute < 10) {
			min = "0" + minute;
		} else {
			min = "" + minute;
		}
		if (second < 10) {
			Sec = "0" + second;
		} else {
			Sec = "" + second;
		}
		if (milliSecond < 10) {
			mSec = "0" + milliSecond;
		} else {
			mSec = "" + milliSecond;
		}
		MinSec = min + ":" + Sec + ":" + mSec;
		return MinSec;
	}

	/**
	 * Sends the user ID and the entered length in seconds, Float of s times 60, so 1.5 becomes
	 * 90.0. The reply is handled in getData.
	 */
	private void requestObj() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Total", Float.parseFloat(s) * 60);

			String url = PantoHttpRequestUtils.getUrl("OnlineTestService",
					"StartAnswering");
			PantoHttpRequestUtils.request(this, url, obj, new getData());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the record ID, the stored length in seconds and the title from the first RecordDetail
	 * item, then branches on RecordRemark.
	 */
	class getData implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			@SuppressWarnings("unchecked")
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());

			if (entity.isSuccess()) {
				if (entity.RecordDetail != null
						&& entity.RecordDetail.get(0).RecordID != null) {
					recordId = entity.RecordDetail.get(0).RecordID;
				}
				if (entity.RecordDetail != null
						&& entity.RecordDetail.get(0).getDate() != null) {
					
					
					try {
						// Converts seconds to minutes, rounded half up to one decimal, for
						// display; 100 gives 1.666… and shows 1.7. If the text is not a number,
						// putmin is left unchanged.
						float dos = Float.parseFloat(entity.RecordDetail.get(0).getDate()) / 60;
						float f1 = new BigDecimal(dos).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
						putmin.setText(""+f1);
					} catch (Exception e) {
					}
					
					
					
				}
				if (entity.RecordDetail != null
						&& entity.RecordDetail.get(0).getTitle() != null) {
					className.setText(entity.RecordDetail.get(0).getTitle());
				}

				if (entity.RecordRemark != null) {
					
					// For a record that was already published, the time left comes from the
					// server's end and current times, not the device clock, and the start button
					// stays inactive.
					if (entity.RecordRemark.equals("你已经发布过题目")) {
						timerbu.setBackgroundResource(R.drawable.nostart_);

						if (entity.RecordDetail != null
								&& entity.RecordDetail.get(0).StartDate != null
								&& entity.RecordDetail.get(0).EndDate != null) {

							startTime = entity.RecordDetail.get(0).StartDate;
							endTime = entity.RecordDetail.get(0).EndDate;
							currentTime = entity.RecordDetail.get(0).ServerTime;
							try {
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss", Locale
												.getDefault());
								System.out.println("开始时间：" + startTime
										+ "结束时间：" + endTime + "当前时间："
										+ currentTime);
								Date d1, d2, d3;
								d1 = df.parse(currentTime);
								d2 = df.parse(endTime);
								d3 = df.parse(startTime);
								// With end 10:30:00 and server time 10:29:15, this gives 45000 ms
								// to count down.
								ms = d2.getTime() - d1.getTime(); // 结束时间-当前时间
								AllTimer = d2.getTime() - d3.getTime();// 结束时间-起始时间

								putmin.setFocusable(false);
								timerbu.setClickable(false);
								minutetext.setText(formatTime(ms));

								// If time is left, the worker starts. If none is left, the
								// statistics screen opens at once, with a toast saying the
								// answering time has passed.
								if (ms > 0) {

									System.out.println("request.....ms:" + ms);
									new Thread(new MyThread()).start();
								} else if (ms <= 0) {

									minutetext.setText("00:00:00");



									Intent intent = new Intent(
											Answer_TimerActivity.this,
											Answer_questionsActivity.class);
									intent.putExtra("RecordID", recordId);
									startActivity(intent);

									Toast.makeText(Answer_TimerActivity.this,
											"答题时间已过", Toast.LENGTH_SHORT)
											.show();
									Answer_TimerActivity.this.finish();
								}

							} catch (Exception e) {
							}
						}
					}else if (entity.RecordRemark.equals("发布成功")) {
						
						ms = (long) (Float.parseFloat(s) * 1000 * 60);
						minutetext.setText(formatTime(ms));
							new Thread(new MyThread()).start();
							
						
						
						
					}
					
					else if (!entity.RecordRemark.equals("发布成功") && !entity.RecordRemark.equals("你已经发布过题目")) {
						
						timerbu.setClickable(false);
						Toast.makeText(Answer_TimerActivity.this,
								entity.RecordRemark, Toast.LENGTH_LONG).show();
						Answer_TimerActivity.this.finish();
					}
				}
			} else {
				// An unsuccessful reply lets the user tap start again.
				timerbu.setClickable(true);
			}
		}

		@Override
		public void onFailure() {
			timerbu.setClickable(true);
			Toast.makeText(Answer_TimerActivity.this, "连接服务器失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Set before finish so that a running worker loop exits along with the screen.
		stopThread = true;
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
