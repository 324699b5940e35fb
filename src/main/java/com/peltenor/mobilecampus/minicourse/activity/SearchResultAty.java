/*
 * Shows the courses matching the keyword passed in the "searchkey" extra. onCreate sets up the top
 * bar, then SearchAsyncTask posts the keyword and user id to the SearchCourses service, parses the
 * reply into the shared list field and, back on the UI thread, shows a grid, an empty-state view
 * or an error dialog. The grid's click handler reads the same list to open MediaPlayMinAty for the
 * tapped course. A timeout dialog can rerun the search with the same extra, and the back key
 * cancels the running task before closing.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.DetailCourseGridViewAdp;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.TopBarInfo;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.utils.TopBarUtil;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.List;

import org.json.JSONObject;

public class SearchResultAty extends BaseActivity{
	private GridView gridView;
	/**
	 * Filled by doInBackground on the worker thread and read afterwards by onPostExecute and by
	 * the grid click handler.
	 */
	private List<NewCourseEntity> list;

	private RelativeLayout rel_empty_lay;
	private ImageView imv_icon;
	private TextView mtv_data;
	
	private ErrorDialog timeoutErrorDialog;
	/**
	 * Holds only the first search task, which the back key cancels; retries from the timeout
	 * dialog start separate tasks that are not stored here.
	 */
	private SearchAsyncTask searchAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchresult);

		View topview = findViewById(R.id.include_layout);
		TopBarInfo tibi = new TopBarInfo();
		TopBarUtil tbu = new TopBarUtil();

		// The top bar shows only the left button, whose listener is created as an inner instance
		// of the TopBarUtil object.
		TopBarUtil.AlwaysUseListener opcl = tbu.new AlwaysUseListener(this, "");
		tibi.setLeftBtnIsVisible(true);
		tibi.setLeftBtnStr("查询");
		tibi.setRightViewIsVisible(false);
		tibi.setRightBtnIsVisible(false);
		tibi.setLeftBtnListener(opcl);
		tibi.setTxtStr("查询结果");
		TopBarUtil.setTopBarInfo(topview, tibi);

		initView();

		initData();

		initListener();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.grdview_searchresult);

		rel_empty_lay = (RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) findViewById(R.id.image_icon);
		mtv_data = (TextView) findViewById(R.id.nodata_text);
	}
	
	private void initData() {
		// 获取搜索关键字
		String key = getIntent().getStringExtra("searchkey");

		// 获取数据
		searchAsyncTask = new SearchAsyncTask();
		searchAsyncTask.execute(key);
	}

	private class SearchAsyncTask extends
			AsyncTask<String, android.R.integer, String> {
		private ProgressDialog progressDialog;
		private String jsonString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SearchResultAty.this, null,
					"正在加载...");
			// Cancelling the dialog cancels the task with interruption; a cancelled AsyncTask runs
			// onCancelled instead of onPostExecute, so no result view is shown.
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("SearchString", params[0]);
				
				// Without a logged-in user the request is still sent, with an empty UserID.
				if (CommonUtil.isNullOrEmpty(Constant.user)) {
					jsonObject.put("UserID", "");
				} else {
					jsonObject.put("UserID", Constant.user.UserID);
				}
				
				// Asks for the first page of at most 99 courses; no further pages are requested.
				jsonObject.put("_pageIndex", 1);
				jsonObject.put("_pageSize", 99);
				// The raw reply is kept in the jsonString field before parsing, so onPostExecute
				// can still inspect it if parsing throws and this method returns null.
				jsonString = HTTPClientHelper.getResult(Config.IP_HOST
						+ "/CourseService/SearchCourses", jsonObject);
				
				list = JSONUtils.getNewCourseList(jsonString);
				return jsonString;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The branches below read the list and jsonString fields, not result; since && binds
			// tighter than ||, the first test means (list non-null and empty) or no reply stored.
			super.onPostExecute(result);
			// An empty list, or no reply at all, shows the empty-state icon and message instead of
			// the grid; a failed request (a null list with a marker reply) goes to the error dialogs.
			if (null != list && list.size() == 0 || jsonString == null) {
				gridView.setVisibility(View.GONE);
				rel_empty_lay.setVisibility(View.VISIBLE);
				imv_icon.setBackgroundResource(R.drawable.img_no_course);
				mtv_data.setText("没有查到相关课程");
			} else if (!CommonUtil.isNullOrEmpty(list)) {
				// Reached only with a non-empty list, which fills the grid with one cell per
				// course.
				DetailCourseGridViewAdp adapter = new DetailCourseGridViewAdp(
						SearchResultAty.this, list);
				gridView.setAdapter(adapter);
				jsonString = "";
			} else {
				// Here the list is null and a reply exists, so the reply is matched against marker
				// strings: each maps to a setErrorGridView type or, for serverError, a type-3
				// ErrorDialog. A reply matching none of them only dismisses the progress dialog.
				if ("ipError".equals(jsonString)) {
					setErrorGridView(1);
					jsonString = "";
				} else if ("hostError".equals(jsonString)) {
					setErrorGridView(0);
					jsonString = "";
				} else if("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)) {
					// 刷新
					setErrorGridView(2);
					jsonString = "";
				}else if("serverError".equals(jsonString)){
					//服务器异常
					ErrorDialog serverErrorDialog = new ErrorDialog(SearchResultAty.this,3);
					serverErrorDialog.createDialog();
					jsonString = "";
				}
			}
			// Runs after every branch, so the progress dialog opened in onPreExecute is closed
			// whatever the outcome.
			progressDialog.dismiss();
		}
	}
	
	private void initListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// BROWSEMODE is a static field set before launch: "2" for a course the user is
				// learning, "1" otherwise.
				if (list.get(position).IsLearning) {
					Constant.BROWSEMODE = "2";
				} else {
					Constant.BROWSEMODE = "1";
				}

				Intent intent = new Intent(SearchResultAty.this,
						MediaPlayMinAty.class);
				// The whole course entity goes as the "obj" extra, along with its IsLearning value
				// and a tag naming the calling screen.
				intent.putExtra("obj", list.get(position));
				intent.putExtra("IsLearning", list.get(position).IsLearning);
				intent.putExtra("whichaty", "SearchResultyAty");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Only types 0 to 2 show a dialog; any other value does nothing.
	 */
	private void setErrorGridView(int type){
		switch (type) {
		case 0:
			ErrorDialog errorDialog = new ErrorDialog(this,0);
			errorDialog.createDialog();
			break;
		case 1:
			ErrorDialog ipErrorDialog = new ErrorDialog(this,1);
			ipErrorDialog.createDialog();
			break;
		case 2:
			// Only the timeout dialog gets a retry action, which reruns the search with the
			// original "searchkey" and then hides the dialog; it is stored in a field so the click
			// handler can reach it.
			timeoutErrorDialog = new ErrorDialog(this,2,new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SearchAsyncTask retryTask = new SearchAsyncTask();
							retryTask.execute(getIntent().getStringExtra("searchkey"));
							
							timeoutErrorDialog.disDialog();
						}
					}, "搜索");
			timeoutErrorDialog.createDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // The back key cancels the first search task and closes the screen while returning
	        // false; every other key goes to the default handling.
	        searchAsyncTask.cancel(true);
	        this.finish();
	    } else {
	        handled = super.onKeyDown( keyCode, event );
	    }
	    return handled;
	}
}
