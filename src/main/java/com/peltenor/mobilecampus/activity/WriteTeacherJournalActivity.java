/*
 * Shows a weekly work-content screen for a teacher journal entry. It reads a
 * ReturnRecordDetailEntity ("item") and a list position from the intent, titles the page with the
 * one-based week number, and pre-fills the weekly key-point field with the entity's Content.
 * Leaving the screen through the top bar's left button or the back key uses the same
 * slide-right-out exit animation. Touch events are also fed to a gesture detector built around
 * RightSlideGestureListener.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

public class WriteTeacherJournalActivity extends BaseActivity implements IPantoTopBarClickListener {


    @ViewInject(R.id.etActive)
    private EditText etActive;

    @ViewInject(R.id.etProblem)
    private EditText etProblem;//存在问题

    @ViewInject(R.id.etSomeone)
    private EditText etSomeone;//需要关注的学生

    @ViewInject(R.id.etImportantContent)
    private EditText etImportantContent;//重要内容提示

    @ViewInject(R.id.etStudyContent)
    private EditText etStudyContent;//学习贴士

    @ViewInject(R.id.etWeekPoint)
    private EditText etWeekPoint;//重难点内容提示


    // 右滑手势
    private GestureDetector gestureDetector;
    private ReturnRecordDetailEntity<Object> obj;
    private int currentPosition;

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_teacher_journal);

        ViewUtils.inject(this);

        // 设置顶部栏点击监听
        toptitleView.setonTopBarClickListener(this);

        // 设置右滑手势
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // initView dereferences obj, so the "item" extra is required; the cast is unchecked.
        obj = (ReturnRecordDetailEntity<Object>) getIntent().getSerializableExtra("item");
        // Defaults to 0 when absent, which the title shows as week 1.
        currentPosition = getIntent().getIntExtra("position",0);
        initView();

    }

    private void initView() {
        // Position is zero-based, so position 0 gives "第1周工作内容" and position 4 gives "第5周工作内容".
        tvTitle.setText("第" + (currentPosition + 1) + "周工作内容");
        if (obj.Content!=null&&obj.Content.length()>0) {
            etWeekPoint.setText(obj.Content);
            Editable etext = etWeekPoint.getText();
            // Moves the caret to the end of the pre-filled text, e.g. after 12 characters the
            // cursor sits at index 12, so typing appends.
            Selection.setSelection(etext, etext.length());
        }
    }

    @OnClick({R.id.btnClose, R.id.btnSave})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The closing happens inside this method itself, and null is returned because no listener
        // object is used. overridePendingTransition must follow finish() to apply to this exit.
        finish();
        overridePendingTransition(0,
                R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    // 右滑返回
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result is ignored, and the default handling
        // still decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same exit animation as the top-bar back button, so both ways out look alike.
        overridePendingTransition(0,
                R.anim.base_slide_right_out);
    }
}
