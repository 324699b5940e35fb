/*
 * Settings screen for the timetable, with two toggles and a link to the background chooser. The
 * push toggle is stored through SharedPrefrenceUtil and also binds the JPush alias to the user ID
 * or clears it. The weekend toggle is stored under "isHaveWeekend" in the "WeekendSp" preferences.
 * The saved skin is applied to the static mainLL and backImg views. A right-swipe gesture and the
 * top bar's left button both close the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 课表界面的设置界面
 *
 */
public class TimeTableSettingActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.pushToggle)
	private ToggleButton pushToggle;
	@ViewInject(R.id.weekendToggle)
	private ToggleButton weekendToggle;
	@ViewInject(R.id.backChangeRL)
	private RelativeLayout backChangeRL;
	/**
	 * Public and static, so the views outlive the instance unless onDestroy clears them.
	 */
	@ViewInject(R.id.mainLL)
	public static LinearLayout mainLL;
	@ViewInject(R.id.backImg)
	public static ImageView backImg;
	private SharedPreferences skinSp;
	
	private GestureDetector gestureDetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timetable_setting);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Fed only from onTouchEvent below; RightSlideGestureListener gets this activity so it can
		// react to a right swipe.
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(
				this));	//初始化手势监听
		//获取sharedPreferences,判断周末是否有课，默认显示周末
		SharedPreferences preferences = getSharedPreferences("WeekendSp",
				MODE_PRIVATE);
		// Defaults to true, so weekends are shown until the user has switched them off once.
		weekendToggle.setChecked(preferences.getBoolean("isHaveWeekend", true));
		// Initial states are set before initListeners attaches the change listeners, so loading
		// saved values does not re-save them or call JPush.
		initSetting();
		initListeners();
	}

	private void initSetting() {
		//初始化课表是否推送的toggle
		pushToggle.setChecked(SharedPrefrenceUtil.getTimeTablePushFlag());
		//初始化皮肤
		skinSp = this.getSharedPreferences("skin", MODE_PRIVATE);
		// Falls back to an empty name when no skin was saved; both views get the same skin name.
		String currentSkin = skinSp.getString("currentSkin", "");
		GeneralUtils.setSkin(currentSkin, mainLL, this);
		GeneralUtils.setSkin(currentSkin, backImg, this);
	}

	private void initListeners() {
		//课程推送toggle改变按钮监听器
		pushToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking binds the JPush alias to the current user ID so pushes reach
						// this user. Unchecking clears the alias. The flag is saved in both cases
						// so initSetting restores it next time.
						if (isChecked) {
							//打开推送：保存开关状态，并以用户ID作为推送别名
							pushToggle.setChecked(true);
							SharedPrefrenceUtil.saveTimeTablePushFlag(true);
							JPushInterface.setAlias(TimeTableSettingActivity.this, SharedPrefrenceUtil.getUserID(), null); // set alias for JPush
						} else {
							//关闭推送：保存开关状态，并清空推送别名
							pushToggle.setChecked(false);
							SharedPrefrenceUtil.saveTimeTablePushFlag(false);
							JPushInterface.setAlias(TimeTableSettingActivity.this, "", null); // clear alias
						}
					}
				});
		//设置是否开启周末的toggle监听
		weekendToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences preferences = getSharedPreferences(
								"WeekendSp", MODE_PRIVATE);
						SharedPreferences.Editor ed = preferences.edit();
						// commit writes synchronously to the same key that onCreate reads.
						ed.putBoolean("isHaveWeekend", isChecked);
						ed.commit();
					}
				});
	}
	/**
	 * Bound by ViewUtils.inject in onCreate; opens the screen for choosing the timetable
	 * background.
	 */
	@OnClick({R.id.backChangeRL})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.backChangeRL:
			startActivity(new Intent(this,TimeTableBackActivity.class));	//跳转到背景切换界面
			break;

		default:
			break;
		}
	}
	@Override
	public android.view.View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}
	@Override
	public android.view.View.OnClickListener setOnRightClickListener() {
		return null;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 使用手势监听
		gestureDetector.onTouchEvent(event);
		// The detector only observes the event; the return value still comes from the default
		// handling.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static views only when they were created for this activity, so a reference
		// held by another instance is left alone.
		if (mainLL != null && mainLL.getContext() == this) {
			mainLL = null;
		}
		if (backImg != null && backImg.getContext() == this) {
			backImg = null;
		}
	}
	
}
