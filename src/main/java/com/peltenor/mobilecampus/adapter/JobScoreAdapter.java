/*
 * Lists students with a homework grade, an optional selection mark and a cover overlay. convert
 * reads the isSelect and isSearch flags and TaskScore from each record's TeachLogEntity, and
 * setIsShow turns the selection marks on or off for all rows. The list passed in is kept so
 * callers can read the flags back through getList.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 *	作业成绩
 */
public class JobScoreAdapter extends PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> {
	/**
	 * False by default, so the marks stay hidden until setIsShow(true) is called.
	 */
	private boolean isShowIcon;
	private List<ReturnRecordDetailEntity<TeachLogEntity>> datas;
	public JobScoreAdapter(Context context, List<ReturnRecordDetailEntity<TeachLogEntity>> datas) {
		super(context, datas, R.layout.adapter_student_attitude);
		this.datas=datas;
	}
	public void setIsShow(boolean isShow) {
		this.isShowIcon = isShow;
	}
	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<TeachLogEntity> data) {
		holder.setTextForTextView(R.id.tv_studentName, data.Name);
		TeachLogEntity teachLogEntity=data.Datas;
		ImageView selected_tag = (ImageView) holder
				.getView(R.id.selected_tag);
		// When marks are shown the image reflects isSelect. When they are hidden the view is
		// removed from the layout.
		if (isShowIcon) {
			selected_tag.setVisibility(View.VISIBLE);
			if (data.Datas.isSelect) {
				selected_tag.setImageResource(R.drawable.select_tag);
			} else {
				selected_tag.setImageResource(R.drawable.no_select_tag);
			}
		} else {
			selected_tag.setVisibility(View.GONE);
		}

		View coverView = holder.getView(R.id.coverView);
		// The cover is shown only for records whose isSearch flag is set.
		if (data.Datas.isSearch) {
			coverView.setVisibility(View.VISIBLE);
		} else {
			coverView.setVisibility(View.GONE);
		}
		// Scores 1 to 4 map to four grade labels and backgrounds. Any other value, 0 included, is
		// shown the same as 3.
		switch (teachLogEntity.TaskScore) {
		case 1:
			holder.setTextForTextView(R.id.tv_studentStatus, "差");
			holder.setBackgroundForTextView(R.id.tv_studentStatus, R.drawable.studentattitude_onepoints);
			break;
		case 2:
			holder.setTextForTextView(R.id.tv_studentStatus, "中");
			holder.setBackgroundForTextView(R.id.tv_studentStatus, R.drawable.studentattitude_twopoints);
			break;
		case 3:
			holder.setTextForTextView(R.id.tv_studentStatus, "良");
			holder.setBackgroundForTextView(R.id.tv_studentStatus, R.drawable.studentattitude_threepoints);
			break;
		case 4:
			holder.setTextForTextView(R.id.tv_studentStatus, "优");
			holder.setBackgroundForTextView(R.id.tv_studentStatus, R.drawable.studentattitude_fivepoints);
			break;
		default:
			holder.setTextForTextView(R.id.tv_studentStatus, "良");
			holder.setBackgroundForTextView(R.id.tv_studentStatus, R.drawable.studentattitude_threepoints);
			break;
		}
	
	}
		public List<ReturnRecordDetailEntity<TeachLogEntity>> getList() {
		// Returns the list object given to the constructor, not a copy.
		return datas;
	}
}
