/*
 * Shows the user's OA applications, one row per OaMyApplyInfo: title, flow name, creation time,
 * current task and status. It starts with an empty list, so it can be attached before data
 * arrives; setList later puts in the fetched list.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.OaMyApplyInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请列表：标题、流程名、申请时间、当前进程和状态
 */
public class OaMyApplyListAdapter extends PantoAdapter<OaMyApplyInfo> {

	public OaMyApplyListAdapter(Context context) {
		super(context, new ArrayList<OaMyApplyInfo>(), R.layout.adapter_oa_my_apply);
	}

	/** 换成这些数据并刷新 */
	public void setList(List<OaMyApplyInfo> list) {
		// Keeps the caller's list itself, so changes the caller makes to it appear on the next
		// refresh.
		datas = list;
		notifyDataSetChanged();
	}

	@Override
	public void convert(PantoViewHolder holder, OaMyApplyInfo data) {
		holder.setTextForTextView(R.id.tv_title, data.getTitle());
		holder.setTextForTextView(R.id.tv_flow_name, data.getFlowName());
		holder.setTextForTextView(R.id.tv_time, data.getCreateTime());
		holder.setTextForTextView(R.id.tv_task_name, data.getTaskName());
		holder.setTextForTextView(R.id.tv_status, data.getStatus());
	}
}
