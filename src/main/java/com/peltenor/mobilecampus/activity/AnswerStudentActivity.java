/*
 * Runs a student's single-choice answer session: it polls the server for the current answer sheet,
 * shows options A to D, counts down a time limit for timed questions, and submits the chosen
 * letter. One Handler carries two messages. What 1 is a one-second countdown tick and what 2 is a
 * poll, and both end in resetQuestion. Its callback acts only while toAnswerFlag is false, and
 * while no open question exists it queues the next poll five seconds later. Once a question opens,
 * the submit button sends selected with RecordID through answer. A successful submit or a
 * countdown reaching zero ends in skipResultActivity, which opens the result screen and finishes
 * this one.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.AnswerStudentSubmitDialog;
import com.peltenor.mobilecampus.entity.AnswerStudentInfo;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.DateUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerStudentActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.tv_answer)
    private TextView tv_answer;
    @ViewInject(R.id.tv_classname)
    private TextView tv_classname;
    @ViewInject(R.id.tv_answer_a)
    private TextView tv_answer_a;
    @ViewInject(R.id.tv_answer_b)
    private TextView tv_answer_b;
    @ViewInject(R.id.tv_answer_c)
    private TextView tv_answer_c;
    @ViewInject(R.id.tv_answer_d)
    private TextView tv_answer_d;
    @ViewInject(R.id.tv_answer_time)
    private TextView tv_answer_time;
    /**
     * Letter picked in OnClick. It stays empty until a pick, and the submit button refuses to send
     * while it is empty.
     */
    private String selected = "";
    private AnswerStudentSubmitDialog dialog;
    /**
     * Taken from the latest answer sheet, sent with the answer and handed to the result screen.
     */
    private String RecordID = "";
    /**
     * Set once an open question arrives and never cleared here. From then on, poll replies are
     * ignored.
     */
    private boolean toAnswerFlag;
    /**
     * Remaining seconds of a timed question. Zero means no countdown is running or the answer was
     * accepted.
     */
    private long second = 0;
    /**
     * Counts resetQuestion calls, so the status toasts show only for the first reply and not on
     * every five-second poll.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_student);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        //提交按钮
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.equals("")) {
                    Toast.makeText(AnswerStudentActivity.this, "请先选择答案再提交", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling before the request stops a second tap from sending twice; both
                    // failure paths in AnswerCallBack enable the button again.
                    tv_answer.setEnabled(false);
                    tv_answer.setBackgroundResource(R.drawable.answer_student_bg_btn);
                    //提交服务器
                    answer();
                }


            }
        });
    }

    @Override
    protected void onResume() {
        //刷新试题
        handler.sendEmptyMessage(2);
        // Restarts a countdown stopped in onStop only if a timed question is still open and no
        // tick is already queued, so coming back never runs two ticks a second.
        if (toAnswerFlag && second > 0 && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both handled values fall through to resetQuestion after the switch, so each
            // countdown tick also fetches the sheet; while a question is open, that reply is
            // ignored.
            switch (msg.what) {
                //计时
                case 1:
                    // Each tick lowers second by one and queues the next tick a second later. For
                    // example, 3 shows 2 and then 1, and the tick that reaches 0 calls
                    // handlerTimeOut instead of queueing.
                    second--;
                    if (second > 0) {
                        tv_answer_time.setText("剩余时间" + second + "秒");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        handlerTimeOut();
                    }
                    break;
                case 2:
                    break;
                default:
                    // Any other message value returns without fetching.
                    return;
            }
            //刷新试题
            resetQuestion();
        }
    };

    @Override
    protected void onStop() {
        // Pending ticks and polls are dropped while the screen is hidden. This stops both the
        // countdown and the polling until onResume posts a new fetch and restarts a running
        // countdown.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onStop();
    }


    /**
     * 刷新试题
     */
    private void resetQuestion() {
        // Incremented before the request, so the reply to the first fetch sees count == 1.
        count++;
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            String url = PantoHttpRequestUtils.getUrl("OnlineTestService", "GetAnswerSheet");
            PantoHttpRequestUtils.request(this, url, obj, new ResetQuestionCallBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新试题回调
     */
    private class ResetQuestionCallBack implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // Once a question is open, later replies are dropped, so a poll cannot reset the
            // timer, the RecordID or the button state.
            if (!toAnswerFlag) {
                ReturnResultEntity<AnswerStudentInfo> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<AnswerStudentInfo>>() {
                }.getType());
                if (entity.isSuccess()) {
                    if (entity.RecordDetail.get(0).Title != null) {
                        tv_classname.setText(entity.RecordDetail.get(0).Title);
                    }
                    if (entity.RecordDetail.get(0).RecordID != null) {
                        RecordID = entity.RecordDetail.get(0).RecordID;
                    }
                    // A null Status counts as 0 (not yet answered) and is written back as 0; any
                    // other value means the question is already answered and goes to the polling
                    // branch.
                    if (entity.RecordDetail.get(0).Status == null || entity.RecordDetail.get(0).Status == 0) {
                        toAnswerFlag = true;
                        entity.RecordDetail.get(0).Status = 0;
                        tv_answer.setEnabled(true);
                        tv_answer.setBackgroundResource(R.drawable.answer_student_commit);
                        //type=1是限时答题
                        if (entity.RecordDetail.get(0).Type == 1) {
                            tv_answer_time.setVisibility(View.VISIBLE);
                            String endTime = entity.RecordDetail.get(0).EndDate;
                            String serverTime = entity.RecordDetail.get(0).ServerTime;
                            long end = DateUtil.string2Millis(endTime, "yyyy-MM-dd HH:mm:ss");
                            long server = DateUtil.string2Millis(serverTime, "yyyy-MM-dd HH:mm:ss");
                            // The time left comes from two server timestamps, not the device
                            // clock. For example, a gap of 90 999 ms gives second = 90, because
                            // integer division drops the fraction.
                            if (end > server) {
                                long secondMill = end - server;
                                second = secondMill / 1000;
                                tv_answer_time.setText("剩余时间" + second + "秒");
                                handler.sendEmptyMessageDelayed(1, 1000);
                                Toast.makeText(AnswerStudentActivity.this, "开始答题", Toast.LENGTH_SHORT).show();
                            } else {
                                // An end time not after the server time means the session is
                                // already over, so it goes straight to the result screen.
                                handlerTimeOut();
                            }
                        } else {
                            Toast.makeText(AnswerStudentActivity.this, "开始答题", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (count == 1) {
                            Toast.makeText(AnswerStudentActivity.this, "已答题，不能再次提交！", Toast.LENGTH_SHORT).show();
                        }
                        // Already answered: keep polling every five seconds.
                        handler.sendEmptyMessageDelayed(2, 5000);
                    }
                } else {
                    if (count == 1) {
                        Toast.makeText(AnswerStudentActivity.this, "答题未开始", Toast.LENGTH_SHORT).show();
                    }
                    // The server returned no open sheet: keep polling every five seconds until one
                    // appears.
                    handler.sendEmptyMessageDelayed(2, 5000);
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(AnswerStudentActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
            // A network failure shows a toast and retries after five seconds, so the toast repeats
            // on each failed poll.
            handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    /**
     * 提交答案到服务器
     */
    private void answer() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", RecordID);
            obj.put("Content", selected);
            String url = PantoHttpRequestUtils.getUrl("OnlineTestService", "SaveAnswer");
            PantoHttpRequestUtils.request(url, obj, new AnswerCallBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 答题回调
     */
    private class AnswerCallBack implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<?> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<?>>() {
            }.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    // Dropping queued ticks and zeroing second stops the countdown and keeps
                    // onResume from restarting it while the dialog is open.
                    handler.removeMessages(1);
                    second = 0;
                    dialog = new AnswerStudentSubmitDialog(AnswerStudentActivity.this, R.style.answer_dialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            //提交答案之后，跳转到另一个页面，有结果
                            skipResultActivity();

                        }
                    });
                    dialog.show();
                } else {
                    // The server rejected the answer: enable the button again so the user can
                    // resubmit, and show the server's remark.
                    tv_answer.setEnabled(true);
                    tv_answer.setBackgroundResource(R.drawable.answer_student_commit);
                    Toast.makeText(AnswerStudentActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            tv_answer.setEnabled(true);
            tv_answer.setBackgroundResource(R.drawable.answer_student_commit);
            Toast.makeText(AnswerStudentActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 时间走完，跳转到答题结果页面
     */
    private void handlerTimeOut() {
        Toast.makeText(this, "答题时间已到", Toast.LENGTH_SHORT).show();
        skipResultActivity();
    }

    /**
     * 跳转到答题结果页面
     */
    private void skipResultActivity() {
        // The result screen gets the same RecordID. Calling finish takes this screen off the back
        // stack, and the transition slides it out to the right.
        Intent intent = new Intent(this, Answer_questionsActivity.class);
        intent.putExtra("RecordID", RecordID);
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * ABCD选择事件
     */
    @OnClick({R.id.tv_answer_a, R.id.tv_answer_b, R.id.tv_answer_c, R.id.tv_answer_d})
    public void OnClick(View view) {
        // Each case stores its letter, highlights only the tapped option and sets the other three
        // back to the blue background.
        switch (view.getId()) {
            case R.id.tv_answer_a:
                selected = "A";
                tv_answer_a.setBackgroundResource(R.drawable.answer_student_org);
                tv_answer_b.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_c.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_d.setBackgroundResource(R.drawable.answer_student_blue);
                break;
            case R.id.tv_answer_b:
                selected = "B";
                tv_answer_b.setBackgroundResource(R.drawable.answer_student_org);
                tv_answer_a.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_c.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_d.setBackgroundResource(R.drawable.answer_student_blue);
                break;
            case R.id.tv_answer_c:
                selected = "C";
                tv_answer_c.setBackgroundResource(R.drawable.answer_student_org);
                tv_answer_b.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_a.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_d.setBackgroundResource(R.drawable.answer_student_blue);
                break;
            case R.id.tv_answer_d:
                selected = "D";
                tv_answer_d.setBackgroundResource(R.drawable.answer_student_org);
                tv_answer_b.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_c.setBackgroundResource(R.drawable.answer_student_blue);
                tv_answer_a.setBackgroundResource(R.drawable.answer_student_blue);
                break;
        }

    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen with the slide-out transition as soon as it is called, and returns
        // null instead of a listener.
        finish();
        super.overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
