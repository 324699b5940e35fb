/*
 * Displays one OA application record passed in under the intent extra my_apply_info. Each field
 * goes into its own TextView after a Chinese label, such as 申请人 for the applicant. It makes no
 * request; everything shown comes from the serialized OaMyApplyInfo.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.OaMyApplyInfo;

public class OAMyApplyActivity extends Activity {

	@ViewInject(R.id.my_apply_item_title_tv)
	private TextView m_titleTv;
	@ViewInject(R.id.my_apply_item_flow_name_tv)
	private TextView m_flowNameTv;
	@ViewInject(R.id.my_apply_item_create_user_name_tv)
	private TextView m_createUserNameTv;
	@ViewInject(R.id.my_apply_item_create_time_tv)
	private TextView m_createTimeTv;
	@ViewInject(R.id.my_apply_item_alert_time_tv)
	private TextView m_alertTimeTv;
	@ViewInject(R.id.my_apply_item_task_name_tv)
	private TextView m_taskNameTv;
	@ViewInject(R.id.my_apply_item_status_tv)
	private TextView m_statusTv;
	@ViewInject(R.id.my_apply_item_complete_time_tv)
	private TextView m_completeTimeTv;
	@ViewInject(R.id.my_apply_item_task_url_tv)
	private TextView m_taskUrlTv;
	private OaMyApplyInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_my_apply_item_layout);
		// Injection has to follow setContentView, since it looks up the annotated ids in the
		// inflated layout.
		ViewUtils.inject(this);

		info = (OaMyApplyInfo) getIntent().getSerializableExtra(
				"my_apply_info");
		// Without the extra, the fields keep their layout text. With it, a null field shows as its
		// label followed by "null", because of string concatenation.
		if (info != null) {
			m_titleTv.setText("流程标题：" + info.getTitle());
			m_flowNameTv.setText("流程名称：" + info.getFlowName());
			m_createUserNameTv.setText("申请人：" + info.getCreateUserName());
			m_createTimeTv.setText("申请时间：" + info.getCreateTime());
			m_alertTimeTv.setText("修改时间：" + info.getAlterTime());
			m_taskNameTv.setText("当前进程：" + info.getTaskName());
			m_statusTv.setText("状态：" + info.getStatus());
			m_completeTimeTv.setText("完成时间：" + info.getCompleteTime());
			// The line break puts the URL on its own line below the label.
			m_taskUrlTv.setText("链接：" +"\n"+ info.getTaskUrl());
			m_taskUrlTv.setAutoLinkMask(Linkify.ALL);
			// LinkMovementMethod lets taps on any link spans in this text reach those links.
			m_taskUrlTv.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

}
