/*
 * Shows the practice questions of the current chapter, lets the user answer, submit and reset
 * them, and shows the score returned for them. When the fragment becomes visible with the shared
 * chapter-changed flag set, it drops the old question views and starts GetCapterIDTaskResult and
 * GetQusetionAsyTask. If no chapter ID exists yet, it defers that load until noticeUpgradeComplete
 * is called. GetQusetionAsyTask adds one AddJudgeView or AddChkboxView per question to the two
 * view lists. Submit reads answers back from those lists into stringBuilder and posts them with
 * SendAnswerAsyncTask. The public setters update the score label and the two answered flags that
 * decide whether submit is allowed.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.peltenor.mobilecampus.minicourse.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpgradeFragment extends BaseFragment{
	private TextView scoreTextView;
	private LinearLayout questionLinearLayout;
	private QuestionEntity questionEntity=null;
	private Button submitButton;
	private Button resetButton;
	private LinearLayout btnsLayout;
	private View chkboxView;
	/**
	 * Views for every question that is neither single choice nor judgement, in the order the
	 * server returned them.
	 */
	private List<AddChkboxView> viewList=new ArrayList<AddChkboxView>();
	/**
	 * Views for single-choice and judgement questions; submit reads this list before viewList.
	 */
	private List<AddJudgeView> judgeViews = new ArrayList<AddJudgeView>();
	private View judgeView;
	private ScrollView scrollView;
	private ProgressBar mProgressBar;
	/**
	 * 是否Resume了
	 */
	private boolean isResume = false;
	private RelativeLayout rel_empty_lay;
    private ImageView imv_icon;
	private TextView mtv_data;
	private GetQusetionAsyTask getQusetionAsyTask;
    private ErrorDialog timeoutDialog;
	/**
	 * 存放每次提交的答案
	 */
	private   StringBuilder stringBuilder;
	private DialogFactory mDialogFactory;
	/**
	 * Keeps initButtons to one call, so each button gets its click listener only once.
	 */
	private boolean isFirseInit = true ; //是第一次初始化
	private boolean hasDonePractise = false ;//如是没做题即点击提交，提示用户
	private boolean hasDonePractise_C = false ;//已有作答记录时为true
	/**
	 * Static, so it is shared by every instance; in this class it is only ever reset to 0.
	 */
	private static int score = 0;
    private MyDialog myDialog;
	/**
	 * setScoreResult shows the score dialog only while this is true. It is cleared on view
	 * creation, visibility change, pause and stop, and set after each setScoreResult call, so the
	 * first call after those events only updates the label.
	 */
	private boolean firstScore = false;
    /**
     * Set when a chapter change arrives before any chapter ID exists; noticeUpgradeComplete
     * consumes it to run the deferred load.
     */
    private boolean isreloadLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View  view =inflater.inflate(R.layout.upgrade, container, false);
		firstScore = false;
		initview(view);
        // The scroll view is registered as the content area and hidden until the question task
        // calls showContentView.
        setSubContentView(scrollView);
        hideContentView();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		firstScore = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		firstScore = false;
		if(isVisibleToUser){
			isResume = true;
            // Reloads only after a chapter change, not on every time the page becomes visible.
            if(Constant.CHANGED_CAPTERID_UPGRADE ){
                // Emptying both lists keeps views of the previous chapter out of the next submit.
                judgeViews.removeAll(judgeViews);
                viewList.removeAll(viewList);

                questionLinearLayout.removeAllViews();
                hideContentView();
                mProgressBar.setVisibility(View.VISIBLE);
                // Without a chapter ID the question request would have nothing to send, so the
                // load waits for noticeUpgradeComplete.
                if(Constant.CHANGED_CAPTERID != null){
                    initData();
                }else{
                    isreloadLoaded = true;
                }
                if(isFirseInit){
                    initButtons();
                    isFirseInit = false;
                }
                Constant.CHANGED_CAPTERID_UPGRADE = false;
            }

            // The broadcast goes out once per video show-up, because the flags are swapped right
            // after it is sent.
            if(Constant.VIDEOPLAYER_SHOWUP){
                Intent intent  = new Intent();
                intent.setAction("action.videoplayer_showdown");
                getActivity().sendBroadcast(intent);
                Constant.VIDEOPLAYER_SHOWUP = false;
                Constant.VIDEOPLAYER_SHOWDOWN = true;
            }
		}else{
			isResume = false;
		}
	}
	
	/**
	 * Starts the chapter result task first, then the question task; each runs on its own.
	 */
	private void initData() {
    	GetCapterIDTaskResult taskResult = new GetCapterIDTaskResult(getActivity(), this);

    	taskResult.execute();
		getQusetionAsyTask=new GetQusetionAsyTask();
		getQusetionAsyTask.execute();
	}

	private void initview(View  view) {
		scoreTextView=(TextView)view.findViewById(R.id.txt_upgrade_score);
		questionLinearLayout=(LinearLayout)view.findViewById(R.id.linear_upgrade_questions);
		submitButton=(Button)view.findViewById(R.id.btn_upgrade_submit);
		resetButton=(Button)view.findViewById(R.id.btn_upgrade_reset);
		btnsLayout=(LinearLayout)view.findViewById(R.id.linear_upgrade_btns);
		scrollView=(ScrollView)view.findViewById(R.id.scrow_upgrade_qus);
		mProgressBar = (ProgressBar) view.findViewById(R.id.my_progressbar);
        rel_empty_lay = (RelativeLayout)view.findViewById(R.id.rel_empty_lay);
        imv_icon=  (ImageView)view.findViewById(R.id.image_icon);
        mtv_data = (TextView) view.findViewById(R.id.nodata_text);
	}
	

	
	/**
	 * Fetches the chapter's practice questions in the background and builds their views on the UI
	 * thread.
	 */
	public class GetQusetionAsyTask extends  AsyncTask<String, android.R.integer, ArrayList<QuestionEntity>>{
        /**
         * Keeps the raw response so onPostExecute can recognise the timeout markers.
         */
        private String jsonString;
		@Override
		protected ArrayList<QuestionEntity> doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);
				jsonString = HTTPClientHelper
						.getResult(Config.IP_HOST + "/TestService/GetPracticeByCapterID", jsonObject);
				return JSONUtils
						.getUpgradeEntities(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure in building, sending or parsing yields null, which onPostExecute shows
			// as the empty state.
			return null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(ArrayList<QuestionEntity> result) {
			super.onPostExecute(result);
            showContentView();
            // Skips all view work once the activity is gone or finishing.
            if(getActivity() != null && !getActivity().isFinishing()){
                mProgressBar.setVisibility(View.GONE);
                // The helper's response text equals one of these markers after a timeout; the
                // empty layout is shown and a dialog offers to retry.
                if("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)){
                    //初始化错误提示框
                    rel_empty_lay.setVisibility(View.VISIBLE);
                    imv_icon.setBackgroundResource(R.drawable.img_no_practice);
                    mtv_data.setText("老师很忙，木有留下任何题目");
                    btnsLayout.setVisibility(View.GONE);
                    scoreTextView.setVisibility(View.GONE);
                    questionLinearLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    timeoutDialog = new ErrorDialog(getActivity(), 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            hideContentView();
                            mProgressBar.setVisibility(View.VISIBLE);
                            // The retry builds a new task, because an AsyncTask instance can only
                            // be executed once.
                            GetQusetionAsyTask getQusetionAsyTask = new GetQusetionAsyTask();
                            getQusetionAsyTask.execute("");
                            timeoutDialog.disDialog();
                        }
                    },
                            "获取习题");
                    timeoutDialog.createDialog();
                }else {
                    // A null or empty list shows the no-questions layout and hides the buttons and
                    // score.
                    if (CommonUtil.isNullOrEmpty(result)) {
                        rel_empty_lay.setVisibility(View.VISIBLE);
                        imv_icon.setBackgroundResource(R.drawable.img_no_practice);
                        mtv_data.setText("老师很忙，木有留下任何题目");
                        btnsLayout.setVisibility(View.GONE);
                        scoreTextView.setVisibility(View.GONE);
                        questionLinearLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        scrollView.setVisibility(View.VISIBLE);
                        questionLinearLayout.setVisibility(View.VISIBLE);
                        rel_empty_lay.setVisibility(View.GONE);
                        btnsLayout.setVisibility(View.VISIBLE);
                        scoreTextView.setVisibility(View.VISIBLE);
                        // Each view receives its index in the result list. Single-choice and
                        // judgement questions go to AddJudgeView, and every other type goes to
                        // AddChkboxView.
                        for (int i = 0; i < result.size(); i++) {
                            questionEntity = result.get(i);
                            if (questionEntity.TaskTypeName.equals("单选") || questionEntity.TaskTypeName.equals("判断")) {
                                AddJudgeView addJudgeView = new AddJudgeView(getActivity(), i, questionEntity, UpgradeFragment.this);
                                judgeView = addJudgeView.createView();
                                judgeViews.add(addJudgeView);
                                questionLinearLayout.addView(judgeView);
                            } else {
                                AddChkboxView addChkboxView = new AddChkboxView(getActivity(), i, questionEntity, UpgradeFragment.this);
                                chkboxView = addChkboxView.createView();
                                viewList.add(addChkboxView);
                                questionLinearLayout.addView(chkboxView);

                            }
                        }
                    }
                }
            }
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if(isResume) {
            }
		}
		@Override
		protected void onProgressUpdate(android.R.integer... values) {
			super.onProgressUpdate(values);
		}
	};


	/**
	 * 提交功能
	 */
	private void initButtons() {
		// Holds the answers of one submit. It is emptied before each submit and after the server
		// replies with success.
		stringBuilder = new StringBuilder();
		// Submit is allowed only when an answer was given now or an earlier answer record exists;
		// otherwise a hint dialog opens.
		submitButton.setOnClickListener(new View.OnClickListener() {// 提交到服务器
			@Override
			public void onClick(View arg0) {
				if(hasDonePractise || hasDonePractise_C){//进行了做题
					// Answers are appended judgement views first and then checkbox views. For
					// questions [单选, 多选, 判断], the order sent is index 0, then 2, then 1.
					stringBuilder.setLength(0);
					for (int i = 0; i < judgeViews.size(); i++) {
						AddJudgeView addJudgeView = judgeViews.get(i);
						stringBuilder.append(addJudgeView.initAnswerString());
						Log.v("AddJudgeView:",addJudgeView.initAnswerString());
					}
					for (int i = 0; i < viewList.size(); i++) {
						AddChkboxView addChkboxView = viewList.get(i);
						stringBuilder.append(addChkboxView.initAnswerString());
						Log.v("AddChkboxView:",addChkboxView.initAnswerString());
					}
					SendAnswerAsyncTask task=new SendAnswerAsyncTask();
					task.execute("");
					// Disabled until SendAnswerAsyncTask's onPostExecute turns it back on, which
					// blocks double submits.
					submitButton.setEnabled(false);						

				}else{//没做题就点击提交
					mDialogFactory = new DialogFactory(getActivity());
					mDialogFactory.showNoNetHintDialog(true, "提示", "您还没有做任何的题目，请做题后再提交", "确定", new DialogFactory.onNoNetBtnClickListener() {
						@Override
						public void btnSettingClickListener(View v) {
							mDialogFactory.dismiss();  //点击“确定”取消对话框
						}
					});
				}
			}
		});
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Clears every answer view and both flags, so a submit right after a reset only
                // shows the hint dialog.
                score = 0;
				for(int i=0;i<judgeViews.size();i++){
					judgeViews.get(i).cleanAnswer();
				}
				
				for(int i=0;i<viewList.size();i++){
					viewList.get(i).cleanAnswer();
				}
				//重置后清除作答状态
				hasDonePractise = false;
				hasDonePractise_C = false;
			}
		});
	}
	/**
	 * Updates the history score label. When firstScore is set, it also opens a dialog whose
	 * encouragement text depends on the grade, for example "良" picks the third message.
	 */
	public void setScoreResult(String scoreResult) {
        if(firstScore){
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_score, null);
            TextView scoreMydialog = (TextView) v.findViewById(R.id.txt_mydialog_score);
            scoreMydialog.setText(scoreResult);
            TextView praiseTextView = (TextView) v.findViewById(R.id.txt_mydialog_praise);
            if("差".equals(scoreResult)){
                praiseTextView.setText("只要你做了，输和赢都很精彩");
            }else if("中".equals(scoreResult)){
                praiseTextView.setText("聪明出于勤奋，天才在于积累");
            }else if("良".equals(scoreResult)){
                praiseTextView.setText("奋斗没有终点，任何时候都是一个起点");
            }else if("优".equals(scoreResult)){
                praiseTextView.setText("不傲才以骄人，不以宠而作威");
            }else{
                praiseTextView.setText("无论在什麽时候，永远不要以为自己已知道了一切");
            }

            Button cancelBtn = (Button) v.findViewById(R.id.btn_mydialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            myDialog = new MyDialog(getActivity(), "提示", v, 1);
            myDialog.show();
        }


        // An empty result means no score exists yet, so the label shows "无".
        if(scoreResult.equals("")){
            scoreTextView.setText("历史成绩：无");
        }else{
            scoreTextView.setText("历史成绩："+scoreResult);
        }
        firstScore = true;
	}



	@Override
	public void onPause() {
		super.onPause();
		firstScore = false;
	}

	/**
	 * Posts the user ID, chapter ID and the collected answer string, then reports the outcome with
	 * a toast.
	 */
	public  class SendAnswerAsyncTask extends AsyncTask<String, android.R.integer, String>{
		
		@Override
		protected String doInBackground(String... arg0) {
			JSONObject jsonObject = new JSONObject();
			String result=null;
			try {
				jsonObject.put("userID", Constant.user.UserID);
				jsonObject.put("capterID", Constant.CHANGED_CAPTERID);
				// The substring covers the whole text, so the full answer string is sent.
				jsonObject.put("answers", stringBuilder.toString().substring(0, stringBuilder.toString().length()));
				result = HTTPClientHelper
						.getResult(Config.IP_HOST + "/TestService/SaveTaskAnswerRecord", jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no activity attached it cannot show a toast, so it only re-enables the submit
			// button.
			if(getActivity() == null){
				submitButton.setEnabled(true);
				return;
			}
			// Only the exact reply "提交成功" counts as success. A null or any other reply shows the
			// failure toast.
			if("提交成功".equals(result)){
				Toast.makeText(getActivity(), "上传服务器成功", Toast.LENGTH_SHORT).show();
                stringBuilder.delete(0,stringBuilder.length());
                // Running the chapter result task again after a successful submit fetches the
                // updated record.
                GetCapterIDTaskResult  capterIDTaskResult = new GetCapterIDTaskResult(getActivity(),UpgradeFragment.this);
                capterIDTaskResult.execute();
			}else{
				Toast.makeText(getActivity(), "上传服务器失败", Toast.LENGTH_SHORT).show();
			}
			submitButton.setEnabled(true);

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(getActivity(), "正在上传数据，请稍后...", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 在完成了换章节加载后，调用这个方法。
	 */
	public void noticeUpgradeComplete(){
		   // Acts only when setUserVisibleHint deferred a load for lack of a chapter ID; otherwise
		   // the call does nothing.
		   if(isreloadLoaded){
            isreloadLoaded = false;
            initData();
               Constant.CHANGED_CAPTERID_UPGRADE = false;
           }
	}

	/**
	 * 判断用户是否完成习题
	 * @return true:已完成；false:未完成
	 */
	public boolean isPratice(ArrayList<String> judgeArrayList) {
		// A null or empty list means no answer record, which clears hasDonePractise_C. A non-empty
		// list sets it, so submit works without new answers.
		boolean isAvalible = false;
        if(CommonUtil.isNullOrEmpty(judgeArrayList)){
            isAvalible = false;
            hasDonePractise_C = false;
            return isAvalible;
        }else{
            isAvalible = true;
            hasDonePractise_C = true;
        }
		return isAvalible;
	}

	/**
	 * Marks that the user answered something in this session, which lets submit proceed.
	 */
	public void setDonePratise() {
		hasDonePractise = true;
	}

	public void setDonePratiseNot() {
		hasDonePractise = false;
	}
}
