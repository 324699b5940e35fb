/*
 * Shows one mail passed in through Intent extras: the sender, receiver and time labels, the body
 * in a WebView, and an attachment list when attachments exist. The right top-bar action opens a
 * menu popup over a full-screen cover popup. That menu is placed using an offset measured once the
 * window gets focus. Leaving through the left action or the back key returns result code 200 with
 * the item's position.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolAttachAdpater;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.WebViewUtils;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class SchoolSendDetailActivity extends Activity implements IPantoTopBarClickListener{

	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.tv_title)
    TextView titleTV;
    @ViewInject(R.id.tv_sendUser)
    TextView sendUserTV;
    @ViewInject(R.id.tv_receivedUser)
    TextView receivedUserTV;
    @ViewInject(R.id.ll_receivedUser)
    LinearLayout receivedUserLL;
    @ViewInject(R.id.tv_CCUser)
    TextView CCUserTV;
    @ViewInject(R.id.ll_CCUser)
    LinearLayout CCUserLL;
    @ViewInject(R.id.tv_time)
    TextView timeTV;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.tv_delete)
    TextView deleteTV;
    @ViewInject(R.id.tv_forward)
    TextView forwardTV;
    @ViewInject(R.id.tv_reply)
    TextView replyTV;
    @ViewInject(R.id.tv_replyAll)
    TextView replyAllTV;
    @ViewInject(R.id.tv_isVisible)
    TextView isVisibleTV;
    
    @ViewInject(R.id.tv_line1)
    TextView lineTV1;
    @ViewInject(R.id.tv_line2)
    TextView lineTV2;

    @ViewInject(R.id.tv_attachmentCount)
    TextView attachmentCountTV;
    @ViewInject(R.id.lv_attachment)
    SingleLayoutListView lvAttachment;
	
	/**
	 * The mail item read from the "data" extra; only its attachment list is used for display,
	 * while the labels come from separate string extras.
	 */
	private SchoolInMailEntity<AttactDetailEntity> data;
	/**
	 * Chooses which popup menu buttons are hidden; it is -1 when the extra is absent.
	 */
	private int type;
	private GestureDetector gestureDetector;
	private String date;
	private String receiveUser;
	private String sendUser;
	private String content;
	
	private int position;
	private boolean isVisible;
	private List<SchoolInMailEntity<AttactDetailEntity>> mailDetailData;
	
	/**
	 * The full list passed as "allList"; it is stored on arrival.
	 */
	private ArrayList<SchoolInMailEntity<AttactDetailEntity>> allList;
	private PopupWindow popupWindow; 
	//弹出菜单对应的布局view
	private View popupView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_send_detail);
		// The popup layout is inflated before injection so that the second inject call can bind
		// fields found in the popup view.
		popupView=this.getLayoutInflater().inflate(R.layout.popupwindow_mail, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this,popupView);
		gestureDetector = new GestureDetector(SchoolSendDetailActivity.this,
				new RightSlideGestureListener(SchoolSendDetailActivity.this));
		
		topBarView.setonTopBarClickListener(this);
		
		// Reply and reply-all are hidden from the start, so the type switch only changes the
		// forward button in practice.
		replyTV.setVisibility(View.GONE);
		replyAllTV.setVisibility(View.GONE);
		
		// Missing int extras fall back to -1, so a launch without "position" returns -1 in the
		// result.
		data=(SchoolInMailEntity<AttactDetailEntity>) getIntent().getSerializableExtra("data");
		type=getIntent().getIntExtra("type", -1);
		position=getIntent().getIntExtra("position", -1);
		date=getIntent().getStringExtra("date");
		receiveUser=getIntent().getStringExtra("receiveUser");
		sendUser=getIntent().getStringExtra("sendUser");
		content=getIntent().getStringExtra("content");
		
		allList=(ArrayList<SchoolInMailEntity<AttactDetailEntity>>) getIntent().getSerializableExtra("allList");
		setValuesForViews();
	}
	
	private void setValuesForViews(){
		
		sendUserTV.setText(sendUser);
		receivedUserTV.setText(receiveUser);
		timeTV.setText(date);

		// Renders the content string in the WebView through WebViewUtils instead of a plain text
		// view.
		WebViewUtils.loadWebViewByContent(webView, content, true);
	
		// The attachment adapter is set only when the attachment list is non-null and has at least
		// one item; otherwise the list view gets no adapter.
		if (data.getAttach()!=null&&CommonUtil.isNotEmpty(data.getAttach()) &&data.getAttach().size()>0) {
			adapter=new SchoolAttachAdpater(this, data.getAttach());
			lvAttachment.setAdapter(adapter);
		}
		
	}
	private SchoolAttachAdpater adapter;
	
	/**
	 * Hands the position back with result code 200, then finishes with the slide-out animation and
	 * returns null.
	 */
	public View.OnClickListener setOnLeftClickListener(){
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(200, intent);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}
	public View.OnClickListener setOnRightClickListener(){
		
		// Type 2 also hides forward; type 3 and any other value leave forward visible.
		switch (type) {
		case 2:
			replyTV.setVisibility(View.GONE);
			replyAllTV.setVisibility(View.GONE);
			forwardTV.setVisibility(View.GONE);
			break;
		case 3:
			replyTV.setVisibility(View.GONE);
			replyAllTV.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
		
		
		// The shared cover popup is shown first, and the menu's dismiss listener closes it again,
		// so both disappear together.
		StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		popupWindow = GeneralUtils.createRightPop(popupView,topBarView,leftPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				StaticCache.mCoverAllPop.dismiss();
			}
		});
		return null;
	}
	
	/**
	 * Horizontal offset for the menu popup; it stays 0 until the first focus change sets it.
	 */
	private int leftPosition;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The offset is computed only while it is still 0, so a screen 1080 wide with a popup
		// measured at 300 gives 780 once and keeps it.
		if(leftPosition==0){
		leftPosition= StaticCache.ScreenWidth -popupView.getMeasuredWidth();
		}
	}
	
	   @Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every touch is fed to the gesture detector first, and the default handling still
			// decides the return value.
			gestureDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	   @Override
	public void onBackPressed() {
		// Sets the same result as the left top-bar action before the default back handling
		// finishes the screen.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(200, intent);
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
