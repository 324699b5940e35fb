/*
 * Shows the student answer submit layout as an AlertDialog that touching outside cannot close, and
 * hands its confirm button to a click listener supplied by the caller.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 学生答案提交的Dialog
 */
public class AnswerStudentSubmitDialog extends AlertDialog {
    private View.OnClickListener mListener;
    public AnswerStudentSubmitDialog(Context context) {
        super(context);
    }

    public AnswerStudentSubmitDialog(Context context, int themeResId, View.OnClickListener lsn) {
        super(context, themeResId);
        mListener = lsn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_answer_submit);
        setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The listener decides what confirming does; with none supplied, the dialog dismisses
        // itself as soon as it is created.
        if(mListener!=null){
            tvConfirm.setOnClickListener(mListener);
        }else{
            dismiss();
        }

    }
}
