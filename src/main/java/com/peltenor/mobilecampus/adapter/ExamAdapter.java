/*
 * Binds exam records to rows that show the title, the exam type, the start date with the location,
 * and a status line with a matching icon.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ExamEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ExamAdapter extends PantoAdapter<SendRecordDetailEntity<ExamEntity>> {

	
	Context context;
	public ExamAdapter(Context context, List<SendRecordDetailEntity<ExamEntity>> list) {
		super(context, list, R.layout.exam_listview);
	}

	@Override
	public void convert(PantoViewHolder holder, SendRecordDetailEntity<ExamEntity> data) {
		holder.setTextForTextView(R.id.className_exam, data.Title);
		holder.setTextForTextView(R.id.examContent, data.Datas.getExamType());
		holder.setTextForTextView(R.id.eaxm_address, data.StartDate+" "+data.Datas.getExamLocations());
		 
		// Status 0 is an upcoming exam, and Date holds the number of days left, so "5" reads
		// 还剩下5天. Status values other than 0 and 1 leave the status line and icon unset.
		if(data.Status==0)//考试未完成
		{
			holder.setTextForTextView(R.id.fall_days, "还剩下"+data.Date+"天");
			//图标
			holder.setImageResourceForImageView(R.id.icon_exam, R.drawable.exam_unfinish);
		}
		else if(data.Status==1)//考试已完成
		{
			// A Score of -1 marks a finished exam with no score yet. Any other value is shown with
			// 分, so 86 reads 86分.
			if(data.Score==-1)
			{
				holder.setTextForTextView(R.id.fall_days, "未出分");
				//图标
				holder.setImageResourceForImageView(R.id.icon_exam, R.drawable.exam_finish);
			}
			else
			{
				holder.setTextForTextView(R.id.fall_days,data.Score+"分");
				//图标
				holder.setImageResourceForImageView(R.id.icon_exam, R.drawable.exam_finish);
			}
		}
	}

	

}
