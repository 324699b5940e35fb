/*
 * Lets the user set a gesture unlock pattern by drawing it twice. The pattern view's listener
 * drives a two-step state held in mFirstPattern: null means the first drawing is expected, and a
 * string means the confirmation is. A match saves the pattern locally, posts it to the server and
 * closes the screen. A drawing that is too short, or that does not match, shows a red animated
 * error and resets the view after a delay.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.LockPatternUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.LockPatternView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 设置手势密码界面：绘制两次，两次一致且至少连接4个点时保存为当前用户的手势密码，
 * 同时通过SaveWagesKeys告知服务器（解锁界面“忘记手势密码”以"0"清除的就是这个值），然后关闭，
 * 回到应用列表后再打开受保护的应用即可用新手势解锁。
 */
public class GuideGesturePasswordActivity extends Activity {
	/**
	 * Drawings with fewer cells are rejected before any comparison, in either step.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private Animation mShakeAnim;
	private Toast mToast;

	// 第一次绘制的手势（圆点编号串），为null表示正在第一次绘制
	private String mFirstPattern = null;

	/**
	 * Posted with a delay after each result; onPatternStart and onPatternCleared remove it, so a
	 * pending clear cannot wipe a drawing the user has just begun.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturepassword_guide);

		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_guide_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_guide_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		showPrompt();
	}

	/**
	 * Reuses one Toast, so a new message replaces the current one instead of queueing behind it.
	 */
	private void showToast(CharSequence message) {
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	// 当前这一步的提示
	private void showPrompt() {
		if (mFirstPattern == null) {
			mHeadTextView.setText("请设置手势密码，至少连接4个点");
		} else {
			mHeadTextView.setText("请再次绘制手势密码");
		}
		mHeadTextView.setTextColor(Color.WHITE);
	}

	/**
	 * Wrong mode shows the drawn path as an error, and the path stays visible for one second
	 * before mClearPatternRunnable resets it.
	 */
	private void showError(String message) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(message);
		mHeadTextView.setTextColor(Color.RED);
		mHeadTextView.startAnimation(mShakeAnim);
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			showPrompt();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			// A short first drawing does not advance the step. A short confirmation keeps
			// mFirstPattern, so only the confirmation has to be redrawn.
			if (pattern.size() < MIN_CELLS) {
				showError("至少连接4个点，请重新绘制");
				return;
			}
			// Both drawings are compared as strings from patternToString, so only the same cells
			// in the same order match.
			String drawn = LockPatternUtils.patternToString(pattern);
			if (mFirstPattern == null) {
				// 第一次绘制完成，稍后清除并请用户再画一次
				mFirstPattern = drawn;
				// The prompt switches to the confirmation text while the first drawing stays
				// visible for half a second.
				showPrompt();
				mLockPatternView.postDelayed(mClearPatternRunnable, 500);
			} else if (mFirstPattern.equals(drawn)) {
				LockPatternUtils.getInstance(GuideGesturePasswordActivity.this).saveLockPattern(pattern);
				saveToServer(drawn);
				showToast("手势密码设置成功");
				// Closes right after starting the request without waiting for it; both callbacks
				// are empty, so a server failure goes unnoticed.
				finish();
			} else {
				// 两次不一致，从第一次绘制重新开始
				mFirstPattern = null;
				// The mismatch resets to the first step, so the user must draw the pattern twice
				// again.
				showError("与上次绘制不一致，请重新设置");
			}
		}
	};

	// 服务器保存的手势密码与本地一致；本地已保存，服务器失败时不影响使用
	private void saveToServer(String password) {
		try {
			JSONObject object = new JSONObject();
			object.put("UserID", SharedPrefrenceUtil.getUserID());
			object.put("PassWord", password);
			String url = PantoHttpRequestUtils.getUrl("UserService", "SaveWagesKeys");
			PantoHttpRequestUtils.request(getApplicationContext(), url, object, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
				}

				@Override
				public void onFailure() {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
