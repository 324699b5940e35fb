/*
 * Unlocks the app with a gesture pattern and then moves on to a screen named by the caller. Each
 * cell the pattern view reports becomes a digit from 1 to 9 appended to main_pd, and when the
 * pattern ends that string is compared with the stored gesture password. A match starts the
 * activity whose class name came in the className extra. A mismatch of four or more cells counts
 * as a failure, and the fifth failure starts a 30-second lockout. The forget link resets the
 * server value, clears the local lock and sends the user to login.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.LockPatternUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.LockPatternView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码解锁界面
 */


public class UnlockGesturePasswordActivity extends Activity {
    // 上次锁定结束后输入错误的次数
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    /**
     * Null until the first lockout. onDestroy cancels it so that onTick and onFinish do not touch
     * the views of a destroyed screen.
     */
    private CountDownTimer mCountdownTimer = null;
    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private TextView gesturepwd_unlock_forget;
    private Animation mShakeAnim;
    private Handler mHandler = new Handler();

    private Toast mToast;

    private int index = 0;//圆点数组下标
    /**
     * Compared as a string with the stored gesture password. For example, cells at (row 0, col 0),
     * (row 1, col 1) and (row 2, col 2) build 159.
     */
    private String main_pd = "";//手势密码

    /**
     * Reuses one Toast, so a new message replaces the text of the one showing instead of queueing
     * behind it.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturepassword_unlock);

        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        gesturepwd_unlock_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("UserID", SharedPrefrenceUtil.getUserID());
                    object.put("PassWord","0");
                    String url = PantoHttpRequestUtils.getUrl("UserService", "SaveWagesKeys");
                    PantoHttpRequestUtils.request(UnlockGesturePasswordActivity.this, url, object, new SaveRequest());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null, empty or 0 all mean no gesture is set, so the user is sent to set one up and this
        // screen closes. Checking in onResume also catches a password cleared while this screen
        // was in the background.
        if (SharedPrefrenceUtil.getGesturePassword()==null || SharedPrefrenceUtil.getGesturePassword().equals("") || SharedPrefrenceUtil.getGesturePassword().equals("0")) {
            Intent intent = new Intent(this, GuideGesturePasswordActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }


    // 输错次数过多，锁定30秒
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            // Runs for 30001 ms with 1000 ms ticks, and the shown count is whole seconds left
            // minus one. The first tick, at about 30001 ms, shows 29. Once the count reaches 0 in
            // the last second the normal prompt returns, and onFinish then re-enables input and
            // resets the failure count.
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining + " 秒后重试");
                    } else {
                        mHeadTextView.setText("请绘制手势密码");
                        // Opaque white, undoing the red set by a wrong attempt.
                        mHeadTextView.setTextColor(Color.WHITE);
                    }

                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };


    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // Drops a clear still pending from a previous failure, which would otherwise wipe the
            // new stroke two seconds after that failure.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;

            // main_pd holds the digits added during this stroke. It is reset only on the failure
            // path, because success finishes the activity.
            if (main_pd.equals(SharedPrefrenceUtil.getGesturePassword())) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // 获取上个activity传过来的类名，解锁后跳转过去
                String className = getIntent().getStringExtra("className");
                Intent intent = new Intent();
                intent.setClassName(UnlockGesturePasswordActivity.this, className);
                startActivity(intent);
                showToast("解锁成功");
                finish();
            } else {
                // 输入长度够时验证错误。否则提示长度不够
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    int retry = 5
                            - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        if (retry == 0)
                            showToast("您已5次输错密码，请30秒后再试");
                        mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                } else {
                    showToast("输入长度不够，请重试");
                }

                // Reaching five failures schedules the lockout 2 seconds later, replacing any
                // pending one, and leaves the wrong pattern visible until the lockout clears it.
                // Below five, the pattern is cleared after 2 seconds instead.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    // 30秒后才能继续输入
                    mHandler.removeCallbacks(attemptLockout);
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    // 正常情况，出错后2秒清除手势密码
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }

                //重新设置清空所有手势密码圆点的坐标
                index = 0;
                // Both resets are required before the next stroke: onPatternCellAdded reads
                // pattern.get(index), which is the newest cell only while index equals the number
                // of cells already added in this stroke.
                main_pd = "";
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                //由于图片平铺，数组下标坐标会乱，所以需要换算一下才能正常统计出图片对应的所有值
                int column = pattern.get(index).getColumn();
                int row = pattern.get(index).getRow();
                int num = numChange(column, row);
                main_pd = main_pd + num;
                index++;//圆点数组下标加1
            }
        }

        private void patternInProgress() {

        }
    };

    /**
     * The response body is not checked. Any success clears the local lock, opens login and closes
     * this screen, while a failed request leaves the user here with nothing shown.
     */
    private class SaveRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            LockPatternUtils utils = LockPatternUtils.getInstance(UnlockGesturePasswordActivity.this);
            utils.clearLock();
            startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));
            finish();
            // On the main thread, before the login screen is created, so only the screens behind
            // it close.
            ActivityHelper.getInstance().exit();
        }

        @Override
        public void onFailure() {

        }
    }

    // 把列号num1和行号num2换算成1到9的圆点编号
    private int numChange(int num1, int num2) {
        //定义一个num值，用于保存求过的值
        int num = 0;
        // Row 0 gives 1 to 3, row 1 gives 4 to 6 and row 2 gives 7 to 9; for example, column 2 in
        // row 1 is 2 + 4 = 6. Any other row leaves 0.
        if (num2 == 0) {
            num = num1 + 1;
        } else if (num2 == 1) {
            num = num1 + 4;
        } else if (num2 == 2) {
            num = num1 + 7;
        }
        return num;
    }
}
