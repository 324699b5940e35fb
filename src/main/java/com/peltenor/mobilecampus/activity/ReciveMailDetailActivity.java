/*
 * Shows one mail fetched from the GetMailDetail service, using the record, type and list position
 * passed in by the calling screen, and reports back through result codes. requestData reads the
 * intent extras and sends the request; the GetMailDetail callback stores the first returned record
 * in mailDetailData, fills the views and, for type 1, calls setMailReaded. The top bar's right
 * button opens a popup menu whose reply, reply-all, forward and delete items act on
 * mailDetailData, so they rely on that response having arrived. Leaving by back or by the left
 * button sets result 200, and delete sets 201, each carrying the received position.
 */
package com.peltenor.mobilecampus.activity;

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
import com.peltenor.mobilecampus.entity.ReturnAttachmentEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WebViewUtils;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

public class ReciveMailDetailActivity extends BaseActivity implements IPantoTopBarClickListener
	{

	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;// 主布局

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.tv_forward)
	TextView forwardTV;// 转发
	@ViewInject(R.id.tv_delete)
	TextView deleteTV;// 删除
	@ViewInject(R.id.tv_reply)
	TextView replyTV;// 回复
	@ViewInject(R.id.tv_replyAll)
	TextView replyAllTV;// 回复全部

	@ViewInject(R.id.tv_sendUser)
	TextView sendUserTV;// 发件人
	@ViewInject(R.id.tv_receivedUser)
	TextView receivedUserTV;// 收件人
	@ViewInject(R.id.tv_CCUser)
	TextView CCUserTV;// 抄送人
	@ViewInject(R.id.tv_title)
	TextView titleTV;// 标题
	@ViewInject(R.id.tv_attachmentCount)
	TextView attachmentCountTV;// 附件个数
	@ViewInject(R.id.tv_time)
	TextView timeTV;// 发件时间
	@ViewInject(R.id.webView)
	WebView webView;// 邮件内容
	@ViewInject(R.id.lv_attachment)
	SingleLayoutListView lvAttachment;// 附件listview
	@ViewInject(R.id.tv_isVisible)
	TextView isVisibleTV;
	@ViewInject(R.id.tv_line1)
	TextView lineTV1;
	@ViewInject(R.id.tv_line2)
	TextView lineTV2;
	@ViewInject(R.id.ll_receivedUser)
	LinearLayout receivedUserLL;
	@ViewInject(R.id.ll_CCUser)
	LinearLayout CCUserLL;

	private GestureDetector gestureDetector;// 右滑关闭事件
	// 网络数据
	private ReturnRecordDetailEntity<?> data;// 从上一个页面传过来的数据
	/**
	 * Filled by the GetMailDetail response and null until then; setValuesForViews and every popup
	 * action read it.
	 */
	private ReturnRecordDetailEntity<List<ReturnAttachmentEntity>> mailDetailData;// 邮件详情

	/**
	 * Whether the receiver and CC rows are expanded; it starts false, so the first tap on
	 * tv_isVisible shows them and relabels the toggle.
	 */
	private boolean isVisible;

	// popupwindow
	private PopupWindow popupWindow;// Pop菜单
	/**
	 * Popup x offset, computed once in onWindowFocusChanged and handed to createRightPop.
	 */
	private int leftPosition;// 弹出框左坐标
	private View popupView;// pop视图
	// 页面跳转参数
	private int type;
	private int position;

	// 工具
	private AttachmentAdapter adapter;// 附件适配器

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recive_mail_detail);

		// Inflated before injection so the second inject pass can find views inside it.
		popupView = getLayoutInflater().inflate(R.layout.popupwindow_mail, null);
		// 加载注解
		ViewUtils.inject(this);
		// This pass resolves annotated ids inside popupView rather than the content view, which is
		// how views that live in the popup layout get bound.
		ViewUtils.inject(this, popupView);
		// 实例化
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));// 右滑关闭事件

		// 加载头部控件
		topBarView.setonTopBarClickListener(this);
		// Runs after injection because the response callback writes into the injected views.
		requestData();
		}

	// 将数据填充入控件
	private void setValuesForViews()
		{
		sendUserTV.setText(mailDetailData.UserName);
		// Receivers and CC are separated by ';': "A;B" shows A as receiver and B as CC, while "A"
		// alone, or more than two parts, leaves the CC text unset.
		String[] sub = mailDetailData.UserNames.split(";");
		receivedUserTV.setText(sub[0]);
		if (sub.length == 2)
			{
				CCUserTV.setText(sub[1]);
			}
		titleTV.setText(mailDetailData.Title);
		timeTV.setText(mailDetailData.Date);
		// The shown count is the size of Datas, and it appears only when IsAttachments equals 1.
		if (mailDetailData.IsAttachments == 1)
			{
				attachmentCountTV.setVisibility(View.VISIBLE);
				attachmentCountTV.setText(mailDetailData.Datas.size() + "个");
			}
		WebViewUtils.loadWebViewByContent(webView, mailDetailData.Content);
		// 附件适配
		if (CommonUtil.isNotEmpty(mailDetailData.Datas))
			{
				if (mailDetailData.Datas.size() > 0)
					{
						adapter = new AttachmentAdapter(this, mailDetailData.Datas);
						lvAttachment.setAdapter(adapter);
					}
			}
		}

	// 点击
	@OnClick(
	{ R.id.tv_isVisible, R.id.tv_reply, R.id.tv_replyAll, R.id.tv_forward, R.id.tv_delete })
	public void onClick(View v)
		{
			Intent intent;
			switch (v.getId())
				{
					case R.id.tv_isVisible:
						if (isVisible)
							{// 可视
								isVisible = false;
								isVisibleTV.setText("详情");
								lineTV1.setVisibility(View.GONE);
								receivedUserLL.setVisibility(View.GONE);
								lineTV2.setVisibility(View.GONE);
								CCUserLL.setVisibility(View.GONE);
							}
						else
							{// 不可视
								isVisible = true;
								isVisibleTV.setText("隐藏");
								lineTV1.setVisibility(View.VISIBLE);
								receivedUserLL.setVisibility(View.VISIBLE);
								lineTV2.setVisibility(View.VISIBLE);
								CCUserLL.setVisibility(View.VISIBLE);
							}
						break;
					case R.id.tv_reply:
						intent = new Intent(this, MailAddActivity.class);
						intent.putExtra("data", mailDetailData);
						intent.putExtra("type", 1);// 标识符,用来表示是回复，还是回复以及全部，还是转发，还是群发短信
						startActivity(intent);
						// Each menu action dismisses the popup it was chosen from; popupWindow is
						// assigned only in setOnRightClickListener, which shows that menu.
						popupWindow.dismiss();
						break;
					case R.id.tv_replyAll:
						intent = new Intent(this, MailAddActivity.class);
						intent.putExtra("data", mailDetailData);
						intent.putExtra("type", 2);// 标识符,用来表示是回复，还是回复以及全部，还是转发，还是群发短信
						startActivity(intent);
						popupWindow.dismiss();
						break;
					case R.id.tv_forward:
						intent = new Intent(this, MailAddActivity.class);
						intent.putExtra("data", mailDetailData);
						intent.putExtra("type", 3);// 标识符,用来表示是回复，还是回复以及全部，还是转发，还是群发短信
						startActivity(intent);
						popupWindow.dismiss();
						break;
					case R.id.tv_delete:
						// After the shared delete call, result 201 carries the original position
						// so the list screen, which treats 201 as a deletion, can drop that row
						// without reloading.
						ServiceCache.oaService.deleteMail(this, mailDetailData);
						popupWindow.dismiss();
						intent = new Intent();
						intent.putExtra("position", position);
						setResult(201, intent);
						finish();
						break;
				}
		}

	// 联网请求数据
	private void requestData()
		{
		// 接收数据
		data = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("data");
		// Missing extras default to -1; with type -1 the mail is not marked read and no menu item
		// is hidden.
		type = getIntent().getIntExtra("type", -1);
		position = getIntent().getIntExtra("position", -1);

		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		// 设置参数
		sendEntity.RecordID = data.RecordID;
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		// 联网请求邮件详情
		String url = PantoHttpRequestUtils.getUrl("OAService", "GetMailDetail");
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetMailDetail());// 请求邮件详情
		}

	// 联网请求邮件详情的内部累
	private class GetMailDetail implements IPantoHttpRequestCallBack
		{
		@Override
		public void onSuccess(String result)
			{
				System.out.println("邮件详情是什么——》" + result);
				ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>> entity = new Gson()
						.fromJson(
								result,
								new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>>>()
									{
									}.getType());
				if (entity.isSuccess())
					{
						// Only the first record of RecordDetail is used.
						mailDetailData = entity.RecordDetail.get(0);
						setValuesForViews();
						// setMailReaded is called only for type 1, the type the list screen sends
						// with a tap.
						if (type == 1)
							ServiceCache.oaService.setMailReaded(mailDetailData);
					}
				else
					{
						Toast.makeText(ReciveMailDetailActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
					}
			}

		@Override
		public void onFailure()
			{
				Toast.makeText(ReciveMailDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			}
		}

	@Override
	public View.OnClickListener setOnLeftClickListener()
		{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// Result 200 makes the list screen set Status 1 on row position - 1; it is sent whatever
		// the type was.
		setResult(200, intent);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
		}

	@Override
	public View.OnClickListener setOnRightClickListener()
		{
		// Type 2 leaves only delete visible and type 3 leaves forward and delete; hidden items
		// stay GONE for later openings.
		switch (type)
			{
				case 2:
					replyTV.setVisibility(View.GONE);
					replyAllTV.setVisibility(View.GONE);
					forwardTV.setVisibility(View.GONE);
					break;
				case 3:
					replyTV.setVisibility(View.GONE);
					replyAllTV.setVisibility(View.GONE);
					break;
			}
		// The full-screen cover is shown before the menu and removed by the menu's dismiss
		// listener, so closing the menu also removes the cover.
		StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);// 弹出右菜单
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
					{
						StaticCache.mCoverAllPop.dismiss();
					}
			});
		return null;
		}// 右边按钮点击事件

	// 布局加载完成回调函数
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
		{
		super.onWindowFocusChanged(hasFocus);
		// Measured only while leftPosition is still 0, so later focus changes keep the first
		// value; UNSPECIFIED specs give the popup's natural width. Example: ScreenWidth 1080 and a
		// 300-pixel popup give leftPosition 780.
		if (leftPosition == 0)
			{
				popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				leftPosition = StaticCache.ScreenWidth - popupView.getMeasuredWidth() - 0;
			}
		}

	// 重写右滑事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
		{
		// The detector sees each touch first, but its result is not used to consume the event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
		}

	@Override
	public void onBackPressed()
		{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// Back returns result 200 with the position, the same as the top bar's left button, before
		// the default back handling finishes the activity.
		setResult(200, intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}
