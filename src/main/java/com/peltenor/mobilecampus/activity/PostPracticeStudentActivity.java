/*
 * Student internship screen with two pages, a log list and a back-to-school list, plus a top-right
 * popup offering check-in and log writing. onCreate inflates both the activity layout and the
 * popup view, injects views into each, and builds the ViewPager. The tab labels and the current
 * page are kept in step from both directions: tapping a label moves the pager, and swiping calls
 * onPageSelected to restyle the labels. The popup's x position is measured once on window focus
 * and reused each time the right button opens it. Check-in first asks the server for the day's
 * attendance and opens the check-in screen only when the first record's Status is 0.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.PracticeStudentBackSchoolFragment;
import com.peltenor.mobilecampus.fragment.PracticeStudentLogFragment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：学生岗位实习界面
 */
public class PostPracticeStudentActivity extends BaseFragmentActivity implements IPantoTopBarClickListener
{
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;

	private View popupView;// 右上角弹出popWindow的视图
	private PopupWindow popupWindow;// 右上角弹出的popWindow
	/**
	 * Stays 0 until onWindowFocusChanged measures the popup, so 0 means not yet measured.
	 */
	private int leftPosition;// 右上角弹出popWindow时视图的X坐标

	/**
	 * 功能：手势监听对象
	 */
	private GestureDetector gestureDetector;
	
	@ViewInject(R.id.vp_oa)
	ViewPager viewPager;
	private List<TabIndicator> list;
	
	@ViewInject(R.id.tv_waitingHandle)
	TextView waitingHandle;
	@ViewInject(R.id.tv_alreadyHandle)
	TextView alreadyHandle;
	private List<TextView> textViews;
	private List<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_student);
		// Inflated without a parent so it can be placed in a PopupWindow later; the second inject
		// call binds the annotated fields and handlers found in this view.
		popupView = getLayoutInflater().inflate(R.layout.popupwindow_student_practice, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, popupView);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		
		//ViewPager部分
		initViewPager();
	}

	
	private void initViewPager() {
		// The order here is the page index: waitingHandle is page 0 and alreadyHandle page 1,
		// matching the index passed to changeTextViewStyle_OA.
		if (textViews == null) {
			textViews = new ArrayList<>();
		}
		textViews.add(waitingHandle);
		textViews.add(alreadyHandle);
		
		viewPager.setOnPageChangeListener(this);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching never
		// recreates either one.
		viewPager.setOffscreenPageLimit(2);
		
		// Two tab indicators, matching the two fragments added below in the same order.
		list = ViewPagerUtils.getTabIndicator(2);
		fragmentList = new ArrayList<>();
		fragmentList.add(new PracticeStudentLogFragment());
		Fragment fragment = new PracticeStudentBackSchoolFragment();
		
		fragmentList.add(fragment);
		//加载
		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
		viewPager.setAdapter(viewPagerFragmentAdapter);
	}

	@OnClick({R.id.tv_checkIn,R.id.tv_writeLog, R.id.tv_waitingHandle, R.id.tv_alreadyHandle})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_waitingHandle:
				// false skips the scroll animation; the label style is set here directly as well.
				viewPager.setCurrentItem(0,false);
				ViewPagerUtils.changeTextViewStyle_OA(this, 0, textViews);
				break;
			case R.id.tv_alreadyHandle:
				viewPager.setCurrentItem(1,false);
				ViewPagerUtils.changeTextViewStyle_OA(this, 1, textViews);
				break;
			// Sends UserID with an empty StartDate to GetAttendanceByDay; a JSONException is only
			// printed, and the request is still sent.
			case R.id.tv_checkIn:
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("UserID", SharedPrefrenceUtil.getUserID());
					obj.put("StartDate", "");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("InternShipService", "GetAttendanceByDay"), obj, new IPantoHttpRequestCallBack()
				{

					@Override
					public void onSuccess(String result)
					{
						ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result,
								new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>()
								{
								}.getType());
						
						if (entity.isSuccess())
						{
							if (entity.RecordDetail != null && entity.RecordDetail.size() > 0)
							{
								// Only Status 0 on the first record allows check-in; the whole
								// response entity goes to PracticeCheckInActivity as the extra
								// "entity", which compiles only if ReturnResultEntity is
								// Serializable or Parcelable.
								if(entity.RecordDetail.get(0).Status == 0){
									Intent intent = new Intent(PostPracticeStudentActivity.this, PracticeCheckInActivity.class);
									intent.putExtra("entity", entity);
									startActivity(intent);
									// Dismissing the popup also fires its dismiss listener, which
									// hides the full-screen cover.
									popupWindow.dismiss();
								}else{
									// Any non-zero Status is reported as the internship having
									// ended.
									Toast.makeText(PostPracticeStudentActivity.this, "实习已经结束了，不能签到了！", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								// A successful reply with a missing or empty RecordDetail is
								// reported the same as a failed one.
								Toast.makeText(PostPracticeStudentActivity.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(PostPracticeStudentActivity.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure()
					{
						GeneralUtils.connectServerFailToast(PostPracticeStudentActivity.this);
					}
				});
				break;
			case R.id.tv_writeLog:
				startActivity(new Intent(this, PracticeWriteStudentLogActivity.class));
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		// The shared full-screen cover is shown first; the dismiss listener set below hides it
		// again, so the cover appears and goes with the popup.
		StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		// createRightPop receives leftPosition as the x position; before window focus arrives it
		// is still 0.
		popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				StaticCache.mCoverAllPop.dismiss();
			}
		});
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Measured once: UNSPECIFIED specs let popupView report its natural width, and subtracting
		// that from the screen width puts its right edge at the screen edge, e.g. a 1080-wide
		// screen and a 400-wide popup give leftPosition 680.
		if (leftPosition == 0)
		{
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			leftPosition = StaticCache.ScreenWidth - popupView.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 功能：使系统返回键也有动画效果
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps label styling in step when the user swipes instead of tapping a label.
		ViewPagerUtils.changeTextViewStyle_OA(this, position, textViews);
	}
	
}
