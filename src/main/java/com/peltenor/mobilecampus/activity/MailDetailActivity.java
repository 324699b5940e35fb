/*
 * Shows one mail. requestData works out the record ID from the launching intent and calls
 * OAService GetMailDetail, and the GetMailDetail callback keeps the first returned record in
 * mailDetailData and fills the header, web view body and attachment list from it. When type is 1
 * the mail is also marked read, and after a pause two chained GetHistoryPushMsg requests cancel
 * matching notifications and refresh the launcher badge. The popup menu's reply, reply-all,
 * forward and delete items all act on mailDetailData. Back, the left button and delete finish with
 * the list position as the result.
 */
package com.peltenor.mobilecampus.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.peltenor.mobilecampus.adapter.AttachmentAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.ServiceCache;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnAttachmentEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WebViewUtils;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邮件详情
 */
public class MailDetailActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	@ViewInject(R.id.webView)
	WebView webView;

	@ViewInject(R.id.tv_sendUser)
	TextView sendUserTV;

	@ViewInject(R.id.ll_receivedUser)
	LinearLayout receivedUserLL;

	@ViewInject(R.id.tv_receivedUser)
	TextView receivedUserTV;

	@ViewInject(R.id.ll_CCUser)
	LinearLayout CCUserLL;

	@ViewInject(R.id.tv_CCUser)
	TextView CCUserTV;

	@ViewInject(R.id.tv_title)
	TextView titleTV;

	@ViewInject(R.id.tv_time)
	TextView timeTV;

	@ViewInject(R.id.tv_attachmentCount)
	TextView attachmentCountTV;

	@ViewInject(R.id.lv_attachment)
	SingleLayoutListView lvAttachment;

	/** 记录详情实体 */
	private ReturnRecordDetailEntity<?> data;
	/**调用邮件详情的方式*/
	private int type;
	/**邮件详情实体*/
	private ReturnRecordDetailEntity<List<ReturnAttachmentEntity>> mailDetailData;
	/**当前点击的位置*/
	private int position;
	/**是否显示详细信息*/
	private boolean isVisible;
	/**显示详细信息控件*/
	@ViewInject(R.id.tv_isVisible)
	TextView isVisibleTV;
	@ViewInject(R.id.tv_line1)
	TextView lineTV1;
	@ViewInject(R.id.tv_line2)
	TextView lineTV2;
	/*** 弹出菜单 */
	private PopupWindow popupWindow;
	private View popupView;
	/**回复 */
	@ViewInject(R.id.tv_reply)
	TextView replyTV;
	/**全部回复 */
	@ViewInject(R.id.tv_replyAll)
	TextView replyAllTV;
	/**转发 */
	@ViewInject(R.id.tv_forward)
	TextView forwardTV;
	/**删除 */
	@ViewInject(R.id.tv_delete)
	TextView deleteTV;
	/** 弹出框对于title的左边距*/
	private int leftPosition;
	private AttachmentAdapter adapter;
	/**手势识别 */
	private GestureDetector gestureDetector;

	/**页面主视图*/
	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;

	private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maildetail);
		// The popup layout is inflated before injection so that the second inject call can bind
		// replyTV, replyAllTV, forwardTV, deleteTV and their click handler from popupView rather
		// than from the activity layout.
		popupView = getLayoutInflater().inflate(R.layout.popupwindow_mail, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, popupView);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		this.topBarView.setonTopBarClickListener(this);
		// The detail is requested only here at creation; nothing reloads it on resume.
		requestData();
	}

	/**
	 * Parses the reply into a result whose RecordDetail list holds detail records carrying
	 * attachment lists. Only the first record is used, so a successful reply is expected to hold
	 * at least one.
	 */
	private class GetMailDetail implements IPantoHttpRequestCallBack{
		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>> entity = gson.fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>>>() {}.getType());
			if(entity.isSuccess()){
				mailDetailData = entity.RecordDetail.get(0);
				setValuesForViews();
				// Only type 1 marks the mail read. The worker thread sleeps 1500 ms before
				// cancelling notifications, so the read-state query runs after that pause and off
				// the main thread.
				if(type == 1){
					ServiceCache.oaService.setMailReaded(mailDetailData);
					new Thread(){
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							cancelReadNotifications();
						}
					}.start();
				}
			}else{
				Toast.makeText(MailDetailActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// The list's refresh and load-more states are reset after any parsed reply, success or
			// not. onFailure leaves them untouched.
			lvAttachment.onRefreshComplete();
			lvAttachment.setCanLoadMore(true);
			lvAttachment.onLoadMoreComplete();
		}
		@Override
		public void onFailure() {
			Toast.makeText(MailDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}

	private void setValuesForViews() {
		sendUserTV.setText(mailDetailData.UserName);
		// UserNames holds recipients and CC users split by ";". For example, "X;Y" shows
		// recipients X and CC Y, while "X" gives length 1 and leaves the CC text as laid out. Any
		// other count of parts also leaves the CC text unset.
		String[] sub = mailDetailData.UserNames.split(";");
		receivedUserTV.setText(sub[0]);
		if(sub.length == 2)
			CCUserTV.setText(sub[1]);
		titleTV.setText(mailDetailData.Title);
		timeTV.setText(mailDetailData.Date);
		// An IsAttachments value of 1 reveals the count label, so three attachments show "3个". The
		// adapter below is created only for a non-empty Datas list, independently of this flag.
		if(mailDetailData.IsAttachments == 1){
			attachmentCountTV.setVisibility(View.VISIBLE);
			attachmentCountTV.setText(mailDetailData.Datas.size()+ "个");
		}
		WebViewUtils.loadWebViewByContent(webView, mailDetailData.Content);
		if(CommonUtil.isNotEmpty(mailDetailData.Datas) && mailDetailData.Datas.size() > 0){
			adapter = new AttachmentAdapter(this, mailDetailData.Datas);
			lvAttachment.setAdapter(adapter);
		}
	}

	@OnClick(value = {R.id.tv_isVisible, R.id.tv_reply, R.id.tv_replyAll, R.id.tv_forward, R.id.tv_delete})
	public void onClick(View v){
		switch (v.getId()) {
			// Toggles the recipient and CC rows and their divider lines together. The label
			// switches between show and hide wording, and isVisible starts false, so the rows
			// start as the layout defines them.
			case R.id.tv_isVisible:
				if(isVisible){
					isVisible = false;
					isVisibleTV.setText("详情");
					lineTV1.setVisibility(View.GONE);
					receivedUserLL.setVisibility(View.GONE);
					lineTV2.setVisibility(View.GONE);
					CCUserLL.setVisibility(View.GONE);
				}else{
					isVisible = true;
					isVisibleTV.setText("隐藏");
					lineTV1.setVisibility(View.VISIBLE);
					receivedUserLL.setVisibility(View.VISIBLE);
					lineTV2.setVisibility(View.VISIBLE);
					CCUserLL.setVisibility(View.VISIBLE);
				}
				break;
			// Reply, reply all and forward each open MailAddActivity with the whole detail and a
			// mode of 1, 2 or 3. These items live in the popup, so setOnRightClickListener has
			// created popupWindow before they can be tapped.
			case R.id.tv_reply:
				Intent intent = new Intent(this, MailAddActivity.class);
				intent.putExtra("data", mailDetailData);
				intent.putExtra("type", 1);
				startActivity(intent);
				popupWindow.dismiss();
				break;
			case R.id.tv_replyAll:
				Intent intent2 = new Intent(this, MailAddActivity.class);
				intent2.putExtra("data", mailDetailData);
				intent2.putExtra("type", 2);
				startActivity(intent2);
				popupWindow.dismiss();
				break;
			case R.id.tv_forward:
				Intent intent3 = new Intent(this, MailAddActivity.class);
				intent3.putExtra("data", mailDetailData);
				intent3.putExtra("type", 3);
				startActivity(intent3);
				popupWindow.dismiss();
				break;
			// Deletion is handed to oaService. The activity then finishes with result code 201 and
			// the list position, unlike the 200 used by back and the left button, so the caller
			// can tell a deletion apart.
			case R.id.tv_delete:
				ServiceCache.oaService.deleteMail(this, mailDetailData);
				popupWindow.dismiss();
				Intent intent4 = new Intent();
				intent4.putExtra("position", position);
				setResult(201, intent4);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// The record ID comes from the IDzzk extra only when the shifou extra equals "shi".
		// Otherwise, and also when shifou is missing so that equals throws on null, the catch
		// falls back to the RecordID of the serialized data extra. Example: shifou "shi" with
		// IDzzk "42" sends RecordID "42", while no shifou extra uses data.RecordID.
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		String shifou = getIntent().getStringExtra("shifou");
		String recordID = getIntent().getStringExtra("IDzzk");
		System.out.println("RecordID是多少333————》"+recordID);
		try {
			if (shifou.equals("shi")){
				sendEntity.RecordID = recordID;
				System.out.println("RecordID是多少222————》"+sendEntity.RecordID);
			}else {
				data = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("data");
				sendEntity.RecordID = data.RecordID;
				System.out.println("RecordID是多少444————》"+sendEntity.RecordID);
			}
		}catch (Exception e){
			data = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("data");
			sendEntity.RecordID = data.RecordID;
			System.out.println("RecordID是多少555————》"+sendEntity.RecordID);
		}
		// type and position default to -1 when absent. -1 matches no type check here and is what
		// the result intent carries back.
		type = getIntent().getIntExtra("type", -1);
		position = getIntent().getIntExtra("position", -1);
		String preferencesLoginName = SharedPrefrenceUtil.getAccount();
		sendEntity.UserID = preferencesLoginName;
		System.out.println("收邮件详情是什么——111》"+sendEntity);
		String url = PantoHttpRequestUtils.getUrl("OAService", "GetMailDetail");
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetMailDetail());
	}

	/**
	 * Runs on the worker thread started from GetMailDetail. It queries up to 5 read push records
	 * for the user, and if the raw reply text contains a RecordStatus of "1", each returned
	 * record's ID is cancelled as a notification ID before updateUnreadShortcut refreshes the
	 * badge. Parse errors and a null record list end in the catch, and request failure does
	 * nothing.
	 */
	private void cancelReadNotifications(){
		try {

			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", "2018-07-05 00:00");
			obj.put("ReadState",  "true");
			obj.put("PageIndex", Constant.PAGE_INDEX);
			obj.put("PageSize", 5);
			String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					System.out.println("这些已读333——》"+result);
					try {
						Gson gson = new Gson();
						// tzGglhInfo is shared with updateUnreadShortcut, and each reply
						// overwrites it.
						tzGglhInfo = gson.fromJson(result, TuiSongInfo.class).getRecordDetail();
						if (result.indexOf("\"RecordStatus\":\"1\"") != -1) {
							if (tzGglhInfo.size() > 0) {
								for (int i = 0; i < tzGglhInfo.size(); i++) {
									tzGglhInfo.get(0).getID();
									NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									// Each record's ID is passed to cancel, so it has to equal the
									// int ID its notification was posted with. Cancelling an ID
									// that is not showing has no effect.
									notificationManager.cancel(tzGglhInfo.get(i).getID());
									System.out.println("走到这里——》"+tzGglhInfo.get(i).getID());

								}
							}

							updateUnreadShortcut();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the user's unread push records, up to 999 in one page, and writes that count to the
	 * launcher shortcut badge for WelcomeActivity. If the reply text lacks the success remark or
	 * the list is empty, the badge is set to "0". Example: 7 unread records give a badge of "7".
	 */
	private void updateUnreadShortcut(){
		try {

			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", "2018-07-05 00:00");
			obj.put("ReadState",  "false");
			obj.put("PageIndex", Constant.PAGE_INDEX);
			obj.put("PageSize", 999);
			String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
				@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onSuccess(String result) {
					try {
						Gson gson = new Gson();
						tzGglhInfo = gson.fromJson(result, TuiSongInfo.class).getRecordDetail();
						if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
							if (tzGglhInfo.size() > 0) {
								System.out.println("未读个数——》"+tzGglhInfo.size());
								AppShortCutUtil.addNumShortCut(MailDetailActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, tzGglhInfo.size()+"", false);

							}else{
								AppShortCutUtil.addNumShortCut(MailDetailActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, "0", false);

							}
						}else {
							AppShortCutUtil.addNumShortCut(MailDetailActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, "0", false);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {

				}
			});



		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does its work at once and returns null: it finishes with result code 200 and the position,
	 * then plays the slide-right exit animation.
	 */
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(200, intent);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// Hides menu items by mailbox type before the menu is shown. Type 2 leaves forward hidden
		// and only delete shown, type 3 keeps forward and delete, and any other type shows all
		// four. Hidden views are never shown again, which holds because type is fixed once
		// requestData has run.
		switch (type) {
			case 2:       	//2 为发件箱
				replyTV.setVisibility(View.GONE);
				replyAllTV.setVisibility(View.GONE);
				forwardTV.setVisibility(View.GONE);
				break;
			case 3:        //3 为草稿箱
				replyTV.setVisibility(View.GONE);
				replyAllTV.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// A new PopupWindow is built on every tap from the same popupView, using the leftPosition
		// computed in onWindowFocusChanged.
		popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured on the first focus change while leftPosition is still 0. The popup's
		// unconstrained width is subtracted from the cached screen width, e.g. 1080 - 320 = 760,
		// and the result is kept for later menu taps.
		if(leftPosition == 0){
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			leftPosition = StaticCache.ScreenWidth - popupView.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is passed to the detector built with RightSlideGestureListener, then the
		// default handling still runs and decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);  
	}
	
	@Override
	public void onBackPressed() {
		// Sets the same result as the left button, code 200 with the position, before the default
		// back handling finishes the activity.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(200, intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
}
