/*
 * Builds one true/false question row for the upgrade quiz: createView inflates the layout, writes
 * the number and stem, adds one radio button per answer and records the text of the correct
 * option. A checked-change listener then keeps the chosen option's text and answer ID in fields
 * and shows its letter in the stem's brackets. checkAnswers and initAnswerString read those
 * fields, so they only give meaningful results after createView has run; cleanAnswer clears the
 * group and the stored choice.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.AnswerEntity;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.fragment.UpgradeFragment;

import java.util.ArrayList;

/**
 * 动态添加判断题视图
 */
public class AddJudgeView {

    private Context mContext;
    /**
     * Zero-based position of the question in the list; shown to the user as i + 1.
     */
    private int i;
    private TextView qstTextView;
    /**
     * Full label of the checked button, such as "B:错"; compared with isResultString when scoring.
     */
    private String judgeString;
    /**
     * Points for the question, parsed from Score in createView; a non-numeric Score throws
     * NumberFormatException there.
     */
    private int value;
    private ArrayList<AnswerEntity> answerEntities;
    private RadioGroup radioGroup;
    private RadioButton rdoButton;
    private StringBuilder answerBuilder;
    private QuestionEntity mQuestionEntity;
    private StringBuilder stringBuilder;
    /**
     * TaskAnswerID of the checked option as a string, or null when nothing is checked.
     */
    private String answerID;
    /**
     * Label of the option whose IsResult is "true", built the same way as the button labels so
     * equal strings mean a correct pick; if several are marked, the last one wins.
     */
    private String isResultString;
    private UpgradeFragment mFragment;

    public AddJudgeView(Context context,int i,QuestionEntity questionEntity,UpgradeFragment fragment){
        mContext=context;
        this.i = i;
        mQuestionEntity = questionEntity;
        mFragment=fragment;
    }

	/* 创建视图 */

    public View createView() {
        stringBuilder = new StringBuilder(" ");
        View rdoView = LayoutInflater.from(mContext).inflate(R.layout.upgrade_rdobtn_adapter, null);
        TextView noChkTextView = (TextView) rdoView.findViewById(R.id.txt_upgrade_rdobtn_no);
        noChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        qstTextView = (TextView) rdoView.findViewById(R.id.txt_upgrade_rdobtn_question);
        // 序号
        noChkTextView.setText(i + 1 + "");
        // 题干
        qstTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" +
                mQuestionEntity.TaskContent + " <font color='#019dff'>()</font>"));
        qstTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        // 分值
        value = Integer.parseInt(mQuestionEntity.Score);

        answerEntities = (ArrayList<AnswerEntity>) mQuestionEntity.TaskAnswer;// 答案
        // Options are lettered by list position, so the answer list is expected to hold at most
        // nine entries.
        String[] strings = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
        radioGroup = (RadioGroup) rdoView.findViewById(R.id.radiogroup_upgrade);
        // The loop index shadows the field i, so the letters follow option position while the row
        // number uses the field.
        for (int i = 0; i < answerEntities.size(); i++) {
            AnswerEntity answerEntity = answerEntities.get(i);
            answerBuilder = new StringBuilder();
            answerBuilder.append(strings[i]);
            answerBuilder.append(":");
            answerBuilder.append(answerEntity.AnswerContent);
            if ("true".equals(answerEntity.IsResult)) {
                isResultString = answerBuilder.toString();
            }
            rdoButton = new RadioButton(mContext);
            RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rl.setMargins(0, 3, 0, 0);
            rdoButton.setLayoutParams(rl);
            rdoButton.setButtonDrawable(R.drawable.rdobtn_upgrade);
            rdoButton.setBackgroundResource(R.drawable.bg_upgrade_btn);
            rdoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rdoButton.setTextColor(mContext.getResources().getColor(R.color.black));
            rdoButton.setText(answerBuilder.toString());
            // The tag carries the answer ID so the listener can read it back from the checked
            // button.
            rdoButton.setTag(answerEntity.TaskAnswerID);
            radioGroup.addView(rdoButton);

        }

        // 单选按钮组的选择变化
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Called on every change, including the one clearCheck fires from cleanAnswer.
                mFragment.setDonePratise();
                // checkId is -1 after clearCheck, so the lookup yields null and the else branch
                // restores the empty brackets.
                RadioButton radioButtonTest = (RadioButton) group.findViewById(checkId);
                if (radioButtonTest != null) {
                    judgeString = (String) radioButtonTest.getText();

                    // substring(0, 1) takes the letter before the colon, so choosing "B:错" shows
                    // "(B)".
                    qstTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" +
                            mQuestionEntity.TaskContent + " <font color='#019dff'>("
                            + judgeString.substring(0, 1) + ")</font>"));

                    answerID = radioButtonTest.getTag() + "";// 答案ID
                } else {
                    qstTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" +
                            mQuestionEntity.TaskContent + " <font color='#019dff'>()</font>"));
                    answerID = null;
                }
            }
        });

        return rdoView;

    }

    /**
     * 删除已选择的答案，即选框清空
     */
    public void cleanAnswer() {
        // clearCheck fires the listener with no button, which resets the stem and sets answerID to
        // null.
        radioGroup.clearCheck();
        // The last choice is dropped as well, so checkAnswers scores 0 until another option is
        // chosen.
        judgeString = null;
    }

    /**
     * 对用户选择的答案进行评分
     *
     */
    public int checkAnswers() {
        // Example: correct option "A:对", user checked "A:对", Score "2" gives 2; any other pick or
        // no pick gives 0, since equalsIgnoreCase(null) is false.
        return isResultString.equalsIgnoreCase(judgeString) ? value : 0;
    }

    /**
     * 初始化答案字符串
     */
    public String initAnswerString() {
        // Example: TaskID "17" with answer ID "42" gives "17,42|"; with nothing checked the result
        // is empty, so rows can be concatenated and unanswered ones drop out.
        StringBuffer sb = new StringBuffer();
        if (answerID != null) {
            sb.append(mQuestionEntity.TaskID).append(",");
            sb.append(answerID).append("|");
        }
        return sb.toString();
    }

}
