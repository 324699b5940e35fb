/*
 * Fills the information and notice list: the title always, the date only when it is non-null, and
 * the NEW mark when isNew is true. Each branch sets visibility both ways because rows are reused,
 * so a row that showed a date or mark for an earlier item hides it again. setData swaps in a whole
 * new list.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.InformationItemListInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 资讯/公告列表: 每行显示标题, 有日期时显示日期, 当天的数据显示 NEW 标记。
 */
public class InformationItemAdapter extends PantoAdapter<InformationItemListInfo> {

	public InformationItemAdapter(Context context, List<InformationItemListInfo> datas) {
		super(context, datas, R.layout.adapter_information_item);
	}

	@Override
	public void convert(PantoViewHolder holder, InformationItemListInfo data) {
		holder.setTextForTextView(R.id.tv_title, data.getTitle());
		// 日期只有公告列表有 (栏目新闻没有日期), 没有时隐藏
		if (data.getDate() == null) {
			holder.setViewVisibilty(R.id.tv_date, View.GONE);
		} else {
			holder.setTextForTextView(R.id.tv_date, data.getDate());
			holder.setViewVisibilty(R.id.tv_date, View.VISIBLE);
		}
		holder.setViewVisibilty(R.id.tv_new, data.isNew() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 换成新的数据并刷新列表
	 */
	public void setData(List<InformationItemListInfo> datas) {
		// Replaces the reference rather than copying, so the adapter reads rows from the caller's
		// list from now on.
		this.datas = datas;
		notifyDataSetChanged();
	}

}
