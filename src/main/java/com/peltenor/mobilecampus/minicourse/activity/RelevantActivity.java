/*
 * Shows a grid of courses related to the course passed in under "obj". onResume loads the grid
 * through RelevantDataAsyncTask on the first resume, or whenever Constant.CHANGED_CAPTERID_RELVANT
 * is set. Tapping an item makes it the current course, sets that flag and Constant.BROWSEMODE, and
 * broadcasts "action.changecourse" with it, so the next resume reloads the grid for the new
 * course. A resume while Constant.VIDEOPLAYER_SHOWUP is set sends "action.videoplayer_showdown"
 * once.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.RelevantGridviewAdp;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 相关回看
 */
public class RelevantActivity extends BaseActivity {
	private Context context;
	private GridView gridView;
	private NewCourseEntity entity;	//当前课程，点击Item之后更新
	/**
	 * Only read in the shown code, so each request asks for page 1 with a page size of 9.
	 */
	private int pageIndex = 1;
	private boolean isFirstInit = true;	//是否为首次加载数据
	private RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relevant);
		context = this;
		entity = (NewCourseEntity) getIntent().getSerializableExtra("obj");
		initView();
		initLienters();
	}

	@Override
	protected void onResume() {
		// Loads on the first resume, or after an item click has set the shared flag. Both flags
		// are cleared so the load happens once per trigger.
		if (Constant.CHANGED_CAPTERID_RELVANT || isFirstInit) {
			initData();
			isFirstInit = false;
			Constant.CHANGED_CAPTERID_RELVANT = false;
		}
		// Sends the broadcast once and swaps the two shared flags, so later resumes skip it until
		// VIDEOPLAYER_SHOWUP is set again.
		if (Constant.VIDEOPLAYER_SHOWUP) {
			Intent intent = new Intent();
			intent.setAction("action.videoplayer_showdown");
			sendBroadcast(intent);
			Constant.VIDEOPLAYER_SHOWUP = false;
			Constant.VIDEOPLAYER_SHOWDOWN = true;
		}
		super.onResume();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.grdview_relevant);
		relativeLayout = (RelativeLayout) findViewById(R.id.rel_empty_lay);
	}

	private void initData(){
		RelevantDataAsyncTask relevantDataAsyncTask = new RelevantDataAsyncTask(context);
		relevantDataAsyncTask.execute();
	}
	private void initLienters(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Replacing entity means the reload on the next resume queries related courses for
				// the tapped course. BROWSEMODE becomes "2" for a course being learned and "1"
				// otherwise.
				NewCourseEntity newEntity = (NewCourseEntity) parent.getItemAtPosition(position);
				Constant.CHANGED_CAPTERID_RELVANT = true;
				Intent intent = new Intent();
				intent.setAction("action.changecourse");
				intent.putExtra("obj", newEntity);
				entity = newEntity;
				if(entity.IsLearning){
					Constant.BROWSEMODE = "2";
				}else{
					Constant.BROWSEMODE = "1";
				}
				sendBroadcast(intent);
			}
		});
	}
	public class RelevantDataAsyncTask extends AsyncTask<Void, Integer, List<NewCourseEntity>>{
		private Context mContext;
		private List<NewCourseEntity> list;
		private ProgressDialog progressDialog;
		public RelevantDataAsyncTask(Context context){
			mContext = context;
		}
		@Override
		protected List<NewCourseEntity> doInBackground(Void... arg0) {
			try {
				JSONObject jsonObject = new JSONObject();
				// Without a user, an empty UserID is sent instead of leaving the key out.
				if(!CommonUtil.isNullOrEmpty(Constant.user)){
					jsonObject.put("UserID", Constant.user.UserID);
				}else{
					jsonObject.put("UserID","");
				}
				jsonObject.put("CourseID", entity.CourseID);
				jsonObject.put("_pageIndex", pageIndex);
				jsonObject.put("_pageSize",9);
				String jsonString = HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/GetRelationCourses",jsonObject);
				list = JSONUtils.getNewCourseList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<NewCourseEntity> list) {
			super.onPostExecute(list);
			// Only a null list shows the empty layout. An empty list still shows the grid, with no
			// items.
			if (list != null){
				RelevantGridviewAdp relevantGridviewAdp = new RelevantGridviewAdp(mContext,list);
				gridView.setAdapter(relevantGridviewAdp);
				relativeLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}else{
				relativeLayout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
			// The dialog is created in onPreExecute, which always runs before this method.
			progressDialog.dismiss();

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the back key can dismiss the dialog while the request continues.
			progressDialog = ProgressDialog.show(mContext, null, "正在加载...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the recommended screen, back skips the superclass handling and returns unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
