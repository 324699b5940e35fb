/*
 * Shows the students of one scheduled course as a grid so the teacher can record attendance for
 * each lesson period of a day, with a tab strip to switch between periods. onCreate reads the
 * course from the Intent and builds the tabs. HqKtkq then fetches the attendance template, and
 * only on its success calls initDatas, whose response arrives in onSuccess. There the records are
 * grouped per period and the current period's deduplicated list is bound to the grid. The grid's
 * item-click listener is swapped between single-student dialogs, batch selection and a locked mode
 * after submit, while search, shake and horizontal flings act on the same shared mList and
 * adapter.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.StudentCheckInAdapterXin;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.StudentCheckinBatchDialogsXin;
import com.peltenor.mobilecampus.dialog.StudentCheckinDialogsXin;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.lisener.ShakeListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckInXinAcitivity extends BaseActivity implements IPantoHttpRequestCallBack{
	String[] CodeFen;
	@ViewInject(R.id.grid_student_checkin)
	private GridView gridView;
	/**
	 * Whole parsed response of QueryTeachLogDetail covering every period; resetData walks its
	 * RecordDetail rather than mList, so selection flags are cleared across all periods.
	 */
	private ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity;
	private StudentCheckInAdapterXin adapter;
	/**
	 * Records ticked in batch mode; someOrNo adds and removes them as isSelect toggles, and the
	 * list is handed to the batch dialog as it stands.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	/**
	 * Students of the currently selected period, one record per UserID; the adapter, the search
	 * watcher and every click handler index this list by grid position.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	/* 工具栏 */
	@ViewInject(R.id.bottomLL)
	private LinearLayout bottomLL;
	/**
	 * Pixel offset where the tab indicator image was last moved, used as the start point of the
	 * next TranslateAnimation.
	 */
	private int endPosition = 0;// 结束时的位置
	private int currentFragmentIndex = 0;// 保存当前选中的FragmentIndex
	/**
	 * Lesson number of the selected tab, taken from lessonDetail; it is sent as LessonID on submit
	 * and passed to both dialogs.
	 */
	private int type = 0;// 上课次数，第几节课
	@ViewInject(R.id.img1)
	private ImageView mImageView;// 动画图片
	private RelativeLayout.LayoutParams mParams;
	private ShakeListener shakeUtils;
	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;
	private SensorManager mSensorManager;
	private TruthCourseEntity truthCourseEntity;
	private int mScreenWidth;
	@ViewInject(R.id.tv_line)
	private TextView tv_line;
	/**
	 * Width of one tab and of the indicator image: screen width divided by the number of tabs that
	 * fit, at most 4.
	 */
	private int item_width;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	private AlphaAnimation animation_al = null;
	private GestureDetector mGestureDetector;
	String date ;
	//存放不同节次的数据
	private List<List<ReturnRecordDetailEntity<TeachLogEntity>>> mList_item = new ArrayList<List<ReturnRecordDetailEntity<TeachLogEntity>>>();
	private List<ReturnRecordDetailEntity<?>> codeList; //考勤字典表
	private List<ZDYMBInfo.RecordDetailBean> zdymuKQ = new ArrayList<>();//自定义考勤模板

	/**
	 * Bound through xUtils injection in onCreate; iv_more enters batch-selection mode, tvCancel
	 * leaves it, tvSubmit opens the batch dialog and iv_commit submits the current period.
	 */
	@OnClick({R.id.tvCancel, R.id.tvSubmit, R.id.iv_more, R.id.iv_back, R.id.iv_commit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			someOrNo(true);
			break;
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tvCancel:
			// someOrNo(false) itself installs the selection-toggle click listener when an adapter
			// exists, so initListeners must run after it to restore the per-student dialog;
			// resetData then unticks every record and empties selectList.
			someOrNo(false);
			initListeners();
			resetData();
			break;
		case R.id.tvSubmit:
			if (selectList != null&&selectList.size()>0) {
                // The dialog receives the shared adapter and template so it can update rows; on
                // success only the selection is reset, and batch mode stays open.
                final StudentCheckinBatchDialogsXin dialog = new StudentCheckinBatchDialogsXin(StudentCheckInXinAcitivity.this, R.style.PantoDialog, selectList,adapter,type,zdymuKQ, new OnDialogSuccessCallBack(){
					@Override
					public void onSuccess() {
						resetData();
					}
				});
				dialog.show();
				// Clearing these flags lets the dialog's text fields take focus and the soft
				// keyboard, and STATE_VISIBLE raises the keyboard as the dialog appears.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}else{
				Toast.makeText(StudentCheckInXinAcitivity.this, "请选择学生", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.iv_commit:
			//提交操作
				if (mList.isEmpty()) {
					Toast.makeText(StudentCheckInXinAcitivity.this, "暂无学生", Toast.LENGTH_SHORT).show();
					break;
				}
				JSONObject obj = new JSONObject();
				try {
					// Only the first student's RecordID is sent together with the selected period,
					// so the whole period is submitted in one request.
					obj.put("RecordID",  mList.get(0).RecordID);
					obj.put("UserIDs",  1);
					obj.put("Status",  1);
					obj.put("Remark",  1);
					obj.put("LessonID", type);
					obj.put("Type", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttendance");
			    System.out.println("请求地址是——》"+url);
				System.out.println("参数地址是——》RecordID="+mList.get(0).RecordID+"LessonID="+type);
				PantoHttpRequestUtils.request(StudentCheckInXinAcitivity.this, url, obj,new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
						}.getType());
						System.out.println("提交后返回的结果是——》" + result);
						if (entity.isSuccess()) {
							Toast.makeText(StudentCheckInXinAcitivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							// Locking every row makes the per-student and batch listeners refuse
							// changes, and the listener set below replaces whatever mode was
							// active with a plain refusal toast.
							for (ReturnRecordDetailEntity<TeachLogEntity> r : mList) {
								r.Datas.IsLock = true;
							}
							/*设置提交后的列表点击事件*/
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Toast.makeText(StudentCheckInXinAcitivity.this, "已提交，不能修改！", Toast.LENGTH_LONG).show();

								}
							});
						} else {
							Toast.makeText(StudentCheckInXinAcitivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure() {
						Toast.makeText(StudentCheckInXinAcitivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
					}
				});
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched here because onPause unregisters from it; shakeUtils already exists, since
        // onCreate runs before onResume.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(shakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    @Override
    protected void onPause() {
    	mSensorManager.unregisterListener(shakeUtils);
    	super.onPause();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_check_in_xin);
		initScaleGestureDetector();
		// Injection has to come before the next line, which reads the layout params of the
		// injected mImageView that getwidth later resizes.
		ViewUtils.inject(this);
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		//初始化动画
		animation_al = new AlphaAnimation(1.0f,0.0f);
		animation_al.setDuration(200);
		// 初始化数据
		loadBundle();
		/*获取考勤模板,成功后调用initDatas()*/
		HqKtkq();
		// Installs the default dialog-on-click listener and the search watcher now; onSuccess
		// installs an equivalent click listener again once the adapter exists.
		initListeners();
		//摇一摇监听
		shakeUtils = new ShakeListener(this);
		/*记录日志（制定）*/
		BjSjUtil.SCXX("ClassScheduleCard001", "课表", "查看了班级考勤", this);
	}
	/**
	 * Reads the course and date from the Intent. It shows the tab strip and divider only for more
	 * than one period, preselects the first period and sizes the tabs.
	 */
	private void loadBundle() {
		//获取课表布局传递过来的实例
		Intent intent = getIntent();
		truthCourseEntity = (TruthCourseEntity) intent.getSerializableExtra("TruthCourseEntity");
		// This date goes unchanged into StartDate of the initDatas request.
		date = intent.getExtras().getString("date");
		if (truthCourseEntity.lessonDetail.length > 1) {
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
		} else {
			mHorizontalScrollView.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);
		}
		type = truthCourseEntity.lessonDetail[0];
	    // For 1 to 4 periods exactly one loop pass matches and the tabs share the screen equally;
	    // beyond 4 each tab takes a quarter of the screen and the strip scrolls. Example: 3
	    // periods on a 1080-pixel screen give 360-pixel tabs, 6 periods give 270-pixel tabs.
	    if(truthCourseEntity.lessonDetail.length<=4){
			for (int i = 1; i <= 4; i++) {
				if (truthCourseEntity.lessonDetail.length == i) {
					getwidth(i);
					initNav(truthCourseEntity, i);
				}
			}
		}else{
			getwidth(4);
			initNav(truthCourseEntity, 4);
		}
	}
	/**
	 * Stores the screen width and item_width = width / i, then stretches the indicator image to
	 * one tab; integer division drops any remainder, e.g. 1000 / 3 gives 333.
	 */
	private void getwidth(int i) {
		// 获取屏幕分辨率
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		//图片宽度为数目的占比（当选择3节课时，每个图片宽度为屏幕的1/3）
	    item_width = mScreenWidth / i;
	    //设置mImageView宽度
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}
	/**
	 * Rebuilds the strip with one centred label per period, each mScreenWidth / i wide and 115
	 * pixels high, and wires each tab to switch the grid to its period.
	 */
	private void initNav(final TruthCourseEntity truthCourseEntity, int i) {
		mLinearLayout.removeAllViews();
		for (int j = 0; j < truthCourseEntity.lessonDetail.length; j++) {
			RelativeLayout rlContent = new RelativeLayout(this);
			TextView courseDetail = new TextView(this);
			courseDetail.setText("第" + truthCourseEntity.lessonDetail[j] + "节");
			courseDetail.setGravity(Gravity.CENTER);
			courseDetail.setPadding(5, 0, 5, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlContent.addView(courseDetail, layoutParams);
			mLinearLayout.addView(rlContent, mScreenWidth / i, 115);
			final int index = j;
			rlContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the indicator from its last offset to this tab with zero duration, so
					// it jumps, and setFillAfter keeps it there. The scroll target lies one tab to
					// the left so the previous tab stays in view; e.g. index 2 with 270-pixel tabs
					// scrolls to 270.
					Animation animation = new TranslateAnimation(
							endPosition, item_width * index, 0, 0);
					currentFragmentIndex = index;
					if (animation != null) {
						animation.setFillAfter(true);// True:图片停在动画结束位置
						animation.setDuration(0);
						mImageView.startAnimation(animation);
						mHorizontalScrollView.smoothScrollTo(
								(currentFragmentIndex - 1) * item_width, 0);
					}
					endPosition = item_width * index;
					type = truthCourseEntity.lessonDetail[index];

					// Before the student list has loaded, mList_item is empty, so a tap only moves
					// the indicator and changes type.
					if(mList_item.size()>0){
						// Cleared and refilled in place rather than replaced, so the list object
						// given to shakeUtils.setData is still the one shown. Group j of
						// mList_item belongs to lessonDetail[j], and every group whose period
						// equals type is added, so a student can appear twice; hence the
						// de-duplication that follows.
						mList.clear();
						for (int j = 0; j < truthCourseEntity.lessonDetail.length; j++) {
							if(truthCourseEntity.lessonDetail[j]==type){
								mList.addAll(mList_item.get(j));
							}
						}
						//名单去重
						for(int i=0;i<mList.size();i++){
							// Keeps the first record per UserID; j walks down from the end, so
							// removing index j never shifts an index still to be checked. Example:
							// A,B,A,C,B becomes A,B,C,B after i=0 and A,B,C after i=1.
							for(int j=mList.size()-1;j>i;j--){
								if(mList.get(i).UserID.equals(mList.get(j).UserID)){
									mList.remove(j);
								}
							}
						}
						// A fresh adapter is built for the refilled list with setIsShow(false),
						// the same display state someOrNo(false) sets, so the period switch also
						// drops batch display.
						adapter = new StudentCheckInAdapterXin(StudentCheckInXinAcitivity.this, mList,zdymuKQ);
						adapter.setIsShow(false);
						gridView.setAdapter(adapter);
					}

					/*未提交时点击打开考勤对话框，已提交禁止修改*/
					gridView.startAnimation(animation_al);
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// The lock state comes from the tapped student's record of this lesson.
							if(mList.get(position).Datas.IsLock==false){
								final StudentCheckinDialogsXin dialog = new StudentCheckinDialogsXin(StudentCheckInXinAcitivity.this, R.style.PantoDialog, mList.get(position),type,adapter,zdymuKQ);
								dialog.show();
								dialog.getWindow().clearFlags(
										WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								dialog.getWindow()
										.setSoftInputMode(
												WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
							}else{
								Toast.makeText(StudentCheckInXinAcitivity.this,"已提交，不能修改！",Toast.LENGTH_LONG).show();

							}
						}
					});
				}
			});
			rlContent.setTag(j);
		}
	}
	private void initListeners() {
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mList.get(position).Datas.IsLock==false){
					final StudentCheckinDialogsXin dialog = new StudentCheckinDialogsXin(StudentCheckInXinAcitivity.this, R.style.PantoDialog, mList.get(position),type,adapter,zdymuKQ);
					dialog.show();
					dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}else{
					Toast.makeText(StudentCheckInXinAcitivity.this,"已提交，不能修改！",Toast.LENGTH_LONG).show();

				}
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The size guard also covers the adapter, which stays null until the first load
				// fills mList. Rows whose Name lacks the typed text get isSearch true and matching
				// rows get false, while an empty box sets every row false; e.g. typing 李 flags
				// every student without 李 in the name.
				if(mList!=null&&mList.size()>0){
					if (s.length()>0) {
						for(int i=0;i<mList.size();i++){
							if (mList.get(i).Name.contains(s)) {
								mList.get(i).Datas.isSearch = false;
							}else{
								mList.get(i).Datas.isSearch = true;
							}
						}
					} else {
						for(int i=0;i<mList.size();i++){
							mList.get(i).Datas.isSearch = false;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Requests attendance records for all periods of the course in one call, answered through this
	 * activity's onSuccess; only the first class ID is sent, and an empty classIDs list only shows
	 * a toast.
	 */
	private void initDatas() {
		if (truthCourseEntity.classIDs.size() > 0) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("RecordID", truthCourseEntity.lessonList.CourseID);
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("ClassID", truthCourseEntity.classIDs.get(0));
				obj.put("TermID", truthCourseEntity.TermID);
				obj.put("WeekID", truthCourseEntity.WeekID);
				obj.put("StartDate", date);
				// Joins the period numbers with commas and then drops the trailing one, e.g. {3,
				// 4} gives "3,4," and then "3,4".
				StringBuffer LessonID = new StringBuffer();
				for (int index : truthCourseEntity.lessonDetail) {
					LessonID.append(index).append(",");
				}
			    obj.put("LessonID", LessonID.deleteCharAt(LessonID.length() - 1));
				obj.put("Days", truthCourseEntity.week);
				System.out.println("学生考勤obj："+obj);
				String url = PantoHttpRequestUtils.getUrl("EducationalService", "QueryTeachLogDetail");
				PantoHttpRequestUtils.request(this, url, obj, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "truthCourseEntity是空", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Shows or hides the bottom toolbar and sets the grid's bottom margin to 50 dp or 10 dp so the
	 * toolbar does not cover the grid. With an adapter present, grid clicks then toggle isSelect
	 * and selectList membership for unlocked rows in either mode, and locked rows only show a
	 * toast.
	 */
	private void someOrNo(boolean isShow) {
		// 列表
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		if (isShow) {
			bottomLL.setVisibility(View.VISIBLE);
			lp.bottomMargin = CommonUtil.Dp2Px(this, 50);
		} else {
			bottomLL.setVisibility(View.GONE);
			lp.bottomMargin = CommonUtil.Dp2Px(this, 10);
		}
		gridView.setLayoutParams(lp);
		if(adapter!=null){
			adapter.setIsShow(isShow);
			adapter.notifyDataSetChanged();
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						if(selectList==null){
							selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
						}
						ReturnRecordDetailEntity<TeachLogEntity> obj = (ReturnRecordDetailEntity<TeachLogEntity>) parent.getItemAtPosition(position);
						if(obj.Datas.IsLock==false){
							if (obj.Datas.isSelect) {
								obj.Datas.isSelect = false;
								selectList.remove(obj);
							} else {
								obj.Datas.isSelect = true;
								selectList.add(obj);
							}
						}else{
							Toast.makeText(StudentCheckInXinAcitivity.this,"已提交，不能修改！",Toast.LENGTH_LONG).show();

						}

					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Unticks every record of every period held in entity and empties selectList; before an
	 * adapter exists it does nothing.
	 */
	private void resetData(){
		if(adapter!=null){
			for(int i=0;i<entity.RecordDetail.size();i++){
				if(entity.RecordDetail.get(i).Datas.isSelect){
					entity.RecordDetail.get(i).Datas.isSelect = false;
				}
			}
			adapter.notifyDataSetChanged();
			if(selectList!=null){
				selectList.clear();
			}
		}
	}
	
	@Override
	public void onSuccess(String result) {
		entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>(){}.getType());
		if (entity.isSuccess()) {
			if(!CommonUtil.isNullOrEmpty(entity)){
				System.out.println("学生考勤："+result);
				/*	按节次分组数据*/
				for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
					// Each record carries its period in Datas.Lesson; one group is built per
					// lessonDetail entry in the same order, so tab index and group index line up
					// for the tab handler.
					List<ReturnRecordDetailEntity<TeachLogEntity>> list = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
					for (int j = 0; j < entity.RecordDetail.size(); j++) {
						if(truthCourseEntity.lessonDetail[i]==entity.RecordDetail.get(j).Datas.Lesson){
							list.add(entity.RecordDetail.get(j));
						}
					}
					mList_item.add(list);
				}
				// mList becomes a new list object here, and the adapter and shakeUtils set up
				// below are handed this new object.
				mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
				for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
					if(truthCourseEntity.lessonDetail[i]==type){
						mList.addAll(mList_item.get(i));
					}
				}
				if (entity.isSuccess()) {
				 //去重
				 for(int i=0;i<mList.size();i++){
					// Same first-occurrence de-duplication by UserID as in the tab handler.
					for(int j=mList.size()-1;j>i;j--){
						if(mList.get(i).UserID.equals(mList.get(j).UserID)){
							mList.remove(j);
						}
					}
				}
					adapter = new StudentCheckInAdapterXin(StudentCheckInXinAcitivity.this, mList,zdymuKQ);
					adapter.setIsShow(false);
					gridView.setAdapter(adapter);
					// shakeUtils is given the list, adapter and grid only here, after the first
					// successful load.
					shakeUtils.setData(mList, adapter, gridView, 2);
					// The search box appears only once there are students to search.
					etSearch.setVisibility(View.VISIBLE);
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if(mList.get(position).Datas.IsLock==false){
								final StudentCheckinDialogsXin dialog = new StudentCheckinDialogsXin(StudentCheckInXinAcitivity.this, R.style.PantoDialog, mList.get(position),type,adapter,zdymuKQ);
								dialog.show();
								dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
							}else{
								Toast.makeText(StudentCheckInXinAcitivity.this,"已提交，不能修改！",Toast.LENGTH_LONG).show();

							}
						}
					});
				} else {
					Toast.makeText(this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onFailure() {
		Toast.makeText(this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
	}
	/*获取考勤模板*/
	private void HqKtkq(){
	// Fetches the custom attendance template. Only its success stores zdymuKQ and starts
	// initDatas, so when this request fails the student list is never requested.
	try {
		JSONObject obj = new JSONObject();
		obj.put("Type",1);
		String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetStudentStateTemplet");
		PantoHttpRequestUtils.requestss(StudentCheckInXinAcitivity.this, url, obj, new IPantoHttpRequestCallBack() {
		@Override
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		public void onSuccess(String result) {
			Gson gson = new Gson();
			System.out.println("自定义考勤模板——》"+result);
			ZDYMBInfo zdymb = gson.fromJson(result,ZDYMBInfo.class);
			// Stored before initDatas runs, so the adapters built from the student response
			// receive this template list.
			zdymuKQ = zdymb.getRecordDetail();
			initDatas();
		}
		@Override
		public void onFailure() {

		}
	});

	} catch (JSONException e) {

		e.printStackTrace();
	}

	}
	/**
	 * Turns horizontal flings into navigation. Below 150 px/s horizontal speed nothing happens;
	 * otherwise a move of more than 100 px to the left opens JobScoreActivity and one to the right
	 * opens StudentAttitudeActivity, each with the same course while this screen finishes.
	 */
	private void initScaleGestureDetector() {
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						if (Math.abs(velocityX) < 150) {

						} else {
							// Example: a fling from raw x 600 to x 300 at velocityX -800 moves 300
							// px to the left, so JobScoreActivity opens.
							if (e1.getRawX() - e2.getRawX() > 100) {

								Intent intent = new Intent(
										StudentCheckInXinAcitivity.this, JobScoreActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("TruthCourseEntity",
										truthCourseEntity);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();

							} else if (e2.getRawX() - e1.getRawX() > 100) {
								Intent intent = new Intent(
										StudentCheckInXinAcitivity.this, StudentAttitudeActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("TruthCourseEntity",
										truthCourseEntity);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);

							} else {
								// Fast flings that travel 100 px or less fall back to the default
								// listener's result.
								return super.onFling(e1, e2, velocityX,
										velocityY);
							}
						}

						return true;
					}
				});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	//获取学生状态的字典表。
	private void requestFen() {
		// Requests the dictionary entries for the attendance code KQ; GetFen stores them in
		// codeList.
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", "KQ"); // 考勤
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			String sUrl = PantoHttpRequestUtils.getUrl("ApplicationService",
					"GetDictCode");
			PantoHttpRequestUtils.request(StudentCheckInXinAcitivity.this, sUrl,
					obj, new GetFen());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 字典表回调
		class GetFen implements IPantoHttpRequestCallBack {

			@Override
			public void onSuccess(String result) {
				// On success keeps the dictionary rows in codeList; an unsuccessful result leaves
				// the previous value in place.
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
						}.getType());
				if (entity.isSuccess()) {
					codeList = entity.RecordDetail;
					System.out.println("codeList:" + codeList.toString());
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(StudentCheckInXinAcitivity.this, "链接服务器失败", Toast.LENGTH_LONG).show();

			}

		}

	/**
	 * Feeds every touch to the gesture detector before normal dispatch, so flings are seen even
	 * over the grid and tab strip; the detector's result never stops the event from reaching the
	 * views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	}
