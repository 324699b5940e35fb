/*
 * Shows each RoleInfo's NoticeRoleName in the tv_item_rolename text view of an item_role_listview
 * row, setting the text on the view taken from the holder.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.RoleInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class RoleLvAdapter extends PantoAdapter<RoleInfo> {

	public RoleLvAdapter(Context context, List<RoleInfo> datas) {
		super(context, datas, R.layout.item_role_listview);
	}

	@Override
	public void convert(PantoViewHolder holder,
			RoleInfo data) {
		TextView textView = (TextView) holder.getView(R.id.tv_item_rolename);
		textView.setText(data.NoticeRoleName);
	}

}
