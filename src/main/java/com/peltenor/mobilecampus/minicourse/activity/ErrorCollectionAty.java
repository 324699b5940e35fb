/*
 * Shows one course's wrongly answered questions as a stack of question views inside a load-more
 * scroll view, with one button that switches between showing answers and retesting. Pages of
 * QuestionEntity are requested through ErrorColTask. addDeView appends each batch to list and adds
 * one view per item to linearLayout: an AddRdobtnErrorCol for 单选 and 判断 items, an
 * AddChkboxErrorCol for all others. The checkAnswer flag makes every view, including later ones,
 * follow the current button mode. Deleting a question removes its view, and changeQstNo renumbers
 * the questions after it and drops it from list.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.ErrorColTask;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.entity.TopBarInfo;
import com.peltenor.mobilecampus.minicourse.utils.AddChkboxErrorCol;
import com.peltenor.mobilecampus.minicourse.utils.AddRdobtnErrorCol;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.TopBarUtil;
import com.peltenor.mobilecampus.minicourse.view.ScrollViewLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：错题集
 */
public class ErrorCollectionAty extends BaseActivity implements
        ScrollViewLoadMoreView.OnHeaderRefreshListener, ScrollViewLoadMoreView.OnFooterRefreshListener {
    private ScrollViewLoadMoreView errorCol;
    private ProgressBar progressBar;
    private Button checkAnswerBtn;
    private Toast toastFail, waitToast;
    private LinearLayout checkAnswerLayout;
    private View chkboxView, judgeView;
    /**
     * Static, so each new instance's initView overwrites it with that instance's question
     * container.
     */
    public static LinearLayout linearLayout;
    private RelativeLayout noDataLayout;
    private Handler mHandler;
    private int refreshCount = 0;
    /**
     * Page position sent by initData and onHeaderRefresh; this class only ever sets it to 1, while
     * load-more requests compute their start from list.size() instead.
     */
    private int pageIndex = 1;
    private Toast mToastSucess;
    private String courseName;
    private String courseID;
    private QuestionEntity entity;



    private List<AddChkboxErrorCol> viewList = new ArrayList<AddChkboxErrorCol>();
    private List<AddRdobtnErrorCol> judgeViews = new ArrayList<AddRdobtnErrorCol>();

    /**
     * Most recent batches handed in through setHeaderList and setFooterList; headerUpdate and
     * footerUpdate only test them for emptiness.
     */
    private List<QuestionEntity> newList_Footer = new ArrayList<QuestionEntity>();
    private List<QuestionEntity> newList_Header = new ArrayList<QuestionEntity>();
    /**
     * All loaded questions in display order; changeQstNo assumes that position i here matches
     * child i of linearLayout.
     */
    private List<QuestionEntity> list = new ArrayList<QuestionEntity>();

    /**
     * Mirrors the button mode so that views built later in addDeView open in the same mode.
     */
    private boolean checkAnswer = false;
    /**
     * Stays true until setNoData runs with questions loaded; while it is true, each deletion
     * triggers a one-question refill fetch.
     */
    private boolean needInit = true;
    /**
     * Passed to every ErrorColTask and set false by setNoData or setLayoutVisible, so only
     * requests made before either of those runs receive true.
     */
    private boolean firstInit = true;

    /**
     * 描述：创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorcollection);
        Intent intent = getIntent();
        // The two extra keys differ in letter case; a missing extra leaves the field null, and
        // courseID is passed to every fetch.
        courseID = intent.getStringExtra("courseID");
        courseName = intent.getStringExtra("CourseName");

        View view = findViewById(R.id.include_layout);
        TopBarInfo tbi = new TopBarInfo();
        TopBarUtil.AlwaysUseListener lis = new TopBarUtil().new AlwaysUseListener(
                ErrorCollectionAty.this, "");
        tbi.setLeftBtnIsVisible(true);
        tbi.setLeftBtnStr("错题集");
        tbi.setRightViewIsVisible(false);
        tbi.setRightBtnIsVisible(false);
        tbi.setLeftBtnListener(lis);
        tbi.setTxtStr(courseName);
        TopBarUtil.setTopBarInfo(view, tbi);
        // initView has to run first because initData and initListener use progressBar and
        // checkAnswerBtn, which it looks up.
        initView();
        initData();
        initListener();
        // Pull-down is disabled before the listeners are registered; pull-up stays enabled until
        // setNoData or a short batch in addDeView turns it off.
        errorCol.disablePullDownRefresh(); // 禁用下拉刷新
        errorCol.setOnHeaderRefreshListener(this);
        errorCol.setOnFooterRefreshListener(this);
    }

    /**
     * 描述：重新启动
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Config.IPCHANGED_ERRORCOL is a shared static flag; when it is set, returning to this
        // screen repeats the initial fetch, and clearing the flag makes that happen only once per
        // change.
        if (Config.IPCHANGED_ERRORCOL){
            initData();
            Config.IPCHANGED_ERRORCOL=false;
        }
    }

    /**
     * 描述：初始化控件
     */
    private void initView() {
        // 获得控件id
        progressBar = (ProgressBar) findViewById(R.id.my_progressbar);
        noDataLayout = (RelativeLayout) findViewById(R.id.rel_errorcol_txt);
        errorCol = (ScrollViewLoadMoreView) findViewById(R.id.lvi_errorcol);
        checkAnswerLayout = (LinearLayout) findViewById(R.id.linear_errorcol_btns);
        linearLayout = (LinearLayout) findViewById(R.id.linear_upgrade_questions);
        checkAnswerBtn = (Button) findViewById(R.id.btn_errorcol_checkanswer);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                }

            }
        };
    }

    /**
     * 描述：初始化数据
     */
    private void initData() {
        // Initial request with the current pageIndex, the value 5 that matches the short-batch
        // threshold in addDeView, and flag 2, distinct from the 0 used by onHeaderRefresh and the
        // 1 used by load-more and refill requests.
        ErrorColTask errorColTask = new ErrorColTask(ErrorCollectionAty.this,
                pageIndex, 5, 2, progressBar, courseID, firstInit);
        errorColTask.execute();
    }

    /**
     * 描述：初始化监听
     */
    private void initListener() {
        checkAnswerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is read from the button's own label, which setAnswerVisible and
                // setAnswerGone swap, so one listener handles both directions; any other label
                // does nothing.
                if ("查看答案".equals(checkAnswerBtn.getText().toString())) {
                    checkAnswer = true;
                    setAnswerVisible();
                } else if ("重新测试"
                        .equals(checkAnswerBtn.getText().toString())) {
                    checkAnswer = false;
                    setAnswerGone();
                }
            }
        });
    }

    /**
     * 描述：刷新
     */
    @Override
    public void onHeaderRefresh(ScrollViewLoadMoreView view) {
        // Runs after a one-second delay; any exception from building or starting the task is
        // swallowed, and the header is marked complete either way.
        errorCol.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 记录下拉刷新
                    pageIndex = 1;
                    int firstFalg = 0;
                    ErrorColTask errorColTask = new ErrorColTask(
                            ErrorCollectionAty.this, pageIndex, 5, firstFalg,
                            progressBar, courseID, firstInit);
                    errorColTask.execute();
                    pageIndex = 1;
                } catch (Exception e) {
                }
                refreshCount = 0;
                errorCol.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    public void setNoData() {
        firstInit = false;
        errorCol.disablePullUpRefresh();
        // With nothing loaded, the empty-state layout replaces the list, the button bar and the
        // progress bar.
        if (list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            errorCol.setVisibility(View.GONE);
            checkAnswerLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // With questions already loaded, clearing needInit stops later deletions from fetching
            // replacements.
            needInit = false;
        }
    }

    public void setLayoutVisible() {
        // Hides the empty-state layout and shows the list and the answer button bar; like
        // setNoData it clears firstInit, so later ErrorColTask instances receive false.
        firstInit = false;
        noDataLayout.setVisibility(View.GONE);
        errorCol.setVisibility(View.VISIBLE);
        if (checkAnswerLayout.getVisibility() == View.GONE) {
            checkAnswerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each view in both lists, shows its delete control, calls setUnclicked and colors it by
     * its own checkAnswers() result: code 1 when true, 0 when false. The label becomes 重新测试, so
     * the next click goes to setAnswerGone.
     */
    private void setAnswerVisible() {
        checkAnswerBtn.setText("重新测试");
        for (int i = 0; i < judgeViews.size(); i++) {
            AddRdobtnErrorCol addRdobtnErrorCol = judgeViews.get(i);
            addRdobtnErrorCol.setDelVisible();
            addRdobtnErrorCol.setUnclicked();
            if (addRdobtnErrorCol.checkAnswers()) {
                addRdobtnErrorCol.setQstColor(1);
            } else {
                addRdobtnErrorCol.setQstColor(0);
            }

        }
        for (int i = 0; i < viewList.size(); i++) {
            AddChkboxErrorCol addChkboxErrorCol = viewList.get(i);
            addChkboxErrorCol.setDelVisible();
            addChkboxErrorCol.setUnclicked();
            if (addChkboxErrorCol.checkAnswers()) {
                addChkboxErrorCol.setQstColor(1);
            } else {
                addChkboxErrorCol.setQstColor(0);
            }
        }
    }

    /**
     * Reverse of setAnswerVisible: hides the delete controls, calls setClicked and gives every
     * view color code 2 regardless of its answers; the label returns to 查看答案.
     */
    private void setAnswerGone() {
        checkAnswerBtn.setText("查看答案");
        for (int i = 0; i < judgeViews.size(); i++) {
            AddRdobtnErrorCol addRdobtnErrorCol = judgeViews.get(i);
            addRdobtnErrorCol.setDelGone();
            addRdobtnErrorCol.setClicked();
            addRdobtnErrorCol.setQstColor(2);
        }
        for (int i = 0; i < viewList.size(); i++) {
            AddChkboxErrorCol addChkboxErrorCol = viewList.get(i);
            addChkboxErrorCol.setDelGone();
            addChkboxErrorCol.setClicked();
            addChkboxErrorCol.setQstColor(2);
        }
    }

    /**
     * Sends message code 0 when the last header batch is empty and 2 otherwise; footerUpdate does
     * the same with code 1 for a non-empty footer batch.
     */
    public void headerUpdate() {
        if (CommonUtil.isNullOrEmpty(newList_Header)) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 描述：加载更多
     */
    @Override
    public void onFooterRefresh(ScrollViewLoadMoreView view) {
        // Load-more: after one second, requests the questions that follow those already loaded.
        // Example: with 10 in list, the request starts at 11, with 5 and flag 1.
        errorCol.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 记录上拉加载
                    int firstFalg = 1;
                    ErrorColTask errorColTask = new ErrorColTask(
                            ErrorCollectionAty.this, list.size() + 1, 5,
                            firstFalg, progressBar, courseID, firstInit);
                    errorColTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshCount++;
                errorCol.onFooterRefreshComplete();
            }
        }, 1000);
    }

    public void footerUpdate() {
        if (CommonUtil.isNullOrEmpty(newList_Footer)) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    public void setHeaderList(ArrayList<QuestionEntity> result) {
        newList_Header = result;
    }

    public void setFooterList(ArrayList<QuestionEntity> result) {
        newList_Footer = result;
    }

    public void addDeView(List<QuestionEntity> result, int mPageSize) {
        // A batch of fewer than 5 turns off pull-up loading unless mPageSize is 1. Example: 3
        // results with mPageSize 5 disable it, while 1 result with mPageSize 1 does not.
        if (result.size() < 5 && mPageSize != 1) {
            errorCol.disablePullUpRefresh();
        }
        // When list is empty, the batch object itself becomes list, so later batches are appended
        // into that same object.
        if (list.size() == 0) {
            list = result;
        } else {
            list.addAll(result);
        }
        for (int i = 0; i < result.size(); i++) {
            entity = result.get(i);
            if (entity.TaskTypeName.equals("单选")
                    || entity.TaskTypeName.equals("判断")) {
                // The index is the question's overall position counted from 0. Example: list held
                // 5, a batch of 5 arrives and list becomes 10; for i = 0 the index is 10 + 0 - 5 =
                // 5.
                AddRdobtnErrorCol addJudgeView = new AddRdobtnErrorCol(
                        ErrorCollectionAty.this, list.size() + i
                        - result.size(), entity, progressBar);
                judgeView = addJudgeView.createView();
                judgeViews.add(addJudgeView);
                linearLayout.addView(judgeView);
                // Reapplied after each view is added so that the new view gets the current mode;
                // each call resets all views built so far.
                if (checkAnswer) {
                    setAnswerVisible();
                } else {
                    setAnswerGone();
                }
            } else {
                AddChkboxErrorCol addChkboxView = new AddChkboxErrorCol(
                        ErrorCollectionAty.this, list.size() + i
                        - result.size(), entity, progressBar);
                chkboxView = addChkboxView.createView();
                viewList.add(addChkboxView);
                linearLayout.addView(chkboxView);
                if (checkAnswer) {
                    setAnswerVisible();
                } else {
                    setAnswerGone();
                }
            }
        }
    }

    public void removeRdoView(View mView) {
        // Clicks on the scroll view stay off until changeQstNo turns them back on, and the shared
        // Constant.ERROR_COUNT_DEL counter records each deletion.
        errorCol.setClickable(false);
        noDataLayout.setVisibility(View.GONE);
        Constant.ERROR_COUNT_DEL++;
        linearLayout.removeView(mView);
        // An empty list finishes the activity. Otherwise, while needInit is true, one question is
        // fetched starting right after the loaded ones, e.g. at 10 + 1 = 11 when list holds 10.
        if (list.size() == 0) {
            finish();
            noDataLayout.setVisibility(View.VISIBLE);
            errorCol.setVisibility(View.GONE);
            checkAnswerLayout.setVisibility(View.GONE);
        } else if (needInit) {
            ErrorColTask errorColTask = new ErrorColTask(
                    ErrorCollectionAty.this, list.size() + 1, 1, 1,
                    progressBar, courseID, firstInit);
            errorColTask.execute();
        }

    }

    public void removeChkView(View mView) {
        // Same as removeRdoView, except that an empty list shows the empty-state layout without
        // finishing the activity.
        errorCol.setClickable(false);
        noDataLayout.setVisibility(View.GONE);
        Constant.ERROR_COUNT_DEL++;
        linearLayout.removeView(mView);
        if (list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            errorCol.setVisibility(View.GONE);
            checkAnswerLayout.setVisibility(View.GONE);
        } else if (needInit) {
            ErrorColTask errorColTask = new ErrorColTask(
                    ErrorCollectionAty.this, list.size() + 1, 1, 1,
                    progressBar, courseID, firstInit);
            errorColTask.execute();
        }
    }

    public void changeQstNo(int no) {
        // Relabels every question after position no with its own index, finding its number text by
        // the id for its type. Example: with no = 2, children 3 and 4 get "3" and "4".
        for (int i = 0; i < list.size(); i++) {
            QuestionEntity questionEntity = list.get(i);
            if (i > no) {
                if (questionEntity.TaskTypeName.equals("单选")
                        || questionEntity.TaskTypeName.equals("判断")) {
                    TextView textView = (TextView) linearLayout.getChildAt(i)
                            .findViewById(R.id.txt_errorcol_rdobtn_no);
                    textView.setText("" + (i));
                } else {
                    TextView textView = (TextView) linearLayout.getChildAt(i)
                            .findViewById(R.id.txt_errorcol_checkbox_no);
                    textView.setText("" + (i));
                }
            }
        }
        // Removal comes after the loop so that the positions used above still match list;
        // re-enabling clicks pairs with the disabling in removeRdoView and removeChkView.
        list.remove(no);
        errorCol.setClickable(true);
    }

    public void showMsg() {
        // Each of the three toasts is created on first use and afterwards reused with its text and
        // duration reset, so repeated calls work on one Toast object.
        if (CommonUtil.isNullOrEmpty(mToastSucess)) {
            mToastSucess = Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT);
        } else {
            mToastSucess.setText("删除成功");
            mToastSucess.setDuration(Toast.LENGTH_SHORT);
        }
        mToastSucess.show();
    }

    public void showWaitMsg() {
        if (CommonUtil.isNullOrEmpty(waitToast)) {
            waitToast = Toast.makeText(this, "正在删除", Toast.LENGTH_SHORT);
        } else {
            waitToast.setText("正在删除");
            waitToast.setDuration(Toast.LENGTH_SHORT);
        }
        waitToast.show();
    }

    public void showFailMsg() {
        if (CommonUtil.isNullOrEmpty(toastFail)) {
            toastFail = Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT);
        } else {
            toastFail.setText("删除失败");
            toastFail.setDuration(Toast.LENGTH_SHORT);
        }
        toastFail.show();
    }

}
