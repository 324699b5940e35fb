/*
 * Lists practical-training attendance per student. convert maps each record's AttendanceType code
 * to a status label, a status colour and a time line. Each branch sets all three, so no value is
 * carried over from an earlier bind.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnPracticeAttendanceEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 实训课程，考勤列表
 */
public class PracticeAttendanceAdapter extends
		PantoAdapter<ReturnPracticeAttendanceEntity> {

	public PracticeAttendanceAdapter(Context context,
			List<ReturnPracticeAttendanceEntity> datas) {
		super(context, datas, R.layout.adapter_practiceattendance);
	}

	// 设置Item
	@Override
	public void convert(PantoViewHolder holder,
			ReturnPracticeAttendanceEntity data) {
		holder.setTextForTextView(R.id.img_studentName, data.StudentName);
		
		// The codes are compared as strings. "1" is normal and shows the sign-in time. "2" is sick
		// leave, "3" is personal leave and "4" is absent. A null AttendanceType throws a
		// NullPointerException here.
		if (data.AttendanceType.equals("1")) {
			holder.setTextForTextView(R.id.img_studentStatus, "正常");
			holder.setBackgroundForTextView(R.id.img_studentStatus, R.color.DGSX_Normal);
			// Only the normal case has a sign-in time, so AttendanceDate is followed by the
			// sign-in word.
			holder.setTextForTextView(R.id.img_time, data.AttendanceDate + " 签到");
		} else if (data.AttendanceType.equals("2")) {
			holder.setTextForTextView(R.id.img_studentStatus, "病假");
			holder.setBackgroundForTextView(R.id.img_studentStatus, R.color.DGSX_Leave);
			holder.setTextForTextView(R.id.img_time, "未签到");
		} else if (data.AttendanceType.equals("3")) {
			holder.setTextForTextView(R.id.img_studentStatus, "事假");
			holder.setBackgroundForTextView(R.id.img_studentStatus, R.color.DGSX_Leave);
			holder.setTextForTextView(R.id.img_time, "未签到");
		} else if (data.AttendanceType.equals("4")) {
			holder.setTextForTextView(R.id.img_studentStatus, "缺勤");
			holder.setBackgroundForTextView(R.id.img_studentStatus, R.color.DGSX_Late);
			holder.setTextForTextView(R.id.img_time, "未签到");
		} else {
			// Any code outside 1 to 4, including an empty string, is shown as not signed in, with
			// an empty time.
			holder.setTextForTextView(R.id.img_studentStatus, "未签到");
			holder.setBackgroundForTextView(R.id.img_studentStatus, R.color.DGSX_Late);
			holder.setTextForTextView(R.id.img_time, "");
		}
	}
}
