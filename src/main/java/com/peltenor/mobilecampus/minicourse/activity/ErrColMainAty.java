/*
 * Lists the user's wrong-answer collection per course, page by page, and keeps the shown counts in
 * step after the user returns from a course's detail screen. Pages are fetched by ErrColMainTask
 * with the current pageIndex and appended through setData, which also decides when paging ends and
 * when the empty view shows. Tapping a course records its name and count in hashMap before opening
 * ErrorCollectionAty; onRestart later uses that entry with Constant.ERROR_COUNT_DEL to lower or
 * drop the row. The top bar's left action closes the screen and its right action charts the
 * current counts.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.ErrColMainAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.ErrColMainTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.ErrColMainEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;

public class ErrColMainAty extends BaseActivity implements SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener,IPantoTopBarClickListener
{
	private SingleLayoutListView listView;
	private ProgressBar progressBar;
	private ArrayList<ErrColMainEntity> arrayList;
	private ErrColMainAdp adp;
	@ViewInject(R.id.topbar)
    TopBarView topBarView;
	/**
	 * Maps the course opened last to its count at tap time; onRestart adjusts a row only when this
	 * map holds exactly that one key.
	 */
	private HashMap<String, Integer> hashMap=new HashMap<>();
	private LinearLayout titleLayout;
	private RelativeLayout rel_empty_lay;
	private ImageView imv_icon;
	private TextView mtv_data;
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.errcolmain);
		//注入所有的控件
		ViewUtils.inject(this);
		initView();
		initData();
		initListener();
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// Pull-to-refresh is switched off, which is why onRefresh is empty; only load-more paging
		// is used.
		listView.setCanRefresh(false);
		arrayList=new ArrayList<ErrColMainEntity>();
		topBarView.setonTopBarClickListener(this);
	}
     //从ErrorCollectionAty返回后，扣除已删除的错题数并刷新列表
	@Override
	protected void onRestart()
	{
		if(!CommonUtil.isNullOrEmpty(hashMap)){
			for (int i = 0; i < arrayList.size(); i++){
				ErrColMainEntity entity = arrayList.get(i);
				// A one-key set prints as "[name]", so for a course "Math" the test compares
				// "[Math]" with "[Math]"; a map with more than one key never matches.
				if (("[" + entity.CourseName + "]").equals(hashMap.keySet().toString()))
				{
					// Counts are kept as strings: with TotalError "5" and ERROR_COUNT_DEL 2 the
					// row becomes "3". The map and the shared deletion count are then reset so the
					// deduction is applied once.
					entity.TotalError = Integer.parseInt(entity.TotalError)-Constant.ERROR_COUNT_DEL + "";
					arrayList.set(i, entity);
					hashMap.clear();
					Constant.ERROR_COUNT_DEL=0;
				}
				// A course left with zero wrong answers is removed from the list.
				if(Integer.parseInt(entity.TotalError)==0){
					arrayList.remove(entity);
				}
				if(arrayList.size()==0)
				{
					rel_empty_lay.setVisibility(View.VISIBLE);
					imv_icon.setBackgroundResource(R.drawable.img_no_error);
					mtv_data.setText("暂无错题");
					titleLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
			}
			// The rows are refreshed only when a course was opened; adp itself is created in
			// setData.
			adp.notifyDataSetChanged();
		}
			super.onRestart();
		
	}

	/** 
	* @Title: initView 
	* @Description: 初始化View
	*/
	private void initView()
	{
		progressBar=(ProgressBar) findViewById(R.id.my_progressbar);
		titleLayout=(LinearLayout) findViewById(R.id.liear_errcolmain_info);
		listView=(SingleLayoutListView) findViewById(R.id.my_listview);
		rel_empty_lay=(RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon=(ImageView) findViewById(R.id.image_icon);
		mtv_data=(TextView) findViewById(R.id.nodata_text);
	}
	
	private void initData()
	{
		ErrColMainTask errColMainTask=new ErrColMainTask(this, progressBar,pageIndex);
		errColMainTask.execute();
	}
	
	private void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Click positions run one ahead of arrayList, so position 1 maps to index 0.
				ErrColMainEntity entity = arrayList.get(position-1);
				Intent intent = new Intent(ErrColMainAty.this, ErrorCollectionAty.class);
				intent.putExtra("courseID", entity.CourseID);
				intent.putExtra("CourseName", entity.CourseName);
				// Stores the count at tap time for onRestart to compare against.
				hashMap.put(entity.CourseName,Integer.parseInt(entity.TotalError));
				startActivity(intent);
			}
		});
	}
	
	public void setData(ArrayList<ErrColMainEntity> result)
	{
		// A later page with fewer than 15 items, for example 9, is taken as the last page:
		// load-more stops and a toast shows. The first call is exempt through firstInit, so a
		// short first page shows no toast.
		if(result.size()<15&&!firstInit)
         {
        	 listView.setCanLoadMore(false);
        	 Toast.makeText(this, "全部加载完成", Toast.LENGTH_SHORT).show();
         }
		// Each page is appended, so the list keeps every page fetched so far.
		arrayList.addAll(result);
		if(arrayList.size()==0)
		{
			rel_empty_lay.setVisibility(View.VISIBLE);
			imv_icon.setBackgroundResource(R.drawable.img_no_error);
			mtv_data.setText("暂无错题");
			titleLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}else
		{
			rel_empty_lay.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is built once over the accumulated list and notified on later pages.
			if(adp==null){
				adp=new ErrColMainAdp(this, arrayList);
				listView.setAdapter(adp);
			}else{
				adp.notifyDataSetChanged();
			}
		}
		// Hides the load-more footer once the page has been handled.
		listView.setFooterViewGone();
		firstInit=false;
	}
	
    /**
     * Page number sent with each request; it starts at 1 and rises by one per load-more.
     */
    private int pageIndex=1;
    private boolean firstInit=true;
    @Override
	public void onLoadMore()
	{
	         // Posting with no delay moves the increment and the new request out of the list
	         // view's callback onto a later pass of the main loop.
	         listView.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					pageIndex=pageIndex+1;
					ErrColMainTask errColMainTask=new ErrColMainTask(ErrColMainAty.this, progressBar,pageIndex);
					errColMainTask.execute();
				}
			}, 0);
                }
	@Override
	public void onRefresh()
	{
	}
	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		// Handling the left top bar button closes the screen; null is returned in place of a
		// listener.
		finish();
		return null;
	}
	/**
	 * Parallel arrays for the chart: index i holds the count and the course name of row i.
	 */
	private double []doubles;
	private String []xParam;
	/**
	 * Reset on each chart opening, so it holds the largest current count.
	 */
	private double yMax=0;
	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		if(arrayList.size()==0){
			Toast.makeText(ErrColMainAty.this, "暂无数据", Toast.LENGTH_SHORT).show();
		}else{
			doubles=new double[arrayList.size()];
			xParam=new String[arrayList.size()];
			yMax=0;
			for(int i=0;i<arrayList.size();i++){
				ErrColMainEntity entity=arrayList.get(i);
				// Tracks the largest count: counts "3", "7", "2" give doubles [3, 7, 2], the names
				// in the same order, and yMax 7.
				if(yMax<=Double.parseDouble(entity.TotalError)){
					yMax=Double.parseDouble(entity.TotalError);
				}
				doubles[i]=Double.parseDouble(entity.TotalError);
				xParam[i]=entity.CourseName;
			}
			// The chart screen receives the values, the labels and the maximum as extras.
			Intent intent=new Intent(this,BarchartAty.class);
			intent.putExtra("doubles", doubles);
			intent.putExtra("xParam", xParam);
			intent.putExtra("yMax", yMax);
			startActivity(intent);
		}
		return null;
	}
	
}
