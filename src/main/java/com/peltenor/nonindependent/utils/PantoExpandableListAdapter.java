/*
 * Adapts a list of grouped records to an ExpandableListView: each ReturnRecordDetailEntity is a
 * group, and its Datas list supplies that group's children. Group and child rows get holders from
 * PantoViewHolder with separate layouts, and subclasses bind them in convertGroup and
 * convertChild. Ids are plain positions, so they change whenever the data moves.
 */
package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import java.util.List;

/**
 * 通用二级列表适配器: 每个分组是一个 ReturnRecordDetailEntity, 其 Datas 为该组的子项列表.
 * 分组行由 groupLayoutId 填充, 子项行由 childLayoutId 填充, 子类在 convertGroup / convertChild 中绑定数据.
 * 
 * @param <T> 子项的数据类型
 */
public abstract class PantoExpandableListAdapter<T> extends BaseExpandableListAdapter {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 分组数据 (与调用者共用同一个 List)
	 */
	protected List<ReturnRecordDetailEntity<List<T>>> datas;
	/**
	 * 分组行的布局
	 */
	protected int groupLayoutId;
	/**
	 * 子项行的布局
	 */
	protected int childLayoutId;

	public PantoExpandableListAdapter(Context context, List<ReturnRecordDetailEntity<List<T>>> datas,
			int groupLayoutId, int childLayoutId) {
		this.context = context;
		this.datas = datas;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose Datas is null counts as having no children.
		List<T> children = datas.get(groupPosition).Datas;
		return children == null ? 0 : children.size();
	}

	@Override
	public ReturnRecordDetailEntity<List<T>> getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).Datas.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position ids are not stable, and hasStableIds reports false so the list does not rely on
		// ids across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PantoViewHolder holder = PantoViewHolder.getInstance(context, convertView, parent, groupLayoutId,
				groupPosition);
		// The group binder also receives the expanded state and the group's child count from
		// getChildrenCount.
		convertGroup(holder, getGroup(groupPosition), isExpanded, getChildrenCount(groupPosition));
		return holder.getConvertView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The child's index within its group is passed as the holder position, so positions
		// restart at 0 in each group.
		PantoViewHolder holder = PantoViewHolder.getInstance(context, convertView, parent, childLayoutId,
				childPosition);
		convertChild(holder, getChild(groupPosition, childPosition));
		return holder.getConvertView();
	}

	/**
	 * 子项可以点击 (OnChildClickListener)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true for every child lets child click callbacks fire.
		return true;
	}

	/**
	 * 绑定一个分组行
	 * 
	 * @param holder 分组行的 PantoViewHolder
	 * @param data 分组数据
	 * @param isExpanded 该组是否已展开
	 * @param childCount 该组的子项数
	 */
	public abstract void convertGroup(PantoViewHolder holder, ReturnRecordDetailEntity<?> data, boolean isExpanded,
			int childCount);

	/**
	 * 绑定一个子项行
	 * 
	 * @param holder 子项行的 PantoViewHolder, holder.getPosition() 为组内序号
	 * @param data 子项数据
	 */
	public abstract void convertChild(PantoViewHolder holder, T data);

}
