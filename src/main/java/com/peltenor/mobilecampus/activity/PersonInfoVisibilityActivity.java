/*
 * Phone-number privacy picker with four options, coded in type as 0 open, 1 private, 2 partially
 * visible and 3 not-for-whom. The starting choice comes from the "PhonePrivacy" intent extra. Each
 * row tap shows only that row's check mark and updates type. The top bar's right action sends type
 * to the SetMyPhonePrivacy service and closes the screen, and GetTeacherByUserID toasts the
 * server's answer.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 仅自己，部分可见，公开，彻底隐藏
 * 
 */
public class PersonInfoVisibilityActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.iv_checkedOpen)
	ImageView ivCheckedOpen;
	@ViewInject(R.id.iv_checkedPrivate)
	ImageView ivCheckedPrivate;
	@ViewInject(R.id.iv_checkedPartiallyVisible)
	ImageView ivCheckedPartiallyVisible;
	@ViewInject(R.id.iv_checkedNotForWhom)
	ImageView ivCheckedNotForWhom;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.rl_open)
	ImageView rlOpen;
	@ViewInject(R.id.rl_private)
	ImageView rlPrivate;
	@ViewInject(R.id.rl_partiallyVisible)
	ImageView rlPartiallyVisible;
	@ViewInject(R.id.rl_notForWhom)
	ImageView rlNotForWhom;
	private GestureDetector gestureDetector;
	/**
	 * The chosen privacy code (0 to 3), kept in step with whichever single check mark is visible;
	 * this is the value requestData sends.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfovisibility);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		setValuesForViews();
		Intent intent = getIntent();
		// Requires the launching intent to carry extras. A value outside 0 to 3 matches none of
		// the branches below, so only setValuesForViews' change (open check shown) applies.
		type = intent.getExtras().getInt("PhonePrivacy");
		System.out.println("type："+type);
		if (type==0) {
			ivCheckedOpen.setVisibility(View.VISIBLE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
		}else if(type==1){
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.VISIBLE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
		}else if(type==2){
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.VISIBLE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
		}else if(type==3){
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Shows the open check mark as the default, before onCreate applies the value passed in.
	 */
	private void setValuesForViews() {
		ivCheckedOpen.setVisibility(View.VISIBLE);

	}

	/**
	 * Each branch shows one check mark and hides the other three, then stores the matching code. A
	 * new option needs both a branch here and a case in onCreate.
	 */
	@OnClick({ R.id.rl_open, R.id.rl_private, R.id.rl_partiallyVisible, R.id.rl_notForWhom })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_open:
			ivCheckedOpen.setVisibility(View.VISIBLE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
			type = 0;
			break;
		case R.id.rl_private:
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.VISIBLE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
			type = 1;
			break;
		case R.id.rl_partiallyVisible:
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.VISIBLE);
			ivCheckedNotForWhom.setVisibility(View.GONE);
			type = 2;
			break;
		case R.id.rl_notForWhom:
			ivCheckedOpen.setVisibility(View.GONE);
			ivCheckedPrivate.setVisibility(View.GONE);
			ivCheckedPartiallyVisible.setVisibility(View.GONE);
			ivCheckedNotForWhom.setVisibility(View.VISIBLE);
			type = 3;
			break;
		
		}
	}
	/**
	 * Sends the current user ID and type to the SetMyPhonePrivacy service; the reply goes to
	 * GetTeacherByUserID.
	 */
	private void requestData() {

		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.Type = type;
		String url = PantoHttpRequestUtils.getUrl("UserService", "SetMyPhonePrivacy");
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetTeacherByUserID());
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The request is sent and the screen finishes at once, without waiting; the result toast
		// appears only when the callback runs.
		requestData();
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Handles the SetMyPhonePrivacy reply by parsing it into a ReturnResultEntity. If isSuccess is
	 * true it shows "修改成功"; otherwise it shows the server's RecordRemark text.
	 */
	private class GetTeacherByUserID implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			System.out.println("公开："+result);
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
					}.getType());
			if (entity.isSuccess()) {
				Toast.makeText(PersonInfoVisibilityActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				// Shows the server's own explanation for a rejected change.
				Toast.makeText(PersonInfoVisibilityActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(PersonInfoVisibilityActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();

		}

	}

}
