/*
 * Builds one multiple-choice question row for an error-collection list. The row holds its number,
 * the question as HTML, one checkbox per answer labelled A to I, a correct-answer line, and a
 * delete button that runs DeleteErrorTask after confirmation. createView must run before the other
 * instance methods, because it creates the views and lists they use. The checkbox listeners keep
 * judgeAnswerList matched to the checked labels, and checkAnswers compares that list with the
 * correct labels collected in isResultList.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.DeleteErrorTask;
import com.peltenor.mobilecampus.minicourse.entity.AnswerEntity;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class AddChkboxErrorCol {
	private Context mContext;

	private QuestionEntity mQuestionEntity;
	private TextView qstChkTextView, answerTextView, noChkTextView;
	private CheckBox checkBox, checkBoxTest;
	private List<CheckBox> checkBoxList;
	private String[] answers;
	private StringBuilder answerBuilder, rightBuilder;
	private ArrayList<String> isResultList, judgeAnswerList;
	private View checkboxView;
	private ImageView delImageView;
	private MyDialog myDialog;
	private int no;
	private int noPlusOne;
	private ProgressBar progressBar;

	private boolean isRight = false;

	public AddChkboxErrorCol() {
	}

	/**
	 * number is zero-based; the row shows number + 1.
	 */
	public AddChkboxErrorCol(Context context, int number, QuestionEntity questionEntity, ProgressBar progressBar) {
		mContext = context;
		LayoutInflater.from(mContext);
		mQuestionEntity = questionEntity;
		no = number;
		this.progressBar = progressBar;
	}

	public View createView() {
		checkboxView = LayoutInflater.from(mContext).inflate(R.layout.errcocol_chkbox_adapter, null);
		delImageView = (ImageView) checkboxView.findViewById(R.id.imgview_errorcolletion_chkbox_del);
		noChkTextView = (TextView) checkboxView.findViewById(R.id.txt_errorcol_checkbox_no);
		noChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		qstChkTextView = (TextView) checkboxView.findViewById(R.id.txt_errorcol_checkbox_title);
		// The displayed number, which noMiniusOne lowers.
		noPlusOne = no + 1;
		noChkTextView.setText(no + 1 + "");
		delImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View view = LayoutInflater.from(mContext).inflate(R.layout.mydialog_txt, null);
				TextView textView2 = (TextView) view.findViewById(R.id.textv_content);
				textView2.setText("确认删除吗？");
				myDialog = new MyDialog(mContext, "提示", view, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The index passed is the number currently shown minus one, so after
						// noMiniusOne calls the task gets the shifted position. For example, a
						// shown "4" gives 3.
						DeleteErrorTask deleteErrorTask = new DeleteErrorTask(mContext, mQuestionEntity.TaskID,
								checkboxView, 1, Integer.parseInt(noChkTextView.getText().toString()) - 1,
								progressBar);
						deleteErrorTask.execute();
						myDialog.dismiss();

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				}, 0);
				myDialog.show();
			}
		});
		qstChkTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" + mQuestionEntity.TaskContent));
		qstChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		LinearLayout linearLayout = (LinearLayout) checkboxView.findViewById(R.id.linear_errorcol_chkbox);
		answerTextView = (TextView) checkboxView.findViewById(R.id.txt_errorcol_rightanswer);
		rightBuilder = new StringBuilder();
		checkBoxList = new ArrayList<CheckBox>();
		isResultList = new ArrayList<String>();
		judgeAnswerList = new ArrayList<String>();
		// Supports at most nine answers; a tenth would make strings[i] throw
		// ArrayIndexOutOfBoundsException.
		char[] strings = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I' };
		// TaskAnswer must really be an ArrayList, or this cast throws ClassCastException.
		ArrayList<AnswerEntity> answerEntities = (ArrayList<AnswerEntity>) mQuestionEntity.TaskAnswer;
		for (int i = 0; i < answerEntities.size(); i++) {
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

			// Only the exact string "true" marks a correct answer. Its full label (for example
			// "A:text") goes to isResultList, and its letter goes to rightBuilder, which gives "A
			// C " for answers A and C.
			if ("true".equals(answerEntity.IsResult)) {
				rightBuilder.append(strings[i] + " ");
				isResultList.add(answerBuilder.toString());
			}
		}
		answerTextView.setText("正确答案：" + rightBuilder.toString());
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxTest = checkBoxList.get(i);
			final String judgeString = checkBoxTest.getText().toString();
			final String judgeStringTest = checkBoxTest.getTag() + "";
			// Each listener captures its own label text. Unchecking removes the first equal entry,
			// and the letter prefix keeps the labels distinct.
			checkBoxTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						judgeAnswerList.add(judgeString);
					} else {
						judgeAnswerList.remove(judgeString);
					}
				}
			});
		}
		return checkboxView;
	}

	/**
	 * Shows the delete button and the correct-answer line together; setDelGone hides both.
	 */
	public void setDelVisible() {
		delImageView.setVisibility(View.VISIBLE);
		answerTextView.setVisibility(View.VISIBLE);
	}

	public void setDelGone() {
		delImageView.setVisibility(View.GONE);
		answerTextView.setVisibility(View.GONE);
	}

	/**
	 * Turns off clicking on every answer box; setClicked turns it back on.
	 */
	public void setUnclicked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setClickable(false);
		}
	}

	public void setClicked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setClickable(true);
		}
	}

	/**
	 * Returns true only when the counts match and every correct label appears among the checked
	 * ones. Because the labels are distinct, this means exactly the right set is checked. Correct
	 * A,C with checked C,A gives true; checked A,B fails on C. With no correct answers and nothing
	 * checked, the loop is skipped and the previous isRight is returned (initially false).
	 */
	public boolean checkAnswers() {

		if (isResultList.size() == judgeAnswerList.size()) {
			for (int i = 0; i < isResultList.size(); i++) {
				String isResult = isResultList.get(i);
				isRight = false;

				for (int j = 0; j < judgeAnswerList.size(); j++) {
					String judgeString = judgeAnswerList.get(j);

					if (isResult.equalsIgnoreCase(judgeString)) {
						isRight = true;
						break;
					}
				}
				if (!isRight) {
					break;
				}
			}
		} else {
			isRight = false;
		}

		return isRight;
	}

	/**
	 * 0 selects the wrong colour, 1 the right colour and 2 black; any other value leaves the
	 * colour unchanged.
	 */
	public void setQstColor(int i) {
		if (i == 0) {
			qstChkTextView.setTextColor(mContext.getResources().getColor(R.color.qst_wrong));
		} else if (1 == i) {
			qstChkTextView.setTextColor(mContext.getResources().getColor(R.color.qst_right));
		} else if (2 == i) {
			qstChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		}

	}

	/**
	 * Each call lowers the shown number by one more. For example, no = 4 shows "5" and then "4".
	 */
	public void noMiniusOne() {
		noChkTextView.setText(--noPlusOne + "");
	}
}
