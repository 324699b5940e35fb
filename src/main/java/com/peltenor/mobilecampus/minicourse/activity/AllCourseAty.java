/*
 * Lists course categories in a grid and opens the detail screen for the tapped category. onResume
 * starts a ClassifyCourseTask on the first entry and whenever the shared refresh or IP-changed
 * flag is set, cancelling any earlier task of the same kind first. setClassifyCourseAdapter,
 * setErrorGridView and setProgressGone are public entry points that show results, show an error
 * state or hide the spinner. The back key is swallowed here. The timeout dialog lives in a static
 * field so that its retry click and onPause can reach it.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.AllCourseProfessListAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.ClassifyCourseTask;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.ArrayList;

public class AllCourseAty extends BaseActivity {

	/*************** 全部课程 **************/

	private ProgressBar mProgressBar; // 进度条

	private TextView mClassificationCourses; // 分类课程
	private RelativeLayout rel_empty_lay;
	private ImageView imv_icon;
	private TextView mtv_data;
	private Context context;
	private ClassifyCourseTask classifyCourseTask_IP;
	private GridView allGridView;
	private AllCourseProfessListAdp allCourseProfessListAdp;
	private ProfessionalListEntity professionalListEntity;
	private ClassifyCourseTask classifyCourseTask_isALL;
	/**
	 * Makes the first onResume load data even when neither shared flag is set; it is cleared after
	 * that load.
	 */
	private boolean isFirstInit = true;
	/**
	 * 请求超时弹窗
	 **/
	public static ErrorDialog timeoutErrorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allcourse);
		context = this;
		initListView1();
		initListener();
	}

	private void initListener() {
		allGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the field to hold the tapped entity, which goes to the detail screen as
				// the "title" extra.
				professionalListEntity = (ProfessionalListEntity) allCourseProfessListAdp
						.getItem(position);
				Intent intent = new Intent(AllCourseAty.this,
						DetailCourseAty.class);
				intent.putExtra("title", professionalListEntity);
				startActivity(intent);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back handling, so the back
			// key does not close this activity here.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ActivityMarkRefresh.isAllCourses) {
			// instanceof is false for null, so only a task created by an earlier resume is
			// cancelled.
			if (classifyCourseTask_isALL instanceof ClassifyCourseTask) {
				classifyCourseTask_isALL.cancel(true);
			}
			classifyCourseTask_isALL = new ClassifyCourseTask(context);
			classifyCourseTask_isALL.execute();
			ActivityMarkRefresh.isAllCourses = false;
		}
		// Both flags are cleared before the load, so later resumes do not reload until
		// Config.IPCHANGED_ALLCOURSE is set again.
		if (Config.IPCHANGED_ALLCOURSE || isFirstInit) {
			isFirstInit = false;
			Config.IPCHANGED_ALLCOURSE = false;
			if (classifyCourseTask_IP instanceof ClassifyCourseTask) {
				classifyCourseTask_IP.cancel(true);
			}
			classifyCourseTask_IP = new ClassifyCourseTask(context);
			classifyCourseTask_IP.execute();

		}
	}

	private void initListView1() {
		allGridView = (GridView) findViewById(R.id.grdview_allcourse);
		mProgressBar = (ProgressBar) findViewById(R.id.my_progressbar);
		mClassificationCourses = (TextView) findViewById(R.id.allcoutse_title1);
		rel_empty_lay = (RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) findViewById(R.id.image_icon);
		mtv_data = (TextView) findViewById(R.id.nodata_text);
		mClassificationCourses.setVisibility(View.GONE);
	}

	public void setClassifyCourseAdapter(ArrayList<ProfessionalListEntity> data) {

		// Only a non-null empty list shows the empty-state view; a null list falls to the else
		// branch and is passed to the adapter as it is.
		if (data != null && data.size() == 0) {
			allGridView.setVisibility(View.GONE);
			rel_empty_lay.setVisibility(View.VISIBLE);
			imv_icon.setBackgroundResource(R.drawable.img_no_allcourse);
			mtv_data.setText("没有获取到相关课程");
		} else {
			professionalListEntity = new ProfessionalListEntity();
			allCourseProfessListAdp = new AllCourseProfessListAdp(context, data);
			allGridView.setAdapter(allCourseProfessListAdp);
			allGridView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mClassificationCourses.setVisibility(View.VISIBLE);
		}

	}

	public void setErrorGridView(int errorType) {
		mProgressBar.setVisibility(View.GONE);
		allGridView.setVisibility(View.GONE);
		mClassificationCourses.setVisibility(View.GONE);
		ErrorDialog errorDialog = null;
		ErrorDialog ipErrorDialog = null;
		ErrorDialog errorDialog_s = null;
		// Types 0 and 3 show a plain error dialog. Type 1 shows one but puts the progress bar back
		// on screen. Type 2 shows a timeout dialog whose button reruns the task. Any other value
		// only hides the grid, the title and the progress bar.
		switch (errorType) {
		case 0:
			// Dialogs for types 0 to 2 are built on getParent(), the activity that embeds this
			// one, while type 3 uses this activity's own context.
			errorDialog = new ErrorDialog(getParent(), 0);
			errorDialog.createDialog();
			break;
		case 1:
			mProgressBar.setVisibility(View.VISIBLE);
			ipErrorDialog = new ErrorDialog(getParent(), 1);
			ipErrorDialog.createDialog();
			break;
		case 2:
			// Kept in the static field so that the retry click can dismiss this same dialog and
			// onPause can close it.
			timeoutErrorDialog = new ErrorDialog(getParent(), 2,
					new OnClickListener() {
						public void onClick(View v) {
							mProgressBar.setVisibility(View.VISIBLE);
							ClassifyCourseTask classifyCourseTask = new ClassifyCourseTask(
									context);
							classifyCourseTask.execute();
							timeoutErrorDialog.disDialog();
						}
					}, "全部课程");
			timeoutErrorDialog.createDialog();
			break;
		case 3:
			errorDialog_s = new ErrorDialog(context, 3);
			errorDialog_s.createDialog();
			break;
		}

	}

	public void setProgressGone() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skips when no timeout dialog has been created yet, since null fails instanceof.
		if (timeoutErrorDialog instanceof ErrorDialog) {
			timeoutErrorDialog.disDialog();
		}
	}
}
