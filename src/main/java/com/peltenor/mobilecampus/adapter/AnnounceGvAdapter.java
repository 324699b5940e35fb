/*
 * Fills a grid of notice-range choices with each item's name, giving selected items a rounded
 * background whose color depends on position and unselected items a gray one.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.NoticeRangeItem;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 发布通知范围适配器
 */
public class AnnounceGvAdapter extends PantoAdapter<NoticeRangeItem> {

	public AnnounceGvAdapter(Context context, List<NoticeRangeItem> datas) {
		super(context, datas, R.layout.item_announce_gridview);
	}
	
	@Override
	public void convert(PantoViewHolder holder, NoticeRangeItem data) {
		TextView tv = holder.getView(R.id.tv_item_content);
		tv.setText(data.ObjectName);
		tv.setBackgroundResource(data.isSelected ? 
				getResId(holder.getPosition())
				: R.drawable.bg_circular_bead_gray);
	}
	
	/**
	 * Cycles blue, orange, green and pink by position modulo 4, so position 5 gives 5 % 4 = 1,
	 * which is orange. A negative position gives a negative remainder, no case matches and the
	 * blue default stays.
	 */
	private int getResId(int position) {
		int id = R.drawable.bg_circular_bead_blue2;
		switch (position % 4) {
		case 0:
			id = R.drawable.bg_circular_bead_blue2;
			break;
		case 1:
			id = R.drawable.bg_circular_bead_orange;
			break;
		case 2:
			id = R.drawable.bg_circular_bead_green;
			break;
		case 3:
			id = R.drawable.bg_circular_bead_pink;
			break;
		}
		return id;
	}
}
