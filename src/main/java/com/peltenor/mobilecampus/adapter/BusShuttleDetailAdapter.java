/*
 * Binds shuttle-bus routes to rows showing the route name, service times and a favourite-style
 * icon. A title of the form "from——to" is shown as two endpoints, and any other title is shown as
 * a single centred label. Tapping the icon hands the route and a flag to the callback set through
 * setCallBack; until that is set, taps do nothing.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.BusShuttleAc;
import com.peltenor.mobilecampus.entity.BusShuttleDetailInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;

public class BusShuttleDetailAdapter extends PantoAdapter<BusShuttleDetailInfo> {

	/**
	 * Null until setCallBack is called, and every click checks for that.
	 */
	private BusShuttleAc.RefreshBusInfoCallBack mRefreshBusInfoCallBack = null;

	public BusShuttleDetailAdapter(Context context, ArrayList<BusShuttleDetailInfo> list, int layoutId) {
		super(context, list, layoutId);
	}

	public void setCallBack(BusShuttleAc.RefreshBusInfoCallBack callBack) {
		mRefreshBusInfoCallBack = callBack;
	}

	@Override
	public void convert(PantoViewHolder holder, final BusShuttleDetailInfo data) {
		// For example, "A——B" splits into ["A", "B"] and shows A and B as endpoints, while "A"
		// gives one part and falls into the centred-label branch. Only the first two parts are
		// ever shown.
		String[] name = data.getTitle().split("——");
		if (name.length < 2) {
			holder.setViewVisibilty(R.id.ll_line, View.GONE);
			holder.setViewVisibilty(R.id.tv_middle, View.VISIBLE);
			holder.setTextForTextView(R.id.tv_middle, name[0]);
		} else {
			holder.setViewVisibilty(R.id.ll_line, View.VISIBLE);
			holder.setTextForTextView(R.id.tv_from, name[0]);
			holder.setTextForTextView(R.id.tv_to, name[1]);
			holder.setViewVisibilty(R.id.tv_middle, View.GONE);
		}

		// Joins the remark with the first and last departure times into one line of text.
		holder.setTextForTextView(R.id.tv_time, data.getRemark() + "    首班车：" + data.getStartDate() + "    末班车：" + data.getEndDate());
		// Status 1 sets one icon and sends false on tap, status 0 sets the other icon and sends
		// true. Other status values match neither branch.
		if (data.getStatus() == 1) {
			holder.setImageResourceForImageView(R.id.ib_collection, R.drawable.academic_03);
			holder.getView(R.id.ib_collection).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRefreshBusInfoCallBack != null) {
						mRefreshBusInfoCallBack.refreshBusInfo(false, data);
					}
				}
			});
		} else if (data.getStatus() == 0) {
			holder.setImageResourceForImageView(R.id.ib_collection, R.drawable.academic_06);
			holder.getView(R.id.ib_collection).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRefreshBusInfoCallBack != null) {
						mRefreshBusInfoCallBack.refreshBusInfo(true, data);
					}
				}
			});
		}
	}
}
