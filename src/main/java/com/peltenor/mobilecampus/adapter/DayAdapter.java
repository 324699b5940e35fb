/*
 * Renders one cell of a timetable header or side column from a string, and can highlight today's
 * column and force cell heights. Callers set it up through the setters before binding. Week mode
 * needs setDayList and setDateTimeNow, and fixed heights need setSetHeight.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class DayAdapter extends PantoAdapter<String> {

	// 需要测量高
	private boolean isSetHeight = false;

	// 标识
	// 星期/日期
	private boolean isWeek;

	// 需要高度
	private int mHeight;

	// 日期列表
	private List<String> dayList;

	// 当前日期
	private String nowTime;

	public DayAdapter(List<String> list, Context context, boolean isWeek) {
		super(context, list, R.layout.adapter_day_item);
		this.isWeek = isWeek;
	}

	/*
	 * 设置日期高
	 */
	public void setSetHeight(int height, boolean isHeight) {

		this.isSetHeight = isHeight;
		this.mHeight = height;
	}

	/*
	 * 设置日期列表
	 */
	public void setDayList(List<String> dayList) {
		this.dayList = dayList;
	}

	/*
	 * 当前时间
	 */
	public void setDateTimeNow(String time) {
		this.nowTime = time;
	}

	@Override
	public void convert(PantoViewHolder holder, String data) {

		TextView tx = (TextView) holder.getView(R.id.tv_day);

		// A comma-separated value shows only its first part, so "12,3" displays 12 and gets no
		// today check.
		if (data.contains(",")) {

			String[] strs = data.split(",");
			int nowDay = CommonUtil.getDayFromDate(nowTime);
			int nowMonths = CommonUtil.getMonthFromDate(nowTime);

			holder.setTextForTextView(R.id.tv_day,
					strs[0]);
		} else {

			holder.setTextForTextView(R.id.tv_day, data);

			// 标记当前日期
			if (isWeek) {
				// dayList项格式为“日,月”
				String[] strs = dayList.get(holder.getPosition()).split(",");
				int nowDay = CommonUtil.getDayFromDate(nowTime);
				int nowMonths = CommonUtil.getMonthFromDate(nowTime);
				// 今天
				if (Integer.parseInt(strs[0]) == nowDay
						&& Integer.parseInt(strs[1]) == nowMonths) {

					holder.getConvertView()
							.setBackgroundColor(
									context.getResources().getColor(
											R.color.time_table_today_bg));
					tx.setTextColor(context.getResources().getColor(
							R.color.text_blue));

				}
			}
		}

		// 设置控件高
		if (isSetHeight) {
			// 显示
			holder.getView(R.id.lin1).setVisibility(View.VISIBLE);
			// 上面表格高
			MeasureWeight(holder.getView(R.id.tv_day));
			// 底下表格高
			MeasureWeight(holder.getView(R.id.lin));

		}

	}

	/**
	 * 设置顶部周天高
	 * 
	 */
	public void MeasureWeight(View view) {

		// The cast requires the view's parent to be a RelativeLayout. The new height takes effect
		// only when setLayoutParams is called at the end.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();

		/** 定义顶部标题的高 */
		layoutParams.height = mHeight;

		// 修改左边控件的背景
		if (view.getId() == R.id.tv_day) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.time_table_left_bg));
		}

		view.setLayoutParams(layoutParams);
	}
}
