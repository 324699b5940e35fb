/*
 * Builds one single-choice question row for the error collection screen: createView inflates the
 * layout, numbers the row, lists each answer as a radio button and writes the correct letter into
 * an answer line. A delete icon opens a confirmation dialog whose confirm button starts
 * DeleteErrorTask for this question, passing the row view and its current position. The owner
 * shows or hides the delete icon and answer line, locks or unlocks the options, colours the stem
 * after checkAnswers, and calls noMiniusOne to renumber the row when an earlier row is removed.
 * Every one of these uses views found in createView, so createView must run first.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.DeleteErrorTask;
import com.peltenor.mobilecampus.minicourse.entity.AnswerEntity;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态添加单选题目转换工具类
 */
public class AddRdobtnErrorCol {
	private Context mContext;
	/**
	 * Zero-based position given at construction; never changed, unlike the displayed label.
	 */
	private int no;
	private TextView qstTextView;
	private String answerString;
	private ArrayList<AnswerEntity> answerEntities;
	private RadioGroup radioGroup;
	private RadioButton rdoButton;
	private TextView noChkTextView;
	private StringBuilder answerBuilder;
	/**
	 * Starts empty so checkAnswers has a non-null receiver even if no option is marked true.
	 */
	private String isAnswerString = "";

	private QuestionEntity mQuestionEntity;
	private ImageView delQstImageView;
	private View rdoView;
	private TextView answerTextView;
	
	/**
	 * Displayed number, kept separately so noMiniusOne can lower it without touching no.
	 */
	private int noPlusOne;
	private MyDialog myDialog;
	
	private ProgressBar progressBar;
	/**
	 * Filled in createView and read by setUnclicked and setClicked; a second createView call would
	 * add a second set.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();//保存单选题选项

	public AddRdobtnErrorCol(Context context,int i,QuestionEntity questionEntity,ProgressBar progressBar) {
		mContext = context;
		no = i;
		mQuestionEntity = questionEntity;
		this.progressBar = progressBar;
	}


	/*
	 * 创建视图
	 */
	public View createView() {
		 StringBuilder answerTxtsbBuilder = new StringBuilder(" ");

		rdoView = LayoutInflater.from(mContext).inflate(R.layout.errorcol_rdobtn_adapter, null);
		
		delQstImageView = (ImageView) rdoView.findViewById(R.id.imgview_errorcolletion_rdobtn_del);
		answerTextView = (TextView) rdoView.findViewById(R.id.txt_errorcol_rightanswer);

		noChkTextView = (TextView) rdoView.findViewById(R.id.txt_errorcol_rdobtn_no);
		noChkTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		qstTextView = (TextView) rdoView.findViewById(R.id.txt_errorcol_rdobtn_question);
		//序号
		noPlusOne = no+1;
		noChkTextView.setText((no+1) + "");
		
		//删除图标点击事件
		delQstImageView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.mydialog_txt, null);
				TextView mTextView = (TextView) v.findViewById(R.id.textv_content);
				mTextView.setText("确认删除吗？");
				
				myDialog = new MyDialog(mContext, "提示", v, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The position comes from the label text rather than from no, so
								// after noMiniusOne has renumbered the row, label "3" passes index
								// 2; 0 is a fixed argument whose meaning is defined by
								// DeleteErrorTask.
								DeleteErrorTask deleteErrorTask = new DeleteErrorTask(mContext, mQuestionEntity.TaskID, rdoView, 0,Integer.parseInt(noChkTextView.getText().toString())-1,progressBar);
								deleteErrorTask.execute();
								
								
								// The dialog closes right after the task is started; the task
								// itself runs asynchronously.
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
		
		qstTextView.setText(Html.fromHtml("(" + mQuestionEntity.TaskTypeName + ")" +
                mQuestionEntity.TaskContent));
		qstTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		//分值
		int value = Integer.parseInt(mQuestionEntity.Score);
		

		answerEntities = (ArrayList<AnswerEntity>) mQuestionEntity.TaskAnswer;// 答案
		String[] strings = { "A", "B", "C", "D", "E", "F", "G", "H", "I" };
		radioGroup = (RadioGroup) rdoView.findViewById(R.id.radiogroup_errorcol);
		
		for (int i = 0; i < answerEntities.size(); i++) {
			AnswerEntity answerEntity = answerEntities.get(i);
			answerBuilder = new StringBuilder();
			answerBuilder.append(strings[i]);
			answerBuilder.append(":");
			answerBuilder.append(answerEntity.AnswerContent);
			if("true".equals(answerEntity.IsResult)){
				// If more than one answer is marked true, the label and isAnswerString end up with
				// the last one.
				answerTextView.setText("正确答案：" + strings[i]);
				isAnswerString = answerBuilder.toString();
			}
			rdoButton = new RadioButton(mContext);
			RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			rl.setMargins(0, 3, 0, 0);
			rdoButton.setLayoutParams(rl);
			rdoButton.setButtonDrawable(R.drawable.rdobtn_upgrade);
			rdoButton.setBackgroundResource(R.drawable.bg_upgrade_btn);
			rdoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			rdoButton.setTextColor(mContext.getResources().getColor(R.color.black));
			rdoButton.setText(answerBuilder.toString());
			rdoButton.setTag(answerEntity.TaskAnswerID);
			radioButtons.add(rdoButton);
			radioGroup.addView(rdoButton);
			
			// 单选按钮组的选择变化
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					// This listener is installed again on every loop pass; each assignment
					// replaces the previous one, and all of them behave the same.
					RadioButton radioButtonTest = (RadioButton) group.findViewById(checkId);
					// A cleared group reports no button, and answerString then keeps its previous
					// value.
					if (radioButtonTest != null) {
						answerString = (String) radioButtonTest.getText();
					}

				}
			});
		}
		return rdoView;

	}
	
	/**
	 * 显示删除图标和正确答案
	 */
	public void setDelVisible() {
		delQstImageView.setVisibility(View.VISIBLE);
		answerTextView.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏删除图标和正确答案
	 */
	public void setDelGone() {
		delQstImageView.setVisibility(View.GONE);
		answerTextView.setVisibility(View.GONE);
	}

	
	
	/**
	 * 　判断答案的正确性
	 * 
	 * @return
	 */
	public boolean checkAnswers() {
		// Compares the full "letter:content" strings; before any selection answerString is null
		// and the result is false.
		return isAnswerString.equalsIgnoreCase(answerString);
	}
	

	

	/**
	 * 设置单选题不可点击
	 * 
	 */
	public void setUnclicked() {
		for (int i = 0; i < radioButtons.size(); i++) {
			radioButtons.get(i).setClickable(false);
		}
	}
	
	/**
	 * 设置单选题可以点击
	 * 
	 */
	public void setClicked() {
		for (int i = 0; i < radioButtons.size(); i++) {
			radioButtons.get(i).setClickable(true);
		}
	}


	/**
	 * 设置题干栏字体颜色,0为题干为红色，1为绿色,2为黑色
	 * 
	 * @param i
	 */
	public void setQstColor(int i) {
		// Values other than 0, 1 and 2 leave the colour as it is.
		if (0 == i) {
			qstTextView.setTextColor(mContext.getResources().getColor(R.color.qst_wrong));
		} else if(1 == i){
			qstTextView.setTextColor(mContext.getResources().getColor(R.color.qst_right));
		}else if(2 == i){
			qstTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		}

	}
	
	/**
	 * 游标减一
	 */
	public void noMiniusOne(){
		// Each call lowers the shown number by one more; with no = 3 the label goes from "4" to "3".
		noChkTextView.setText(--noPlusOne+"");
	}

}
