/*
 * Loads one page of practice questions for the current chapter, builds a view for each question
 * and posts the collected answers back to the server. onResume reloads only when the global
 * chapter-changed flag is set: it first clears the old question views, then starts
 * GetQusetionAsyTask, and wires the buttons on the first load. On submit, each view's answer
 * string is joined into the shared stringBuilder, which SendAnswerAsyncTask reads on a background
 * thread. hasDonePractise is set through isPratice or the two public setters and decides whether
 * submitting is allowed; reset clears it and each view's answer.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.GetCapterIDTaskResult;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.AddChkboxView;
import com.peltenor.mobilecampus.minicourse.utils.AddJudgeView;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpgradeActivity extends BaseActivity {
	private DialogFactory mDialogFactory;
	private QuestionEntity questionEntity = null;
	private LinearLayout questionLinearLayout;
	private Button submitButton;
	private Button resetButton;
	private List<AddChkboxView> viewList = new ArrayList<AddChkboxView>();
	private List<AddJudgeView> judgeViews = new ArrayList<AddJudgeView>();
	private View judgeView, chkboxView;
	private Context context;
	private StringBuilder stringBuilder;
	private GetQusetionAsyTask getQusetionAsyTask;
	private LinearLayout btnsLayout;
	private TextView scoreTextView;
	/**
	 * Static, so every instance of this activity shares it; the reset button sets it back to 0.
	 */
	private static int score = 0;// 试题得分
	private ErrorDialog timeoutDialog;// 自定义超时对话框
	private RelativeLayout relativeLayout;
	/**
	 * Sent as _pageIndex with a fixed _pageSize of 5, so at 1 the request asks for the first five
	 * questions.
	 */
	private int pageIndex = 1;
	private ScrollView scrollView;
	/**
	 * Set true in onResume before loading and false in onPause; onPreExecute shows the progress
	 * dialog only while it is true.
	 */
	private boolean isResume = false;
	/**
	 * onResume can run many times, so this flag makes the click listeners attach only once.
	 */
	private boolean isFirseInit = true;
	private boolean hasDonePractise = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		context = this;
		initView();
	}

	@Override
	protected void onResume() {
		isResume = true;
		// onPostExecute appends to the layout and lists, so they are emptied first; without this a
		// chapter change would stack new questions under the old ones.
		if (Constant.CHANGED_CAPTERID_UPGRADE == true) {// 改变章节的时候
			judgeViews.removeAll(judgeViews);
			viewList.removeAll(viewList);
			questionLinearLayout.removeAllViews();
			initData();
			
			// initButtons also creates stringBuilder, which the submit listener and
			// SendAnswerAsyncTask depend on.
			if(isFirseInit){
				initButtons();
				isFirseInit = false;
			}
			// Cleared so that later resumes keep the loaded questions instead of fetching them
			// again.
			Constant.CHANGED_CAPTERID_UPGRADE = false;
		}

		// If the player is flagged as shown, a broadcast tells receivers to hide it, and the two
		// flags are swapped.
		if (Constant.VIDEOPLAYER_SHOWUP == true) {
			Intent intent = new Intent();
			intent.setAction("action.videoplayer_showdown");
			sendBroadcast(intent);
			Constant.VIDEOPLAYER_SHOWUP = false;
			Constant.VIDEOPLAYER_SHOWDOWN = true;
		}
		super.onResume();
	}

	private void initView() {
		scoreTextView = (TextView) findViewById(R.id.txt_upgrade_score);
		questionLinearLayout = (LinearLayout) findViewById(R.id.linear_upgrade_questions);
		submitButton = (Button) findViewById(R.id.btn_upgrade_submit);
		resetButton = (Button) findViewById(R.id.btn_upgrade_reset);
		btnsLayout = (LinearLayout) findViewById(R.id.linear_upgrade_btns);
		relativeLayout = (RelativeLayout) findViewById(R.id.rel_upgrade_txt);
		scrollView = (ScrollView) findViewById(R.id.scrow_upgrade_qus);
	}

	/**
	 * The two tasks start together and run independently, so neither can rely on the other
	 * finishing first.
	 */
	private void initData() {
		GetCapterIDTaskResult getCapterIDTaskResult = new GetCapterIDTaskResult(
				this);
		getCapterIDTaskResult.execute();
		getQusetionAsyTask = new GetQusetionAsyTask();
		getQusetionAsyTask.execute();
	}

	private void initButtons() {
		stringBuilder = new StringBuilder();
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until a question has been answered, submit shows only a hint dialog and sends
				// nothing.
				if(hasDonePractise == false){
					mDialogFactory = new DialogFactory(UpgradeActivity.this);
					mDialogFactory.showNoNetHintDialog(true, "提示",
							"您还没有做任何的题目，请做题后再提交", "确定", new DialogFactory.onNoNetBtnClickListener() {
								@Override
								public void btnSettingClickListener(View v) {
									mDialogFactory.dismiss();
								}
							});
				}else{
					// The buffer is cleared so that a resubmit does not send earlier answers
					// again. Judge-view answers are appended first and checkbox answers after
					// them, and the server receives them in that order.
					stringBuilder.setLength(0);
					for (int i = 0; i < judgeViews.size(); i++) {
						AddJudgeView addJudgeView = judgeViews.get(i);
						stringBuilder.append(addJudgeView.initAnswerString());
					}
					for (int i = 0; i < viewList.size(); i++) {
						AddChkboxView addChkboxView = viewList.get(i);
						stringBuilder.append(addChkboxView.initAnswerString());
					}
					SendAnswerAsyncTask sendAnswerAsyncTask = new SendAnswerAsyncTask();
					sendAnswerAsyncTask.execute("");
					// Disabled until SendAnswerAsyncTask.onPostExecute enables it again, whether
					// the upload succeeded or failed.
					submitButton.setEnabled(false);// 防止重复提交
				}
				
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears the score, every view's answer and the done flag, so the next
				// submit is blocked until a question is answered again.
				score = 0;
				for (int i = 0; i < judgeViews.size(); i++) {
					AddJudgeView addJudgeView = judgeViews.get(i);
					addJudgeView.cleanAnswer();
				}
				for (int i = 0; i < viewList.size(); i++) {
					AddChkboxView addChkboxView = viewList.get(i);
					addChkboxView.cleanAnswer();
				}
				hasDonePractise = false;
			}
		});
	}

	public class GetQusetionAsyTask extends
			AsyncTask<String, android.R.integer, ArrayList<QuestionEntity>> {
		private String jsonString;
		private ProgressDialog progressDialog;

		@Override
		protected ArrayList<QuestionEntity> doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			ArrayList<QuestionEntity> upgradeEntities = null;
			try {
				// The chapter id comes from the global Constant, so the request always uses
				// whichever chapter is current when it runs.
				jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);
				jsonObject.put("_pageIndex", pageIndex);
				jsonObject.put("_pageSize", 5);
				jsonString = HTTPClientHelper.getResult(Config.IP_HOST
						+ "/TestService/GetPracticeByCapterID", jsonObject);
				// Any exception leaves the list null; onPostExecute then shows the empty state,
				// unless jsonString holds a timeout marker.
				upgradeEntities = JSONUtils.getUpgradeEntities(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return upgradeEntities;
		}

		@Override
		protected void onPostExecute(ArrayList<QuestionEntity> result) {
			super.onPostExecute(result);
			// A timeout is recognised by comparing the raw response text, not the parsed list; it
			// is then cleared so that a later run starts fresh.
			if ("socketTimeout".equals(jsonString)
					|| "connectTimeout".equals(jsonString)) {// 进入自定义超时
				jsonString = "";
				relativeLayout.setVisibility(View.VISIBLE);
				btnsLayout.setVisibility(View.GONE);
				scoreTextView.setVisibility(View.GONE);
				questionLinearLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				// The dialog is attached to the parent activity that hosts this one; its button
				// starts a new GetQusetionAsyTask to retry.
				timeoutDialog = new ErrorDialog(UpgradeActivity.this.getParent(),
						2, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								progressDialog.show();
								GetQusetionAsyTask getQusetionAsyTask = new GetQusetionAsyTask();
								getQusetionAsyTask.execute("");
								timeoutDialog.disDialog();
								progressDialog.dismiss();
							}
						}, "获取习题");
				timeoutDialog.createDialog();
			} else {
				// A null or empty list shows the placeholder layout and hides the questions,
				// buttons and score.
				if (CommonUtil.isNullOrEmpty(result)) {
					relativeLayout.setVisibility(View.VISIBLE);
					btnsLayout.setVisibility(View.GONE);
					scoreTextView.setVisibility(View.GONE);
					questionLinearLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
				} else {
					scrollView.setVisibility(View.VISIBLE);
					questionLinearLayout.setVisibility(View.VISIBLE);
					relativeLayout.setVisibility(View.GONE);
					btnsLayout.setVisibility(View.VISIBLE);
					scoreTextView.setVisibility(View.VISIBLE);
					// Single-choice and true/false questions go to AddJudgeView and every other
					// type to AddChkboxView, each given its index in the page. For example, with
					// the types [单选, 多选, 判断], judgeViews gets indexes 0 and 2 and viewList gets 1.
					for (int i = 0; i < result.size(); i++) {
						questionEntity = result.get(i);
						if (questionEntity.TaskTypeName.equals("单选")
								|| questionEntity.TaskTypeName.equals("判断")) {
							AddJudgeView addJudgeView = new AddJudgeView(
									context, i, questionEntity, null);
							judgeView = addJudgeView.createView();
							judgeViews.add(addJudgeView);
							questionLinearLayout.addView(judgeView);
						} else {
							AddChkboxView addChkboxView = new AddChkboxView(
									context, i, questionEntity, null);
							chkboxView = addChkboxView.createView();
							viewList.add(addChkboxView);
							questionLinearLayout.addView(chkboxView);
						}
					}
				}
			}
			// The dialog exists only if the activity was resumed when onPreExecute ran, so it can
			// be null here.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isResume) {
				progressDialog = ProgressDialog.show(context, null, "正在加载...");
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(android.R.integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Reads stringBuilder, which must already hold the joined answers when execute is called.
	 */
	public class SendAnswerAsyncTask extends AsyncTask<String, android.R.integer, String> {
		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			String string = null;
			try {
				jsonObject.put("userID", Constant.user.UserID);
				jsonObject.put("capterID", Constant.CHANGED_CAPTERID);
				// substring(0, length) returns the whole buffer, so the answers are sent
				// unchanged.
				jsonObject.put("answers", stringBuilder.toString().substring(0,
						stringBuilder.toString().length()));
				string = HTTPClientHelper.getResult(Config.IP_HOST
						+ "/TestService/SaveTaskAnswerRecord", jsonObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return string;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only this exact response text counts as success; a null result from an exception
			// shows the failure toast.
			if ("提交成功".equals(result)) {
				Toast.makeText(context, "上传服务器成功", Toast.LENGTH_SHORT).show();
				// The buffer is emptied before each submit and after a successful upload.
				stringBuilder.delete(0, stringBuilder.length());
				// After a successful save, GetCapterIDTaskResult runs again.
				GetCapterIDTaskResult getCapterIDTaskResult = new GetCapterIDTaskResult(
						UpgradeActivity.this);
				getCapterIDTaskResult.execute();
			} else {
				Toast.makeText(context, "上传服务器失败", Toast.LENGTH_SHORT).show();
			}
			submitButton.setEnabled(true);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(context, "正在上传数据，请稍后...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * For a null or empty list, returns false and clears the done flag; otherwise returns true and
	 * sets it.
	 */
	public boolean isPratice(ArrayList<String> judgeArrayList) {
		boolean b = true;
		if (CommonUtil.isNullOrEmpty(judgeArrayList)) {
			b = false;
			hasDonePractise = false;
		}else{
			hasDonePractise = true;// 用户做过试题的标识
		}
		return b;
	}
	
	public void setDonePratise(){
		hasDonePractise = true;
	}
	
	public void setDonePratiseNot(){
		hasDonePractise = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResume = false;
	}

	public void setScoreResult(String str) {
		// An empty string shows the "none" label. The argument must not be null, because equals is
		// called on it.
		if (str.equals("")) {
			scoreTextView.setText("历史成绩：无");
		} else {
			scoreTextView.setText("历史成绩：" + str);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back calls the loading task's onCancelled directly, which dismisses its progress dialog,
		// and returns false without passing the key to the superclass. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getQusetionAsyTask.onCancelled();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
