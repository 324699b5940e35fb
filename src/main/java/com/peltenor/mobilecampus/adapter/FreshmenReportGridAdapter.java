/*
 * Shows registration steps in a grid, where each cell shows an image taken from the record's Rank
 * resource id and the record's Name. The cell whose position equals index gets an outline
 * background.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 新生报到
 */
public class FreshmenReportGridAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	/**
	 * Starts at 0, so the first cell is highlighted until setCurrentIndex is called.
	 */
	public int index=0;
	public FreshmenReportGridAdapter(Context context,List<ReturnRecordDetailEntity<Object>> datas) {
		super(context,datas,R.layout.adapter_freshmen_report_grid);
	}
	public void setCurrentIndex(int index)
	{
		// Only stores the index, so cells already drawn change only when they are bound again.
		this.index=index;
	}
	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		ImageView ivPic=(ImageView)holder.getView(R.id.ivPic);
		ivPic.setImageResource(data.Rank);
		
		holder.setTextForTextView(R.id.tvName, data.Name);
		if(holder.getPosition()==index)
		{
			holder.getConvertView().setBackgroundResource(R.drawable.shape_blue_stu);
		}
		else
		{
			// Resource 0 removes the background, which clears a highlight left on a reused cell.
			holder.getConvertView().setBackgroundResource(0);			
		}
	}	
}
