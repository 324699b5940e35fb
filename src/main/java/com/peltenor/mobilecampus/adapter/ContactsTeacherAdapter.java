/*
 * Shows teacher contacts in an expandable list, grouped by the Source of each group record. Each
 * group record carries its children as its generic payload. Group rows show a title, a child count
 * and an expanded or collapsed indicator; child rows show the user name.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoExpandableListAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ContactsTeacherAdapter extends PantoExpandableListAdapter<ReturnRecordDetailEntity<?>> {

	/**
	 * The nested list type means each group record holds its own child records, which supply the
	 * child rows.
	 */
	public ContactsTeacherAdapter(Context context,List<ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>> datas) {
		super(context, datas, R.layout.adapter_contacts_group, R.layout.adapter_contacts_child);
	}

	@Override
	public void convertChild(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_name, data.UserName);
	}

	@Override
	public void convertGroup(PantoViewHolder holder, ReturnRecordDetailEntity<?> data, boolean isExpanded,int childCount) {
		// Chooses the indicator drawable from the state passed in on each bind, not from anything
		// stored in the record.
		if (isExpanded) {
			holder.setImageResourceForImageView(R.id.img_isExpanded, R.drawable.groupindicator_expanded);
		} else {
			holder.setImageResourceForImageView(R.id.img_isExpanded, R.drawable.groupindicator_noexpanded);
		}
		holder.setTextForTextView(R.id.tv_name, data.Source);
		// childCount comes from the base adapter and is turned into text by appending "".
		holder.setTextForTextView(R.id.tv_count, childCount+"");
	}
}
