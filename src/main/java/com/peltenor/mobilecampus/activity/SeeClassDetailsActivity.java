/*
 * Shows one course-change record in one of two layouts, chosen by the TdkType extra. onCreate
 * reads the extras, marks related pushes read, and then requestData posts the user and record IDs
 * to one of two endpoints. onSuccess parses into the matching entity and fills a title plus
 * label/value rows built by addRow, or it shows a toast. Both the back key and the top bar's left
 * button go through close, which reopens the home page when the screen came from a notification
 * and is alone in its task.
 */
package com.peltenor.mobilecampus.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.TdkGrDetailInfo;
import com.peltenor.mobilecampus.entity.TdkJwcDetailInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调代课详情
 * <p>
 * Extras: "Tdkid" (the record's ID, as text), "TdkType" ("5" a course change between teachers,
 * "6" a dean's office course change), and when opened from a push "Message_ID" (int); "shifou" =
 * "shi" when opened from a notification. Type 5 loads EducationalService/GetTransferCourseDetail
 * (TdkGrDetailInfo: applicant, category, reason, the lessons before and after ...), type 6
 * GetDeanTDKDetail (TdkJwcDetailInfo), both with {UserID, RecordID}. The pushes about the record
 * are marked read.
 */
public class SeeClassDetailsActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_see_class_details_title)
	private TextView tvTitle;
	@ViewInject(R.id.ll_see_class_details_rows)
	private LinearLayout llRows;

	/**
	 * Taken from the "Tdkid" extra. When it is empty, requestData shows a toast and sends nothing.
	 */
	private String tdkId;
	private String tdkType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_class_details);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		tdkId = getIntent().getStringExtra("Tdkid");
		tdkType = getIntent().getStringExtra("TdkType");
		// Marking read runs before the request and does not depend on whether the request
		// succeeds.
		markRead();
		requestData();
	}

	/** 标记相关的推送消息为已读 */
	private void markRead() {
		if (!TextUtils.isEmpty(tdkId)) {
			BjSjUtil.DaibanYiDu(tdkId);
		}
		// hasExtra is checked rather than the 0 default, so a screen opened without a push leaves
		// notifications alone. The message ID is also used as the id of the notification to
		// cancel.
		if (getIntent().hasExtra("Message_ID")) {
			int messageId = getIntent().getIntExtra("Message_ID", 0);
			BjSjUtil.JGJHgj(messageId);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(messageId);
		}
	}

	/**
	 * Only "5" selects the transfer endpoint and layout. Any other value, null included, falls to
	 * the dean's-office path.
	 */
	private boolean isTransfer() {
		return "5".equals(tdkType);
	}

	private void requestData() {
		if (TextUtils.isEmpty(tdkId)) {
			Toast.makeText(this, "没有找到该调代课记录", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", tdkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint chosen here and the parser chosen in onSuccess both hinge on isTransfer, so
		// they always stay paired.
		String method = isTransfer() ? InterfaceConfig.GetTransferCourse_Detail : InterfaceConfig.GetDeanTDK_Detail;
		String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_EDUCATIONAL, method);
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// The catch turns a Gson parse error, or a null parse result whose getter then
				// throws, into the default failure toast.
				try {
					Gson gson = new Gson();
					if (isTransfer()) {
						TdkGrDetailInfo info = gson.fromJson(result, TdkGrDetailInfo.class);
						// A record is shown only for status "1" with a non-null detail. Anything
						// else shows the server's remark, or the default text when the remark is
						// null.
						if ("1".equals(info.getRecordStatus()) && info.getRecordDetail() != null) {
							showTransfer(info.getRecordDetail());
						} else {
							showFailure(info.getRecordRemark());
						}
					} else {
						TdkJwcDetailInfo info = gson.fromJson(result, TdkJwcDetailInfo.class);
						if ("1".equals(info.getRecordStatus()) && info.getRecordDetail() != null) {
							showDean(info.getRecordDetail());
						} else {
							showFailure(info.getRecordRemark());
						}
					}
				} catch (Exception e) {
					showFailure(null);
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(SeeClassDetailsActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showFailure(String remark) {
		Toast.makeText(this, remark == null ? "获取数据失败！" : remark, Toast.LENGTH_SHORT).show();
	}

	/** 老师之间的调代课 */
	private void showTransfer(TdkGrDetailInfo.RecordDetailBean detail) {
		tvTitle.setText(detail.getTDKLB());
		// Old rows are removed first, so a repeated call replaces the rows instead of stacking
		// them.
		llRows.removeAllViews();
		addRow("申请人", detail.getXm());
		addRow("类型", detail.getTDKLX());
		addRow("学期", detail.getXQMC());
		addRow("申请时间", detail.getCreateTime());
		addRow("原因", detail.getTDKYY());
		addRow("调整前", detail.getOriDescribe());
		addRow("调整后", detail.getTransferDescribe());
		addRow("备注", detail.getRemark());
	}

	/** 教务处的调代课 */
	private void showDean(TdkJwcDetailInfo.RecordDetailBean detail) {
		tvTitle.setText(detail.getDeanTDKRecordType());
		llRows.removeAllViews();
		addRow("教师", detail.getXm());
		addRow("学期", detail.getXQMC());
		addRow("类别", detail.getTDKLB());
		// The effective and expiry dates share one row, shown as "<effective> 至 <expiry>".
		addRow("生效时间", detail.getEffectiveDate() + " 至 " + detail.getExpirationDate());
		addRow("发布时间", detail.getCreateTime());
		// The before and after lessons arrive as HTML markup. valueOf maps null to "" so fromHtml
		// always receives a string.
		addRow("调整前", Html.fromHtml(valueOf(detail.getBeforeHtml())));
		addRow("调整后", Html.fromHtml(valueOf(detail.getAfterHtml())));
	}

	private void addRow(String label, CharSequence value) {
		// The row is inflated with the container as its parent but not attached (false). It takes
		// its layout params from the LinearLayout and is attached exactly once, by addView.
		View row = LayoutInflater.from(this).inflate(R.layout.item_tdk_detail_row, llRows, false);
		((TextView) row.findViewById(R.id.tv_tdk_detail_label)).setText(label);
		((TextView) row.findViewById(R.id.tv_tdk_detail_value)).setText(value == null ? "" : value);
		llRows.addView(row);
	}

	private static String valueOf(String text) {
		return text == null ? "" : text;
	}

	/** 从通知打开时没有上一个页面, 返回时进入主页 */
	private void close() {
		// isTaskRoot is true when nothing sits below this screen in its task, as when a
		// notification launches it with the app closed. If the app is already running, the screens
		// underneath remain to return to.
		if ("shi".equals(getIntent().getStringExtra("shifou")) && isTaskRoot()) {
			startActivity(new Intent(this, HomePageActivity.class));
		}
		finish();
		// 0 means the screen underneath gets no enter animation, while this one slides out to the
		// right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		close();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
