/*
 * Builds notice rows with the one-line base layout: the title, then the category name in 【】
 * followed by the Remark field, then StartDate.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SchoolNewsListInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 通知公告列表适配器: 标题、【类别】发布部门、发布日期
 */
public class NoticeAdapter extends PantoAdapter<SchoolNewsListInfo> {

	/** 类别名称，如“公告” */
	private String typeName;

	/**
	 * @param titleStringRes 类别名称的字符串资源，如 R.string.notice_gg
	 */
	public NoticeAdapter(Context context, List<SchoolNewsListInfo> datas, int titleStringRes) {
		super(context, datas, R.layout.adapter_base_one);
		// Resolved once here, so every row shares it; category "公告" with Remark "教务处" shows as
		// "【公告】教务处".
		typeName = context.getString(titleStringRes);
	}

	@Override
	public void convert(PantoViewHolder holder, SchoolNewsListInfo data) {
		holder.setTextForTextView(R.id.tv_title, data.Name);
		holder.setTextForTextView(R.id.tv_content, "【" + typeName + "】" + data.Remark);
		holder.setTextForTextView(R.id.tv_time, data.StartDate);
	}
}
