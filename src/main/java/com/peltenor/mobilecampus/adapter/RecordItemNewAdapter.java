/*
 * Feeds an expandable list of check items. Each SelectRecordParentInfo is a group row showing its
 * name and an expand arrow, and the entries of its Childs list are its child rows. Ids are only
 * positions, and hasStableIds is false. Group rows keep their views in a GroupHolder tag, while
 * child rows look up their single text view on every bind.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SelectRecordInfo;
import com.peltenor.mobilecampus.entity.SelectRecordParentInfo;

import java.util.List;

/**
 * 德育检查项目：分组为一级项目，子项为其下的检查项目
 */
public class RecordItemNewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<SelectRecordParentInfo> parentList;

	public RecordItemNewAdapter(Context context, List<SelectRecordParentInfo> parentList) {
		this.context = context;
		this.parentList = parentList;
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose Childs is null counts as having no children, so it still shows and expands
		// without rows.
		List<SelectRecordInfo> childs = parentList.get(groupPosition).Childs;
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Needs a non-null Childs list; when it is null, getChildrenCount reports zero, so the
		// list view has no child position to request.
		return parentList.get(groupPosition).Childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		GroupHolder holder;
		// A new view gets a GroupHolder as its tag; a reused view returns it, which saves two
		// findViewById calls per bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record_item_group, parent, false);
			holder = new GroupHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_groupName);
			holder.ivExpanded = (ImageView) convertView.findViewById(R.id.iv_expanded);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.tvName.setText(parentList.get(groupPosition).Name);
		// Set from isExpanded on every bind, so a reused group row shows the state of its current
		// group.
		holder.ivExpanded.setImageResource(isExpanded ? R.drawable.groupindicator_expanded
				: R.drawable.groupindicator_noexpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record_item_child, parent, false);
		}
		// Looked up again on every bind because child rows keep no holder.
		tvName = (TextView) convertView.findViewById(R.id.tv_childName);
		tvName.setText(parentList.get(groupPosition).Childs.get(childPosition).Name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Inner class that holds a group row's two views, stored as the row's tag.
	 */
	class GroupHolder {
		TextView tvName;
		ImageView ivExpanded;
	}
}
