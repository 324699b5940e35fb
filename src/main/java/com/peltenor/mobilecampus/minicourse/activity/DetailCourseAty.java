/*
 * Shows the courses of one professional category in a grid and opens the mini-course player for a
 * tapped course. onCreate reads the category passed under the "title" extra, binds the views, then
 * starts DetailCourseDataTask. That task posts the user ID and category ID to the course service
 * off the main thread and stores the parsed courses in the list field. onPostExecute reads that
 * field to either fill the grid or show the empty layout, which offers a retry after a failed
 * load. The grid click handler relies on list, and the back key relies on detailCourseDataTask, so
 * both fields always refer to the most recent load.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.DetailCourseGridViewAdp;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/** 
* @ClassName: DetailCourseAty
* @Description: 专业课程详情类
*/
public class DetailCourseAty extends BaseActivity
{
	private GridView gridView;
	private ProfessionalListEntity professionalListEntity;
	private Context context;
	@ViewInject(R.id.topbar)
	View topBarView;
	/**
	 * Written by the background task and read on the main thread by onPostExecute and the click
	 * handler; it stays null until a load parses successfully.
	 */
	private List<NewCourseEntity> list;
	/**
	 * Replaced on every retry, so the back key cancels the latest load rather than a finished one.
	 */
	private DetailCourseDataTask detailCourseDataTask;
	private ImageView imv_icon;
	private RelativeLayout rel_empty_lay;
	private TextView mtv_data;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailcourse);
		context =this;
		//注入所有的控件
		ViewUtils.inject(this);
		// initTitle must run before initData, since the background task reads
		// professionalListEntity.id; the top bar title later uses the same entity.
		initTitle();
		initView();
		initData();
		initListener();
		initTopBar(professionalListEntity.Name, 0, topBarView);
	}
	/** 
	* @Title: initTitle 
	* @Description:获取第一个Activity传递过来的标题
	*/
	private void initTitle()
	{
		professionalListEntity = (ProfessionalListEntity) this.getIntent().getSerializableExtra("title");
	}
	
	/** 
	* @Title: initView 
	* @Description: 初始化View
	*/
	private void initView()
	{
		gridView=(GridView) findViewById(R.id.grdview_detailcourse);
		rel_empty_lay=(RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon=(ImageView) findViewById(R.id.image_icon);
		mtv_data=(TextView) findViewById(R.id.nodata_text);
	}
	
	/** 
	* @Title: initData 
	* @Description:获取此专业下的所有课程数据
	*/
	private void initData() 
	{
		// A fresh task is created on each call because an AsyncTask instance can be executed only
		// once; as a result its loadFailed flag starts false on every retry.
		detailCourseDataTask=new DetailCourseDataTask(context);
		detailCourseDataTask.execute();
	}
	
	/** 
	* @Title: initListener 
	* @Description: 初始化监听器
	*/
	private void initListener()
	{
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
				// Sets the shared static browse mode before launching the player: "2" for a course
				// the user is already learning, "1" otherwise.
				if(list.get(arg2).IsLearning){
					Constant.BROWSEMODE="2";
				}else{
					Constant.BROWSEMODE="1";
				}
				//跳转播放页面
				Intent i = new Intent(DetailCourseAty.this, MediaPlayMinAty.class);
			    // The tapped entity itself is passed as an extra, together with its IsLearning
			    // flag and the name of this screen as the caller.
			    i.putExtra("obj", list.get(arg2));
			    i.putExtra("IsLearning", list.get(arg2).IsLearning);
			    i.putExtra("whichaty", "DetailCourseAty");
			    startActivity(i);
			}
			
		});
	}
	/**   
	* @Title: onKeyDown 
	* @Description: 重写返回键的功能
	* @param keyCode
	* @param event
	* @return   
	* @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 // The back key is consumed here: it cancels the running load, interrupting its thread,
		 // and closes the screen, returning false; every other key goes to the default handling.
		 boolean ret = false;
		 if (keyCode == KeyEvent.KEYCODE_BACK)
		 {   
			 //取消加载并关闭页面
			 detailCourseDataTask.cancel(true);
			 finish();
		 }
		 else
			 ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	/**
	 * 加载专业下课程列表的任务
	 */
	public class DetailCourseDataTask extends AsyncTask<Void, android.R.integer, List<NewCourseEntity>>
	{
        private Context mContext;
        private ProgressDialog progressDialog;
        private boolean loadFailed;
        public DetailCourseDataTask(Context context){
			mContext=context;
		}
        protected List<NewCourseEntity> doInBackground(Void... params)
		{
			JSONObject params2 = new JSONObject();
			try {
				String result;
				// Without a logged-in user the request is still sent, with an empty UserID.
				if(!CommonUtil.isNullOrEmpty(Constant.user))
				{
				params2.put("UserID",Constant.user.UserID);
				}else
				{
				params2.put("UserID","");
				}
				params2.put("categID", professionalListEntity.id);
				result = HTTPClientHelper.getResult(Config.IP_HOST+"/CourseService/GetCourseByCategID", params2);
				// If the request or parsing throws, list keeps its previous value, which is null
				// on the first run, and the empty view shows a load error with a retry.
				list=JSONUtils.getNewCourseList(result);
			} catch (Exception e)
			{
				e.printStackTrace();
				loadFailed = true;
			}
			return list;
		}
		@Override
		protected void onPostExecute(List<NewCourseEntity> result)
		{
			// 刷新界面
			super.onPostExecute(list);
			if (list==null||list.size() == 0)
			{
				gridView.setVisibility(View.GONE);
				rel_empty_lay.setVisibility(View.VISIBLE);
				imv_icon.setBackgroundResource(R.drawable.img_no_course);
				// loadFailed tells an exception apart from a successful but empty response, and so
				// chooses between the retry text and the no-course text.
				if (loadFailed)
				{
					mtv_data.setText("加载失败，点击重试");
					rel_empty_lay.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The listener removes itself first, so further taps during the reload
							// start no parallel tasks; a new failure installs it again.
							rel_empty_lay.setOnClickListener(null);
							initData();
						}
					});
				}
				else
				{
					mtv_data.setText("专业下暂无课程");
				}
			} 
			if (!CommonUtil.isNullOrEmpty(list))
			{
				gridView.setVisibility(View.VISIBLE);
				rel_empty_lay.setVisibility(View.GONE);
				// A new adapter is built over the current list on each successful load.
				DetailCourseGridViewAdp detailCourseGridViewAdp = new DetailCourseGridViewAdp(mContext, list);
				gridView.setAdapter(detailCourseGridViewAdp);
			}
			// Closes the dialog opened in onPreExecute, whichever branch ran above.
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			    progressDialog = ProgressDialog.show(DetailCourseAty.this, null, "正在加载...");
				// Cancelling the dialog also cancels the task, and AsyncTask then skips
				// onPostExecute for it.
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						DetailCourseDataTask.this.cancel(true);//取消当前线程
						
					}
				});
		
			
		}
		
	}
}
