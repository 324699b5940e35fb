/*
 * Builds one multiple-choice question for UpgradeFragment. The question text ends with a coloured
 * bracket of the chosen letters, which is rewritten on each check change, and after every change
 * the fragment's isPratice receives the current checked list. checkAnswers returns the question's
 * Score when the checked set matches the correct set and 0 otherwise. initAnswerString serialises
 * the chosen answer IDs. createView must run before the other methods.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.AnswerEntity;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.fragment.UpgradeFragment;

import java.util.ArrayList;
import java.util.List;

public class AddChkboxView {
	private Context mContext;

	private QuestionEntity mQuestionEntity;
	private TextView qstChkTextView;
	private CheckBox checkBox, checkBoxTest;
	private List<CheckBox> checkBoxList;
	private String[] answers;
	private StringBuilder answerBuilder, stringBuilder;
	private ArrayList<String> isResultList, judgeAnswerList;
	private String answerString;
	private int finalSocre = 0;
	private int value;
	private UpgradeFragment mFragment;
	private int i;

	public AddChkboxView(Context context) {
		mContext = context;
	}

	public AddChkboxView(Context context, int i, QuestionEntity questionEntity, UpgradeFragment fragment) {
		mContext = context;
		LayoutInflater.from(mContext);
		mQuestionEntity = questionEntity;
		this.i = i;
		mFragment = fragment;
	}

	public View createView() {
		// Holds nine slots, one per letter A to I. Checking box j writes its letter into slot j,
		// and unchecking restores a space. Removing the spaces gives, for example, "AC" in letter
		// order whatever the click order.
		stringBuilder = new StringBuilder("         ");
		// Holds, per slot, the checked box's tag text (its TaskAnswerID), or null when that box is
		// unchecked.
		answers = new String[9];
		View checkboxView = LayoutInflater.from(mContext).inflate(R.layout.upgrade_checkbox_adapter, null);
		TextView noChkTextView = (TextView) checkboxView.findViewById(R.id.txt_upgrade_checkbox_no);
		noChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		qstChkTextView = (TextView) checkboxView.findViewById(R.id.txt_upgrade_checkbox_title);
		noChkTextView.setText(i + 1 + "");
		qstChkTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" + mQuestionEntity.TaskContent
				+ " <font color='#019dff'>()</font>"));
		qstChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		LinearLayout linearLayout = (LinearLayout) checkboxView.findViewById(R.id.linear_upgrade_chkbox);
		checkBoxList = new ArrayList<CheckBox>();
		isResultList = new ArrayList<String>();
		judgeAnswerList = new ArrayList<String>();
		// Score must parse as an int, or createView throws NumberFormatException.
		value = Integer.parseInt(mQuestionEntity.Score);
		final char[] strings = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I' };
		ArrayList<AnswerEntity> answerEntities = (ArrayList<AnswerEntity>) mQuestionEntity.TaskAnswer;
		// This local shadows the field i, which has already been used for the number shown above.
		int i;
		for (i = 0; i < answerEntities.size(); i++) {
			AnswerEntity answerEntity = answerEntities.get(i);
			answerBuilder = new StringBuilder();
			answerBuilder.append(strings[i]);
			answerBuilder.append(":");
			answerBuilder.append(answerEntity.AnswerContent);
			checkBox = new CheckBox(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 3, 0, 0);
			checkBox.setLayoutParams(params);
			checkBox.setButtonDrawable(R.drawable.chk_upgrade);
			checkBox.setBackgroundResource(R.drawable.bg_upgrade_btn);
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			checkBox.setTextColor(mContext.getResources().getColor(R.color.black));
			checkBox.setText(answerBuilder.toString());
			checkBox.setTag(answerEntity.TaskAnswerID);
			linearLayout.addView(checkBox);
			checkBoxList.add(checkBox);

			if ("true".equals(answerEntity.IsResult)) {
				isResultList.add(answerBuilder.toString());
			}
		}
		for (i = 0; i < checkBoxList.size(); i++) {
			checkBoxTest = checkBoxList.get(i);
			// A final copy of the loop index, so that each listener keeps its own slot.
			final int j = i;
			final String judgeString = checkBoxTest.getText().toString();
			final String judgeStringTest = checkBoxTest.getTag() + "";
			checkBoxTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						judgeAnswerList.add(judgeString);
						stringBuilder.setCharAt(j, strings[j]);
						qstChkTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")"
								+ mQuestionEntity.TaskContent + " <font color='#019dff'>("
								+ stringBuilder.toString().replaceAll(" ", "") + ")</font>"));
						answers[j] = judgeStringTest;
						mFragment.isPratice(judgeAnswerList);
					} else {
						judgeAnswerList.remove(judgeString);
						stringBuilder.setCharAt(j, ' ');
						qstChkTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")"
								+ mQuestionEntity.TaskContent + " <font color='#019dff'>("
								+ stringBuilder.toString().replaceAll(" ", "") + ")</font>"));
						answers[j] = null;
						mFragment.isPratice(judgeAnswerList);
					}
				}
			});
		}
		return checkboxView;
	}

	/**
	 * setChecked(false) fires the listener of each checked box, which clears judgeAnswerList, the
	 * letter slots and answers, and notifies the fragment once per box. The text is then reset to
	 * an empty bracket.
	 */
	public void cleanAnswer() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setChecked(false);
		}
		qstChkTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" + mQuestionEntity.TaskContent
				+ " <font color='#019dff'>()</font>"));
	}

	/**
	 * With Score "5", correct A,C and checked A,C, the result is 5. Checking only A makes the
	 * counts differ, so the result is 0. With no correct answers and nothing checked, the loop is
	 * skipped and the previous finalSocre is returned (initially 0).
	 */
	public int checkAnswers() {

		if (isResultList.size() == judgeAnswerList.size()) {
			for (int i = 0; i < isResultList.size(); i++) {
				String isResult = isResultList.get(i);
				boolean found = false;

				for (int j = 0; j < judgeAnswerList.size(); j++) {
					String judgeString = judgeAnswerList.get(j);

					if (isResult.equalsIgnoreCase(judgeString)) {
						found = true;
					}
				}
				if (found) {
					finalSocre = value;
				} else {
					finalSocre = 0;
					break;
				}
			}
		} else {
			finalSocre = 0;
		}

		return finalSocre;
	}

	/**
	 * Appends "TaskID,answerID|" for each checked slot in letter order. For example, TaskID 12
	 * with B (ID 34) and D (ID 56) checked gives "12,34|12,56|". With nothing checked it returns
	 * an empty string.
	 */
	public String initAnswerString() {
		StringBuffer sb = new StringBuffer();
		if (judgeAnswerList.size() != 0) {
			for (int i = 0; i < answers.length; i++) {
				if (answers[i] != null) {
					sb.append(mQuestionEntity.TaskID).append(",");
					sb.append(answers[i]).append("|");
				}
			}
		}

		return sb.toString();
	}
}
