/*
 * Shows a term work summary screen with three text fields, which the top bar's right button
 * switches between view and edit mode. The right icon id and the isEdit flag hold the mode
 * together, and changeEdit turns the flag into enabled or disabled fields. setAdapter1 clears the
 * fields at creation, and the ivRight click returns to view mode and fills the fields with fixed
 * texts through setAdapter2.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;

/**
 * 学期工作小结
 * 
 */
public class TermWorkSummaryActivity extends BaseActivity {
	private GestureDetector gestureDetector;

	// 3个edittext
	@ViewInject(R.id.etQingKuang)
	private EditText etQingKuang;
	@ViewInject(R.id.etHonor)
	private EditText etHonor;
	@ViewInject(R.id.etExperience)
	private EditText etExperience;

	@ViewInject(R.id.includeTop)
	private View toptitleView;
	/**
	 * Its right icon id works as the mode state checked in the listener below.
	 */
	private TopBarInfo topBarInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_work_summary);
		ViewUtils.inject(this);
		initMyTopBar();
		changeEdit();
		// 手势
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		// 数据初始化
		setAdapter1();
	}

	private void initMyTopBar() {
		topBarInfo = new TopBarInfo();
		topBarInfo.setType(0);
		topBarInfo.setTxtStr("学期工作小结");
		TopBarUtil.AlwaysUseListener lis = new TopBarUtil().new AlwaysUseListener(this);
		topBarInfo.setLeftBtnListener(lis);
		topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
		topBarInfo.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The edit icon means view mode is active, so a click enters edit mode; the save
				// icon reverses this.
				if (topBarInfo.getRightPicId() == R.drawable.topbar_right_edit) {// 非编辑
					topBarInfo.setRightPicId(R.drawable.topbar_right_save2);
					TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
					isEdit = true;
					changeEdit();
				} else if (topBarInfo.getRightPicId() == R.drawable.topbar_right_save2) {// 编辑
					topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
					TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
					isEdit = false;
					changeEdit();
				}
			}
		});
		TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
	}

	/**
	 * Starts false, so the fields open disabled.
	 */
	private boolean isEdit = false;

	private void changeEdit() {
		etQingKuang.setEnabled(isEdit);
		etHonor.setEnabled(isEdit);
		etExperience.setEnabled(isEdit);
	}

	/**
	 * Only ivRight has a case; clicks on the other bound ids do nothing here.
	 */
	@OnClick(value = { 2131624271, R.id.ivRight, R.id.ivTargetAdd, R.id.ivActiveAdd })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivRight:
			// The mode flag is reset and the fields are disabled before the new texts are written.
			topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
			TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
			isEdit = false;
			changeEdit();
			// 假设点击保存后
			setAdapter2();
			break;
		}
	}

	/**
	 * 加载已经存在的
	 */
	private void setAdapter2() {
		// The record-detail entity carries the three texts: Content goes to the situation field,
		// Remark to the honors field and Name to the experience field.
		ReturnRecordDetailEntity<Object> obj = new ReturnRecordDetailEntity<Object>();
		obj.Title = "2014-2015年第二学期";
		obj.Content = "我是完成情况~~~~~";
		obj.Remark = "我是班级荣誉~~~~";
		obj.Name = "我是心得~~~~~~";

		etQingKuang.setText(obj.Content);
		etHonor.setText(obj.Remark);
		etExperience.setText(obj.Name);
	}

	/**
	 * 新增的布局
	 */
	private void setAdapter1() {
		ReturnRecordDetailEntity<Object> obj = new ReturnRecordDetailEntity<Object>();
		obj.Title = "2014-2015年第一学期";
		obj.Content = "";
		obj.Remark = "";
		obj.Name = "";
		etQingKuang.setText(obj.Content);
		etHonor.setText(obj.Remark);
		etExperience.setText(obj.Name);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches feed the swipe detector first, and the superclass decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
