/*
 * Shows one student's contact details for the record passed in the "data" intent extra. The
 * activity sends that record's UserID to the user service's GetStudentByUserID call. On success,
 * the first returned record is stored and setValuesForViews fills the text views and adds one
 * tappable phone row per PhoneList entry into ll_phone. The click handlers read numbers back from
 * tvPhone and tv_tel at tap time, so they act on whatever the response has written there. The top
 * bar's left button and the back key both finish with a slide-right exit animation, and swipes
 * reach RightSlideGestureListener through onTouchEvent.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnStudentDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnTeacherPhoneEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

public class StudentDetailActivity extends BaseActivity implements IPantoTopBarClickListener{
	
	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	
	/**
	 * Container for the inflated item_contacts_phone rows. Rows are appended with addView, never
	 * removed, so each call to setValuesForViews adds another full set.
	 */
	@ViewInject(R.id.ll_phone)
	private LinearLayout ll_phone;
	
	@ViewInject(R.id.tv_userName)
	TextView tvUserName;
	
	@ViewInject(R.id.tv_className)
	TextView tvClassName;
	
	@ViewInject(R.id.tv_headmaster)
	TextView tvHeadmaster;
	
	@ViewInject(R.id.tv_email)
	TextView tvEmail;
	
	@ViewInject(R.id.tv_address)
	TextView tvAddress;
	
	/**
	 * Filled from Datas.Tel, while tv_tel below is filled from Datas.Phone. The SMS, iv_phone and
	 * rl_phone handlers all read this view; only rl_tel reads tv_tel.
	 */
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;
	
	@ViewInject(R.id.tv_tel)
	TextView tv_tel;
	
	private GestureDetector gestureDetector;
	
	public static ArrayList<ReturnRecordDetailEntity<?>> getcontactsList = new ArrayList<ReturnRecordDetailEntity<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentdetail);
		// Must follow setContentView so the @ViewInject fields resolve against the inflated
		// layout; the listener setup below dereferences them.
		ViewUtils.inject(this);
		
		topBarView.setonTopBarClickListener(this);
		// The detector only sees events that onTouchEvent forwards to it.
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		// Also assigns data, which the iv_talk case of onClick reads.
		requestData();
	}
	
	@OnClick({R.id.iv_talk,R.id.iv_message,R.id.iv_phone,R.id.rl_phone,R.id.rl_tel})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_talk:
			// The chat screen gets a new record carrying only UserID and UserName from the
			// incoming record, under the same "data" extra key.
			ReturnRecordDetailEntity<Void> entity_ = new ReturnRecordDetailEntity<Void>();
			entity_.UserID = data.UserID;
			entity_.UserName = data.UserName;
			Intent intent_ = new Intent(StudentDetailActivity.this, ContactsTalkActivity.class);
			intent_.putExtra("data", entity_);
			this.startActivity(intent_);
			break;
		// 发短信
		case R.id.iv_message:
			String number = tvPhone.getText().toString();
			if(CommonUtil.isNotEmpty(number)) {
				// ACTION_SENDTO with an "smsto:" URI opens a message composer addressed to the
				// number, with an empty body.
				Uri smsToUri = Uri.parse("smsto:"+number);  
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);  
				intent.putExtra("sms_body", "");  
				startActivity(intent);
			}else {
				Toast.makeText(StudentDetailActivity.this, "没有学生电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
		//学生电话号码
		case R.id.rl_phone:
			if (CommonUtil.isNotEmpty(tvPhone.getText().toString())) {
				// ACTION_CALL places the call directly instead of opening the dialer; on Android
				// this requires the CALL_PHONE permission.
				Intent intent_phone = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tvPhone.getText().toString()));
				startActivity(intent_phone);
			}else {
				Toast.makeText(StudentDetailActivity.this, "没有学生电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
			//学生手机号码
		case R.id.rl_tel:
			if (CommonUtil.isNotEmpty(tv_tel.getText().toString())) {
				Intent intent_tel = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tv_tel.getText().toString()));
				startActivity(intent_tel);
			}else {
				Toast.makeText(StudentDetailActivity.this, "没有学生手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		//拨打电话
		case R.id.iv_phone:
			// Same number and same behaviour as the rl_phone case.
			String phone = tvPhone.getText().toString();
			if(CommonUtil.isNotEmpty(phone)) {
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + phone));
				startActivity(intent);
			}else {
				Toast.makeText(StudentDetailActivity.this, "没有学生电话号码", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/*
	 * 获取数据
	 */
	private ReturnRecordDetailEntity<?> data;
	private void requestData() {
		// The record arrives serialized from the calling screen; its UserID is the only field sent
		// to the server.
		data = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("data");
		final SendRecordDetailEntity<String> sendEntity = new SendRecordDetailEntity<String>();
		sendEntity.UserID = data.UserID;

		final String url = PantoHttpRequestUtils.getUrl("UserService","GetStudentByUserID");
		// The response is handled asynchronously by GetStudentByUserID, so the views stay unfilled
		// until onSuccess runs.
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetStudentByUserID());
	}
	
    private class GetStudentByUserID implements IPantoHttpRequestCallBack{
		@Override
		public void onSuccess(String result) {
			
			// An anonymous TypeToken subclass keeps the nested generic type, so Gson builds
			// ReturnStudentDetailEntity objects instead of maps. Only the first element of
			// RecordDetail is used; on failure the server's RecordRemark is shown as the toast.
			ReturnResultEntity<ReturnRecordDetailEntity<ReturnStudentDetailEntity>> entity = new Gson().fromJson(result,new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnStudentDetailEntity>>>() {}.getType());
			
			if(entity.isSuccess()){
				studentDetail = entity.RecordDetail.get(0);
				setValuesForViews();
			}else{
				Toast.makeText(StudentDetailActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			
		}
		
		/**
		 * 请求失败回调
		 */
		@Override
		public void onFailure() {
			Toast.makeText(StudentDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private ReturnRecordDetailEntity<ReturnStudentDetailEntity> studentDetail;

	private void setValuesForViews() {
		// A null or empty PhoneList adds no rows. Each row's listener captures its own final
		// entity, so tapping the third row dials PhoneList.get(2).PhoneValue.
		if (studentDetail.Datas.PhoneList != null && studentDetail.Datas.PhoneList.size()!=0) {
			for (int i = 0; i < studentDetail.Datas.PhoneList.size(); i++) {
				final ReturnTeacherPhoneEntity entity = studentDetail.Datas.PhoneList.get(i);
				// Inflating with a null parent means the item's root layout parameters are not
				// applied.
				View view = LayoutInflater.from(this).inflate(R.layout.item_contacts_phone, null);
				TextView tv_title_item = (TextView) view.findViewById(R.id.tv_title_item);
				TextView tv_phone_item = (TextView) view.findViewById(R.id.tv_phone_item);
				RelativeLayout rl_phone_item = (RelativeLayout) view.findViewById(R.id.rl_phone_item);
				
				tv_title_item.setText(entity.PhoneName);
				tv_phone_item.setText(entity.PhoneValue);
				rl_phone_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (CommonUtil.isNotEmpty(entity.PhoneValue)) {
							Intent intent_phone = new Intent("android.intent.action.CALL", Uri.parse("tel:" + entity.PhoneValue));
							StudentDetailActivity.this.startActivity(intent_phone);
						}else {
							Toast.makeText(StudentDetailActivity.this, "没有学生电话号码", Toast.LENGTH_SHORT).show();
						}
					}
				});
				ll_phone.addView(view);
			}
		}
		
		tvUserName.setText(studentDetail.UserName);
		tvClassName.setText(studentDetail.Datas.ClassName);
		tvHeadmaster.setText(studentDetail.Datas.TeacherName);
		tvEmail.setText(studentDetail.Datas.Email);
		tvAddress.setText(studentDetail.Datas.Address);
		tvPhone.setText(studentDetail.Datas.Tel);
		tv_tel.setText(studentDetail.Datas.Phone);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closing happens inside this callback; the returned listener is null.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
	
	/**
	 * 划过返回
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so default touch handling still runs after every
		// event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
