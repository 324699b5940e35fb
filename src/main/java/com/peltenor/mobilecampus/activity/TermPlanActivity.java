/*
 * Shows a term work plan screen with a list of monthly activities, a list of plan targets and two
 * text fields, which the top bar's right button switches between view and edit mode. The isEdit
 * flag is shared state: changeEdit enables the text fields and shows or animates away the two add
 * buttons, and changeAdapter passes the same flag to both list adapters. onCreate must run
 * ViewUtils.inject before initMyTopBar and changeEdit, because both use the injected views.
 * setAdapter1 must also run before any top-bar click, because that click calls changeAdapter and
 * needs the adapters it creates. The add buttons append blank rows to the lists that the adapters
 * hold, and the ivRight click returns to view mode and reloads both lists through setAdapter2.
 */
package com.peltenor.mobilecampus.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TermActiveAdapter;
import com.peltenor.mobilecampus.adapter.TermPlanAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnActiveEntity;
import com.peltenor.mobilecampus.entity.ReturnPlanEntity;
import com.peltenor.mobilecampus.entity.ReturnTermPlanEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.MyListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 学期工作计划
 * 
 */
public class TermPlanActivity extends BaseActivity {

	@ViewInject(R.id.includeTop)
	private View toptitleView;
	/**
	 * Keeps the right icon id, which doubles as the mode state read by the right-button listener.
	 */
	private TopBarInfo topBarInfo;

	private GestureDetector gestureDetector;
	// 月份计划
	@ViewInject(R.id.activeList)
	private MyListview activeListView;
	/**
	 * The adapter is built over this same list, so rows added or cleared here show up after
	 * notifyDataSetChanged.
	 */
	private List<ReturnActiveEntity> activeList = new ArrayList<ReturnActiveEntity>();
	private TermActiveAdapter activeAdapter;
	// 本学期工作量标
	@ViewInject(R.id.planList)
	private MyListview planListView;
	private List<ReturnPlanEntity> planList = new ArrayList<ReturnPlanEntity>();
	private TermPlanAdapter planAdapter;
	// 2个布局引用
	@ViewInject(R.id.etQingKuang)
	private EditText etQingKuang;
	@ViewInject(R.id.etOther)
	private EditText etOther;
	// 增加按钮
	@ViewInject(R.id.ivTargetAdd)
	private ImageView ivTargetAdd;
	@ViewInject(R.id.ivActiveAdd)
	private ImageView ivActiveAdd;
	// 记录当前最大月份
	private int month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_plan);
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
		topBarInfo.setTxtStr("学期工作计划");
		TopBarUtil.AlwaysUseListener lis = new TopBarUtil().new AlwaysUseListener(this);
		topBarInfo.setLeftBtnListener(lis);
		topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
		topBarInfo.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current icon id decides the branch: the edit icon means view mode is active,
				// and the save icon means edit mode is active.
				if (topBarInfo.getRightPicId() == R.drawable.topbar_right_edit) {// 非编辑
					topBarInfo.setRightPicId(R.drawable.topbar_right_save2);
					TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
					// isEdit must be set before changeEdit and changeAdapter, because both read
					// it.
					isEdit = true;
					changeEdit();
					// 处理edittext
					changeAdapter();
				} else if (topBarInfo.getRightPicId() == R.drawable.topbar_right_save2) {// 编辑
					topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
					TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
					isEdit = false;
					changeEdit();
					// 处理edittext
					changeAdapter();

				}
			}
		});
		TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
	}

	/**
	 * Defaults to false, so the screen opens in view mode.
	 */
	private boolean isEdit = false;

	private void changeEdit() {
		// With isEdit false, as in onCreate, this disables the fields and, if both add buttons are
		// visible, spins them and then hides them.
		etQingKuang.setEnabled(isEdit);
		etOther.setEnabled(isEdit);
		if (isEdit) {
			ivActiveAdd.setVisibility(View.VISIBLE);
			ivTargetAdd.setVisibility(View.VISIBLE);
			// One Animation instance is attached to both buttons and started once, so they animate
			// together.
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);
			ivTargetAdd.setAnimation(animation);
			ivActiveAdd.setAnimation(animation);
			animation.start();
		} else {
			// The exit spin runs only when both buttons are visible; otherwise nothing changes and
			// the buttons keep their current visibility.
			if (ivActiveAdd.getVisibility() == View.VISIBLE && ivTargetAdd.getVisibility() == View.VISIBLE) {
				// Spins the button around its X axis from 0 to 360 degrees over 1000 ms before the
				// end listener hides it.
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivActiveAdd, "rotationX", 0.0F, 360.0F).setDuration(1000);
				anim1.start();
				anim1.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// isEdit is checked again when the spin ends, because edit mode may have
						// been re-entered during the 1 s spin, and then the button stays visible.
						if (!isEdit)
							ivActiveAdd.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivTargetAdd, "rotationX", 0.0F, 360.0F).setDuration(1000);
				anim2.start();
				anim2.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						if (!isEdit)
							ivTargetAdd.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
			}
		}
	}

	private void changeAdapter() {
		// Needs the adapters created in setAdapter1 or setAdapter2, or these calls fail on null.
		activeAdapter.setEdit(isEdit);
		activeAdapter.notifyDataSetChanged();
		planAdapter.setEdit(isEdit);
		planAdapter.notifyDataSetChanged();
	}

	/**
	 * Clicks on a bound id that has no case below pass through the switch without effect.
	 */
	@OnClick(value = { 2131624271, R.id.ivRight, R.id.ivTargetAdd, R.id.ivActiveAdd })
	public void onClick(View view) {
		ReturnPlanEntity rpe;
		ReturnActiveEntity rae;
		switch (view.getId()) {
		// Forces view mode and the edit icon, then empties both lists before setAdapter2 refills
		// them and replaces both adapters and both text fields.
		case R.id.ivRight:
			topBarInfo.setRightPicId(R.drawable.topbar_right_edit);
			TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
			isEdit = false;
			changeEdit();
			// 假设点击保存后
			planList.clear();
			activeList.clear();
			setAdapter2();
			break;
		case R.id.ivTargetAdd:
			rpe = new ReturnPlanEntity();
			rpe.Content = "";
			// Each added plan row starts with empty content and Status 2, the same as the blank
			// row from setAdapter1.
			rpe.Status = 2;
			planList.add(rpe);
			planAdapter.notifyDataSetChanged();
			break;
		case R.id.ivActiveAdd:
			// The month stops at 12: starting from 9, clicks give titles for 10, 11, 12 and then
			// 12 again.
			if (month != 12)
				month++;
			rae = new ReturnActiveEntity();
			rae.Title = month + "月份活动内容";
			rae.Content = "";
			rae.Status = 2;
			activeList.add(rae);
			activeAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 加载已经存在的
	 */
	private void setAdapter2() {
		ReturnTermPlanEntity obj = new ReturnTermPlanEntity();
		obj.Title = "2014-2015年第二学期";
		obj.ClassContent = "我是情况分析~~~~~";
		obj.OtherContent = "我是其他内容";
		// activelist
		ReturnActiveEntity rae = new ReturnActiveEntity();
		rae.Title = "9月份活动内容";
		rae.Content = "玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩";
		rae.Status = 1;
		activeList.add(rae);
		ReturnActiveEntity rae1 = new ReturnActiveEntity();
		rae1.Title = "10月份活动内容";
		rae1.Content = "还是玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩玩";
		rae1.Status = 0;
		activeList.add(rae1);
		// Matches the last seeded activity (10月), so the next add is titled 11月.
		month = 10;

		// The new adapter starts out of edit mode, matching the view mode set just before
		// setAdapter2 is called.
		activeAdapter = new TermActiveAdapter(this, activeList);
		activeAdapter.setEdit(false);
		activeListView.setAdapter(activeAdapter);
		// plan
		ReturnPlanEntity rpe = new ReturnPlanEntity();
		rpe.Status = 0;
		rpe.Content = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
		planList.add(rpe);
		ReturnPlanEntity rpe1 = new ReturnPlanEntity();
		rpe1.Status = 1;
		rpe1.Content = "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB";
		planList.add(rpe1);
		ReturnPlanEntity rpe2 = new ReturnPlanEntity();
		rpe2.Status = 1;
		rpe2.Content = "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC";
		planList.add(rpe2);
		planAdapter = new TermPlanAdapter(this, planList);
		planAdapter.setEdit(false);
		planListView.setAdapter(planAdapter);

		etQingKuang.setText(obj.ClassContent);
		etOther.setText(obj.OtherContent);
	}

	/**
	 * 新增的布局
	 */
	private void setAdapter1() {
		ReturnTermPlanEntity obj = new ReturnTermPlanEntity();
		obj.Title = "2014-2015年第一学期";
		obj.ClassContent = "";
		obj.OtherContent = "";
		// activelist
		ReturnActiveEntity rae = new ReturnActiveEntity();
		rae.Title = "9月份活动内容";
		rae.Status = 2;
		activeList.add(rae);
		// Matches the single blank 9月 row, so the first add produces 10月.
		month = 9;

		activeAdapter = new TermActiveAdapter(this, activeList);
		activeAdapter.setEdit(false);
		activeListView.setAdapter(activeAdapter);
		// plan
		ReturnPlanEntity rpe = new ReturnPlanEntity();
		rpe.Status = 2;
		planList.add(rpe);
		planAdapter = new TermPlanAdapter(this, planList);
		planAdapter.setEdit(false);
		planListView.setAdapter(planAdapter);

		etQingKuang.setText(obj.ClassContent);
		etOther.setText(obj.OtherContent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the swipe detector first; its result is ignored, and the superclass
		// decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// No enter animation is used, and the closing screen slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
