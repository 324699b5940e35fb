/*
 * Mail home screen: onCreate builds the layout, binds views, sets top-bar callbacks and asks the
 * server for the user's mailbox counts. The GetMailsCount callback stores the parsed response in
 * entity and, on success, fills the count labels. Row taps open the inbox, sent or draft list
 * screens, the right top-bar button opens the compose screen, and touches go to a right-swipe
 * detector.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

public class SchoolInMainActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.rl_inbox)
	RelativeLayout rlInbox;
	@ViewInject(R.id.rl_outbox)
	RelativeLayout rlOutbox;
	@ViewInject(R.id.rl_draftBox)
	RelativeLayout rlDraftBox;
	@ViewInject(R.id.tv_inboxCount)
	TextView tvInboxCount;
	@ViewInject(R.id.tv_outboxCount)
	TextView tvOutboxCount;
	@ViewInject(R.id.tv_draftBoxCount)
	TextView tvDraftBoxCount;
	/**
	 * Set by GetMailsCount and read by setValuesForViews, so it is only valid after a successful
	 * response.
	 */
	private ReturnResultEntity<ReturnRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>>> entity;


	int receiveCount;
	private ArrayList<SchoolInMailEntity<AttactDetailEntity>> list;
	private int PageIndex = 1;
	private GestureDetector gestureDetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolin_main);
		ViewUtils.inject(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		requestData();
	}


	private void requestData(){
		// The request body carries only the user id.
		final SendRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>> sendEntity
				= new SendRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		String url = PantoHttpRequestUtils.getUrl("OAService", "GetMailsCount");
		// The call is asynchronous; the labels are filled later in GetMailsCount.
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetMailsCount());
	}

	/**
	 * Each record is handled by its Type: 1 empties the inbox label, 2 shows the draft total (a
	 * TotalCount of 5 becomes "5"), and any other type leaves every label as it is.
	 */
	private void setValuesForViews(){
		 for(ReturnRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>> detailEntity :
		 entity.RecordDetail){
			 switch (detailEntity.Type){
				 case 1:
					 tvInboxCount.setText("");
					 break;
				 case 2://草稿箱
					 tvDraftBoxCount.setText("" + detailEntity.TotalCount);
					 break;
			 }
		 }
	}

	/**
	 * Each mailbox row opens its own list screen.
	 */
	@OnClick({R.id.rl_inbox,R.id.rl_outbox,R.id.rl_draftBox})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_inbox://收件
				startActivity(new Intent(this, SchoolReceivedMailActivity.class));
				break;
			case R.id.rl_outbox://发件
				startActivity(new Intent(this,SchoolSendMessageActivity.class));
				break;
			case R.id.rl_draftBox:
				startActivity(new Intent(this, DraftMailListActivity.class));
				break;
		}

	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		Intent intent = new Intent(this,SchoolInAddMailActivity.class);
		// The compose screen is opened with type 0.
		intent.putExtra("type", 0);
		startActivity(intent);
		return null;
	}

	// 滑动判断左滑右划的监听器
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Every touch goes to the swipe detector, while the superclass decides the return value.
		gestureDetector.onTouchEvent(paramMotionEvent);
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * 下层动画
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}

	/**
	 * 获取校内邮件的数量
	 */
	private class GetMailsCount implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			// The response is parsed with Gson into the shared entity field.
			entity = new Gson().fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {}.getType());
			
			if(entity.isSuccess()){
				setValuesForViews();
			}else{
				// On a server-side failure its remark text is shown as is.
				Toast.makeText(SchoolInMainActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onFailure() {
			// Shown when the request itself fails.
			Toast.makeText(SchoolInMainActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
}
