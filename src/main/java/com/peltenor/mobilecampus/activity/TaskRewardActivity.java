/*
 * Shows four fixed task-reward rows in a pull-to-refresh list without any network request. Each
 * requestDatas call builds a new list of the same four records and a new TaskRewardAdapter, so
 * refresh and load-more both redisplay the same rows. The top bar's left button and the back key
 * close the screen with a slide-right animation, and swipes reach RightSlideGestureListener
 * through onTouchEvent.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TaskRewardAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class TaskRewardActivity extends BaseListActivity implements IPantoTopBarClickListener{
	
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.listView)
	SingleLayoutListView listView;
	
	private GestureDetector gestureDetector;
	
    private List<ReturnRecordDetailEntity<?>> list;
    private TaskRewardAdapter adapter;
    private int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_taskreward);
		ViewUtils.inject(this);
		
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}
	
	/**
	 * 请求数据
	 */
	private void requestDatas() {
		// The list and adapter are replaced on every call, so rows never accumulate across
		// refreshes or load-more. Title, Content and Remark are the per-row texts handed to the
		// adapter, and Remark carries a progress string such as "1/10".
		list = new ArrayList<ReturnRecordDetailEntity<?>>();
		ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<Object>();
		entity.Title = "每日登录";
		entity.Content = "20公分奖励";
		entity.Remark = "完成";
		list.add(entity);
		
		ReturnRecordDetailEntity<?> entity1 = new ReturnRecordDetailEntity<Object>();
		entity1.Title = "学生答疑10次";
		entity1.Content = "100公分奖励";
		entity1.Remark = "1/10";
		list.add(entity1);
		
		ReturnRecordDetailEntity<?> entity2 = new ReturnRecordDetailEntity<Object>();
		entity2.Title = "发送邮件10封";
		entity2.Content = "100公分奖励";
		entity2.Remark = "1/10";
		list.add(entity2);
		
		ReturnRecordDetailEntity<?> entity3 = new ReturnRecordDetailEntity<Object>();
		entity3.Title = "处理代办10件";
		entity3.Content = "100公分奖励";
		entity3.Remark = "1/10";
		list.add(entity3);
		
		adapter = new TaskRewardAdapter(this, list);
		listView.setAdapter(adapter);
		
	   // The data is ready synchronously, so both indicators are ended at once, whichever gesture
	   // triggered the call.
	   listView.onRefreshComplete();
       listView.onLoadMoreComplete();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public void loadData(int type) {
		switch (type) {
		//下拉刷新
		case 1:
			// Empties the old list just before requestDatas replaces it with a new one.
			list.clear();
			PageIndex = 1;
			requestDatas();
			break;
		//加载更多
		case 2:
			PageIndex++;
			requestDatas();
			break;
		default:
			break;
		}
	}
	
	/**
     * 划过返回
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaching the activity is fed to the swipe detector before default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
