/*
 * Binds each attendance summary in a list to a row that shows its name and a horizontal bar chart.
 * Rows are recycled through a ViewHolder kept in the view's tag, but the chart is rebuilt by
 * GraphUtils on every getView call. The list is supplied once through the constructor and is read
 * live by every getCount, getItem and getView call.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.PieTotalInfo;
import com.peltenor.nonindependent.utils.GraphUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class AttentLate_ListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to build each chart.
	 */
	Context context;
	/**
	 * Holds only the chart built by the most recent getView call and is replaced on the next one.
	 */
	private GraphicalView charView;

	List<PieTotalInfo> datas=new ArrayList<PieTotalInfo>();
	
	public AttentLate_ListAdapter(Context context,
			List<PieTotalInfo> datas) {	
		this.context = context;
		// Keeps the caller's list reference, so the default empty list is discarded and later
		// changes to that list show up after a data refresh.
		this.datas=datas;
	}

	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
	
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are just positions, so they do not stay tied to an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attentlist_item, null);

			holder = new ViewHolder();
			holder.flZhu = (FrameLayout) convertView.findViewById(R.id.flZhu);
			holder.normal_zhu = (TextView) convertView.findViewById(R.id.normal_zhu);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Each item's getDatas() must hold at least one entry, because the first entry's ID, minus
		// 2, is passed to the chart builder.
		charView=GraphUtils.getInstance().getBarHorView(context, datas.get(position).getDatas(), datas.get(position).getDatas().get(0).getID()-2);
		// A recycled row still holds the previous item's chart, so it is removed first or the
		// charts would stack.
		holder.flZhu.removeAllViews();
		holder.flZhu.addView(charView);
		holder.normal_zhu.setText(datas.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		FrameLayout flZhu;
		TextView normal_zhu;
	}
}
